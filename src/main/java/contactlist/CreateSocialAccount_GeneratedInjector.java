/*
 * Declares the entry point the component implements to fill a CreateSocialAccount's fields,
 * starting from a reference typed as its base activity.
 */
package contactlist;

import com.veltaria.ui.CreateSocialAccountBaseActivity;

/**
 * Hand-written in the form Hilt generates: the injector interface that
 * CreateSocialAccountBaseActivity casts its component to (Hilt's
 * {@code CreateSocialAccount_GeneratedInjector}). The fields are set by the static methods of
 * CreateSocialAccountInjector.
 *
 * <p>The parameter is the base class, not CreateSocialAccount: DaggerAppComponent's
 * ActivityComponentImpl already has a private injectCreateSocialAccount(CreateSocialAccount) (its
 * members-injection helper), which a public method of the same signature would clash with. The
 * base passes a CreateSocialAccount, its only subclass.
 */
public interface CreateSocialAccount_GeneratedInjector {
  /**
   * Any CreateSocialAccountBaseActivity compiles as an argument, so the caller has to make sure it
   * passes the concrete subclass.
   */
  void injectCreateSocialAccount(CreateSocialAccountBaseActivity activity);
}
