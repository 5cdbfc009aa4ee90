/*
 * Lets the component inject MoreMenuFragment through BaseFragment's cast, and sets the fragment's
 * only dependency, its GtmUtils field.
 */
package contactlist;

import analytics.GtmUtils;

/**
 * Hand-written in the form Hilt generates, for MoreMenuFragment in both roles: BaseFragment casts
 * its component to this interface and calls inject (Hilt's
 * {@code MoreMenuFragment_GeneratedInjector}), and DaggerAppComponent sets the field through the
 * static method (Dagger's {@code MoreMenuFragment_MembersInjector}).
 */
public interface MoreMenuFragmentInjector {
  void inject(MoreMenuFragment fragment);

  /**
   * Stores the argument unchecked. This is the fragment's only injected field.
   */
  static void injectGtmUtils(MoreMenuFragment instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }
}
