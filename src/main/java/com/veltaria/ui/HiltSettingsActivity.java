/*
 * Base activity that injects its dependencies from an activity component created on demand. The
 * constructor registers a context-available listener that calls inject(), which gets the component
 * through componentManager(). onCreate binds the saved-state holder from that same manager when
 * the application is a GeneratedComponentManager, and onDestroy clears it.
 */
package com.veltaria.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import contactlist.SettingsInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltSettingsActivity extends AppCompatActivity
    implements GeneratedComponentManagerHolder {

  private SavedStateHandleHolder savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  /**
   * Volatile so the unlocked null check in componentManager() sees a fully built manager once
   * another thread has stored it.
   */
  private volatile ActivityComponentManager generatedComponentManager;

  private boolean injected = false;

  // Constructor for internal use only.
  HiltSettingsActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    // Injection is tied to the moment a context becomes available, not to onCreate, so it has
    // happened whenever the listener has fired.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives the default view-model creation extras; a valid holder is
      // left as it is.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /** Injects the component. */
  protected void inject() {
    // The flag is set before the call, so repeat calls do nothing. The result of generatedComponent() must be a
    // SettingsInjector or the cast throws ClassCastException.
    if (!injected) {
      injected = true;
      ((SettingsInjector) generatedComponent()).inject(UnsafeCasts.<Settings>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory to DefaultViewModelFactories and returns the factory it builds
    // for this activity.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    // super.onDestroy runs first; savedStateHandleHolder is null unless onCreate found a component-manager
    // application.
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
  /**
   * @return The activity component manager
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked creation: a second check under the lock means two racing threads still share
    // one manager.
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
  protected ActivityComponentManager createComponentManager() {
    // componentManager() calls this at most once per instance, while holding componentManagerLock.
    return new ActivityComponentManager(this);
  }
}
