package com.veltaria.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import contactlist.WebViewInjector;

/**
 * Injects MyWebView through a manager created on first use; each instance is injected at most
 * once.
 */
public abstract class HiltWebViewActivity extends AppCompatActivity
    implements cc.c_2 {

  private ac.h_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Volatile so the unlocked null check below never returns a partly built manager.
   */
  private volatile ac.a_2 generatedComponentManager;

  private boolean injected = false;

  // Constructor for internal use only.
  HiltWebViewActivity() {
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
    if (getApplication() instanceof cc.b_2) {
      componentManager = getComponentManager().b();
      if (componentManager.b()) {
        componentManager.c(o());
      }
    }
  }

  /** Injects the component. */
  protected void inject() {
    // The flag is set first, so later calls do nothing. The result of e() must be a
    // WebViewInjector or the cast throws ClassCastException.
    if (!injected) {
      injected = true;
      ((WebViewInjector) e()).inject(cc.e_2.<MyWebView>a(this));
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentManager();
  }

  @Override
  protected void onDestroy() {
    // super.onDestroy runs first; componentManager is null when onCreate found no cc.b_2
    // application.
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
