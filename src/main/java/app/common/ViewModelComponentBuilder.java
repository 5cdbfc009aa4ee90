/*
 * Builder contract for the view-model component. The caller supplies the SavedStateHandle and
 * ViewModelLifecycle, each setter returning the builder for chaining, then build returns this
 * package's ViewModelComponent.
 */
package app.common;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

/**
 * Hand-written in the form Hilt generates: the builder of {@link ViewModelComponent} (Hilt's
 * {@code ViewModelC.Builder}). It extends Hilt's own builder, which HiltViewModelFactory calls,
 * and narrows the return types to this package's component.
 */
public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  @Override
  ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

  @Override
  ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);

  @Override
  ViewModelComponent build();
}
