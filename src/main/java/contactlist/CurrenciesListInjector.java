/*
 * Fills the four dependency fields of CurrenciesList through one static setter each, which the
 * component calls during injection.
 */
package contactlist;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.payment.TrackingCollection;

import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.CurrenciesList;

/**
 * Hand-written in the form Dagger generates: the members injector of CurrenciesList (Dagger's
 * {@code CurrenciesList_MembersInjector}). Each method sets one field. CurrenciesBaseActivity
 * reaches the component through CurrenciesList_GeneratedInjector.
 */
public final class CurrenciesListInjector {
  /**
   * The class is a static-only holder and is never instantiated.
   */
  private CurrenciesListInjector() {
  }

  /**
   * Each setter writes a public field of CurrenciesList directly, and setter names follow the
   * type, so injectNetworkHelper fills connectivity and injectPreferences fills useful.
   */
  public static void injectNetworkHelper(CurrenciesList instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  public static void injectPreferences(CurrenciesList instance, AppUtils useful) {
    instance.useful = useful;
  }

  public static void injectTrackingCollection(CurrenciesList instance,
      TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  public static void injectApiCalls(CurrenciesList instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }
}
