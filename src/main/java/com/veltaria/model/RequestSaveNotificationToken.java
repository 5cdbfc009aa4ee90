/*
 * Request body for registering a notification token, which also carries a session token, the
 * previous session token, a timezone, a store id and an app name. Three fields have explicit
 * serialized keys: the notification token goes out as "token", the old session token as
 * "old_session_token" and the app name as "app_name". The object has no setters, and equals,
 * hashCode and toString all walk the six fields in declaration order.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RequestSaveNotificationToken {

    private String defStoreId;

    @SerializedName("token")
    private String notificationToken;

    private String sessionToken;

    @SerializedName("old_session_token")
    private String oldSessionToken;

    private String timezone;

    @SerializedName("app_name")
    private String appName;

    public RequestSaveNotificationToken() {
        // Mask 63 is binary 111111, which sets all six bits, so every field starts as null.
        this(null, null, null, null, null, null, 63, null);
    }

    public RequestSaveNotificationToken(String defStoreId, String notificationToken, String sessionToken, String oldSessionToken, String timezone, String appName) {
        this.defStoreId = defStoreId;
        this.notificationToken = notificationToken;
        this.sessionToken = sessionToken;
        this.oldSessionToken = oldSessionToken;
        this.timezone = timezone;
        this.appName = appName;
    }

    public RequestSaveNotificationToken(String defStoreId, String notificationToken, String sessionToken, String oldSessionToken, String timezone, String appName, int mask, DefaultConstructorMarker marker) {
        // Bit values 1, 2, 4, 8, 16 and 32 map to defStoreId, notificationToken, sessionToken,
        // oldSessionToken, timezone and appName, and a set bit substitutes null for the passed
        // argument. Mask 0 keeps every argument as given.
        this((mask & 1) != 0 ? null : defStoreId, (mask & 2) != 0 ? null : notificationToken, (mask & 4) != 0 ? null : sessionToken, (mask & 8) != 0 ? null : oldSessionToken, (mask & 16) != 0 ? null : timezone, (mask & 32) != 0 ? null : appName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestSaveNotificationToken)) {
            return false;
        }
        RequestSaveNotificationToken requestSaveNotificationToken = (RequestSaveNotificationToken) obj;
        // Comparison stops at the first field that differs, and under Intrinsics.areEqual null
        // equals only null.
        return Intrinsics.areEqual(this.defStoreId, requestSaveNotificationToken.defStoreId) && Intrinsics.areEqual(this.notificationToken, requestSaveNotificationToken.notificationToken) && Intrinsics.areEqual(this.sessionToken, requestSaveNotificationToken.sessionToken) && Intrinsics.areEqual(this.oldSessionToken, requestSaveNotificationToken.oldSessionToken) && Intrinsics.areEqual(this.timezone, requestSaveNotificationToken.timezone) && Intrinsics.areEqual(this.appName, requestSaveNotificationToken.appName);
    }

    @Override
    public int hashCode() {
        String defStoreId = this.defStoreId;
        int appNameHash = 0;
        // This uses the same 31-based fold as the other request models: each field's hash, or 0
        // for null, is added and the sum is multiplied by 31 before the next field, except after
        // appName. With only timezone set to "a" (hash 97), the result is 97 * 31 = 3007.
        int hashCode = (defStoreId == null ? 0 : defStoreId.hashCode()) * 31;
        String notificationToken = this.notificationToken;
        int hashCode2 = (hashCode + (notificationToken == null ? 0 : notificationToken.hashCode())) * 31;
        String sessionToken = this.sessionToken;
        int hashCode3 = (hashCode2 + (sessionToken == null ? 0 : sessionToken.hashCode())) * 31;
        String oldSessionToken = this.oldSessionToken;
        int hashCode4 = (hashCode3 + (oldSessionToken == null ? 0 : oldSessionToken.hashCode())) * 31;
        String timezone = this.timezone;
        int hashCode5 = (hashCode4 + (timezone == null ? 0 : timezone.hashCode())) * 31;
        String appName = this.appName;
        if (appName != null) {
            appNameHash = appName.hashCode();
        }
        return hashCode5 + appNameHash;
    }

    @Override
    public String toString() {
        // The display labels here do not match the serialized keys, so this string does not show
        // the request body's shape.
        return "RequestSaveNotificationToken(def_store_id=" + this.defStoreId + ", notification_token=" + this.notificationToken + ", session_token=" + this.sessionToken + ", session_token_old=" + this.oldSessionToken + ", timezone=" + this.timezone + ", uapp_name=" + this.appName + ")";
    }
}
