/*
 * Builder contract for the service component. The caller binds the Service, then build returns
 * this package's ServiceComponent, so its inject method is reached without a cast.
 */
package app.common;

import android.app.Service;

/**
 * Hand-written in the form Hilt generates: the builder of {@link ServiceComponent} (Hilt's
 * {@code ServiceC.Builder}). It extends Hilt's own builder, which ServiceComponentManager calls,
 * and narrows the return types to this package's component.
 */
public interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
  @Override
  ServiceComponentBuilder service(Service service);

  @Override
  ServiceComponent build();
}
