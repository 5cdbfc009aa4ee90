/*
 * Lets the messaging service receive its ApiCallsRef from outside. The service's component
 * implements inject, and injectApiCalls is the single field write it performs.
 */
package app.notifications;

import com.veltaria.notifications.MyFireBaseMessagingService;
import com.veltaria.retrofit.ApiCallsRef;

/**
 * Hand-written in the form Hilt generates, for MyFireBaseMessagingService in both roles:
 * BaseFirebaseMessagingService casts its component to this interface and calls inject (Hilt's
 * {@code MyFireBaseMessagingService_GeneratedInjector}), and DaggerAppComponent sets the field
 * through the static method (Dagger's {@code MyFireBaseMessagingService_MembersInjector}).
 */
public interface MessagingServiceInjector {
  void inject(MyFireBaseMessagingService service);

  static void injectApiCalls(MyFireBaseMessagingService instance, ApiCallsRef apiCalls) {
    // Writes the field directly, so apiCalls must be visible here and is set after the service is
    // constructed.
    instance.apiCalls = apiCalls;
  }
}
