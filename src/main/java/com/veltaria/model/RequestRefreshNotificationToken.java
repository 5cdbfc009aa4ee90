package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the old and new notification tokens with store, session and app identifiers. All fields
 * are nullable and have no setters, so values are fixed at construction.
 */
public final class RequestRefreshNotificationToken {

    private String defStoreId;

    private String newToken;

    private String oldToken;

    private String sessionToken;

    @SerializedName("app_name")
    private String appName;

    /**
     * Mask 31 is binary 11111, so all five parameters are replaced by null.
     */
    public RequestRefreshNotificationToken() {
        this(null, null, null, null, null, 31, null);
    }

    public RequestRefreshNotificationToken(String defStoreId, String newToken, String oldToken, String sessionToken, String appName) {
        this.defStoreId = defStoreId;
        this.newToken = newToken;
        this.oldToken = oldToken;
        this.sessionToken = sessionToken;
        this.appName = appName;
    }

    /**
     * Bit values 1, 2, 4, 8 and 16 each replace one argument with null, in parameter order. Clear
     * bits keep the passed value, and the marker argument is never read.
     */
    public RequestRefreshNotificationToken(String str, String str2, String str3, String str4, String str5, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : str4, (i & 16) != 0 ? null : str5);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestRefreshNotificationToken)) {
            return false;
        }
        RequestRefreshNotificationToken requestRefreshNotificationToken = (RequestRefreshNotificationToken) obj;
        return Intrinsics.areEqual(this.defStoreId, requestRefreshNotificationToken.defStoreId) && Intrinsics.areEqual(this.newToken, requestRefreshNotificationToken.newToken) && Intrinsics.areEqual(this.oldToken, requestRefreshNotificationToken.oldToken) && Intrinsics.areEqual(this.sessionToken, requestRefreshNotificationToken.sessionToken) && Intrinsics.areEqual(this.appName, requestRefreshNotificationToken.appName);
    }

    /**
     * Polynomial hash with multiplier 31 over the fields in declaration order. A null field adds
     * 0, so an all-null instance hashes to 0.
     */
    @Override
    public int hashCode() {
        String str = this.defStoreId;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.newToken;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.oldToken;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.sessionToken;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.appName;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return hashCode4 + i;
    }

    @Override
    public String toString() {
        return "RequestRefreshNotificationToken(def_store_id=" + this.defStoreId + ", new_token=" + this.newToken + ", old_token=" + this.oldToken + ", session_token=" + this.sessionToken + ", uapp_name=" + this.appName + ")";
    }
}
