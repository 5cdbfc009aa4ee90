/*
 * Holds fourteen nullable values: two raw ArrayLists, six Longs, four Strings and two Booleans.
 * The constructors set them once and nothing reassigns them. The full constructor stores each
 * argument as given. The mask constructor replaces chosen arguments with null before delegating to
 * it, and the no-argument constructor goes through the mask constructor with every bit set.
 * equals, hashCode and toString each cover all fourteen fields in declaration order, so two
 * instances are equal exactly when each pair of fields is equal or both are null.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class UserDataStore {
    /**
     * A raw ArrayList with no element type, so the compiler checks nothing about its elements; the
     * same holds for extraMenu.
     */
    private final ArrayList currencyList;
    private final Long currencyDate;
    private final String sessionToken;
    private final String oldSessionToken;
    private final Long notificationRequestDate;
    private final Boolean purchaseMade;
    private final Long ratingDialogViewed;
    private final Boolean ratingAskForReview;
    private final String selectedCountryCode;
    private final Long countryPrefixDate;
    private final Long productDate;
    private final ArrayList extraMenu;
    private final Long extraMenuExpireDate;
    private final String referralCode;

    public UserDataStore() {
        // 16383 is 2^14 − 1, which sets the bits 1 through 8192, one for each parameter, so all
        // fourteen arguments become null. The null marker only selects the mask overload.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, 16383, null);
    }

    public UserDataStore(
        ArrayList currencyList,
        Long currencyDate,
        String sessionToken,
        String oldSessionToken,
        Long notificationRequestDate,
        Boolean purchaseMade,
        Long ratingDialogViewed,
        Boolean ratingAskForReview,
        String selectedCountryCode,
        Long countryPrefixDate,
        Long productDate,
        ArrayList extraMenu,
        Long extraMenuExpireDate,
        String referralCode
    ) {
        // References are stored as passed, with no copying or null checks. A caller that later
        // changes a list it passed in also changes what this instance holds, and what equals and
        // hashCode see.
        this.currencyList = currencyList;
        this.currencyDate = currencyDate;
        this.sessionToken = sessionToken;
        this.oldSessionToken = oldSessionToken;
        this.notificationRequestDate = notificationRequestDate;
        this.purchaseMade = purchaseMade;
        this.ratingDialogViewed = ratingDialogViewed;
        this.ratingAskForReview = ratingAskForReview;
        this.selectedCountryCode = selectedCountryCode;
        this.countryPrefixDate = countryPrefixDate;
        this.productDate = productDate;
        this.extraMenu = extraMenu;
        this.extraMenuExpireDate = extraMenuExpireDate;
        this.referralCode = referralCode;
    }

    // Each set bit in the mask replaces the matching argument with its default (null)
    public UserDataStore(
        ArrayList currencyList,
        Long currencyDate,
        String sessionToken,
        String oldSessionToken,
        Long notificationRequestDate,
        Boolean purchaseMade,
        Long ratingDialogViewed,
        Boolean ratingAskForReview,
        String selectedCountryCode,
        Long countryPrefixDate,
        Long productDate,
        ArrayList extraMenu,
        Long extraMenuExpireDate,
        String referralCode,
        int mask,
        DefaultConstructorMarker marker
    ) {
        // Bit value 2^n covers parameter n+1, from 1 for currencyList up to 8192 for referralCode.
        // For example, mask 6 nulls currencyDate and sessionToken and keeps the other twelve. The
        // last test is written with == 0 and swapped branches but gives the same result, and the
        // marker argument is never read.
        this(
            (mask & 1) != 0 ? null : currencyList,
            (mask & 2) != 0 ? null : currencyDate,
            (mask & 4) != 0 ? null : sessionToken,
            (mask & 8) != 0 ? null : oldSessionToken,
            (mask & 16) != 0 ? null : notificationRequestDate,
            (mask & 32) != 0 ? null : purchaseMade,
            (mask & 64) != 0 ? null : ratingDialogViewed,
            (mask & 128) != 0 ? null : ratingAskForReview,
            (mask & 256) != 0 ? null : selectedCountryCode,
            (mask & 512) != 0 ? null : countryPrefixDate,
            (mask & 1024) != 0 ? null : productDate,
            (mask & 2048) != 0 ? null : extraMenu,
            (mask & 4096) != 0 ? null : extraMenuExpireDate,
            (mask & 8192) == 0 ? referralCode : null
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null. Because the class is final, no subclass instance can pass
        // this check.
        if (!(other instanceof UserDataStore)) return false;

        UserDataStore store = (UserDataStore) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value, so the lists compare element by element. The first differing field ends the check
        // with false.
        if (!Intrinsics.areEqual(currencyList, store.currencyList)) return false;
        if (!Intrinsics.areEqual(currencyDate, store.currencyDate)) return false;
        if (!Intrinsics.areEqual(sessionToken, store.sessionToken)) return false;
        if (!Intrinsics.areEqual(oldSessionToken, store.oldSessionToken)) return false;
        if (!Intrinsics.areEqual(notificationRequestDate, store.notificationRequestDate)) return false;
        if (!Intrinsics.areEqual(purchaseMade, store.purchaseMade)) return false;
        if (!Intrinsics.areEqual(ratingDialogViewed, store.ratingDialogViewed)) return false;
        if (!Intrinsics.areEqual(ratingAskForReview, store.ratingAskForReview)) return false;
        if (!Intrinsics.areEqual(selectedCountryCode, store.selectedCountryCode)) return false;
        if (!Intrinsics.areEqual(countryPrefixDate, store.countryPrefixDate)) return false;
        if (!Intrinsics.areEqual(productDate, store.productDate)) return false;
        if (!Intrinsics.areEqual(extraMenu, store.extraMenu)) return false;
        if (!Intrinsics.areEqual(extraMenuExpireDate, store.extraMenuExpireDate)) return false;
        return Intrinsics.areEqual(referralCode, store.referralCode);
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual multiply-by-31 scheme, with null
        // counting as 0, so equal instances hash alike. An all-null instance hashes to 0. If only
        // referralCode is set, with hash h, every earlier step stays 0 and the result is h.
        int result = currencyList == null ? 0 : currencyList.hashCode();
        result = 31 * result + (currencyDate == null ? 0 : currencyDate.hashCode());
        result = 31 * result + (sessionToken == null ? 0 : sessionToken.hashCode());
        result = 31 * result + (oldSessionToken == null ? 0 : oldSessionToken.hashCode());
        result = 31 * result + (notificationRequestDate == null ? 0 : notificationRequestDate.hashCode());
        result = 31 * result + (purchaseMade == null ? 0 : purchaseMade.hashCode());
        result = 31 * result + (ratingDialogViewed == null ? 0 : ratingDialogViewed.hashCode());
        result = 31 * result + (ratingAskForReview == null ? 0 : ratingAskForReview.hashCode());
        result = 31 * result + (selectedCountryCode == null ? 0 : selectedCountryCode.hashCode());
        result = 31 * result + (countryPrefixDate == null ? 0 : countryPrefixDate.hashCode());
        result = 31 * result + (productDate == null ? 0 : productDate.hashCode());
        result = 31 * result + (extraMenu == null ? 0 : extraMenu.hashCode());
        result = 31 * result + (extraMenuExpireDate == null ? 0 : extraMenuExpireDate.hashCode());
        // result * 31 gives the same value as the 31 * result used on the lines above.
        return result * 31 + (referralCode == null ? 0 : referralCode.hashCode());
    }

    @Override
    public String toString() {
        // Plain concatenation, so null fields print as the text null, lists print their elements,
        // and both session token values appear in full.
        return "UserDataStore(currencyList=" + currencyList + ", currencyDate=" + currencyDate + ", sessionToken=" + sessionToken + ", oldSessionToken=" + oldSessionToken + ", notificationRequestDate=" + notificationRequestDate + ", purchaseMade=" + purchaseMade + ", ratingDialogViewed=" + ratingDialogViewed + ", ratingAskForReview=" + ratingAskForReview + ", selectedCountryCode=" + selectedCountryCode + ", countryPrefixDate=" + countryPrefixDate + ", productDate=" + productDate + ", extraMenu=" + extraMenu + ", extraMenuExpireDate=" + extraMenuExpireDate + ", referralCode=" + referralCode + ")";
    }
}
