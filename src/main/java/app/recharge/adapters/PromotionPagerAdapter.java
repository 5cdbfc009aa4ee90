package app.recharge.adapters;

import ae.n_2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.veltaria.model.PromotionClass;

import java.util.List;

import n1.a_2;

/**
 * Builds one PromotionDetailFragment per promotion, passing its fields as arguments.
 */
public final class PromotionPagerAdapter extends a_2 {
    private String sessionToken = "";
    private List promotions;

    public PromotionPagerAdapter(Fragment fragment) {
        super(fragment);
        n_2.f(fragment, "fragment");
        this.promotions = nd.o_2.k();
    }

    public final void setPromotions(List list) {
        n_2.f(list, "list");
        this.promotions = list;
        j();
    }

    public final void setSessionToken(String sessionToken) {
        n_2.f(sessionToken, "sessionToken");
        this.sessionToken = sessionToken;
    }

    @Override
    public int e() {
        return this.promotions.size();
    }

    @Override
    public Fragment y(int position) {
        // A position past the end shows the last promotion: with 3 promotions, position 5 uses
        // index 2.
        if (position >= this.promotions.size()) {
            position = this.promotions.size() - 1;
        }
        PromotionDetailFragment fragment = new PromotionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("offer", ((PromotionClass) this.promotions.get(position)).getOffer());
        bundle.putString("country_code", ((PromotionClass) this.promotions.get(position)).getCountryCode());
        bundle.putString("operator", ((PromotionClass) this.promotions.get(position)).getOperator());
        // The token is copied when the page is created. Call setSessionToken before pages are
        // built, because later changes do not reach existing fragments.
        bundle.putString("session_token", this.sessionToken);
        fragment.J1(bundle);
        return fragment;
    }
}
