package contactlist;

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

/**
 * Hand-written in the form Hilt generates: the Hilt base (Hilt's {@code Hilt_X}) shared by
 * MoreMenuFragment and ContactListFragment. It wraps the fragment's context so that it reaches the
 * fragment component, supplies a Hilt-aware view model factory and injects the fragment once, on
 * attach, through the injector interface of its concrete class.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManagerHolder {

  private ContextWrapper componentContext;
  /**
   * When true, getContext returns the wrapper even while super.getContext() is null.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  BaseFragment() {
  }

  private void initComponentContext() {
    // Built once; the first wrapper is kept, so onAttach checks that it still belongs to the
    // activity.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
    return layoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  /**
   * @return The fragment component manager
   */
  public final FragmentComponentManager componentManager() {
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Hilt generates one base per fragment; this one serves two, so it picks the injector interface
   * by the fragment's class. The flag is set before injecting, so the two attach callbacks inject
   * only once.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      Object component = generatedComponent();
      if (this instanceof MoreMenuFragment) {
        ((MoreMenuFragmentInjector) component).inject(UnsafeCasts.<MoreMenuFragment>unsafeCast(this));
      } else if (this instanceof ContactListFragment) {
        ((ContactListFragmentInjector) component).inject(UnsafeCasts.<ContactListFragment>unsafeCast(this));
      }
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
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    initComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    inject();
  }
}
