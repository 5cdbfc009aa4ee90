package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Every field may be null. The no-arg constructor and the fully masked constructor both leave all
 * seven null.
 */
public final class RequestAuthenticate {
    @SerializedName("session_token")
    private String sessionToken;
    @SerializedName("store_id")
    private String storeId;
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
        // A null field is hashed as 0, so a partly filled request still hashes.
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
        return "RequestAuthenticate(sessionToken=" + sessionToken + ", store_id=" + storeId + ", email=" + email + ", password=" + password + ", qlogin_type=" + loginType + ", rlogin_client_id=" + loginClientId + ", slogin_token=" + loginToken + ")";
    }

    /**
     * Seven positional Strings in field order: sessionToken, storeId, email, password, loginType,
     * loginClientId, loginToken. Swapped arguments still compile, so call sites must keep this
     * order.
     */
    public RequestAuthenticate(String str, String str2, String str3,
                                String str4, String str5, String str6, String str7) {
        sessionToken = str;
        storeId = str2;
        email = str3;
        password = str4;
        loginType = str5;
        loginClientId = str6;
        loginToken = str7;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public RequestAuthenticate(String str, String str2, String str3,
                                String str4, String str5, String str6, String str7, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1 through 64 follow parameter order. Example: mask 12 (4 + 8) nulls email and
        // password and keeps the rest. Mask 127 matches the no-arg constructor.
        this(
                (i & 1) != 0 ? null : str,
                (i & 2) != 0 ? null : str2,
                (i & 4) != 0 ? null : str3,
                (i & 8) != 0 ? null : str4,
                (i & 16) != 0 ? null : str5,
                (i & 32) != 0 ? null : str6,
                (i & 64) != 0 ? null : str7);
    }

    public RequestAuthenticate() {
        this(null, null, null, null, null, null, null);
    }
}
