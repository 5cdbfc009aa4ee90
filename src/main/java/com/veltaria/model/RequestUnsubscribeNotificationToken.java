package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Unsubscribe request with three nullable fields and no setters.
 */
public final class RequestUnsubscribeNotificationToken {

    private String defStoreId;

    @SerializedName("token")
    private String token;

    private String sessionToken;

    public RequestUnsubscribeNotificationToken() {
        // Mask 7 (binary 111) nulls all three parameters.
        this(null, null, null, 7, null);
    }

    public RequestUnsubscribeNotificationToken(String defStoreId, String token, String sessionToken) {
        this.defStoreId = defStoreId;
        this.token = token;
        this.sessionToken = sessionToken;
    }

    public RequestUnsubscribeNotificationToken(String str, String str2, String str3, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestUnsubscribeNotificationToken)) {
            return false;
        }
        RequestUnsubscribeNotificationToken requestUnsubscribeNotificationToken = (RequestUnsubscribeNotificationToken) obj;
        return Intrinsics.areEqual(this.defStoreId, requestUnsubscribeNotificationToken.defStoreId) && Intrinsics.areEqual(this.token, requestUnsubscribeNotificationToken.token) && Intrinsics.areEqual(this.sessionToken, requestUnsubscribeNotificationToken.sessionToken);
    }

    /**
     * Example: sessionToken "a" and the rest null gives (0*31 + 0)*31 + 97 = 97. Only defStoreId
     * "a" gives 97*31*31 = 93217.
     */
    @Override
    public int hashCode() {
        String str = this.defStoreId;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.token;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.sessionToken;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "RequestUnsubscribeNotificationToken(def_store_id=" + this.defStoreId + ", token=" + this.token + ", session_token=" + this.sessionToken + ")";
    }
}
