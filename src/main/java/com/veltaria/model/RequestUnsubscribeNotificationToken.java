/*
 * Request body for removing a notification token, holding a store id, the token (serialized as
 * "token") and a session token. It has no setters, and equals, hashCode and toString cover all
 * three fields in the same order.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RequestUnsubscribeNotificationToken {

    private String defStoreId;

    @SerializedName("token")
    private String token;

    private String sessionToken;

    public RequestUnsubscribeNotificationToken() {
        // Mask 7 sets bits 1, 2 and 4, so all three fields are null.
        this(null, null, null, 7, null);
    }

    public RequestUnsubscribeNotificationToken(String defStoreId, String token, String sessionToken) {
        this.defStoreId = defStoreId;
        this.token = token;
        this.sessionToken = sessionToken;
    }

    public RequestUnsubscribeNotificationToken(String defStoreId, String token, String sessionToken, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls defStoreId, bit 2 nulls token and bit 4 nulls sessionToken; any higher bits
        // have no effect here.
        this((mask & 1) != 0 ? null : defStoreId, (mask & 2) != 0 ? null : token, (mask & 4) != 0 ? null : sessionToken);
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

    @Override
    public int hashCode() {
        String defStoreId = this.defStoreId;
        int sessionTokenHash = 0;
        // Example: defStoreId "a" (hash 97) with the other fields null gives (97 * 31 + 0) * 31 +
        // 0 = 93217. Because of this weighting, where a value sits changes the hash even when the
        // strings are the same.
        int hashCode = (defStoreId == null ? 0 : defStoreId.hashCode()) * 31;
        String token = this.token;
        int hashCode2 = (hashCode + (token == null ? 0 : token.hashCode())) * 31;
        String sessionToken = this.sessionToken;
        if (sessionToken != null) {
            sessionTokenHash = sessionToken.hashCode();
        }
        return hashCode2 + sessionTokenHash;
    }

    @Override
    public String toString() {
        return "RequestUnsubscribeNotificationToken(def_store_id=" + this.defStoreId + ", token=" + this.token + ", session_token=" + this.sessionToken + ")";
    }
}
