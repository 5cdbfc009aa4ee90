package com.veltaria.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import base.InjectableBaseActivity;
import contactlist.MainActivityInjector;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Unlike the other bases, this class holds no component manager and reaches generatedComponent() by
 * casting this, so the runtime class must implement GeneratedComponentManagerHolder.
 */
public abstract class HiltMainActivity extends InjectableBaseActivity

{

  private boolean injected = false;

  // Constructor for internal use only.
  HiltMainActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /** Injects the component. */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivityInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).inject(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

}
