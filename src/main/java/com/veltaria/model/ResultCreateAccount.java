package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Every field has a setter and can change after construction. Because equals and hashCode read all
 * six fields, an instance changed while stored in a HashSet or used as a HashMap key can no longer
 * be found there.
 */
public final class ResultCreateAccount {
    @SerializedName("confirm_password")
    private String confirmPassword;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("login")
    private String login;
    @SerializedName("password")
    private String password;
    @SerializedName("session_token")
    private String sessionToken;

    /**
     * Mask 63 nulls all six parameters.
     */
    public ResultCreateAccount() {
        this(null, null, null, null, null, null, 63, null);
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getLogin() {
        return this.login;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getSessionToken() {
        return this.sessionToken;
    }

    /**
     * confirmPassword has a setter but no getter. Only equals, hashCode and toString read it.
     */
    public final void setConfirmPassword(String str) {
        this.confirmPassword = str;
    }

    public final void setFirstName(String str) {
        this.firstName = str;
    }

    public final void setLastName(String str) {
        this.lastName = str;
    }

    public final void setLogin(String str) {
        this.login = str;
    }

    public final void setPassword(String str) {
        this.password = str;
    }

    public final void setSessionToken(String str) {
        this.sessionToken = str;
    }

    /**
     * Parameter order puts the session token first and confirmPassword last, unlike the field
     * declaration order. Positional callers and the mask bits follow this order.
     */
    public ResultCreateAccount(String sessionToken, String firstName, String lastName, String login, String password, String confirmPassword) {
        this.sessionToken = sessionToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.login = login;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    /**
     * Bit 1 nulls sessionToken and bit 32 nulls confirmPassword.
     */
    public ResultCreateAccount(String str, String str2, String str3, String str4, String str5, String str6, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : str3, (i & 8) != 0 ? null : str4, (i & 16) != 0 ? null : str5, (i & 32) != 0 ? null : str6);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultCreateAccount)) {
            return false;
        }
        ResultCreateAccount resultCreateAccount = (ResultCreateAccount) obj;
        return Intrinsics.areEqual(this.sessionToken, resultCreateAccount.sessionToken) && Intrinsics.areEqual(this.firstName, resultCreateAccount.firstName) && Intrinsics.areEqual(this.lastName, resultCreateAccount.lastName) && Intrinsics.areEqual(this.login, resultCreateAccount.login) && Intrinsics.areEqual(this.password, resultCreateAccount.password) && Intrinsics.areEqual(this.confirmPassword, resultCreateAccount.confirmPassword);
    }

    @Override
    public int hashCode() {
        String str = this.sessionToken;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.firstName;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.lastName;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.login;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.password;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.confirmPassword;
        if (str6 != null) {
            i = str6.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public String toString() {
        // Every field appears in the output, both password fields included.
        return "ResultCreateAccount(session_token=" + this.sessionToken + ", first_name=" + this.firstName + ", last_name=" + this.lastName + ", login=" + this.login + ", password=" + this.password + ", confirm_password=" + this.confirmPassword + ")";
    }
}
