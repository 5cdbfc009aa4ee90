/*
 * Carries the values of an account-creation request: store id, email and password, first and last
 * name, currency id, a newsletter opt-in, language, and a login type, client id and token. Gson
 * uses the annotated snake_case keys for seven of them and the field names for the other four. The
 * store id is the only value with a setter, and getters expose email, password, names, currency
 * id, newsletter and login type. Every constructor ends in the eleven-argument one, and equals,
 * hashCode and toString cover all eleven fields.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RequestCreateAccount {
    @SerializedName("store_id")
    private String storeId;
    private String email;
    @SerializedName("password")
    private String password;
    /**
     * firstName and lastName have no annotation, so their JSON keys come from the field names, not
     * from the first_name and last_name labels shown by toString.
     */
    private String firstName;
    private String lastName;
    @SerializedName("currency_id")
    private String currencyId;
    /**
     * This field is a primitive, so it is false rather than null when unset. equals compares it
     * with != and hashCode maps it to 1 or 0.
     */
    private boolean newsletter;
    @SerializedName("language")
    private String language;
    @SerializedName("login_type")
    private String loginType;
    @SerializedName("login_client_id")
    private String loginClientId;
    @SerializedName("login_token")
    private String loginToken;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RequestCreateAccount)) return false;
        RequestCreateAccount account = (RequestCreateAccount) other;
        if (!Intrinsics.areEqual(storeId, account.storeId)) return false;
        if (!Intrinsics.areEqual(email, account.email)) return false;
        if (!Intrinsics.areEqual(password, account.password)) return false;
        if (!Intrinsics.areEqual(firstName, account.firstName)) return false;
        if (!Intrinsics.areEqual(lastName, account.lastName)) return false;
        if (!Intrinsics.areEqual(currencyId, account.currencyId)) return false;
        // newsletter is compared by value between the string checks, in the same position where
        // hashCode folds it in.
        if (newsletter != account.newsletter) return false;
        if (!Intrinsics.areEqual(language, account.language)) return false;
        if (!Intrinsics.areEqual(loginType, account.loginType)) return false;
        if (!Intrinsics.areEqual(loginClientId, account.loginClientId)) return false;
        if (!Intrinsics.areEqual(loginToken, account.loginToken)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = storeId == null ? 0 : storeId.hashCode();
        result = (31 * result) + (email == null ? 0 : email.hashCode());
        result = (31 * result) + (password == null ? 0 : password.hashCode());
        result = (31 * result) + (firstName == null ? 0 : firstName.hashCode());
        result = (31 * result) + (lastName == null ? 0 : lastName.hashCode());
        result = (31 * result) + (currencyId == null ? 0 : currencyId.hashCode());
        // The boolean folds in as 1 for true and 0 for false.
        result = (31 * result) + (newsletter ? 1 : 0);
        result = (31 * result) + (language == null ? 0 : language.hashCode());
        result = (31 * result) + (loginType == null ? 0 : loginType.hashCode());
        result = (31 * result) + (loginClientId == null ? 0 : loginClientId.hashCode());
        result = (31 * result) + (loginToken == null ? 0 : loginToken.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all eleven fields, password included. The labels are fixed text and are not tied
        // to the JSON keys in the annotations.
        return "RequestCreateAccount(astore_id=" + storeId + ", email=" + email + ", epassword=" + password + ", first_name=" + firstName + ", last_name=" + lastName + ", mcurrency_id=" + currencyId + ", newsletter=" + newsletter + ", olanguage=" + language + ", plogin_type=" + loginType + ", qlogin_client_id=" + loginClientId + ", rlogin_token=" + loginToken + ")";
    }

    public RequestCreateAccount(String storeId, String email, String password,
                                 String firstName, String lastName,
                                 String currencyId, boolean newsletter, String language,
                                 String loginType, String loginClientId, String loginToken) {
        this.storeId = storeId;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.currencyId = currencyId;
        this.newsletter = newsletter;
        this.language = language;
        this.loginType = loginType;
        this.loginClientId = loginClientId;
        this.loginToken = loginToken;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public RequestCreateAccount(String storeId, String email, String password,
                                 String firstName, String lastName,
                                 String currencyId, boolean newsletter, String language,
                                 String loginType, String loginClientId, String loginToken,
                                 int mask, DefaultConstructorMarker marker) {
        // Bit 64 is the only one that targets the boolean and yields false; the other ten bits
        // yield null. For example, mask 3 clears storeId and email.
        this(
                (mask & 1) != 0 ? null : storeId,
                (mask & 2) != 0 ? null : email,
                (mask & 4) != 0 ? null : password,
                (mask & 8) != 0 ? null : firstName,
                (mask & 16) != 0 ? null : lastName,
                (mask & 32) != 0 ? null : currencyId,
                (mask & 64) != 0 ? false : newsletter,
                (mask & 128) != 0 ? null : language,
                (mask & 256) != 0 ? null : loginType,
                (mask & 512) != 0 ? null : loginClientId,
                (mask & 1024) != 0 ? null : loginToken);
    }

    /**
     * Equivalent to the mask constructor with all eleven bits set, mask 2047.
     */
    public RequestCreateAccount() {
        this(
                null,
                null,
                null,
                null,
                null,
                null,
                false, null, null, null,
                null);
    }

    /**
     * There is no null check, so passing null clears the store id.
     */
    public final void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Getters return fields as stored. They may return null, since every field starts null in the
     * no-argument constructor.
     */
    public final String getEmail() {
        return email;
    }

    public final String getPassword() {
        return password;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getCurrencyId() {
        return currencyId;
    }

    public final boolean getNewsletter() {
        return newsletter;
    }

    public final String getLoginType() {
        return loginType;
    }

}
