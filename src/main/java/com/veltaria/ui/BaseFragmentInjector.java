package com.veltaria.ui;

/**
 * Hand-written in the form Hilt generates: the injector interface that BaseFragment casts the
 * fragment component to (Hilt's {@code X_GeneratedInjector}).
 */
public interface BaseFragmentInjector {
  void inject(BaseFragment fragment);
}
