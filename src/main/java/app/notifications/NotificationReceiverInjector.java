/*
 * Sets the two injected fields of NotificationDismissedReceiver, its ApiCallsRef and its GtmUtils
 * tracker. Each is a direct assignment made after the receiver exists, and order between them does
 * not matter.
 */
package app.notifications;

import analytics.GtmUtils;

import com.veltaria.notifications.NotificationDismissedReceiver;
import com.veltaria.retrofit.ApiCallsRef;

/**
 * Hand-written in the form Dagger generates: the members injector of NotificationDismissedReceiver
 * (Dagger's {@code NotificationDismissedReceiver_MembersInjector}). Each method sets one field.
 * BaseBroadcastReceiver reaches the component through AppComponent.injectReceiver.
 */
public final class NotificationReceiverInjector {
  /**
   * Private so the class is never instantiated; only its static setters are used.
   */
  private NotificationReceiverInjector() {
  }

  public static void injectApiCalls(NotificationDismissedReceiver instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  public static void injectAnalytics(NotificationDismissedReceiver instance,
      GtmUtils analytics) {
    instance.analytics = analytics;
  }
}
