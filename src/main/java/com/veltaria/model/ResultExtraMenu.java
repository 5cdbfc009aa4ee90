/*
 * Response holder for an extra-menu array, a referral code, a status string and a flag that says
 * whether to show a review, each tied to a snake_case key. Values are set through the constructors
 * and read through getters, with no setters. The constructor takes status before the flag and the
 * referral code, and equality, hashing and text output follow that order rather than the field
 * declaration order.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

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
        // Mask 15 sets bits 1 through 8, so the menu array, status and referral code start null
        // and showReview starts false.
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

    public ResultExtraMenu(ExtraMenu[] extraMenus, String status, boolean showReview, String referralCode) {
        this.extraMenus = extraMenus;
        this.status = status;
        this.showReview = showReview;
        this.referralCode = referralCode;
    }

    public ResultExtraMenu(ExtraMenu[] extraMenus, String status, boolean showReview, String referralCode, int mask, DefaultConstructorMarker marker) {
        // Bit 4 resets the boolean to false rather than null, because a primitive cannot hold
        // null. Bits 1, 2 and 8 null the array, the status and the referral code.
        this((mask & 1) != 0 ? null : extraMenus, (mask & 2) != 0 ? null : status, (mask & 4) != 0 ? false : showReview, (mask & 8) != 0 ? null : referralCode);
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
        // The array is compared through Intrinsics.areEqual, which uses equals and therefore array
        // identity, while the boolean is compared directly.
        return Intrinsics.areEqual(this.extraMenus, resultExtraMenu.extraMenus) && Intrinsics.areEqual(this.status, resultExtraMenu.status) && this.showReview == resultExtraMenu.showReview && Intrinsics.areEqual(this.referralCode, resultExtraMenu.referralCode);
    }

    @Override
    public int hashCode() {
        ExtraMenu[] extraMenus = this.extraMenus;
        int referralCodeHash = 0;
        int hashCode = (extraMenus == null ? 0 : Arrays.hashCode(extraMenus)) * 31;
        String status = this.status;
        int hashCode2 = (hashCode + (status == null ? 0 : status.hashCode())) * 31;
        boolean showReview = this.showReview;
        // true contributes 1 and false contributes 0. Example: with every other field null and
        // showReview true, the result is ((0 * 31 + 0) * 31 + 1) * 31 + 0 = 31.
        int hashCode3 = (hashCode2 + (showReview ? 1 : 0)) * 31;
        String referralCode = this.referralCode;
        if (referralCode != null) {
            referralCodeHash = referralCode.hashCode();
        }
        return hashCode3 + referralCodeHash;
    }

    @Override
    public String toString() {
        return "ResultExtraMenu(extra_menu=" + Arrays.toString(this.extraMenus) + ", status=" + this.status + ", isShowReview=" + this.showReview + ", referralCode=" + this.referralCode + ")";
    }
}
