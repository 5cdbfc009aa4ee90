/*
 * Holds one session token that maps to the JSON key session_token; equality and hashing depend
 * only on that token, and the token may be null.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class AuthenticationInfo {

    @SerializedName("session_token")
    private String sessionToken;

    public AuthenticationInfo(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public String toString() {
        return "AuthenticationInfo(session_token=" + this.sessionToken + ')';
    }

    /**
     * A null token hashes to 0, and two instances with null tokens are equal, because
     * Intrinsics.areEqual treats two nulls as equal.
     */
    @Override
    public int hashCode() {
        String token = this.sessionToken;
        return token == null ? 0 : token.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AuthenticationInfo)) {
            return false;
        } else {
            AuthenticationInfo info = (AuthenticationInfo) other;
            return Intrinsics.areEqual(this.sessionToken, info.sessionToken);
        }
    }

    public final String getSessionToken() {
        return this.sessionToken;
    }
}
