/*
 * Request body for replacing a stored notification token, carrying the old and new tokens along
 * with a store id, a session token and an app name. There are no setters, so values are fixed at
 * construction, and only the app name has an explicit Gson serialized key. Equality, hashing and
 * the text form all cover the same five fields in the same order, so two requests with identical
 * field values compare equal and hash alike.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RequestRefreshNotificationToken {

    private String defStoreId;

    private String newToken;

    private String oldToken;

    private String sessionToken;

    @SerializedName("app_name")
    private String appName;

    public RequestRefreshNotificationToken() {
        // Mask 31 is binary 11111, so all five bits are set and every argument is replaced by
        // null, giving an instance whose fields are all null.
        this(null, null, null, null, null, 31, null);
    }

    public RequestRefreshNotificationToken(String defStoreId, String newToken, String oldToken, String sessionToken, String appName) {
        this.defStoreId = defStoreId;
        this.newToken = newToken;
        this.oldToken = oldToken;
        this.sessionToken = sessionToken;
        this.appName = appName;
    }

    public RequestRefreshNotificationToken(String defStoreId, String newToken, String oldToken, String sessionToken, String appName, int mask, DefaultConstructorMarker marker) {
        // Each bit of mask stands for one parameter in declaration order (1 defStoreId, 2
        // newToken, 4 oldToken, 8 sessionToken, 16 appName), and a set bit discards the passed
        // value in favour of null. For example, mask 6 keeps defStoreId, sessionToken and appName
        // and nulls both tokens. The marker argument is never read.
        this((mask & 1) != 0 ? null : defStoreId, (mask & 2) != 0 ? null : newToken, (mask & 4) != 0 ? null : oldToken, (mask & 8) != 0 ? null : sessionToken, (mask & 16) != 0 ? null : appName);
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
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a null
        // field matches only null.
        return Intrinsics.areEqual(this.defStoreId, requestRefreshNotificationToken.defStoreId) && Intrinsics.areEqual(this.newToken, requestRefreshNotificationToken.newToken) && Intrinsics.areEqual(this.oldToken, requestRefreshNotificationToken.oldToken) && Intrinsics.areEqual(this.sessionToken, requestRefreshNotificationToken.sessionToken) && Intrinsics.areEqual(this.appName, requestRefreshNotificationToken.appName);
    }

    @Override
    public int hashCode() {
        String defStoreId = this.defStoreId;
        int appNameHash = 0;
        // Fields are folded as h = (h + fieldHash) * 31, with null contributing 0, and the last
        // field is added without a trailing multiply. An instance whose fields are all null hashes
        // to 0.
        int hashCode = (defStoreId == null ? 0 : defStoreId.hashCode()) * 31;
        String newToken = this.newToken;
        int hashCode2 = (hashCode + (newToken == null ? 0 : newToken.hashCode())) * 31;
        String oldToken = this.oldToken;
        int hashCode3 = (hashCode2 + (oldToken == null ? 0 : oldToken.hashCode())) * 31;
        String sessionToken = this.sessionToken;
        int hashCode4 = (hashCode3 + (sessionToken == null ? 0 : sessionToken.hashCode())) * 31;
        String appName = this.appName;
        if (appName != null) {
            appNameHash = appName.hashCode();
        }
        return hashCode4 + appNameHash;
    }

    @Override
    public String toString() {
        // The labels in this text are display-only and do not match the field names or serialized
        // keys.
        return "RequestRefreshNotificationToken(def_store_id=" + this.defStoreId + ", new_token=" + this.newToken + ", old_token=" + this.oldToken + ", session_token=" + this.sessionToken + ", uapp_name=" + this.appName + ")";
    }
}
