/*
 * Static setters that write a LanguageManager's appUtils and dataStoreRepository fields directly,
 * so those fields must be visible from this package. Each call sets one field, so the two can run
 * in either order.
 */
package app.common;

/**
 * Hand-written in the form Dagger generates: the members injector of {@link LanguageManager}
 * (Dagger's {@code LanguageManager_MembersInjector}). Each method sets one field.
 */
public final class LanguageManagerInjector {
  private LanguageManagerInjector() {
  }

  public static void injectAppUtils(LanguageManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectDataStoreRepository(LanguageManager instance,
      DataStoreRepository dataStoreRepository) {
    instance.dataStoreRepository = dataStoreRepository;
  }
}
