/*
 * Fills the five dependency fields of MyWebView, each through its own public static setter, which
 * the component calls during injection.
 */
package contactlist;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.payment.TrackingCollection;

import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.MyWebView;

/**
 * Hand-written in the form Dagger generates: the members injector of MyWebView (Dagger's
 * {@code MyWebView_MembersInjector}). Each method sets one field. HiltWebViewActivity reaches the
 * component through WebViewInjector.
 */
public final class MyWebViewInjector {
  /**
   * The class is static-only, so its constructor stays private.
   */
  private MyWebViewInjector() {
  }

  /**
   * The setters assign public fields directly and independently. NetworkChecker goes into
   * connectivity and AppUtils into useful, so field names differ from setter names.
   */
  public static void injectNetworkHelper(MyWebView instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  public static void injectApiCalls(MyWebView instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  public static void injectPreferences(MyWebView instance, AppUtils useful) {
    instance.useful = useful;
  }

  public static void injectTrackingCollection(MyWebView instance,
      TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  public static void injectWriteLog(MyWebView instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }
}
