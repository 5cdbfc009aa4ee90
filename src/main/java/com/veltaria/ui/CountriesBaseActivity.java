/*
 * Injects the countries list screen through Hilt's generated component. A context-available
 * listener, registered in the constructor, runs the injector once inside super.onCreate. onCreate
 * then takes the saved-state holder from the same lazily built component manager, and onDestroy
 * clears it. The default view model factory is wrapped so view models come from Hilt's factory,
 * with the inherited factory as its base.
 */
package com.veltaria.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import contactlist.CountriesList_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CountriesBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile so the double-checked read in componentManager sees a fully built manager from any
     * thread.
     */
    private volatile ActivityComponentManager component;
    private final Object lock = new Object();
    /**
     * Guards injectOnce so the injector runs at most once per activity instance.
     */
    private boolean injected = false;

    CountriesBaseActivity() {
        // Registered in the constructor so it is in place before onCreate dispatches the
        // context-available event.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                CountriesBaseActivity.this.injectOnce();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // Set up only when the application hosts a Hilt component. Otherwise the holder stays null
        // and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // An invalid holder has no creation extras yet, so it is given the activity's default
            // ones.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager componentManager() {
        // Created lazily, at most once
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    /**
     * Protected so a subclass may supply a different manager. componentManager calls it at most
     * once.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds injected view models and falls back to the inherited factory for
        // the others.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectOnce() {
        if (!this.injected) {
            // The flag is set before the injector call, so a re-entrant call cannot inject a
            // second time.
            this.injected = true;
            ((CountriesList_GeneratedInjector) generatedComponent()).injectCountriesList((CountriesList) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point the injection listener has already fired.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the application is not a Hilt component manager.
        SavedStateHandleHolder holder = this.savedStateHandleHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
