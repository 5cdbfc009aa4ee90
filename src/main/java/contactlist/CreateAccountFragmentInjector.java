/*
 * Links CreateAccountFragment to the component: inject is the entry point the component
 * implements, and the static setters assign the seven dependency fields.
 */
package contactlist;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.LanguageManager;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.payment.TrackingCollection;

import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.CreateAccountFragment;

/**
 * Hand-written in the form Hilt generates, for CreateAccountFragment in both roles:
 * BaseCreateAccountFragment casts its component to this interface and calls inject (Hilt's
 * {@code CreateAccountFragment_GeneratedInjector}), and the component sets the fields through the
 * static methods (Dagger's {@code CreateAccountFragment_MembersInjector}).
 */
public interface CreateAccountFragmentInjector {
  /**
   * This is reached through a cast of the component, so a component that does not implement this
   * interface throws ClassCastException at the cast.
   */
  void inject(CreateAccountFragment fragment);

  /**
   * Setter names follow the injected type while the fields have other names: NetworkChecker goes
   * into connectivity, LanguageManager into languageTool, AppUtils into useful and
   * TrackingCollection into tracker.
   */
  static void injectNetworkHelper(CreateAccountFragment instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  static void injectGtmUtils(CreateAccountFragment instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }

  static void injectLanguageManager(CreateAccountFragment instance, LanguageManager languageTool) {
    instance.languageTool = languageTool;
  }

  static void injectPreferences(CreateAccountFragment instance, AppUtils useful) {
    instance.useful = useful;
  }

  static void injectTrackingCollection(CreateAccountFragment instance,
      TrackingCollection tracker) {
    instance.tracker = tracker;
  }

  /**
   * Each setter touches only its own field, so the setters can be called in any order.
   */
  static void injectWriteLog(CreateAccountFragment instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }

  static void injectApiCalls(CreateAccountFragment instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }
}
