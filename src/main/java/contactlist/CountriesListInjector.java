/*
 * Fills the six dependency fields of CountriesList through one static setter per field, which the
 * component calls on an instance it has already built.
 */
package contactlist;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.payment.TrackingCollection;

import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.CountriesList;

/**
 * Hand-written in the form Dagger generates: the members injector of CountriesList (Dagger's
 * {@code CountriesList_MembersInjector}). Each method sets one field. CountriesBaseActivity reaches
 * the component through CountriesList_GeneratedInjector.
 */
public final class CountriesListInjector {
  /**
   * The class only holds static setters, so the constructor is private and it is never
   * instantiated.
   */
  private CountriesListInjector() {
  }

  public static void injectWriteLog(CountriesList instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }

  /**
   * The GtmUtils instance goes into the field named trackingHelper, because the setter and
   * parameter names follow the type, not the field.
   */
  public static void injectGtmUtils(CountriesList instance, GtmUtils trackingHelper) {
    instance.trackingHelper = trackingHelper;
  }

  public static void injectNetworkHelper(CountriesList instance, NetworkChecker networkChecker) {
    instance.networkChecker = networkChecker;
  }

  public static void injectApiCalls(CountriesList instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  /**
   * In the same way, injectPreferences takes an AppUtils and stores it in appUtils.
   */
  public static void injectPreferences(CountriesList instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectTrackingCollection(CountriesList instance,
      TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }
}
