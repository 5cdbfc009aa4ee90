/*
 * Supplies the fixed map key for ContactListViewModel.
 */
package com.veltaria.viewmodels;

/**
 * Hand-written in the form Hilt generates: the key of ContactListViewModel in the view-model map (Hilt's
 * {@code ContactListViewModel_HiltModules_KeyModule_ProvideFactory}). Hilt 2.50 keys view models by
 * their class name.
 */
public final class ContactListViewModelKey {
  private ContactListViewModelKey() {
  }

  /**
   * Returns the same constant on every call, and it has to equal ContactListViewModel's fully
   * qualified class name.
   */
  public static String key() {
    return "com.veltaria.viewmodels.ContactListViewModel";
  }
}
