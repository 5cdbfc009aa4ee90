package app.recharge.adapters;

import com.veltaria.database.RechargeRepository;

import app.common.AppUtils;
import app.common.NetworkChecker;

/**
 * Assigns injected dependencies to the fields of {@link StartUpPromotionFragment}.
 */

public abstract class FragmentInjector {

    /**
     * These write the fields directly, so the fields must be visible in this package and are set
     * after construction.
     */
    public static void injectMenuRepository(StartUpPromotionFragment promotionDetailFragment, NetworkChecker extraMenuRepository) {
        promotionDetailFragment.connectivity = extraMenuRepository;
    }

    public static void injectDatabase(StartUpPromotionFragment promotionDetailFragment, RechargeRepository database) {
        promotionDetailFragment.repository = database;
    }

    public static void injectPreferences(StartUpPromotionFragment promotionDetailFragment, AppUtils prefs) {
        promotionDetailFragment.sessionState = prefs;
    }
}
