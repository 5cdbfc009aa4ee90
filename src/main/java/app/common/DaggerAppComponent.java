/*
 * Builds the app's dependency graph with Dagger and Hilt. A root AppComponentImpl keeps one lazily
 * built instance each of the recharge repository, its database, the API client, the settings
 * store, the tracking collection and the social login dialog. It also hands out child components
 * for services, retained activity state, activities, fragments and view models. Control runs from
 * Builder.build() to AppComponentImpl, then through activityRetainedBuilder(),
 * activityComponentBuilder() and getFragmentComponentBuilder() down the chain. Every child keeps
 * references to its parents and calls back into AppComponentImpl for shared objects. Bindings
 * wrapped in DoubleCheck are built once per component on the first get(); the rest are produced
 * again on each request.
 */
package app.common;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.contacts.ContactLoader;
import app.contacts.ContactsHolder;
import app.contacts.PhoneNumberHelper;
import app.contacts.SocialLoginDialog;
import app.notifications.MessagingServiceInjector;
import app.notifications.NotificationReceiverInjector;
import analytics.GtmUtils;
import app.payment.TrackingCollection;
import app.provider.ApiCallsProvider;
import app.provider.ContactLoaderProvider;
import app.provider.DaoProvider;
import app.provider.DatabaseProvider;
import app.provider.FallbackAppUtilsProvider;
import app.provider.GtmUtilsModule;
import app.provider.GtmUtilsProvider;
import app.provider.AppUtilsProvider;
import app.provider.SettingsProvider;
import app.recharge.adapters.StartUpPromotionFragmentInjector;
import app.recharge.adapters.StartUpPromotionFragment;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.veltaria.database.AppDatabase;
import com.veltaria.database.DaoDependencies;
import com.veltaria.database.DatabaseFactory;
import com.veltaria.database.MRDatabase;
import com.veltaria.database.RechargeRepository;
import com.veltaria.notifications.MyFireBaseMessagingService;
import com.veltaria.notifications.NotificationDismissedReceiver;
import com.veltaria.retrofit.ApiCallsFactory;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.retrofit.ApiCallsRefInjector;
import com.veltaria.tools.BaseClass;
import com.veltaria.ui.CountriesList;
import com.veltaria.ui.CreateAccount;
import com.veltaria.ui.CreateSocialAccount;
import com.veltaria.ui.CurrenciesList;
import com.veltaria.ui.ForgotPassword;
import com.veltaria.ui.Login;
import com.veltaria.ui.MainActivity;
import com.veltaria.ui.MyWebView;
import com.veltaria.ui.Promotions;
import com.veltaria.ui.BaseFragmentInjector;
import com.veltaria.ui.CreateAccountFragment;
import com.veltaria.ui.LoginFragment;
import com.veltaria.ui.MainTabsFragment;
import com.veltaria.ui.PromotionsFragment;
import com.veltaria.ui.RechargeNowFragment;
import com.veltaria.ui.Settings;
import com.veltaria.ui.SingleContact;
import com.veltaria.ui.StartUp;
import com.veltaria.viewmodels.ContactListViewModel;
import com.veltaria.viewmodels.ContactListViewModelKey;
import com.veltaria.viewmodels.CountryViewModel;
import com.veltaria.viewmodels.CountryViewModelKey;
import com.veltaria.viewmodels.CreateAccountViewModel;
import com.veltaria.viewmodels.CreateAccountViewModelKey;
import com.veltaria.viewmodels.CurrencyViewModel;
import com.veltaria.viewmodels.CurrencyViewModelKey;
import com.veltaria.viewmodels.LoginViewModel;
import com.veltaria.viewmodels.LoginViewModelKey;
import com.veltaria.viewmodels.MainTabsViewModel;
import com.veltaria.viewmodels.MainTabsViewModelKey;
import com.veltaria.viewmodels.MainActivityViewModel;
import com.veltaria.viewmodels.MainActivityViewModelKey;
import com.veltaria.viewmodels.MoreMenuViewModel;
import com.veltaria.viewmodels.MoreMenuViewModelKey;
import com.veltaria.viewmodels.PromotionsViewModel;
import com.veltaria.viewmodels.PromotionsViewModelKey;
import com.veltaria.viewmodels.RechargeNowViewModel;
import com.veltaria.viewmodels.RechargeNowViewModelKey;
import com.veltaria.viewmodels.SettingsViewModel;
import com.veltaria.viewmodels.SettingsViewModelKey;
import com.veltaria.viewmodels.SingleContactViewModel;
import com.veltaria.viewmodels.SingleContactViewModelKey;
import com.veltaria.viewmodels.StartUpViewModel;
import com.veltaria.viewmodels.StartUpViewModelKey;
import com.veltaria.viewmodels.WebViewModel;
import com.veltaria.viewmodels.WebViewModelKey;

