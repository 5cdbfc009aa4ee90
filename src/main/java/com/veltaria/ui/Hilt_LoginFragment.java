/*
 * Injects LoginFragment's fields through its fragment component, at most once per instance.
 */
package com.veltaria.ui;

import contactlist.LoginFragmentInjector;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written in the form Hilt generates: the Hilt base of LoginFragment (Hilt's
 * {@code Hilt_LoginFragment}). HiltFragment gives the component context and the Hilt-aware view
 * model factory; this base injects the fragment once, on attach, through
 * contactlist.LoginFragmentInjector.
 */
public abstract class Hilt_LoginFragment extends HiltFragment {

  private boolean injected = false;

  Hilt_LoginFragment() {
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set first, so a second attach or an injection that throws never injects again.
      injected = true;
      ((LoginFragmentInjector) generatedComponent()).inject(UnsafeCasts.<LoginFragment>unsafeCast(this));
    }
  }
}
