/*
 * Activity-scoped component surface. The abstract methods are the component's own members, and
 * every concrete method is a bridge that gives an interface method the name its caller expects,
 * then forwards to one of them. Injection requests from the activity bases land in inject or
 * injectX overloads, which are picked by the argument's static type and each reach the matching
 * abstract injector. Adapter dependencies are not held here: each getter looks up the singleton
 * component from the application at call time and delegates to it, so those getters work only once
 * the application reference is in place.
 */
package app.common;

import analytics.GtmUtils;

import app.contacts.ContactLoader;
import app.contacts.PhoneNumberHelper;
import app.recharge.adapters.ContactsAdapter;
import app.recharge.adapters.FastRechargeAdapter;
import app.recharge.adapters.PromotionsAdapter;

import com.veltaria.database.RechargeRepository;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.tools.BaseClass;
import com.veltaria.ui.CountriesList;
import com.veltaria.ui.CreateAccount;
import com.veltaria.ui.CreateAccountBaseActivity;
import com.veltaria.ui.CreateSocialAccount;
import com.veltaria.ui.CreateSocialAccountBaseActivity;
import com.veltaria.ui.CurrenciesList;
import com.veltaria.ui.ForgotPassword;
import com.veltaria.ui.Login;
import com.veltaria.ui.MainActivity;
import com.veltaria.ui.MyWebView;
import com.veltaria.ui.Promotions;
import com.veltaria.ui.Settings;
import com.veltaria.ui.SingleContact;
import com.veltaria.ui.StartUp;

