/*
 * Declares the single entry point the component implements, through which a CountriesList has its
 * fields filled by CountriesListInjector.
 */
package contactlist;

import com.veltaria.ui.CountriesList;

/**
 * Hand-written in the form Hilt generates: the injector interface that CountriesBaseActivity casts its
 * component to (Hilt's {@code CountriesList_GeneratedInjector}). The fields are set by the static methods
 * of CountriesListInjector.
 */
public interface CountriesList_GeneratedInjector {
  void injectCountriesList(CountriesList activity);
}
