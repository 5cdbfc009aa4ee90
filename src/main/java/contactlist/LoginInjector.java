/*
 * Links the Login activity to the component: inject is the entry point the component implements,
 * and seven static setters fill its dependency fields.
 */
package contactlist;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.payment.TrackingCollection;

import com.veltaria.database.RechargeRepository;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.Login;

/**
 * Hand-written in the form Hilt generates, for Login in both roles: HiltLoginActivity casts its
 * component to this interface and calls inject (Hilt's {@code Login_GeneratedInjector}), and
 * DaggerAppComponent sets the fields through the static methods (Dagger's
 * {@code Login_MembersInjector}).
 */
public interface LoginInjector {
  /**
   * This is reached by casting the component, so the component must implement this interface or
   * the cast throws.
   */
  void inject(Login activity);

  /**
   * The setters write public fields directly and independently. NetworkChecker goes into
   * connectivity and AppUtils into useful.
   */
  static void injectNetworkHelper(Login instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  static void injectGtmUtils(Login instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }

  static void injectTrackingCollection(Login instance, TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  static void injectPreferences(Login instance, AppUtils useful) {
    instance.useful = useful;
  }

  static void injectApiCalls(Login instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  /**
   * RechargeRepository is stored in repository, even though its setter is named injectDatabase.
   */
  static void injectDatabase(Login instance, RechargeRepository repository) {
    instance.repository = repository;
  }

  static void injectWriteLog(Login instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }
}
