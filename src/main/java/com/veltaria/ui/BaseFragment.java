/*
 * Injects any fragment extending this base through BaseFragmentInjector, at most once per
 * instance, whatever its subclass is.
 */
package com.veltaria.ui;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written in the form Hilt generates: the Hilt base of MainTabsFragment and PromotionsFragment.
 * HiltFragment gives the component context and the Hilt-aware view model factory; this base injects
 * the fragment once, on attach, through BaseFragmentInjector.
 */
public abstract class BaseFragment extends HiltFragment {

  private boolean injected = false;

  BaseFragment() {
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a throwing injection is not retried.
      injected = true;
      ((BaseFragmentInjector) generatedComponent()).inject(UnsafeCasts.<BaseFragment>unsafeCast(this));
    }
  }
}
