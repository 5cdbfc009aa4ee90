/*
 * Retained-component surface for one activity across configuration changes.
 * ActivityComponentManager gets the builder for each new activity component from
 * activityComponentBuilder. The lifecycle entry point is a bridge that renames
 * getRetainedLifecycle to the method the retained manager calls.
 */
package app.common;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Hand-written in the form Hilt generates: the activity-retained component (Hilt's
 * {@code X_HiltComponents.ActivityRetainedC}), one per activity across configuration changes.
 * DaggerAppComponent.ActivityRetainedComponentImpl implements the abstract methods.
 * ActivityComponentManager asks it for activityComponentBuilder(), and ActivityRetainedComponentManager
 * asks it for the lifecycle it clears.
 */
public abstract class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
    GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

  @Override
  public abstract ActivityComponentBuilder activityComponentBuilder();

  public abstract ActivityRetainedLifecycle getRetainedLifecycle();

  // ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint
  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    // Delegates without caching, so the implementing component alone decides which lifecycle
    // instance the retained manager clears.
    return getRetainedLifecycle();
  }
}
