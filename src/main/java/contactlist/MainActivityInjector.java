/*
 * Joins MainActivity to the component: inject is the entry point the component implements, and ten
 * static setters each assign one dependency field of the activity.
 */
package contactlist;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.DataStoreRepository;
import app.common.LanguageManager;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.contacts.ContactLoader;
import app.contacts.SocialLoginDialog;

import com.veltaria.database.RechargeRepository;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.MainActivity;

/**
 * Hand-written in the form Hilt generates, for MainActivity in both roles: HiltMainActivity casts
 * its component to this interface and calls inject (Hilt's {@code MainActivity_GeneratedInjector}),
 * and DaggerAppComponent sets the fields through the static methods (Dagger's
 * {@code MainActivity_MembersInjector}).
 */
public interface MainActivityInjector {
  /**
   * The component must implement this interface, because the component object is reached through a
   * cast.
   */
  void inject(MainActivity activity);

  /**
   * Each setter assigns one public field directly, with no check and no dependence on the others,
   * so the component may call them in any order.
   */
  static void injectNetworkHelper(MainActivity instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  /**
   * ContactLoader is stored in contactsManager, SocialLoginDialog in uiManager, RechargeRepository
   * in repository and LanguageManager in languageTool, because the setter names follow the types.
   */
  static void injectContactLoader(MainActivity instance, ContactLoader contactsManager) {
    instance.contactsManager = contactsManager;
  }

  static void injectApiCalls(MainActivity instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  static void injectDatabase(MainActivity instance, RechargeRepository repository) {
    instance.repository = repository;
  }

  /**
   * DataStoreRepository keeps a field name that matches its type.
   */
  static void injectDataStoreRepository(MainActivity instance,
      DataStoreRepository dataStoreRepository) {
    instance.dataStoreRepository = dataStoreRepository;
  }

  static void injectSocialLoginDialog(MainActivity instance, SocialLoginDialog uiManager) {
    instance.uiManager = uiManager;
  }

  static void injectPreferences(MainActivity instance, AppUtils useful) {
    instance.useful = useful;
  }

  static void injectGtmUtils(MainActivity instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }

  static void injectWriteLog(MainActivity instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }

  static void injectLanguageManager(MainActivity instance, LanguageManager languageTool) {
    instance.languageTool = languageTool;
  }
}
