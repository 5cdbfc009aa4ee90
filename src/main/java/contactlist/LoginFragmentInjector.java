/*
 * Connects LoginFragment to the component through the abstract inject method and seven static
 * setters, one per dependency field.
 */
package contactlist;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.contacts.SocialLoginDialog;

import com.veltaria.database.RechargeRepository;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.LoginFragment;

/**
 * Hand-written in the form Hilt generates, for LoginFragment in both roles: Hilt_LoginFragment
 * casts its component to this interface and calls inject (Hilt's
 * {@code LoginFragment_GeneratedInjector}), and the component sets the fields through the static
 * methods (Dagger's {@code LoginFragment_MembersInjector}).
 */
public interface LoginFragmentInjector {
  /**
   * The component implements this, and callers reach it by casting the component, so a component
   * without this interface fails at the cast.
   */
  void inject(LoginFragment fragment);

  /**
   * Each setter stores its argument as it is, and nothing here rejects null.
   */
  static void injectApiCalls(LoginFragment instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  /**
   * Field names differ from the types: SocialLoginDialog is stored in uiManager,
   * RechargeRepository in repository, NetworkChecker in connectivity and AppUtils in useful.
   */
  static void injectSocialLoginDialog(LoginFragment instance, SocialLoginDialog uiManager) {
    instance.uiManager = uiManager;
  }

  static void injectDatabase(LoginFragment instance, RechargeRepository repository) {
    instance.repository = repository;
  }

  static void injectWriteLog(LoginFragment instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }

  static void injectNetworkHelper(LoginFragment instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  static void injectPreferences(LoginFragment instance, AppUtils useful) {
    instance.useful = useful;
  }

  static void injectGtmUtils(LoginFragment instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }
}
