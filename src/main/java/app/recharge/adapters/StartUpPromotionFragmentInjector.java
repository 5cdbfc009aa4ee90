/*
 * Sets three dependencies on a StartUpPromotionFragment, one per method, each a plain field
 * assignment with no checks, so a null argument is stored as null.
 */
package app.recharge.adapters;

import com.veltaria.database.RechargeRepository;

import app.common.AppUtils;
import app.common.NetworkChecker;

/**
 * Assigns injected dependencies to the fields of {@link StartUpPromotionFragment}.
 */

public abstract class StartUpPromotionFragmentInjector {

    /**
     * These write the fields directly, so the fields must be visible in this package and are set
     * after construction.
     */
    public static void injectNetworkHelper(StartUpPromotionFragment instance, NetworkChecker networkChecker) {
        instance.connectivity = networkChecker;
    }

    /**
     * Method and field names differ: injectNetworkHelper fills connectivity, injectDatabase fills
     * repository, and injectPreferences fills appUtils.
     */
    public static void injectDatabase(StartUpPromotionFragment instance, RechargeRepository database) {
        instance.repository = database;
    }

    public static void injectPreferences(StartUpPromotionFragment instance, AppUtils prefs) {
        instance.appUtils = prefs;
    }
}
