/*
 * Injects the dismissed-notification receiver's fields from the application's component, the first
 * time a broadcast reaches it. onReceive does nothing but call inject. A subclass that overrides
 * onReceive therefore has to call super first, or its fields are still unset when it reads them.
 */
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.AppComponent;

import com.veltaria.notifications.NotificationDismissedReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written in the form Hilt generates: the Hilt base of NotificationDismissedReceiver (Hilt's
 * {@code Hilt_NotificationDismissedReceiver}). Receivers have no component of their own, so the
 * fields are set by the application's component the first time a broadcast arrives.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    // Double-checked, since a receiver may get broadcasts on more than one thread; the flag is
    // set after injecting, so a failed injection is tried again on the next broadcast.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((AppComponent) BroadcastReceiverComponentManager.generatedComponent(context)).injectReceiver(UnsafeCasts.<NotificationDismissedReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
