package di;

import javax.inject.Provider;

/**
 * Double-checked caching: the volatile fields let get() skip the lock once a value is cached.
 */
public final class CachedProvider implements Provider {
  // Sentinel marking that no value has been cached yet.
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider delegate;
  private volatile Object instance = UNINITIALIZED;

  private CachedProvider(Provider delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns a {@link Provider} that caches the value from the given delegate provider.
   * If {@code delegate} is already a {@link CachedProvider}, this method does nothing and
   * simply returns {@code delegate}
   */
  public static Provider of(Provider delegate) {
    Checks.checkNotNull(delegate);
    if (delegate instanceof CachedProvider) {
      return delegate;
    }
    return new CachedProvider(delegate);
  }

  /**
   * Returns a reentrant safe {@code newInstance} or throws an {@link
   * IllegalStateException} if {@code currentInstance} is initialized and different from {@code
   * newInstance}.
   */
  public static Object reentrantCheck(Object currentInstance, Object newInstance) {
    // An uninitialized current value accepts any result. An already cached value accepts only the
    // same instance.
    if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + currentInstance
              + " & "
              + newInstance
              + ". This is likely "
              + "due to a circular dependency.");
    }
    return newInstance;
  }

  @Override
  public Object get() {
    // Reads the volatile field once, so the check and the return see the same value.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // Get the current instance and test to see if the call to getInstance below resulted in
          // recursively initializing the provider.
          result = delegate.get();
          // If delegate.get() re-entered this provider and cached a different object, this throws
          // instead of replacing it.
          instance = reentrantCheck(instance, result);

          // The delegate is not needed once the value is cached.
          delegate = null;
        }
      }
    }

    return result;
  }
}
