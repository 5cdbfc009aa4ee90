/*
 * Supplies the fixed map key for PromotionsViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of PromotionsViewModel in the view-model map (Hilt's
 * {@code PromotionsViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class PromotionsViewModelKey {
  private PromotionsViewModelKey() {
  }

  /**
   * Returns one unchanging string, which must equal PromotionsViewModel's fully qualified class
   * name.
   */
  public static String key() {
    return "com.veltaria.viewmodels.PromotionsViewModel";
  }
}
