package contactlist;

import com.veltaria.ui.RechargeNowFragment;

/**
 * Hand-written in the form Hilt generates: the injector interface that HiltFragment casts its
 * component to (Hilt's {@code RechargeNowFragment_GeneratedInjector}). The fields are set by the
 * static methods of RechargeNowFragmentInjector.
 */
public interface FragmentInjector {
  void inject(RechargeNowFragment fragment);
}
