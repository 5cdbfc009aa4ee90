/*
 * Hands StartUp its five dependencies: inject is called on the component behind the cast, and the
 * static setters each assign one argument directly to one StartUp field, with no check, so a null
 * stays null and the calls may run in any order. The fields must stay public, since StartUp is in
 * another package.
 */
package contactlist;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.payment.TrackingCollection;

import com.veltaria.ui.StartUp;

/**
 * Hand-written in the form Hilt generates, for StartUp in both roles: HiltStartUpActivity casts its
 * component to this interface and calls inject (Hilt's {@code StartUp_GeneratedInjector}), and
 * DaggerAppComponent sets the fields through the static methods (Dagger's
 * {@code StartUp_MembersInjector}).
 */
public interface StartUpInjector {
  void inject(StartUp activity);

  static void injectNetworkHelper(StartUp instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  static void injectGtmUtils(StartUp instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }

  static void injectPreferences(StartUp instance, AppUtils useful) {
    instance.useful = useful;
  }

  static void injectTrackingCollection(StartUp instance, TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  static void injectWriteLog(StartUp instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }
}
