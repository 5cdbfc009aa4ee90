/*
 * Injects CreateAccountFragment's fields through its fragment component the first time inject runs
 * on an instance.
 */
package com.veltaria.ui;

import contactlist.CreateAccountFragmentInjector;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written in the form Hilt generates: the Hilt base of CreateAccountFragment (Hilt's
 * {@code Hilt_CreateAccountFragment}). HiltFragment gives the component context and the Hilt-aware
 * view model factory; this base injects the fragment once, on attach, through
 * contactlist.CreateAccountFragmentInjector.
 */
public abstract class BaseCreateAccountFragment extends HiltFragment {

  private boolean injected = false;

  BaseCreateAccountFragment() {
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the call, so an injection that throws is never tried again on this
      // instance.
      injected = true;
      ((CreateAccountFragmentInjector) generatedComponent()).inject(UnsafeCasts.<CreateAccountFragment>unsafeCast(this));
    }
  }
}
