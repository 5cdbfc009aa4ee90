package app.recharge.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Holder that creates and keeps the component of the fragment.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * Lock used to prevent multi-init of the component.
     */
    private final Object componentLock = new Object();

    /**
     * True means that injection has happened, false otherwise.
     */
    private boolean injected = false;


    @Override
    public Context getContext() {
        // Once ensureContext has run and hasParentContext is true, a context is still returned
        // after super.getContext() becomes null.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContext();
        return context;
    }


    private ContextWrapper context;
    private boolean hasParentContext;

    private void ensureContext() {
        // The wrapper is created once and reused. onAttach relies on this to compare an earlier attach
        // with a new activity.
        if (context == null) {
            context = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    BaseHiltFragment() {
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(
                superLayoutInflater, this));
    }


    /**
     * Double-checked locking; componentManager is volatile so other threads see a fully created
     * manager.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. Subclasses can override to provide custom implementations.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        // The flag is set before injecting, so the two attach callbacks inject only
        // once.
        if (!injected) {
            injected = true;
            ((HiltInjectable) generatedComponent())
                    .inject(UnsafeCasts.<StartUpPromotionFragment>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = context;
        // This check runs before ensureContext. The first attach passes because no wrapper exists
        // yet.
        Preconditions.checkState(
                wrappedContext == null
                        || FragmentComponentManager.findActivity(wrappedContext)
                        == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }
}
