/*
 * Feeds a ViewPager2 page set. setPromotions swaps the whole list and tells the pager to recount,
 * while setSessionToken only stores the token without a refresh. Each page copies the token into
 * its arguments when it is built, so pages already created keep the token they were built with,
 * and only pages built later see a new one.
 */
package app.recharge.adapters;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.veltaria.model.PromotionClass;

import java.util.List;

import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Builds one StartUpPromotionFragment per promotion, passing its fields as arguments.
 */
public final class PromotionPagerAdapter extends FragmentStateAdapter {
    /**
     * Value handed to pages built before setSessionToken has been called.
     */
    private String sessionToken = "";
    private List promotions;

    public PromotionPagerAdapter(Fragment fragment) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Starting with an empty list makes getItemCount report 0, so no page is requested before
        // setPromotions.
        this.promotions = kotlin.collections.CollectionsKt.emptyList();
    }

    public final void setPromotions(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.promotions = list;
        // Without this refresh the pager would keep the old count and pages until something else
        // asked it to rebind.
        notifyDataSetChanged();
    }

    public final void setSessionToken(String sessionToken) {
        Intrinsics.checkNotNullParameter(sessionToken, "sessionToken");
        this.sessionToken = sessionToken;
    }

    @Override
    public int getItemCount() {
        return this.promotions.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Clamps an index past the end to the last promotion, e.g. with 3 promotions a request for
        // position 5 builds the page for position 2.
        if (position >= this.promotions.size()) {
            position = this.promotions.size() - 1;
        }
        StartUpPromotionFragment fragment = new StartUpPromotionFragment();
        Bundle bundle = new Bundle();
        // The list is raw, so each element is cast here, and every entry must be a PromotionClass.
        bundle.putString("offer", ((PromotionClass) this.promotions.get(position)).getOffer());
        bundle.putString("country_code", ((PromotionClass) this.promotions.get(position)).getCountryCode());
        bundle.putString("operator", ((PromotionClass) this.promotions.get(position)).getOperator());
        bundle.putString("session_token", this.sessionToken);
        fragment.setArguments(bundle);
        return fragment;
    }
}
