/*
 * Supplies the fixed map key for MainActivityViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of MainActivityViewModel in the view-model map (Hilt's
 * {@code MainActivityViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class MainActivityViewModelKey {
  private MainActivityViewModelKey() {
  }

  /**
   * Same string on every call; renaming or moving MainActivityViewModel requires changing this
   * literal to the new qualified name.
   */
  public static String key() {
    return "com.veltaria.viewmodels.MainActivityViewModel";
  }
}