import contactlist.ContactListFragment;
import contactlist.ContactListFragmentInjector;
import contactlist.CountriesListInjector;
import contactlist.CreateAccountFragmentInjector;
import contactlist.LoginFragmentInjector;
import contactlist.CreateAccountInjector;
import contactlist.CreateSocialAccountInjector;
import contactlist.CurrenciesListInjector;
import contactlist.ForgotPasswordInjector;
import contactlist.LoginInjector;
import contactlist.MainActivityInjector;
import contactlist.MoreMenuFragment;
import contactlist.MoreMenuFragmentInjector;
import contactlist.MyWebViewInjector;
import contactlist.PromotionsInjector;
import contactlist.RechargeNowFragmentInjector;
import contactlist.SettingsInjector;
import contactlist.SingleContactInjector;
import contactlist.StartUpInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import app.common.ActivityRetainedComponentBuilder;
import app.common.FragmentComponentBuilder;
import app.common.ServiceComponentBuilder;
import app.common.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The raw Provider casts in getViewModelMap() and the unchecked (T) casts in each
 * SwitchingProvider.get() would otherwise raise compiler warnings. The casts are sound only while
 * every id keeps returning the type its field declares.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class DaggerAppComponent {
  // Each call returns an independent Builder. The caller must set applicationModule before
  // build(), or build() fails.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required. Every context and Application lookup in the graph is read from this module through
     * the ApplicationContextModule factory methods.
     */
    private ApplicationContextModule applicationModule;

    private GtmUtilsModule gtmUtilsModule;

    /**
     * Private so that builder() is the only way to obtain a Builder.
     */
    private Builder() {
    }

    /**
     * Null is rejected at once with a NullPointerException from checkNotNull. A second call
     * replaces the module set by the first.
     */
    public Builder applicationModule(ApplicationContextModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Each call creates a new AppComponentImpl. Building twice gives two unrelated graphs, each
     * with its own database, API client and settings store.
     */
    public AppComponent build() {
      // Throws IllegalStateException naming ApplicationContextModule when applicationModule was
      // never set.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      // Builder has no setter for gtmUtilsModule, so the default GtmUtilsModule is always the one used.
      if (gtmUtilsModule == null) {
        this.gtmUtilsModule = new GtmUtilsModule();
      }
      return new AppComponentImpl(applicationModule, gtmUtilsModule);
    }
  }

  // Collects the two inputs a view model component needs. ActivityComponentImpl creates a new one
  // on every getInternalFactoryFactory() call, so each factory builds its components from fresh
  // state.
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Stays null until savedStateHandle() is called. build() refuses to run without it.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * Rejects null with NullPointerException. The handle later reaches only MainTabsViewModel,
     * through ViewModelComponentImpl.savedStateHandle.
     */
    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both inputs are checked in turn. Whichever is missing first produces an
      // IllegalStateException naming its class.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Passes the parent components through unchanged, so the view model component reads the same
      // app-wide singletons as the activity that asked for it.
      return new ViewModelComponentImpl(appComponent, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Built by ActivityComponentImpl.getFragmentComponentBuilder() and tied to that activity's
  // component. The resulting fragment component can then reach the activity's
  // providePreferences().
  private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // A fragment component cannot be built until fragment(...) has been called with a non-null
      // Fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  // Produced by ActivityRetainedComponentImpl.activityComponentBuilder(). All activity components
  // made from the same retained component share its retained lifecycle.
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilderImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException if activity(...) was not called first.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedComponentImpl, activity);
    }
  }

  // Comes from AppComponentImpl.activityRetainedBuilder(). It needs a SavedStateHandleHolder
  // before build() will create the retained component.
  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponent;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      // A missing holder fails here with IllegalStateException rather than later inside the
      // component.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder);
    }
  }

  // Comes from AppComponentImpl.serviceBuilder(). It needs the Service instance before build().
  private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    private final AppComponentImpl appComponent;

    private Service service;

    private ServiceComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each call yields a new ServiceComponentImpl. The only thing it draws from the root is the
      // shared ApiCallsRef.
      return new ServiceComponentImpl(appComponent, service);
    }
  }

  // Serves view models for one factory request. It holds one provider per view model, 14 in all,
  // each a SwitchingProvider told apart only by its id. It also holds the SavedStateHandle that
  // MainTabsViewModel needs.
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Self-reference handed to each SwitchingProvider so case 13 can read savedStateHandle from
     * this component.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * None of these providers is wrapped in DoubleCheck. Every get() constructs a new view model
     * with new unscoped dependencies.
     */
    private Provider<ContactListViewModel> contactListViewModelProvider;

    private Provider<CountryViewModel> countryViewModelProvider;

    private Provider<CreateAccountViewModel> createAccountViewModelProvider;

    private Provider<CurrencyViewModel> currencyViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private Provider<MoreMenuViewModel> moreMenuViewModelProvider;

    private Provider<PromotionsViewModel> promotionsViewModelProvider;

    private Provider<RechargeNowViewModel> rechargeNowViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SingleContactViewModel> singleContactViewModelProvider;

    private Provider<StartUpViewModel> startUpViewModelProvider;

    private Provider<WebViewModel> webViewModelProvider;

    private Provider<MainTabsViewModel> mainTabsViewModelProvider;

    private SavedStateHandle savedStateHandle;

    private ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

      // Runs after both parent fields are assigned, because initialize() passes appComponent and
      // activityRetainedComponentImpl into every SwitchingProvider. Calling it earlier would hand
      // them nulls.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The id picks the switch case in SwitchingProvider.get(). For example,
      // loginViewModelProvider gets id 4, so its get() runs case 4 and returns a new
      // LoginViewModel.
      this.contactListViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.countryViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.createAccountViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.currencyViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.loginViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.moreMenuViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.promotionsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.rechargeNowViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.settingsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.singleContactViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.startUpViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 11);
      this.webViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 12);
      this.mainTabsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 13);
      // Assigned after the providers, which is harmless: they read savedStateHandle only when
      // get() runs, never during construction.
      this.savedStateHandle = savedStateHandleParam;
    }

    /**
     * Returns an empty immutable map. Each call goes to ImmutableMap.of().
     */
    @Override
    public Map getEmptyMap() {
      return ImmutableMap.of();
    }

    @Override
    public Map getViewModelMap() {
      // Keys are fully qualified class names and must stay in step with getViewModelKeys(). The
      // builder is sized for the 14 entries. A duplicate key makes build() throw
      // IllegalArgumentException. The map is rebuilt on every call but always wraps the same
      // provider objects.
      return ImmutableMap.<String, Provider>builderWithExpectedSize(14).put("com.veltaria.viewmodels.ContactListViewModel", ((Provider) contactListViewModelProvider)).put("com.veltaria.viewmodels.CountryViewModel", ((Provider) countryViewModelProvider)).put("com.veltaria.viewmodels.CreateAccountViewModel", ((Provider) createAccountViewModelProvider)).put("com.veltaria.viewmodels.CurrencyViewModel", ((Provider) currencyViewModelProvider)).put("com.veltaria.viewmodels.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.veltaria.viewmodels.MainActivityViewModel", ((Provider) mainActivityViewModelProvider)).put("com.veltaria.viewmodels.MoreMenuViewModel", ((Provider) moreMenuViewModelProvider)).put("com.veltaria.viewmodels.PromotionsViewModel", ((Provider) promotionsViewModelProvider)).put("com.veltaria.viewmodels.RechargeNowViewModel", ((Provider) rechargeNowViewModelProvider)).put("com.veltaria.viewmodels.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("com.veltaria.viewmodels.SingleContactViewModel", ((Provider) singleContactViewModelProvider)).put("com.veltaria.viewmodels.StartUpViewModel", ((Provider) startUpViewModelProvider)).put("com.veltaria.viewmodels.WebViewModel", ((Provider) webViewModelProvider)).put("com.veltaria.viewmodels.MainTabsViewModel", ((Provider) mainTabsViewModelProvider)).build();
    }

    /**
     * A single provider class covers all 14 view models. get() switches on the id fixed at
     * construction, and the component fields supply each constructor argument at call time.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a fresh object. For id 8, RechargeNowViewModel receives the shared
        // RechargeRepository and ApiCallsRef from their DoubleCheck providers. It also receives a
        // new WriteLog, NetworkChecker, GtmUtils, PhoneNumberHelper and DataStoreRepository
        // wrapper.
        switch (id) {
          case 0: // com.veltaria.viewmodels.ContactListViewModel
          // The only view model here that takes neither the repository nor the API client: just
          // the Application and a new PhoneNumberHelper.
          return (T) new ContactListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), new PhoneNumberHelper());

          case 1: // com.veltaria.viewmodels.CountryViewModel
          // The repository and API client are the root's single instances. The AppUtils, WriteLog
          // and DataStoreRepository are created just for this view model.
          return (T) new CountryViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.provideDatabaseProvider.get(), appComponent.getAppUtils(), appComponent.provideApiCallsProvider.get(), new WriteLog(), appComponent.getSettingsRepository());

          case 2: // com.veltaria.viewmodels.CreateAccountViewModel
          // Also gets a new ContactsHolder, separate from the one set inside the shared
          // ApiCallsRef by injectApiCallsRef().
          return (T) new CreateAccountViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.getAppUtils(), appComponent.provideApiCallsProvider.get(), new WriteLog(), appComponent.getNetworkHelper(), new ContactsHolder(), appComponent.getSettingsRepository());

          case 3: // com.veltaria.viewmodels.CurrencyViewModel
          return (T) new CurrencyViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.provideDatabaseProvider.get(), appComponent.getAppUtils(), appComponent.provideApiCallsProvider.get(), new WriteLog(), appComponent.getNetworkHelper(), new ContactsHolder(), appComponent.getSettingsRepository());

          case 4: // com.veltaria.viewmodels.LoginViewModel
          // Argument order follows LoginViewModel's constructor, with the repository fifth.
          // Reordering here without changing the constructor would not compile where the types
          // differ.
          return (T) new LoginViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.getAppUtils(), appComponent.provideApiCallsProvider.get(), new WriteLog(), appComponent.provideDatabaseProvider.get(), appComponent.getSettingsRepository());

          case 5: // com.veltaria.viewmodels.MainActivityViewModel
          return (T) new MainActivityViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.getAppUtils(), appComponent.provideApiCallsProvider.get(), new WriteLog(), appComponent.provideDatabaseProvider.get(), appComponent.getSettingsRepository());

          case 6: // com.veltaria.viewmodels.MoreMenuViewModel
          // The repository is passed last, after the settings wrapper, to match
          // MoreMenuViewModel's constructor.
          return (T) new MoreMenuViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.getAppUtils(), appComponent.provideApiCallsProvider.get(), new WriteLog(), appComponent.getNetworkHelper(), appComponent.getSettingsRepository(), appComponent.provideDatabaseProvider.get());

          case 7: // com.veltaria.viewmodels.PromotionsViewModel
          // Needs only the Application, a new AppUtils and a settings wrapper, so it never touches
          // the database or network providers.
          return (T) new PromotionsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.getAppUtils(), appComponent.getSettingsRepository());

          case 8: // com.veltaria.viewmodels.RechargeNowViewModel
          return (T) new RechargeNowViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.provideDatabaseProvider.get(), appComponent.provideApiCallsProvider.get(), appComponent.getAppUtils(), new WriteLog(), appComponent.getNetworkHelper(), appComponent.getGtmUtils(), new PhoneNumberHelper(), appComponent.getSettingsRepository());

          case 9: // com.veltaria.viewmodels.SettingsViewModel
          // The LanguageManager passed here is built by getLanguageManager(). That manager carries
          // its own fallback AppUtils and settings wrapper, apart from the AppUtils given as the
          // third argument.
          return (T) new SettingsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.provideApiCallsProvider.get(), appComponent.getAppUtils(), new WriteLog(), appComponent.trackingCollectionProvider.get(), appComponent.getSettingsRepository(), appComponent.getLanguageManager());

          case 10: // com.veltaria.viewmodels.SingleContactViewModel
          // The lightest case: the Application and a DataStoreRepository wrapped around the shared
          // settings store.
          return (T) new SingleContactViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.getSettingsRepository());

          case 11: // com.veltaria.viewmodels.StartUpViewModel
          return (T) new StartUpViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.provideApiCallsProvider.get(), appComponent.getAppUtils(), new WriteLog(), appComponent.getSettingsRepository());

          case 12: // com.veltaria.viewmodels.WebViewModel
          return (T) new WebViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.getAppUtils(), appComponent.provideApiCallsProvider.get(), new WriteLog(), appComponent.provideDatabaseProvider.get(), appComponent.getSettingsRepository());

          case 13: // com.veltaria.viewmodels.MainTabsViewModel
          // The only case that reads the SavedStateHandle, and it reads it from
          // viewModelComponentImpl. Each MainTabsViewModel therefore sees the handle given to the
          // builder that created this component.
          return (T) new MainTabsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule), appComponent.getAppUtils(), appComponent.provideApiCallsProvider.get(), new WriteLog(), appComponent.provideDatabaseProvider.get(), viewModelComponentImpl.savedStateHandle, appComponent.getSettingsRepository());

          // Ids 0 to 13 are the only ones assigned in initialize(). Any other id means a provider
          // was built with no matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Injects fragments for one fragment attachment. It reaches the root for shared objects and the
  // activity component for providePreferences().
  private static final class FragmentComponentImpl extends FragmentComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private FragmentComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory() {
      // Fragments reuse their activity's factory, so they see the same 14 view model keys and the
      // same retained component.
      return activityComponentImpl.getInternalFactoryFactory();
    }

    /**
     * Each public inject method forwards to a private helper that fills the fields. The helper
     * returns the same instance, and that return value is dropped here.
     */
    @Override
    public void injectMoreScreen(MoreMenuFragment injectFragment) {
      injectMoreFragment(injectFragment);
    }

    @Override
    public void injectHomeScreen(ContactListFragment injectFragment) {
      injectHomeFragment(injectFragment);
    }

    @Override
    public void injectStartUpPromotionScreen(StartUpPromotionFragment injectFragment) {
      injectStartUpPromotion(injectFragment);
    }

    @Override
    public void injectRechargeScreen(RechargeNowFragment injectFragment) {
      injectRechargeFragment(injectFragment);
    }

    /**
     * Preferences come from the activity's providePreferences(). The SocialLoginDialog is the
     * root's single instance, the same one MainActivity receives.
     */
    @Override
    public void injectLoginScreen(LoginFragment injectFragment) {
      LoginFragmentInjector.injectApiCalls(injectFragment, appComponent.provideApiCallsProvider.get());
      // socialLoginDialogProvider is wrapped in DoubleCheck, so every LoginFragment in this graph
      // gets the same dialog object.
      LoginFragmentInjector.injectSocialLoginDialog(injectFragment, appComponent.socialLoginDialogProvider.get());
      LoginFragmentInjector.injectDatabase(injectFragment, appComponent.provideDatabaseProvider.get());
      LoginFragmentInjector.injectWriteLog(injectFragment, new WriteLog());
      LoginFragmentInjector.injectNetworkHelper(injectFragment, appComponent.getNetworkHelper());
      LoginFragmentInjector.injectPreferences(injectFragment, activityComponentImpl.providePreferences());
      LoginFragmentInjector.injectGtmUtils(injectFragment, appComponent.getGtmUtils());
    }

    /**
     * Unlike LoginFragment, this fragment's preferences come from getAppUtils(), a new AppUtils
     * each time, not from providePreferences().
     */
    @Override
    public void injectCreateAccountScreen(CreateAccountFragment injectFragment) {
      CreateAccountFragmentInjector.injectNetworkHelper(injectFragment, appComponent.getNetworkHelper());
      CreateAccountFragmentInjector.injectGtmUtils(injectFragment, appComponent.getGtmUtils());
      CreateAccountFragmentInjector.injectLanguageManager(injectFragment, appComponent.getLanguageManager());
      CreateAccountFragmentInjector.injectPreferences(injectFragment, appComponent.getAppUtils());
      CreateAccountFragmentInjector.injectTrackingCollection(injectFragment, appComponent.trackingCollectionProvider.get());
      CreateAccountFragmentInjector.injectWriteLog(injectFragment, new WriteLog());
      CreateAccountFragmentInjector.injectApiCalls(injectFragment, appComponent.provideApiCallsProvider.get());
    }

    /**
     * Only three of the base-fragment fields are set for this screen. Any other base field stays
     * as the fragment initialises it.
     */
    @Override
    public void injectMainTabsScreen(MainTabsFragment injectFragment) {
      BaseFragmentInjector.injectNetworkHelper(injectFragment, appComponent.getNetworkHelper());
      BaseFragmentInjector.injectGtmUtils(injectFragment, appComponent.getGtmUtils());
      BaseFragmentInjector.injectWriteLog(injectFragment, new WriteLog());
    }

    /**
     * Uses the same BaseFragmentInjector as MainTabsFragment but fills a different set of base
     * fields: tracking, network, database and preferences.
     */
    @Override
    public void injectPromotionsScreen(PromotionsFragment injectFragment) {
      BaseFragmentInjector.injectTrackingCollection(injectFragment, appComponent.trackingCollectionProvider.get());
      BaseFragmentInjector.injectNetworkHelper(injectFragment, appComponent.getNetworkHelper());
      BaseFragmentInjector.injectDatabase(injectFragment, appComponent.provideDatabaseProvider.get());
      BaseFragmentInjector.injectPreferences(injectFragment, activityComponentImpl.providePreferences());
    }

    /**
     * The contact loader comes from ContactLoaderProvider. The PhoneNumberHelper and GtmUtils are
     * new for each injection.
     */
    private ContactListFragment injectHomeFragment(ContactListFragment instance) {
      ContactListFragmentInjector.injectContactLoader(instance, ContactLoaderProvider.provideContactLoader());
      ContactListFragmentInjector.injectPhoneNumberHelper(instance, new PhoneNumberHelper());
      ContactListFragmentInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      return instance;
    }

    /**
     * This fragment receives only an analytics helper. A new GtmUtils is built by getGtmUtils() on
     * each injection.
     */
    private MoreMenuFragment injectMoreFragment(MoreMenuFragment instance) {
      MoreMenuFragmentInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      return instance;
    }

    /**
     * Receives the shared repository and API client together with new per-injection helpers.
     */
    private RechargeNowFragment injectRechargeFragment(RechargeNowFragment instance) {
      RechargeNowFragmentInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      RechargeNowFragmentInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      // Preferences here come from the activity component's providePreferences(), not from
      // getAppUtils().
      RechargeNowFragmentInjector.injectPreferences(instance, activityComponentImpl.providePreferences());
      RechargeNowFragmentInjector.injectDatabase(instance, appComponent.provideDatabaseProvider.get());
      RechargeNowFragmentInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      // Each WriteLog here is constructed directly, so the fragment never shares a logger with
      // other screens.
      RechargeNowFragmentInjector.injectWriteLog(instance, new WriteLog());
      return instance;
    }

    /**
     * Preferences come from the activity component. The database and network checker follow the
     * same sources as in the other fragments.
     */
    private StartUpPromotionFragment injectStartUpPromotion(
        StartUpPromotionFragment instance) {
      StartUpPromotionFragmentInjector.injectPreferences(instance, activityComponentImpl.providePreferences());
      StartUpPromotionFragmentInjector.injectDatabase(instance, appComponent.provideDatabaseProvider.get());
      StartUpPromotionFragmentInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      return instance;
    }
  }

  // Injects one activity and hands out fragment and view model factories tied to it. It holds no
  // scoped bindings of its own.
  private static final class ActivityComponentImpl extends ActivityComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory() {
      // Each call pairs the 14 keys from getViewModelKeys() with a new
      // ViewModelComponentBuilderImpl bound to this activity's retained component. View models are
      // then resolved through components built by that builder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilderImpl(appComponent, activityRetainedComponentImpl));
    }

    @Override
    public FragmentComponentBuilder getFragmentComponentBuilder() {
      // A new builder per call, carrying this activity component so that fragment injections can
      // call providePreferences().
      return new FragmentComponentBuilderImpl(appComponent, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public void injectSocialAccount(CreateSocialAccount injectActivity) {
      injectCreateSocialAccount(injectActivity);
    }

    @Override
    public void injectSettingsActivity(Settings injectSettings) {
      injectSettingsScreen(injectSettings);
    }

    @Override
    public void injectWebViewActivity(MyWebView injectActivity) {
      injectWebView(injectActivity);
    }

    @Override
    public void injectPromotionsActivity(Promotions injectActivity) {
      injectPromotions(injectActivity);
    }

    @Override
    public void injectSingleContactActivity(SingleContact injectActivity) {
      injectSingleContact(injectActivity);
    }

    @Override
    public void injectCountriesActivity(CountriesList injectActivity) {
      injectCountries(injectActivity);
    }

    @Override
    public void injectForgotPasswordActivity(ForgotPassword injectActivity) {
      injectForgotPassword(injectActivity);
    }

    @Override
    public void injectStartUpActivity(StartUp injectActivity) {
      injectStartUp(injectActivity);
    }

    @Override
    public void injectMainActivityScreen(MainActivity injectActivity) {
      injectMainActivity(injectActivity);
    }

    @Override
    public void injectCreateAccountActivity(CreateAccount injectActivity) {
      injectCreateAccount(injectActivity);
    }

    @Override
    public void injectLoginActivity(Login injectActivity) {
      injectLogin(injectActivity);
    }

    @Override
    public void injectCurrenciesActivity(CurrenciesList injectActivity) {
      injectCurrencies(injectActivity);
    }

    /**
     * Used only by injectLogin(). The value comes from ApiCallsProvider on each call, a separate
     * path from the root's DoubleCheck-wrapped provideApiCallsProvider.
     */
    private ApiCallsRef apiCalls() {
      return ApiCallsProvider.provideApiCalls(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
    }

    private AppUtils providePreferences() {
      // Returns the AppUtils from AppUtilsProvider, not the one from getAppUtils(). Each
      // injector below picks one of the two.
      return AppUtilsProvider.provideAppUtils(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
    }

    /**
     * Preferences come from providePreferences(). The tracking collection is the root's single
     * instance.
     */
    private Promotions injectPromotions(Promotions instance) {
      PromotionsInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      PromotionsInjector.injectPreferences(instance, providePreferences());
      PromotionsInjector.injectDatabase(instance, appComponent.provideDatabaseProvider.get());
      PromotionsInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      return instance;
    }

    /**
     * Preferences here come from getAppUtils(). The LanguageManager is a new one built and
     * injected by the root.
     */
    private Settings injectSettingsScreen(Settings instance) {
      SettingsInjector.injectPreferences(instance, appComponent.getAppUtils());
      SettingsInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      SettingsInjector.injectLanguageManager(instance, appComponent.getLanguageManager());
      SettingsInjector.injectWriteLog(instance, new WriteLog());
      return instance;
    }

    /**
     * Gets a contact loader from ContactLoaderProvider and a new PhoneNumberHelper, the same
     * pairing used for ContactListFragment.
     */
    private SingleContact injectSingleContact(SingleContact instance) {
      SingleContactInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      SingleContactInjector.injectDatabase(instance, appComponent.provideDatabaseProvider.get());
      SingleContactInjector.injectContactLoader(instance, ContactLoaderProvider.provideContactLoader());
      SingleContactInjector.injectPreferences(instance, appComponent.getAppUtils());
      SingleContactInjector.injectPhoneNumberHelper(instance, new PhoneNumberHelper());
      SingleContactInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      return instance;
    }

    /**
     * Sets five fields. Preferences come from getAppUtils(), not providePreferences().
     */
    private StartUp injectStartUp(StartUp instance) {
      StartUpInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      StartUpInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      StartUpInjector.injectPreferences(instance, appComponent.getAppUtils());
      StartUpInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      StartUpInjector.injectWriteLog(instance, new WriteLog());
      return instance;
    }

    /**
     * Injection order does not matter here. Each call sets one independent field, and nothing
     * reads a field during injection.
     */
    private CountriesList injectCountries(CountriesList instance) {
      CountriesListInjector.injectWriteLog(instance, new WriteLog());
      CountriesListInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      CountriesListInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      CountriesListInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      CountriesListInjector.injectPreferences(instance, appComponent.getAppUtils());
      CountriesListInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      return instance;
    }

    /**
     * Each injection gets its own ContactsHolder, GtmUtils and LanguageManager.
     */
    private CreateAccount injectCreateAccount(CreateAccount instance) {
      CreateAccountInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      CreateAccountInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      CreateAccountInjector.injectContactsHolder(instance, new ContactsHolder());
      CreateAccountInjector.injectPreferences(instance, appComponent.getAppUtils());
      CreateAccountInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      CreateAccountInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      CreateAccountInjector.injectWriteLog(instance, new WriteLog());
      CreateAccountInjector.injectLanguageManager(instance, appComponent.getLanguageManager());
      return instance;
    }

    /**
     * Mirrors injectCreateAccount() except for the preferences source: this one uses
     * providePreferences(), while CreateAccount uses getAppUtils().
     */
    private CreateSocialAccount injectCreateSocialAccount(CreateSocialAccount instance) {
      CreateSocialAccountInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      CreateSocialAccountInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      CreateSocialAccountInjector.injectContactsHolder(instance, new ContactsHolder());
      CreateSocialAccountInjector.injectPreferences(instance, providePreferences());
      CreateSocialAccountInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      CreateSocialAccountInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      CreateSocialAccountInjector.injectLanguageManager(instance, appComponent.getLanguageManager());
      CreateSocialAccountInjector.injectWriteLog(instance, new WriteLog());
      return instance;
    }

    /**
     * Receives only network, preferences, tracking and the shared API client, with no database or
     * analytics helper.
     */
    private CurrenciesList injectCurrencies(CurrenciesList instance) {
      CurrenciesListInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      CurrenciesListInjector.injectPreferences(instance, appComponent.getAppUtils());
      CurrenciesListInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      CurrenciesListInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      return instance;
    }

    /**
     * Same four dependencies as CurrenciesList. Only the API client and tracking collection are
     * shared with other screens.
     */
    private ForgotPassword injectForgotPassword(ForgotPassword instance) {
      ForgotPasswordInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      ForgotPasswordInjector.injectPreferences(instance, appComponent.getAppUtils());
      ForgotPasswordInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      ForgotPasswordInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      return instance;
    }

    /**
     * The API client is the shared one. Preferences come from getAppUtils() and the WriteLog is
     * new.
     */
    private MyWebView injectWebView(MyWebView instance) {
      MyWebViewInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      MyWebViewInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      MyWebViewInjector.injectPreferences(instance, appComponent.getAppUtils());
      MyWebViewInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      MyWebViewInjector.injectWriteLog(instance, new WriteLog());
      return instance;
    }

    /**
     * The only injection whose API client comes from apiCalls(), not from the root's shared
     * provideApiCallsProvider.
     */
    private Login injectLogin(Login instance) {
      LoginInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      LoginInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      LoginInjector.injectTrackingCollection(instance, appComponent.trackingCollectionProvider.get());
      LoginInjector.injectPreferences(instance, providePreferences());
      LoginInjector.injectApiCalls(instance, apiCalls());
      LoginInjector.injectDatabase(instance, appComponent.provideDatabaseProvider.get());
      LoginInjector.injectWriteLog(instance, new WriteLog());
      return instance;
    }

    /**
     * The widest injection: ten fields. It draws the shared repository, API client and social
     * login dialog from the root, plus a settings wrapper and a LanguageManager built for this
     * activity.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityInjector.injectNetworkHelper(instance, appComponent.getNetworkHelper());
      MainActivityInjector.injectContactLoader(instance, ContactLoaderProvider.provideContactLoader());
      MainActivityInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      MainActivityInjector.injectDatabase(instance, appComponent.provideDatabaseProvider.get());
      MainActivityInjector.injectDataStoreRepository(instance, appComponent.getSettingsRepository());
      MainActivityInjector.injectSocialLoginDialog(instance, appComponent.socialLoginDialogProvider.get());
      MainActivityInjector.injectPreferences(instance, providePreferences());
      MainActivityInjector.injectGtmUtils(instance, appComponent.getGtmUtils());
      MainActivityInjector.injectWriteLog(instance, new WriteLog());
      MainActivityInjector.injectLanguageManager(instance, appComponent.getLanguageManager());
      return instance;
    }

    public Set<String> getViewModelKeys() {
      // One key per view model, 14 in all, matching the entries of getViewModelMap(). A view model
      // added to one list and not the other leaves the two out of step.
      return ImmutableSet.<String>of(ContactListViewModelKey.key(), CountryViewModelKey.key(), CreateAccountViewModelKey.key(), CurrencyViewModelKey.key(), LoginViewModelKey.key(), MainActivityViewModelKey.key(), MoreMenuViewModelKey.key(), PromotionsViewModelKey.key(), RechargeNowViewModelKey.key(), SettingsViewModelKey.key(), SingleContactViewModelKey.key(), StartUpViewModelKey.key(), WebViewModelKey.key(), MainTabsViewModelKey.key());
    }
  }

  // Lives as long as the retained activity scope and is the parent of every ActivityComponentImpl
  // created from it. Its only binding is the retained lifecycle.
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private Provider<ActivityRetainedLifecycle> retainedLifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponent,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.appComponent = appComponent;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes every getRetainedLifecycle() call on this component return the one
      // lifecycle built by the first call.
      this.retainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponent, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call. Every activity component it builds shares this retained component
      // and so the same lifecycle.
      return new ActivityComponentBuilderImpl(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getRetainedLifecycle() {
      // Builds the lifecycle on first call through SwitchingProvider case 0, then returns the
      // cached object.
      return retainedLifecycleProvider.get();
    }

    /**
     * Has a single case, id 0. The only id passed in is 0, from initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Injects Android services. It keeps only the root reference, and the only service it handles is
  // the messaging service.
  private static final class ServiceComponentImpl extends ServiceComponent {
    private final AppComponentImpl appComponent;

    private final ServiceComponentImpl serviceComponentImpl = this;

    private ServiceComponentImpl(AppComponentImpl appComponent, Service serviceParam) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(MyFireBaseMessagingService service) {
      injectMyFireBaseMessagingService(service);
    }

    /**
     * The messaging service receives just the root's shared ApiCallsRef.
     */
    private MyFireBaseMessagingService injectMyFireBaseMessagingService(
        MyFireBaseMessagingService instance) {
      MessagingServiceInjector.injectApiCalls(instance, appComponent.provideApiCallsProvider.get());
      return instance;
    }
  }

  // Root of the graph. It owns the six DoubleCheck providers and every method that creates
  // unscoped helpers, and every child component is created from it or from a descendant.
  private static final class AppComponentImpl extends AppComponent {
    private final GtmUtilsModule gtmUtilsModule;

    private final ApplicationContextModule applicationModule;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * Read only through databaseDao(), which hands its single database to DaoProvider while the
     * repository is being built.
     */
    private Provider<MRDatabase> mrDatabaseProvider;

    /**
     * Despite the name, this yields the RechargeRepository, not the database itself. All screens
     * and view models asking for the repository share the one object it holds.
     */
    private Provider<RechargeRepository> provideDatabaseProvider;

    private Provider<ApiCallsRef> provideApiCallsProvider;

    /**
     * Holds the single settings DataStore. getSettingsRepository() wraps it in a new
     * DataStoreRepository each call.
     */
    private Provider<androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> settingsStoreProvider;

    private Provider<TrackingCollection> trackingCollectionProvider;

    private Provider<SocialLoginDialog> socialLoginDialogProvider;

    private AppComponentImpl(ApplicationContextModule applicationModuleParam,
        GtmUtilsModule gtmUtilsModuleParam) {
      this.gtmUtilsModule = gtmUtilsModuleParam;
      this.applicationModule = applicationModuleParam;
      // The providers made here only store a reference to this component. Nothing is constructed
      // until some provider's get() is first called.
      initialize(applicationModuleParam, gtmUtilsModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationModuleParam,
        final GtmUtilsModule gtmUtilsModuleParam) {
      // Tracing the first provideDatabaseProvider.get(): case 0 calls databaseDao(), which calls
      // mrDatabaseProvider.get() and builds the database once in case 1. DaoProvider and
      // DatabaseFactory.create then run, followed by injectRechargeRepository(). Later calls
      // return the cached repository.
      this.mrDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<MRDatabase>(appComponentImpl, 1));
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<RechargeRepository>(appComponentImpl, 0));
      // Built once. injectApiCallsRef() runs only on that first build, so the ContactsHolder
      // inside the API client is also created once.
      this.provideApiCallsProvider = DoubleCheck.provider(new SwitchingProvider<ApiCallsRef>(appComponentImpl, 2));
      this.settingsStoreProvider = DoubleCheck.provider(new SwitchingProvider<androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>>(appComponentImpl, 3));
      this.trackingCollectionProvider = DoubleCheck.provider(new SwitchingProvider<TrackingCollection>(appComponentImpl, 4));
      // Both tracking and dialog providers are lazy, so neither object exists until its first
      // injection.
      this.socialLoginDialogProvider = DoubleCheck.provider(new SwitchingProvider<SocialLoginDialog>(appComponentImpl, 5));
    }


    @Override
    public void injectReceiver(NotificationDismissedReceiver receiver) {
      injectNotificationDismissedReceiver(receiver);
    }

    @Override
    public ActivityRetainedComponentBuilder activityRetainedBuilder() {
      // A new builder per call. Each retained component it produces gets its own retained
      // lifecycle.
      return new ActivityRetainedComponentBuilderImpl(appComponentImpl);
    }

    @Override
    public ServiceComponentBuilder serviceBuilder() {
      // A new builder per call. The service must be supplied before build().
      return new ServiceComponentBuilderImpl(appComponentImpl);
    }

    @Override
    public void inject(BaseClass baseClass) {
    }

    @Override
    public LanguageManager getLanguageManagerAlias() {
      // Same as getLanguageManager(): each call runs the factory and a fresh injection.
      return getLanguageManager();
    }

    private NotificationDismissedReceiver injectNotificationDismissedReceiver(
        NotificationDismissedReceiver instance) {
      // The receiver gets the single app-wide ApiCallsRef and a new GtmUtils on each
      // injection.
      NotificationReceiverInjector.injectApiCalls(instance, provideApiCallsProvider.get());
      NotificationReceiverInjector.injectAnalytics(instance, getGtmUtils());
      return instance;
    }

    /**
     * Returns the same cached RechargeRepository as getDatabaseInstance() and every injection that
     * asks for the repository.
     */
    @Override
    public RechargeRepository getDatabase() {
      return provideDatabaseProvider.get();
    }

    @Override
    public ApiCallsRef getApiCalls() {
      // getApiCalls() and getApiCallsRef() both return the cached instance from provider 2.
      return provideApiCallsProvider.get();
    }

    @Override
    public ApiCallsRef getApiCallsRef() {
      return provideApiCallsProvider.get();
    }

    @Override
    public GtmUtils getGtmUtils() {
      // Not scoped: every call builds a new GtmUtils from the single GtmUtilsModule and the
      // application context, so no two callers hold the same object.
      return GtmUtilsProvider.provideGtmUtils(gtmUtilsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    @Override
    public AppUtils getAppUtils() {
      // A new AppUtils on every call. It is a different source from providePreferences() in the
      // activity component and from fallbackAppUtils() below, which come from other providers.
      return new AppUtils(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    @Override
    public LanguageManager getLanguageManager() {
      // Each call runs LanguageManagerFactory.newInstance() and then fills in that instance's
      // AppUtils and settings wrapper.
      return injectLanguageManager(LanguageManagerFactory.newInstance());
    }

    @Override
    public RechargeRepository getDatabaseInstance() {
      // Another route to the cached repository. It is never rebuilt while this component exists.
      return provideDatabaseProvider.get();
    }

    @Override
    public DataStoreRepository getSettingsRepository() {
      // The wrapper is new on every call. The store it wraps is the single instance from
      // settingsStoreProvider (id 3).
      return new DataStoreRepository(settingsStoreProvider.get());
    }

    @Override
    public Set getEmptySet() {
      // Returns an empty immutable set. Each call goes to ImmutableSet.of().
      return ImmutableSet.of();
    }

    @Override
    public DataStoreRepository getSettingsRepositoryAlias() {
      // Returns a new wrapper around the single settings store, like getSettingsRepository().
      return getSettingsRepository();
    }

    @Override
    public ContactLoader getContactLoader() {
      // Not cached here. Each call goes to ContactLoaderProvider.provideContactLoader().
      return ContactLoaderProvider.provideContactLoader();
    }

    @Override
    public PhoneNumberHelper getPhoneNumberHelper() {
      // Unscoped: every caller gets a new PhoneNumberHelper.
      return new PhoneNumberHelper();
    }

    @Override
    public NetworkChecker getNetworkHelper() {
      // A new NetworkChecker per call, built from the application context.
      return new NetworkChecker(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    /**
     * Runs on every getLanguageManager() call. The AppUtils and settings wrapper it sets are new
     * for that manager.
     */
    private LanguageManager injectLanguageManager(LanguageManager instance) {
      // Preferences come from FallbackAppUtilsProvider here, not from getAppUtils().
      LanguageManagerInjector.injectAppUtils(instance, fallbackAppUtils());
      LanguageManagerInjector.injectDataStoreRepository(instance, getSettingsRepository());
      return instance;
    }

    @Override
    public WriteLog getWriteLog() {
      // A new WriteLog per call, matching the direct construction used in the injectors.
      return new WriteLog();
    }

    /**
     * Called only from SwitchingProvider case 0. It is the one place where the database provider
     * is read.
     */
    private AppDatabase databaseDao() {
      return DaoProvider.provideDao(mrDatabaseProvider.get());
    }

    /**
     * Runs once, inside case 2, so the ContactsHolder it sets stays with the shared API client.
     */
    private ApiCallsRef injectApiCallsRef(ApiCallsRef instance) {
      ApiCallsRefInjector.setContactsHolder(instance, new ContactsHolder());
      return instance;
    }

    /**
     * Runs once, inside case 0. The AppUtils, WriteLog, GtmUtils, PhoneNumberHelper and contact
     * loader set here stay with the repository for the life of this component.
     */
    private RechargeRepository injectRechargeRepository(RechargeRepository instance) {
      DaoDependencies.setUseful(instance, getAppUtils());
      DaoDependencies.setWriteLog(instance, new WriteLog());
      DaoDependencies.setGtmUtils(instance, getGtmUtils());
      DaoDependencies.setNumbersManager(instance, new PhoneNumberHelper());
      DaoDependencies.setContactsManager(instance, ContactLoaderProvider.provideContactLoader());
      return instance;
    }

    /**
     * Used only by injectLanguageManager(). It is a third AppUtils source, apart from
     * getAppUtils() and the activity's providePreferences().
     */
    private AppUtils fallbackAppUtils() {
      return FallbackAppUtilsProvider.provideFallbackAppUtils(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
    }

    /**
     * One class serves all six root bindings, picked by the id set in initialize(). Every case
     * here runs at most once, because each provider is wrapped in DoubleCheck.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponent, int id) {
        this.appComponent = appComponent;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.veltaria.database.RechargeRepository
          // Needs the database first: databaseDao() forces case 1 through mrDatabaseProvider.
          // Building the repository therefore always creates the database if it does not exist
          // yet.
          return (T) appComponent.injectRechargeRepository(DatabaseFactory.create(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule), appComponent.databaseDao()));

          case 1: // com.veltaria.database.MRDatabase
          // Built once from the application context. Nothing outside databaseDao() reads it.
          return (T) DatabaseProvider.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));

          case 2: // com.veltaria.retrofit.ApiCallsRef
          // The API client is created from the application context and then has its ContactsHolder
          // set by injectApiCallsRef().
          return (T) appComponent.injectApiCallsRef(ApiCallsFactory.create(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule)));

          // The store's type is DataStore<Preferences>. getSettingsRepository() wraps this one instance each time.
          case 3: // settings store
          return (T) SettingsProvider.provideSettingsStore(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));

          case 4: // app.payment.TrackingCollection
          // A single TrackingCollection built from the application context and shared by every
          // screen that injects tracking.
          return (T) new TrackingCollection(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));

          case 5: // app.contacts.SocialLoginDialog
          // One dialog object for the whole graph, handed to both LoginFragment and MainActivity.
          return (T) new SocialLoginDialog();

          // Ids 0 to 5 are the only ones passed in initialize(). Any other value means a provider
          // was created without a matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
