/*
 * Mutable holder for account-creation data: a session token, first and last names, a login, a
 * password and a confirmation password, each bound to a snake_case key by Gson annotations. All
 * six fields have setters but only five have getters, so confirmPassword is read only by equals,
 * hashCode and toString. The main constructor takes sessionToken first, which differs from the
 * field declaration order, and equality, hashing and text output follow that constructor order.
 * Every field can be reassigned and the hash changes whenever a setter runs, so an instance must
 * not be mutated while it is held as a key in a hashed collection.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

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

    public ResultCreateAccount() {
        // Mask 63 covers all six bits, so the default instance starts with every field null and is
        // then filled through the setters.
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

    public final void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setLogin(String login) {
        this.login = login;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public ResultCreateAccount(String sessionToken, String firstName, String lastName, String login, String password, String confirmPassword) {
        this.sessionToken = sessionToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.login = login;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    public ResultCreateAccount(String sessionToken, String firstName, String lastName, String login, String password, String confirmPassword, int mask, DefaultConstructorMarker marker) {
        // Bits map in constructor order: 1 sessionToken, 2 firstName, 4 lastName, 8 login, 16
        // password, 32 confirmPassword. For instance, mask 48 nulls password and confirmPassword
        // and keeps the rest.
        this((mask & 1) != 0 ? null : sessionToken, (mask & 2) != 0 ? null : firstName, (mask & 4) != 0 ? null : lastName, (mask & 8) != 0 ? null : login, (mask & 16) != 0 ? null : password, (mask & 32) != 0 ? null : confirmPassword);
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
        // All six fields must match, including confirmPassword, so two instances that differ only
        // in the confirmation value are unequal.
        return Intrinsics.areEqual(this.sessionToken, resultCreateAccount.sessionToken) && Intrinsics.areEqual(this.firstName, resultCreateAccount.firstName) && Intrinsics.areEqual(this.lastName, resultCreateAccount.lastName) && Intrinsics.areEqual(this.login, resultCreateAccount.login) && Intrinsics.areEqual(this.password, resultCreateAccount.password) && Intrinsics.areEqual(this.confirmPassword, resultCreateAccount.confirmPassword);
    }

    @Override
    public int hashCode() {
        String sessionToken = this.sessionToken;
        int confirmPasswordHash = 0;
        // The hash starts from sessionToken, following the constructor order rather than the field
        // declaration order. Null fields contribute 0, and confirmPassword is added last without a
        // multiply.
        int hashCode = (sessionToken == null ? 0 : sessionToken.hashCode()) * 31;
        String firstName = this.firstName;
        int hashCode2 = (hashCode + (firstName == null ? 0 : firstName.hashCode())) * 31;
        String lastName = this.lastName;
        int hashCode3 = (hashCode2 + (lastName == null ? 0 : lastName.hashCode())) * 31;
        String login = this.login;
        int hashCode4 = (hashCode3 + (login == null ? 0 : login.hashCode())) * 31;
        String password = this.password;
        int hashCode5 = (hashCode4 + (password == null ? 0 : password.hashCode())) * 31;
        String confirmPassword = this.confirmPassword;
        if (confirmPassword != null) {
            confirmPasswordHash = confirmPassword.hashCode();
        }
        return hashCode5 + confirmPasswordHash;
    }

    @Override
    public String toString() {
        return "ResultCreateAccount(session_token=" + this.sessionToken + ", first_name=" + this.firstName + ", last_name=" + this.lastName + ", login=" + this.login + ", password=" + this.password + ", confirm_password=" + this.confirmPassword + ")";
    }
}
