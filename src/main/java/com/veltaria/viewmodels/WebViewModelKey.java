/*
 * Supplies the fixed map key for WebViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of WebViewModel in the view-model map (Hilt's
 * {@code WebViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class WebViewModelKey {
  private WebViewModelKey() {
  }

  /**
   * Always returns this constant, which must match WebViewModel's fully qualified class name.
   */
  public static String key() {
    return "com.veltaria.viewmodels.WebViewModel";
  }
}
