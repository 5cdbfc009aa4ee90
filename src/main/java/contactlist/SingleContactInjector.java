/*
 * Hands SingleContact its six dependencies: inject is the entry point reached through the
 * component behind the cast, and each static setter assigns its argument straight to one field
 * with no check, so null passes through and the order of calls does not matter. Because
 * SingleContact lives in another package, every field these setters write must stay public.
 */
package contactlist;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.contacts.ContactLoader;
import app.contacts.PhoneNumberHelper;
import app.payment.TrackingCollection;

import com.veltaria.database.RechargeRepository;
import com.veltaria.ui.SingleContact;

/**
 * Hand-written in the form Hilt generates, for SingleContact in both roles:
 * HiltSingleContactActivity casts its component to this interface and calls inject (Hilt's
 * {@code SingleContact_GeneratedInjector}), and DaggerAppComponent sets the fields through the
 * static methods (Dagger's {@code SingleContact_MembersInjector}).
 */
public interface SingleContactInjector {
  void inject(SingleContact activity);

  static void injectNetworkHelper(SingleContact instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  static void injectDatabase(SingleContact instance, RechargeRepository repository) {
    instance.repository = repository;
  }

  static void injectContactLoader(SingleContact instance, ContactLoader contactsManager) {
    instance.contactsManager = contactsManager;
  }

  /**
   * The AppUtils lands in the field named useful, which shares no word with the method name, so
   * look up the field when tracing it.
   */
  static void injectPreferences(SingleContact instance, AppUtils useful) {
    instance.useful = useful;
  }

  static void injectPhoneNumberHelper(SingleContact instance, PhoneNumberHelper numbersManager) {
    instance.numbersManager = numbersManager;
  }

  static void injectTrackingCollection(SingleContact instance, TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }
}
