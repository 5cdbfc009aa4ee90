/*
 * Supplies the fixed map key for StartUpViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of StartUpViewModel in the view-model map (Hilt's
 * {@code StartUpViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class StartUpViewModelKey {
  private StartUpViewModelKey() {
  }

  /**
   * The returned literal must equal StartUpViewModel's fully qualified name exactly.
   */
  public static String key() {
    return "com.veltaria.viewmodels.StartUpViewModel";
  }
}
