/*
 * View-model component surface read by HiltViewModelFactory. Both entry-point methods forward to
 * raw-typed Map getters, and the declared generic return types are applied unchecked, which is why
 * those warnings are suppressed.
 */
package app.common;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Hand-written in the form Hilt generates: the view-model component (Hilt's
 * {@code X_HiltComponents.ViewModelC}), built once for each view model that HiltViewModelFactory
 * creates. DaggerAppComponent.ViewModelComponentImpl implements the abstract methods;
 * HiltViewModelFactory reads the view-model providers (keyed by the view model's class name)
 * through ViewModelFactoriesEntryPoint.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
    GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  public abstract Map getEmptyMap();

  public abstract Map getViewModelMap();

  // HiltViewModelFactory.ViewModelFactoriesEntryPoint
  @Override
  public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    // Keys are view-model class names, so every view model this component can build must appear
    // here under that name.
    return getViewModelMap();
  }

  // No view model here is built with @AssistedInject, so the assisted map is empty.
  @Override
  public Map<String, Object> getHiltViewModelAssistedMap() {
    return getEmptyMap();
  }
}
