/*
 * Creates a LanguageManager with its no-argument constructor. The private constructor keeps the
 * class a holder of this one static method.
 */
package app.common;

/**
 * Hand-written in the form Dagger generates: the factory of {@link LanguageManager} (Dagger's
 * {@code LanguageManager_Factory}), with only the member the component calls. Its fields are set
 * afterwards by LanguageManagerInjector.
 */
public final class LanguageManagerFactory {
  private LanguageManagerFactory() {
  }

  public static LanguageManager newInstance() {
    return new LanguageManager();
  }
}
