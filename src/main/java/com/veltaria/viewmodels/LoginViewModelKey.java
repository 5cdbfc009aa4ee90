/*
 * Supplies the fixed map key for LoginViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of LoginViewModel in the view-model map (Hilt's
 * {@code LoginViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class LoginViewModelKey {
  private LoginViewModelKey() {
  }

  /**
   * Returns a constant that must track LoginViewModel's fully qualified name, since the map is
   * keyed by it.
   */
  public static String key() {
    return "com.veltaria.viewmodels.LoginViewModel";
  }
}
