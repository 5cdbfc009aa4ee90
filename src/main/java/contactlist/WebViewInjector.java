/*
 * Offers only the entry point for MyWebView and sets no field itself; the injection happens in the
 * component the activity casts.
 */
package contactlist;

import com.veltaria.ui.MyWebView;

/**
 * Hand-written in the form Hilt generates: the injector interface that HiltWebViewActivity casts
 * its component to (Hilt's {@code MyWebView_GeneratedInjector}). The fields are set by the static
 * methods of MyWebViewInjector.
 */
public interface WebViewInjector {
  void inject(MyWebView activity);
}
