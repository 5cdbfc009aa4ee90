package com.veltaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import contactlist.FragmentInjector;

public abstract class HiltFragment extends Fragment implements cc.c_2 {

  private ContextWrapper componentContext;
  /**
   * When true, getContext returns the wrapper even while super.getContext() is null.
   */
  private boolean disableGetContextFix;

  private volatile ac.g_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltFragment() {
  }

  private void initComponentContext() {
    // Built once; the first wrapper is kept, so onAttach checks that it still belongs to the
    // activity.
    if (componentContext == null) {
      componentContext = ac.g_2.b(super.getContext(), this);
      disableGetContextFix = wb.a_2.a(super.getContext());
    }
  }


  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // This clone is bound to the context ac.g_2.c returns, so inflated views use that context
    // instead of the original inflater's.
    return layoutInflater.cloneInContext(
        ac.g_2.c(layoutInflater, this));
  }

  /**
   * @return The fragment component manager
   */
  public final ac.g_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the fragment component manager. */
  protected ac.g_2 createComponentManager() {
    return new ac.g_2(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((FragmentInjector) e()).inject(cc.e_2.<RechargeNowFragment>a(this));
    }
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return zb.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The check fails if the fragment was already attached to a different activity; a first attach,
   * with no wrapper yet, always passes.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Check that an existing component context belongs to this activity.
    cc.d_2.d(
        componentContext == null
            || ac.g_2.d(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    initComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // androidx's onAttach(Context) also calls onAttach(Activity) when a host activity exists, so
    // the two calls below then do nothing.
    super.onAttach(context);
    initComponentContext();
    inject();
  }
}
