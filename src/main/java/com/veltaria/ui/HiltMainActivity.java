package com.veltaria.ui;

import android.content.Context;

import base.InjectableBaseActivity;
import contactlist.MainActivityInjector;

/**
 * Unlike the other bases, this class holds no component manager and reaches e() by casting this,
 * so the runtime class must implement cc.c_2.
 */
public abstract class HiltMainActivity extends InjectableBaseActivity

{

  private boolean injected = false;

  // Constructor for internal use only.
  HiltMainActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    I(
        new d.b_2() {
          @Override
          public void a(Context context) {
            inject();
          }
        });
  }

  /** Injects the component. */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivityInjector) ((cc.c_2) cc.e_2.<cc.c_2>a(this)).e()).inject(cc.e_2.<MainActivity>a(this));
    }
  }

}
