/*
 * Gives the application one app-wide component and injects the application into itself at startup.
 * The manager builds the component lazily through its supplier the first time generatedComponent
 * is asked for, and onCreate triggers that build by injecting before the framework's own onCreate
 * work runs.
 */
package common;

import android.app.Application;

import app.common.AppComponent;
import app.common.DaggerAppComponent;

import com.veltaria.tools.BaseClass;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written in the form Hilt generates: the Hilt base of the application BaseClass (Hilt's
 * {@code Hilt_BaseClass}). It owns the singleton component, built on first use from
 * DaggerAppComponent, and injects the application in onCreate before anything else runs.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Guards hiltInternalInject so that the component's inject runs at most once per application
   * instance.
   */
  private boolean injected = false;

  /**
   * The supplier hands this application to the context module, so the component's application
   * context is this object.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationModule(new ApplicationContextModule(BaseApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes first so that the fields are already set when super.onCreate and anything it
    // starts read them.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag is set before injecting, so a second call does nothing. The cast is safe because
    // BaseClass is the only subclass.
    if (!injected) {
      injected = true;
      ((AppComponent) generatedComponent()).inject(UnsafeCasts.<BaseClass>unsafeCast(this));
    }
  }
}
