/*
 * Service-scoped component surface with a single job. The messaging service's base casts it to its
 * injector and calls inject. Here inject is itself abstract and implemented directly by the
 * component, so no bridge method is needed.
 */
package app.common;

import app.notifications.MessagingServiceInjector;

import com.veltaria.notifications.MyFireBaseMessagingService;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Hand-written in the form Hilt generates: the service component (Hilt's
 * {@code X_HiltComponents.ServiceC}). BaseFirebaseMessagingService casts it to
 * MessagingServiceInjector; DaggerAppComponent.ServiceComponentImpl implements inject.
 */
public abstract class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
    GeneratedComponent,
    MessagingServiceInjector {

  @Override
  public abstract void inject(MyFireBaseMessagingService service);
}
