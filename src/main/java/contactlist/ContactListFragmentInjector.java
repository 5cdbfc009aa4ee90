/*
 * Declares the component entry point for ContactListFragment and the static setters that fill its
 * three dependency fields.
 */
package contactlist;

import analytics.GtmUtils;

import app.contacts.ContactLoader;
import app.contacts.PhoneNumberHelper;

/**
 * Hand-written in the form Hilt generates, for ContactListFragment in both roles: BaseFragment
 * casts its component to this interface and calls inject (Hilt's
 * {@code ContactListFragment_GeneratedInjector}), and DaggerAppComponent sets the fields through the
 * static methods (Dagger's {@code ContactListFragment_MembersInjector}).
 */
public interface ContactListFragmentInjector {
  /**
   * The component must implement this interface, because BaseFragment casts the component to it
   * without checking.
   */
  void inject(ContactListFragment fragment);

  /**
   * Each setter writes its field directly with no null check, so the field keeps whatever value
   * the component passes.
   */
  static void injectContactLoader(ContactListFragment instance, ContactLoader contactsHelper) {
    instance.contactsHelper = contactsHelper;
  }

  static void injectPhoneNumberHelper(ContactListFragment instance,
      PhoneNumberHelper phoneNumberHelper) {
    instance.phoneNumberHelper = phoneNumberHelper;
  }

  static void injectGtmUtils(ContactListFragment instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }
}
