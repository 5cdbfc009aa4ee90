/*
 * Builder contract for the retained component. The caller supplies the SavedStateHandleHolder,
 * then build returns this package's ActivityRetainedComponent rather than the base type, so its
 * methods need no cast.
 */
package app.common;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Hand-written in the form Hilt generates: the builder of {@link ActivityRetainedComponent}
 * (Hilt's {@code ActivityRetainedC.Builder}). It extends Hilt's own builder, which
 * ActivityRetainedComponentManager calls, and narrows the return types to this package's
 * component.
 */
public interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
  @Override
  ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);

  @Override
  ActivityRetainedComponent build();
}
