/*
 * Connects Promotions to the component through the abstract inject and four static setters, one
 * per dependency field.
 */
package contactlist;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.payment.TrackingCollection;

import com.veltaria.database.RechargeRepository;
import com.veltaria.ui.Promotions;

/**
 * Hand-written in the form Hilt generates, for Promotions in both roles: HiltPromotionsActivity
 * casts its component to this interface and calls inject (Hilt's
 * {@code Promotions_GeneratedInjector}), and DaggerAppComponent sets the fields through the static
 * methods (Dagger's {@code Promotions_MembersInjector}).
 */
public interface PromotionsInjector {
  /**
   * The component implements this and is reached by a cast, so it must implement this interface
   * for the cast to succeed.
   */
  void inject(Promotions activity);

  static void injectNetworkHelper(Promotions instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  /**
   * The AppUtils argument is named networkState but is stored in appUtils, so go by the type and
   * the field, not the parameter name.
   */
  static void injectPreferences(Promotions instance, AppUtils networkState) {
    instance.appUtils = networkState;
  }

  static void injectDatabase(Promotions instance, RechargeRepository repository) {
    instance.repository = repository;
  }

  static void injectTrackingCollection(Promotions instance, TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }
}
