/*
 * Supplies the fixed map key for CreateAccountViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of CreateAccountViewModel in the view-model map (Hilt's
 * {@code CreateAccountViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class CreateAccountViewModelKey {
  private CreateAccountViewModelKey() {
  }

  /**
   * Returns one constant string, which must be updated together with any rename or move of
   * CreateAccountViewModel.
   */
  public static String key() {
    return "com.veltaria.viewmodels.CreateAccountViewModel";
  }
}
