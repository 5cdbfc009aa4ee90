package app.recharge.adapters;

import ac.g_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.z0_2;

import cc.c_2;
import cc.e_2;

import wb.a_2;

public abstract class BaseHiltFragment extends Fragment implements c_2 {
    /**
     * Holder that creates and keeps the component of the fragment.
     */
    private volatile g_2 componentManager;

    /**
     * Lock used to prevent multi-init of the component.
     */
    private final Object componentLock = new Object();

    /**
     * True means that injection has happened, false otherwise.
     */
    private boolean injected = false;


    @Override
    public Context A() {
        // Once ensureContext has run and hasParentContext is true, a context is still returned
        // after super.A() becomes null.
        if (super.A() == null && !hasParentContext) {
            return null;
        }
        ensureContext();
        return context;
    }


    private ContextWrapper context;
    private boolean hasParentContext;

    private void ensureContext() {
        // The wrapper is created once and reused. v0 relies on this to compare an earlier attach
        // with a new activity.
        if (context == null) {
            context = g_2.b(super.A(), this);
            hasParentContext = a_2.a(super.A());
        }
    }

    BaseHiltFragment() {
    }

    @Override
    public LayoutInflater I0(Bundle savedInstanceState) {
        LayoutInflater superLayoutInflater = super.I0(savedInstanceState);
        return superLayoutInflater.cloneInContext(g_2.c(
                superLayoutInflater, this));
    }


    /**
     * Double-checked locking; componentManager is volatile so other threads see a fully created
     * manager.
     */
    public final g_2 getComponentManager() {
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
    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void injectIfNeeded() {
        // The flag is set before injecting, so the two attach callbacks v0 and w0 inject only
        // once.
        if (!injected) {
            injected = true;
            ((HiltInjectable) e())
                    .inject((PromotionDetailFragment) e_2.a(this));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public z0_2.b_2 n() {
        return zb.a_2.b(this, super.n());
    }

    @Override
    public void v0(Activity activity) {
        super.v0(activity);
        ContextWrapper wrappedContext = context;
        // This check runs before ensureContext. The first attach passes because no wrapper exists
        // yet.
        cc.d_2.d(
                wrappedContext == null
                        || g_2.d(wrappedContext)
                        == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public void w0(Context context) {
        super.w0(context);
        ensureContext();
        injectIfNeeded();
    }
}
