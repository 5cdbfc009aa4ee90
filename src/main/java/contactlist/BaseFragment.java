/*
 * Injects either of two fragment types exactly once, picking the injector interface by the
 * fragment's runtime class and casting the shared component to it.
 */
package contactlist;

import com.veltaria.ui.HiltFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hand-written in the form Hilt generates: the Hilt base (Hilt's {@code Hilt_X}) shared by
 * MoreMenuFragment and ContactListFragment. HiltFragment gives the component context and the
 * Hilt-aware view model factory; this base injects the fragment once, on attach, through the
 * injector interface of its concrete class.
 */
public abstract class BaseFragment extends HiltFragment {

  /**
   * This flag is set before the component is touched, so repeated calls to inject do nothing.
   */
  private boolean injected = false;

  BaseFragment() {
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      Object component = generatedComponent();
      // Any other subclass falls through both checks and gets no injection, even though the flag
      // still becomes true.
      if (this instanceof MoreMenuFragment) {
        ((MoreMenuFragmentInjector) component).inject(UnsafeCasts.<MoreMenuFragment>unsafeCast(this));
      } else if (this instanceof ContactListFragment) {
        ((ContactListFragmentInjector) component).inject(UnsafeCasts.<ContactListFragment>unsafeCast(this));
      }
    }
  }
}
