/*
 * Declares the one method the component implements so that a CurrenciesList has its fields filled
 * through CurrenciesListInjector.
 */
package contactlist;

import com.veltaria.ui.CurrenciesList;

/**
 * Hand-written in the form Hilt generates: the injector interface that CurrenciesBaseActivity casts its
 * component to (Hilt's {@code CurrenciesList_GeneratedInjector}). The fields are set by the static methods
 * of CurrenciesListInjector.
 */
public interface CurrenciesList_GeneratedInjector {
  void injectCurrenciesList(CurrenciesList activity);
}
