/*
 * Gives a Hilt activity one lazily built component manager, a saved-state holder and a view model
 * factory that sends Hilt view models to Hilt. The manager is built on first use, by
 * generatedComponent, the factory or onCreate, and is then shared for the rest of the activity's
 * life. onCreate fetches the holder only after super.onCreate has returned. onDestroy clears it
 * only after super.onDestroy has returned, so the holder covers the activity's whole created life.
 * Subclasses add the actual injection by overriding inject.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hand-written in the form Hilt generates: the part of a Hilt activity base (Hilt's
 * {@code Hilt_X}) that owns the activity component manager and the saved-state holder, and
 * supplies a Hilt-aware view model factory. Injection itself is left to the subclass:
 * HiltMainActivity registers the context listener and overrides {@link #inject()}.
 */
public abstract class InjectableBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Null until componentManager first runs; from then on, every caller gets this same manager.
     */
    private volatile ActivityComponentManager component;
    private final Object lock = new Object();

    protected InjectableBaseActivity() {
    }

    private void initSavedStateHandleHolder() {
        // Skipped when the application is not a Hilt component manager; savedStateHandleHolder
        // then stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // An invalid holder is given the activity's default creation extras.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Double-checked locking. The volatile field lets other threads see a fully built manager, and
     * the lock limits creation to one.
     */
    public final ActivityComponentManager componentManager() {
        // Once the field is set, the manager is returned without taking the lock.
        if (component == null) {
            synchronized (lock) {
                // Checked again under the lock, because another thread may have built the manager
                // while this one was waiting.
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    /**
     * componentManager calls this at most once per activity, and only while holding the lock. A
     * subclass that overrides it decides which manager every later call shares.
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
        // Wraps the default factory so Hilt view models are created by Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects the activity. Does nothing here; the subclass that knows the concrete activity
     * overrides it.
     */
    protected void inject() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If nothing has asked for the component manager yet, this call builds it, because the
        // holder is read from the manager.
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the application is not a component manager; otherwise the holder is cleared
        // once the activity is destroyed.
        SavedStateHandleHolder holder = this.savedStateHandleHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
