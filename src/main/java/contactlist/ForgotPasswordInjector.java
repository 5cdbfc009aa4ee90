/*
 * Ties ForgotPassword to the component: the abstract inject is the entry point, and four static
 * setters write its dependency fields.
 */
package contactlist;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.payment.TrackingCollection;

import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.ForgotPassword;

/**
 * Hand-written in the form Hilt generates, for ForgotPassword in both roles:
 * HiltForgotPasswordActivity casts its component to this interface and calls inject (Hilt's
 * {@code ForgotPassword_GeneratedInjector}), and DaggerAppComponent sets the fields through the
 * static methods (Dagger's {@code ForgotPassword_MembersInjector}).
 */
public interface ForgotPasswordInjector {
  /**
   * The component has to implement this interface, because the component is reached by a cast
   * rather than through a typed reference.
   */
  void inject(ForgotPassword activity);

  /**
   * The setters assign directly and independently, so their order does not matter. NetworkChecker
   * goes into connectivity and AppUtils into useful.
   */
  static void injectNetworkHelper(ForgotPassword instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  static void injectPreferences(ForgotPassword instance, AppUtils useful) {
    instance.useful = useful;
  }

  static void injectTrackingCollection(ForgotPassword instance, TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  static void injectApiCalls(ForgotPassword instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }
}
