/*
 * Names the entry point through which the component fills a CreateAccount's fields, starting from
 * a reference typed as its base activity.
 */
package contactlist;

import com.veltaria.ui.CreateAccountBaseActivity;

/**
 * Hand-written in the form Hilt generates: the injector interface that CreateAccountBaseActivity
 * casts its component to (Hilt's {@code CreateAccount_GeneratedInjector}). The fields are set by the
 * static methods of CreateAccountInjector.
 *
 * <p>The parameter is the base class, not CreateAccount: DaggerAppComponent's ActivityComponentImpl
 * already has a private injectCreateAccount(CreateAccount) (its members-injection helper), which a
 * public method of the same signature would clash with. The base passes a CreateAccount, its only
 * subclass.
 */
public interface CreateAccount_GeneratedInjector {
  /**
   * Because the parameter type is wider, any CreateAccountBaseActivity compiles as an argument, so
   * checking what is actually passed is left to the caller.
   */
  void injectCreateAccount(CreateAccountBaseActivity activity);
}
