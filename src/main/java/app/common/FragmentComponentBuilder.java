/*
 * Builder contract for the fragment component. The caller binds the fragment first, then build
 * returns this package's FragmentComponent, whose inject bridges the fragment bases use.
 */
package app.common;

import androidx.fragment.app.Fragment;

/**
 * Hand-written in the form Hilt generates: the builder of {@link FragmentComponent} (Hilt's
 * {@code FragmentC.Builder}). It extends Hilt's own builder, which FragmentComponentManager calls,
 * and narrows the return types to this package's component.
 */
public interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
  @Override
  FragmentComponentBuilder fragment(Fragment fragment);

  @Override
  FragmentComponent build();
}
