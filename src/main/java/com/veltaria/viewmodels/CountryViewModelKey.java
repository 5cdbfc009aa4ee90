/*
 * Supplies the fixed map key for CountryViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of CountryViewModel in the view-model map (Hilt's
 * {@code CountryViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class CountryViewModelKey {
  private CountryViewModelKey() {
  }

  /**
   * Always returns this one constant, which must stay equal to CountryViewModel's fully qualified
   * name if the class moves.
   */
  public static String key() {
    return "com.veltaria.viewmodels.CountryViewModel";
  }
}
