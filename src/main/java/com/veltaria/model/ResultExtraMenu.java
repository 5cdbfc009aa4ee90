package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Extra menu entries, a status, a referral code and a review flag. None of them can change after
 * construction.
 */
public final class ResultExtraMenu {
    @SerializedName("extra_menu")
    private ExtraMenu[] extraMenus;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("status")
    private String status;
    @SerializedName("show_review")
    private boolean showReview;

    public ResultExtraMenu() {
        // Mask 15 (binary 1111) resets all four parameters: the array and strings to null,
        // showReview to false.
        this(null, null, false, null, 15, null);
    }

    public final ExtraMenu[] getExtraMenus() {
        return this.extraMenus;
    }

    public final String getReferralCode() {
        return this.referralCode;
    }

    public final String getStatus() {
        return this.status;
    }

    public final boolean isShowReview() {
        return this.showReview;
    }

    /**
     * Parameter order is extraMenus, status, showReview, referralCode, which is not the field
     * order. Mask bit 4 maps to showReview.
     */
    public ResultExtraMenu(ExtraMenu[] extraMenus, String status, boolean showReview, String referralCode) {
        this.extraMenus = extraMenus;
        this.status = status;
        this.showReview = showReview;
        this.referralCode = referralCode;
    }

    public ResultExtraMenu(ExtraMenu[] extraMenuArr, String str, boolean z, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : extraMenuArr, (i & 2) != 0 ? null : str, (i & 4) != 0 ? false : z, (i & 8) != 0 ? null : str2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultExtraMenu)) {
            return false;
        }
        ResultExtraMenu resultExtraMenu = (ResultExtraMenu) obj;
        return Intrinsics.areEqual(this.extraMenus, resultExtraMenu.extraMenus) && Intrinsics.areEqual(this.status, resultExtraMenu.status) && this.showReview == resultExtraMenu.showReview && Intrinsics.areEqual(this.referralCode, resultExtraMenu.referralCode);
    }

    /**
     * The flag adds 1 when true and 0 when false. Example: only showReview true gives ((0*31 +
     * 0)*31 + 1)*31 + 0 = 31.
     */
    @Override
    public int hashCode() {
        ExtraMenu[] extraMenuArr = this.extraMenus;
        int i = 0;
        int hashCode = (extraMenuArr == null ? 0 : Arrays.hashCode(extraMenuArr)) * 31;
        String str = this.status;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        boolean z = this.showReview;
        if (z) {
            z = true;
        }
        int i2 = (hashCode2 + (z ? 1 : 0)) * 31;
        String str2 = this.referralCode;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return i2 + i;
    }

    @Override
    public String toString() {
        return "ResultExtraMenu(extra_menu=" + Arrays.toString(this.extraMenus) + ", status=" + this.status + ", isShowReview=" + this.showReview + ", referralCode=" + this.referralCode + ")";
    }
}
