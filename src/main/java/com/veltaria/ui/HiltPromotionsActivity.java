package com.veltaria.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import contactlist.PromotionsInjector;

/**
 * Injects Promotions through a manager created on first use; each instance is injected at most
 * once.
 */
public abstract class HiltPromotionsActivity extends AppCompatActivity
    implements cc.c_2 {

  private ac.h_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Volatile so the unlocked null check in getComponentManager never sees a partly built manager.
   */
  private volatile ac.a_2 generatedComponentManager;

  private boolean injected = false;

  // Constructor for internal use only.
  HiltPromotionsActivity() {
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

  private void initComponentManager() {
    // componentManager is set only when the application is a cc.b_2; onDestroy skips it otherwise.
    if (getApplication() instanceof cc.b_2) {
      componentManager = getComponentManager().b();
      if (componentManager.b()) {
        componentManager.c(o());
      }
    }
  }

  /** Injects the component. */
  protected void inject() {
    // The flag is set before the call, so repeat calls do nothing. The result of e() must be a
    // PromotionsInjector or the cast throws ClassCastException.
    if (!injected) {
      injected = true;
      ((PromotionsInjector) e()).inject(cc.e_2.<Promotions>a(this));
    }
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return zb.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentManager();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (componentManager != null) {
      componentManager.a();
    }
  }
  /**
   * @return The activity component manager
   */
  public final ac.a_2 getComponentManager() {
    if (generatedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = createComponentManager();
        }
      }
    }
    return generatedComponentManager;
  }

  /** Creates the activity generatedComponentManager. */
  protected ac.a_2 createComponentManager() {
    return new ac.a_2(this);
  }
}
