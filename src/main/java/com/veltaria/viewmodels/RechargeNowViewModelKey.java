/*
 * Supplies the fixed map key for RechargeNowViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of RechargeNowViewModel in the view-model map (Hilt's
 * {@code RechargeNowViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class RechargeNowViewModelKey {
  private RechargeNowViewModelKey() {
  }

  /**
   * Returns a constant that must follow RechargeNowViewModel's package and class name through any
   * rename.
   */
  public static String key() {
    return "com.veltaria.viewmodels.RechargeNowViewModel";
  }
}
