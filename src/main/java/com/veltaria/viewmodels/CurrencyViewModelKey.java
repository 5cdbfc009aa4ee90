/*
 * Supplies the fixed map key for CurrencyViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of CurrencyViewModel in the view-model map (Hilt's
 * {@code CurrencyViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class CurrencyViewModelKey {
  private CurrencyViewModelKey() {
  }

  /**
   * The returned constant must match CurrencyViewModel's package and class name exactly, character
   * for character.
   */
  public static String key() {
    return "com.veltaria.viewmodels.CurrencyViewModel";
  }
}
