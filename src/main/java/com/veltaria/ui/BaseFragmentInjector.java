/*
 * Pairs the component's single inject entry point for BaseFragment subclasses with static setters.
 * Each setter writes one dependency straight into a fragment's field. They have to run after the
 * fragment is built and before it reads those fields.
 */
package com.veltaria.ui;

import analytics.GtmUtils;

import app.common.AppUtils;
import app.common.NetworkChecker;
import app.common.WriteLog;
import app.payment.TrackingCollection;

import com.veltaria.database.RechargeRepository;

/**
 * Hand-written in the form Hilt generates, in both roles: the injector interface that BaseFragment
 * casts the fragment component to (Hilt's {@code X_GeneratedInjector}), and the members-injectors
 * of the fragments that extend BaseFragment (Dagger's {@code X_MembersInjector}).
 */
public interface BaseFragmentInjector {
  void inject(BaseFragment fragment);

  /**
   * Shares its name with the PromotionsFragment overload. The argument type decides which runs:
   * this one sets connectivityChecker, the other sets connectivity.
   */
  static void injectNetworkHelper(MainTabsFragment instance, NetworkChecker connectivityChecker) {
    instance.connectivityChecker = connectivityChecker;
  }

  static void injectGtmUtils(MainTabsFragment instance, GtmUtils gtmUtils) {
    instance.gtmUtils = gtmUtils;
  }

  static void injectWriteLog(MainTabsFragment instance, WriteLog writeLog) {
    instance.writeLog = writeLog;
  }

  static void injectTrackingCollection(PromotionsFragment instance, TrackingCollection trackingCollection) {
    instance.trackingCollection = trackingCollection;
  }

  static void injectNetworkHelper(PromotionsFragment instance, NetworkChecker connectivity) {
    instance.connectivity = connectivity;
  }

  /**
   * Replaces any repository the fragment already holds; a later call wins.
   */
  static void injectDatabase(PromotionsFragment instance, RechargeRepository database) {
    instance.database = database;
  }

  static void injectPreferences(PromotionsFragment instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }
}
