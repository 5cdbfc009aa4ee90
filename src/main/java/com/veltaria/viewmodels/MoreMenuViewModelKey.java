/*
 * Supplies the fixed map key for MoreMenuViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of MoreMenuViewModel in the view-model map (Hilt's
 * {@code MoreMenuViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class MoreMenuViewModelKey {
  private MoreMenuViewModelKey() {
  }

  /**
   * The constant must keep matching MoreMenuViewModel's fully qualified name, including its
   * package.
   */
  public static String key() {
    return "com.veltaria.viewmodels.MoreMenuViewModel";
  }
}
