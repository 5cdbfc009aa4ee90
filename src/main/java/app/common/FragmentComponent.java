/*
 * Fragment-scoped component surface. Each fragment base casts it to its own injector interface and
 * calls inject, which overload resolution routes to one abstract per-fragment injector implemented
 * by the component. BaseFragmentInjector is the exception: it takes the shared base class, so
 * instanceof tests choose the injector at runtime. The view-model factory bridge follows the same
 * rename-and-forward pattern.
 */
package app.common;

import app.recharge.adapters.HiltInjectable;
import app.recharge.adapters.StartUpPromotionFragment;

import com.veltaria.ui.BaseFragment;
import com.veltaria.ui.BaseFragmentInjector;
import com.veltaria.ui.CreateAccountFragment;
import com.veltaria.ui.LoginFragment;
import com.veltaria.ui.MainTabsFragment;
import com.veltaria.ui.PromotionsFragment;
import com.veltaria.ui.RechargeNowFragment;

import contactlist.ContactListFragment;
import contactlist.CreateAccountFragmentInjector;
import contactlist.LoginFragmentInjector;
import contactlist.ContactListFragmentInjector;
import contactlist.FragmentInjector;
import contactlist.MoreMenuFragment;
import contactlist.MoreMenuFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Hand-written in the form Hilt generates: the fragment component (Hilt's
 * {@code X_HiltComponents.FragmentC}). DaggerAppComponent.FragmentComponentImpl implements the
 * abstract methods. The Hilt fragment bases cast it to their injector interface (HiltFragment to
 * contactlist.FragmentInjector, BaseHiltFragment to HiltInjectable, contactlist.BaseFragment to
 * MoreMenuFragmentInjector or ContactListFragmentInjector), and DefaultViewModelFactories casts it
 * to FragmentEntryPoint; each bridge below hands on to the component's own method.
 */
public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
    GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    FragmentInjector,
    HiltInjectable,
    MoreMenuFragmentInjector,
    ContactListFragmentInjector,
    LoginFragmentInjector,
    CreateAccountFragmentInjector,
    BaseFragmentInjector {

  /**
   * Returned by getHiltInternalFactoryFactory, from which the fragment's default view-model
   * factory is built.
   */
  public abstract DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory();

  /**
   * Per-fragment injectors. In this class each is reached through exactly one inject method.
   */
  public abstract void injectMoreScreen(MoreMenuFragment injectFragment);

  public abstract void injectHomeScreen(ContactListFragment injectFragment);

  public abstract void injectStartUpPromotionScreen(StartUpPromotionFragment injectFragment);

  public abstract void injectRechargeScreen(RechargeNowFragment injectFragment);

  public abstract void injectLoginScreen(LoginFragment injectFragment);

  public abstract void injectCreateAccountScreen(CreateAccountFragment injectFragment);

  public abstract void injectMainTabsScreen(MainTabsFragment injectFragment);

  public abstract void injectPromotionsScreen(PromotionsFragment injectFragment);

  // DefaultViewModelFactories.FragmentEntryPoint
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return getInternalFactoryFactory();
  }

  // contactlist.FragmentInjector (HiltFragment)
  @Override
  public void inject(RechargeNowFragment fragment) {
    // Overloads are chosen by the argument's compile-time type, so each injector interface's call
    // lands on its own overload even though all are named inject.
    injectRechargeScreen(fragment);
  }

  // HiltInjectable (BaseHiltFragment)
  @Override
  public void inject(StartUpPromotionFragment fragment) {
    injectStartUpPromotionScreen(fragment);
  }

  // MoreMenuFragmentInjector (contactlist.BaseFragment)
  @Override
  public void inject(MoreMenuFragment fragment) {
    injectMoreScreen(fragment);
  }

  // ContactListFragmentInjector (contactlist.BaseFragment)
  @Override
  public void inject(ContactListFragment fragment) {
    injectHomeScreen(fragment);
  }

  // LoginFragmentInjector (Hilt_LoginFragment)
  @Override
  public void inject(LoginFragment fragment) {
    injectLoginScreen(fragment);
  }

  // CreateAccountFragmentInjector (BaseCreateAccountFragment)
  @Override
  public void inject(CreateAccountFragment fragment) {
    injectCreateAccountScreen(fragment);
  }

  // BaseFragmentInjector (com.veltaria.ui.BaseFragment), for the fragments that extend it
  @Override
  public void inject(BaseFragment fragment) {
    // The checks run in order. A fragment matching neither falls through with no fields injected
    // and no error.
    if (fragment instanceof MainTabsFragment) {
      injectMainTabsScreen((MainTabsFragment) fragment);
    } else if (fragment instanceof PromotionsFragment) {
      // Another BaseFragment subclass needs its own branch here, or its injection is skipped.
      injectPromotionsScreen((PromotionsFragment) fragment);
    }
  }
}