import contactlist.CountriesList_GeneratedInjector;
import contactlist.CreateAccount_GeneratedInjector;
import contactlist.CreateSocialAccount_GeneratedInjector;
import contactlist.CurrenciesList_GeneratedInjector;
import contactlist.ForgotPasswordInjector;
import contactlist.LoginInjector;
import contactlist.MainActivityInjector;
import contactlist.PromotionsInjector;
import contactlist.SettingsInjector;
import contactlist.SingleContactInjector;
import contactlist.StartUpInjector;
import contactlist.WebViewInjector;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Hand-written in the form Hilt generates: the activity component (Hilt's
 * {@code X_HiltComponents.ActivityC}). DaggerAppComponent.ActivityComponentImpl implements the
 * abstract methods. The Hilt activity bases cast it to their injector interface (inject(X) or
 * injectX(X)), DefaultViewModelFactories to ActivityEntryPoint, FragmentComponentManager to
 * FragmentComponentBuilderEntryPoint, and the adapters that call EntryPoints.get(activity, ...)
 * to their own entry points; each bridge below hands on to the component's own method.
 */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
    GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    StartUpInjector,
    ForgotPasswordInjector,
    SettingsInjector,
    PromotionsInjector,
    SingleContactInjector,
    WebViewInjector,
    LoginInjector,
    MainActivityInjector,
    CountriesList_GeneratedInjector,
    CreateAccount_GeneratedInjector,
    CreateSocialAccount_GeneratedInjector,
    CurrenciesList_GeneratedInjector,
    FastRechargeAdapter.FastRechargeDependencies,
    ContactsAdapter.ContactsProvider,
    PromotionsAdapter.RepositoryProvider {

  /**
   * Returned by getHiltInternalFactoryFactory, through which DefaultViewModelFactories builds this
   * activity's default view-model factory.
   */
  public abstract DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory();

  /**
   * Returned by fragmentComponentBuilder, so every fragment component of this activity is built
   * from it.
   */
  public abstract FragmentComponentBuilder getFragmentComponentBuilder();

  /**
   * One abstract injector per activity type, whose implementation fills that activity's injected
   * fields. In this class each is reached only through one bridge below.
   */
  public abstract void injectSocialAccount(CreateSocialAccount injectActivity);

  public abstract void injectSettingsActivity(Settings injectSettings);

  public abstract void injectWebViewActivity(MyWebView injectActivity);

  public abstract void injectPromotionsActivity(Promotions injectActivity);

  public abstract void injectSingleContactActivity(SingleContact injectActivity);

  public abstract void injectCountriesActivity(CountriesList injectActivity);

  public abstract void injectForgotPasswordActivity(ForgotPassword injectActivity);

  public abstract void injectStartUpActivity(StartUp injectActivity);

  public abstract void injectMainActivityScreen(MainActivity injectActivity);

  public abstract void injectCreateAccountActivity(CreateAccount injectActivity);

  public abstract void injectLoginActivity(Login injectActivity);

  public abstract void injectCurrenciesActivity(CurrenciesList injectActivity);

  // DefaultViewModelFactories.ActivityEntryPoint
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return getInternalFactoryFactory();
  }

  // FragmentComponentManager.FragmentComponentBuilderEntryPoint
  @Override
  public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
    return getFragmentComponentBuilder();
  }

  // The injector interfaces of the Hilt activity bases.
  @Override
  public void inject(StartUp activity) {
    // Overload resolution on the parameter's static type picks which bridge runs, so each activity
    // class maps to exactly one injector.
    injectStartUpActivity(activity);
  }

  @Override
  public void inject(ForgotPassword activity) {
    injectForgotPasswordActivity(activity);
  }

  @Override
  public void inject(Settings activity) {
    injectSettingsActivity(activity);
  }

  @Override
  public void inject(Promotions activity) {
    injectPromotionsActivity(activity);
  }

  @Override
  public void inject(SingleContact activity) {
    injectSingleContactActivity(activity);
  }

  @Override
  public void inject(MyWebView activity) {
    injectWebViewActivity(activity);
  }

  @Override
  public void inject(Login activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivityScreen(activity);
  }

  @Override
  public void injectCountriesList(CountriesList activity) {
    // Named injectCountriesList rather than inject because the interface it overrides declares
    // that name. injectCurrenciesList below follows the same pattern.
    injectCountriesActivity(activity);
  }

  // Both take the base class; see CreateAccount_GeneratedInjector.
  @Override
  public void injectCreateAccount(CreateAccountBaseActivity activity) {
    // The cast requires the base instance to be a CreateAccount. Any other subclass of
    // CreateAccountBaseActivity throws ClassCastException here.
    injectCreateAccountActivity((CreateAccount) activity);
  }

  @Override
  public void injectCreateSocialAccount(CreateSocialAccountBaseActivity activity) {
    // The same rule applies: only a CreateSocialAccount may arrive, or the cast throws
    // ClassCastException.
    injectSocialAccount((CreateSocialAccount) activity);
  }

  @Override
  public void injectCurrenciesList(CurrenciesList activity) {
    injectCurrenciesActivity(activity);
  }

  /**
   * The singleton component these entry points take their bindings from. DaggerAppComponent keeps
   * it in a private field of ActivityComponentImpl, so it is fetched the way Hilt's
   * EntryPointAccessors.fromApplication does: from the application, which is a
   * GeneratedComponentManager. BaseClass sets the application in onCreate, before any activity
   * exists.
   */
  private AppComponent appComponent() {
    // Looked up on every call rather than cached, so each getter below costs one EntryPoints.get
    // cast.
    return EntryPoints.get(BaseClass.getApplication(), AppComponent.class);
  }

  // FastRechargeAdapter.FastRechargeDependencies
  @Override
  public NetworkChecker getNetworkChecker() {
    // Only the name changes here, because the same getter on the singleton component is called
    // getNetworkHelper.
    return appComponent().getNetworkHelper();
  }

  @Override
  public ApiCallsRef getApiCalls() {
    return appComponent().getApiCalls();
  }

  @Override
  public RechargeRepository getDatabase() {
    // One method serves both FastRechargeDependencies and ContactsProvider, since both declare the
    // identical signature.
    return appComponent().getDatabase();
  }

  @Override
  public AppUtils getAppUtils() {
    return appComponent().getAppUtils();
  }

  @Override
  public GtmUtils getEventLogger() {
    // Adapters ask for GtmUtils under the name getEventLogger, while the singleton component
    // exposes it as getGtmUtils.
    return appComponent().getGtmUtils();
  }

  // ContactsAdapter.ContactsProvider (getDatabase() is above)
  @Override
  public ContactLoader getContactLoader() {
    return appComponent().getContactLoader();
  }

  @Override
  public PhoneNumberHelper getPhoneNumberHelper() {
    return appComponent().getPhoneNumberHelper();
  }

  // PromotionsAdapter.RepositoryProvider: Promotions passes itself as the context.
  @Override
  public RechargeRepository getRechargeRepository() {
    // Goes through getDatabaseInstance, while getDatabase above goes through getDatabase on the
    // singleton component. Both return a RechargeRepository.
    return appComponent().getDatabaseInstance();
  }
}
