/*
 * Supplies the fixed map key for SettingsViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of SettingsViewModel in the view-model map (Hilt's
 * {@code SettingsViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class SettingsViewModelKey {
  private SettingsViewModelKey() {
  }

  /**
   * Always the same string, which has to equal SettingsViewModel's fully qualified class name.
   */
  public static String key() {
    return "com.veltaria.viewmodels.SettingsViewModel";
  }
}
