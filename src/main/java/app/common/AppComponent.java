/*
 * Singleton component surface shared by the whole app. The abstract methods are its own bindings,
 * and the concrete methods are bridges that rename them to what each entry-point interface
 * declares. Hilt's runtime reaches the retained-activity, service and fragment-context machinery
 * through three of the bridges, and app classes reach repositories, utilities, analytics and
 * logging through the rest. One binding can serve several entry points under different names, as
 * getSettingsRepository does for three of them.
 */
package app.common;

import analytics.GtmUtils;

import app.contacts.ContactLoader;
import app.contacts.PhoneNumberHelper;
import app.recharge.adapters.ExtraMenuAdapter;
import app.recharge.adapters.PromotionsAdapter;
import app.recharge.adapters.SingleContactAdapter;

import com.veltaria.database.RechargeRepository;
import com.veltaria.notifications.NotificationDismissedReceiver;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.retrofit.AuthInterceptor;
import com.veltaria.tools.BaseClass;
import com.veltaria.workers.ApiCallsWorker;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Set;

/**
 * Hand-written in the form Hilt generates: the singleton component (Hilt's
 * {@code X_HiltComponents.SingletonC}). DaggerAppComponent.AppComponentImpl implements the abstract
 * methods. The interfaces are the entry points that Hilt's runtime (EntryPoints.get on the
 * application) and the app's own classes (EntryPointAccessors.fromApplication) cast this component
 * to; where their method names differ from the component's, a bridge below hands on to the
 * component's own method.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class AppComponent implements SingletonComponent,
    GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    ApiCallsRef.AppComponent,
    AppUtils.EntryPoint,
    AuthInterceptor.AuthInterceptorEntryPoint,
    ApiCallsWorker.WorkerEntryPoint,
    SingleContactAdapter.AppComponents,
    ExtraMenuAdapter.ExtraMenuEntryPoint,
    PromotionsAdapter.RepositoryProvider {

  // Fills the notification-dismissed receiver's injected fields. No bridge in this class calls it.
  public abstract void injectReceiver(NotificationDismissedReceiver receiver);

  // retainedComponentBuilder returns this, so every activity-retained component is built from it.
  public abstract ActivityRetainedComponentBuilder activityRetainedBuilder();

  public abstract ServiceComponentBuilder serviceBuilder();

  public abstract void inject(BaseClass baseClass);

  // This and getLanguageManager both return a LanguageManager under different names, and no bridge
  // in this class forwards to this one.
  public abstract LanguageManager getLanguageManagerAlias();

  @Override
  public abstract RechargeRepository getDatabase();

  // Both getApiCalls and getApiCallsRef return ApiCallsRef. Only the latter overrides an interface
  // method, as its @Override shows.
  public abstract ApiCallsRef getApiCalls();

  @Override
  public abstract ApiCallsRef getApiCallsRef();

  public abstract GtmUtils getGtmUtils();

  public abstract AppUtils getAppUtils();

  public abstract LanguageManager getLanguageManager();

  // getRechargeRepository forwards here rather than to getDatabase.
  public abstract RechargeRepository getDatabaseInstance();

  public abstract DataStoreRepository getSettingsRepository();

  // Declared with a raw type so it can be returned as Set<Boolean> below. That return is one
  // reason the class suppresses the unchecked and rawtypes warnings.
  public abstract Set getEmptySet();

  // getRepository forwards here, while the other DataStoreRepository bridges use
  // getSettingsRepository.
  public abstract DataStoreRepository getSettingsRepositoryAlias();

  public abstract ContactLoader getContactLoader();

  public abstract PhoneNumberHelper getPhoneNumberHelper();

  public abstract NetworkChecker getNetworkHelper();

  // Reaches ApiCallsRef and AppUtils under the name getLogger.
  public abstract WriteLog getWriteLog();

  // ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint
  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return activityRetainedBuilder();
  }

  // ServiceComponentManager.ServiceComponentBuilderEntryPoint
  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    return serviceBuilder();
  }

  // FragmentGetContextFix.FragmentGetContextFixEntryPoint: nothing binds
  // @DisableFragmentGetContextFix, so the set is empty and, as Hilt reads an empty set, the fix
  // stays disabled.
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return getEmptySet();
  }

  // ApiCallsRef.AppComponent (getLanguageManager() is above)
  @Override
  public AppUtils getDeviceHelper() {
    // AppUtils is handed out under three names: getDeviceHelper, getUserAgentHelper and the
    // component's own getAppUtils.
    return getAppUtils();
  }

  @Override
  public GtmUtils getAnalytics() {
    return getGtmUtils();
  }

  @Override
  public WriteLog getLogger() {
    return getWriteLog();
  }

  @Override
  public DataStoreRepository getConfigStore() {
    return getSettingsRepository();
  }

  // AppUtils.EntryPoint (getLogger() is above)
  @Override
  public DataStoreRepository getRepository() {
    return getSettingsRepositoryAlias();
  }

  // AuthInterceptor.AuthInterceptorEntryPoint
  @Override
  public AppUtils getUserAgentHelper() {
    return getAppUtils();
  }

  // ApiCallsWorker.WorkerEntryPoint (getDatabase() and getApiCallsRef() are the component's own)
  @Override
  public DataStoreRepository getExpiryStore() {
    return getSettingsRepository();
  }

  // SingleContactAdapter.AppComponents (getAppUtils() and getDatabase() are the component's own)
  @Override
  public NetworkChecker getNetworkChecker() {
    return getNetworkHelper();
  }

  @Override
  public DataStoreRepository getDataStoreRepository() {
    return getSettingsRepository();
  }

  // ExtraMenuAdapter.ExtraMenuEntryPoint (getNetworkChecker() is above) and
  // PromotionsAdapter.RepositoryProvider
  @Override
  public RechargeRepository getRechargeRepository() {
    return getDatabaseInstance();
  }
}
