/*
 * Bundles the values of an authentication request: a session token, a store id, email and
 * password, and a login type, client id and token. Gson reads and writes the annotated fields
 * under their snake_case keys. There are no getters or setters, so values go in through a
 * constructor or Gson and come out through serialization, equals, hashCode and toString. Equality
 * and hashing compare every field with null-safe checks.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RequestAuthenticate {
    @SerializedName("session_token")
    private String sessionToken;
    @SerializedName("store_id")
    private String storeId;
    /**
     * email and password carry no annotation, so Gson derives their JSON keys from the field
     * names.
     */
    private String email;
    private String password;
    @SerializedName("login_type")
    private String loginType;
    @SerializedName("login_client_id")
    private String loginClientId;
    @SerializedName("login_token")
    private String loginToken;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RequestAuthenticate)) return false;
        RequestAuthenticate authenticate = (RequestAuthenticate) other;
        if (!Intrinsics.areEqual(sessionToken, authenticate.sessionToken)) return false;
        if (!Intrinsics.areEqual(storeId, authenticate.storeId)) return false;
        if (!Intrinsics.areEqual(email, authenticate.email)) return false;
        if (!Intrinsics.areEqual(password, authenticate.password)) return false;
        if (!Intrinsics.areEqual(loginType, authenticate.loginType)) return false;
        if (!Intrinsics.areEqual(loginClientId, authenticate.loginClientId)) return false;
        if (!Intrinsics.areEqual(loginToken, authenticate.loginToken)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0, so an all-null instance from the no-argument constructor hashes
        // to 0.
        int result = sessionToken == null ? 0 : sessionToken.hashCode();
        result = (31 * result) + (storeId == null ? 0 : storeId.hashCode());
        result = (31 * result) + (email == null ? 0 : email.hashCode());
        result = (31 * result) + (password == null ? 0 : password.hashCode());
        result = (31 * result) + (loginType == null ? 0 : loginType.hashCode());
        result = (31 * result) + (loginClientId == null ? 0 : loginClientId.hashCode());
        result = (31 * result) + (loginToken == null ? 0 : loginToken.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, password and tokens included, with the labels exactly as written
        // here.
        return "RequestAuthenticate(sessionToken=" + sessionToken + ", store_id=" + storeId + ", email=" + email + ", password=" + password + ", qlogin_type=" + loginType + ", rlogin_client_id=" + loginClientId + ", slogin_token=" + loginToken + ")";
    }

    public RequestAuthenticate(String sessionToken, String storeId, String email,
                                String password, String loginType, String loginClientId, String loginToken) {
        this.sessionToken = sessionToken;
        this.storeId = storeId;
        this.email = email;
        this.password = password;
        this.loginType = loginType;
        this.loginClientId = loginClientId;
        this.loginToken = loginToken;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public RequestAuthenticate(String sessionToken, String storeId, String email,
                                String password, String loginType, String loginClientId, String loginToken, int mask, DefaultConstructorMarker marker) {
        // Every default here is null, so a set bit just nulls that argument. For example, mask 12
        // (4 + 8) drops email and password and keeps the rest.
        this(
                (mask & 1) != 0 ? null : sessionToken,
                (mask & 2) != 0 ? null : storeId,
                (mask & 4) != 0 ? null : email,
                (mask & 8) != 0 ? null : password,
                (mask & 16) != 0 ? null : loginType,
                (mask & 32) != 0 ? null : loginClientId,
                (mask & 64) != 0 ? null : loginToken);
    }

    /**
     * Same result as the mask constructor with mask 127: all seven fields null.
     */
    public RequestAuthenticate() {
        this(null, null, null, null, null, null, null);
    }
}
