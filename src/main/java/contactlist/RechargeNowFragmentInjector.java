/*
 * Assigns the six dependency fields of RechargeNowFragment through one public static setter each,
 * for the component to call when it injects the fragment.
 */
package contactlist;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.common.WriteLog;

import com.veltaria.database.RechargeRepository;
import com.veltaria.retrofit.ApiCallsRef;
import com.veltaria.ui.RechargeNowFragment;

/**
 * Hand-written in the form Dagger generates: the members injector of RechargeNowFragment (Dagger's
 * {@code RechargeNowFragment_MembersInjector}). Each method sets one field. HiltFragment reaches the
 * component through contactlist.FragmentInjector.
 */
public final class RechargeNowFragmentInjector {
  /**
   * The class has only static members, so no instances are made.
   */
  private RechargeNowFragmentInjector() {
  }

  /**
   * Each setter writes a public field of the fragment directly, without checks, and none depends
   * on another, so the call order is free.
   */
  public static void injectNetworkHelper(RechargeNowFragment instance,
      NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  public static void injectApiCalls(RechargeNowFragment instance, ApiCallsRef apiCalls) {
    instance.apiCalls = apiCalls;
  }

  public static void injectPreferences(RechargeNowFragment instance, AppUtils useful) {
    instance.useful = useful;
  }

  /**
   * RechargeRepository goes into repository through injectDatabase, and AppUtils goes into useful
   * through injectPreferences.
   */
  public static void injectDatabase(RechargeNowFragment instance, RechargeRepository repository) {
    instance.repository = repository;
  }

  public static void injectGtmUtils(RechargeNowFragment instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }

  public static void injectWriteLog(RechargeNowFragment instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }
}
