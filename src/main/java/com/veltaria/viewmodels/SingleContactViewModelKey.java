/*
 * Supplies the fixed map key for SingleContactViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of SingleContactViewModel in the view-model map (Hilt's
 * {@code SingleContactViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class SingleContactViewModelKey {
  private SingleContactViewModelKey() {
  }

  /**
   * Returns a constant that must be changed together with SingleContactViewModel's package or
   * class name.
   */
  public static String key() {
    return "com.veltaria.viewmodels.SingleContactViewModel";
  }
}
