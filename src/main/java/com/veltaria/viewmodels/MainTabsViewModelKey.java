/*
 * Supplies the fixed map key for MainTabsViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of MainTabsViewModel in the view-model map (Hilt's
 * {@code MainTabsViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class MainTabsViewModelKey {
  private MainTabsViewModelKey() {
  }

  /**
   * Always returns this constant, which must equal MainTabsViewModel's fully qualified class name.
   */
  public static String key() {
    return "com.veltaria.viewmodels.MainTabsViewModel";
  }
}
