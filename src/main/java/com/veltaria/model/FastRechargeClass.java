/*
 * Stores one saved recharge: the name and number it was for, display forms of both, a date, the
 * country, a type, an account string and a token. MRDatabase_Impl validates the rechargeHistory
 * table against this class, and that table's columns match the SerializedName keys here, so the
 * same names serve both JSON and the database. Most fields are fixed after construction; only
 * displayName, displayNumber and token have setters.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class FastRechargeClass {
    /**
     * id and token have no SerializedName, so Gson uses the Java field names "id" and "token",
     * which also match their column names.
     */
    private int id;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("date")
    private String date;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("display_number")
    private String displayNumber;

    @SerializedName("name")
    private String name;

    @SerializedName("nauta_account")
    private String nautaAccount;

    @SerializedName("number")
    private String number;
    private String token;

    @SerializedName("type")
    private String type;


    /**
     * Parameters follow the rechargeHistory column order, with id first and token last; none is
     * checked for null, so every string getter may return null.
     */
    public FastRechargeClass(int id, String name, String number, String displayName, String displayNumber, String date,
                             String countryName,
                             String countryCode, String type, String nautaAccount,
                             String token) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.displayName = displayName;
        this.displayNumber = displayNumber;
        this.date = date;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.type = type;
        this.nautaAccount = nautaAccount;
        this.token = token;
    }

    /**
     * Prints every field, token included, and shows null values as "null".
     */
    @Override
    public String toString() {
        return "FastRechargeClass(id=" + this.id + ", name=" + this.name + ", number=" + this.number + ", displayName=" +
                this.displayName + ", displayNumber=" + this.displayNumber + ", date=" +
                this.date + ", countryName=" + this.countryName + ", countryCode=" +
                this.countryCode + ", type=" + this.type + ", nautaAccount=" +
                this.nautaAccount + ", token=" + this.token + ')';
    }

    /**
     * Each field is added and then multiplied by 31, with null strings counting as 0 and int
     * overflow wrapping around. For example, id 0 with every string null except nautaAccount "a"
     * (97) gives 97*31 = 3007, while token "a" alone gives 97 because token is added last without
     * a multiplier.
     */
    @Override
    public int hashCode() {
        int result = this.id * 31;
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.number == null ? 0 : this.number.hashCode())) * 31;
        result = (result + (this.displayName == null ? 0 : this.displayName.hashCode())) * 31;
        result = (result + (this.displayNumber == null ? 0 : this.displayNumber.hashCode())) * 31;
        result = (result + (this.date == null ? 0 : this.date.hashCode())) * 31;
        result = (result + (this.countryName == null ? 0 : this.countryName.hashCode())) * 31;
        result = (result + (this.countryCode == null ? 0 : this.countryCode.hashCode())) * 31;
        result = (result + (this.type == null ? 0 : this.type.hashCode())) * 31;
        result = (result + (this.nautaAccount == null ? 0 : this.nautaAccount.hashCode())) * 31;
        return result + (this.token == null ? 0 : this.token.hashCode());
    }

    /**
     * Checks id first, then every string in declared order, and returns false at the first
     * difference; Intrinsics.areEqual makes two null values equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FastRechargeClass)) {
            return false;
        } else {
            FastRechargeClass that = (FastRechargeClass) other;
            if (this.id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.number, that.number)) {
                return false;
            } else if (!Intrinsics.areEqual(this.displayName, that.displayName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.displayNumber, that.displayNumber)) {
                return false;
            } else if (!Intrinsics.areEqual(this.date, that.date)) {
                return false;
            } else if (!Intrinsics.areEqual(this.countryName, that.countryName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.countryCode, that.countryCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.type, that.type)) {
                return false;
            } else if (!Intrinsics.areEqual(this.nautaAccount, that.nautaAccount)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.token, that.token);
            }
        }
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getCountryName() {
        return this.countryName;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getDisplayNumber() {
        return this.displayNumber;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNautaAccount() {
        return this.nautaAccount;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * displayName, displayNumber and token all feed equals and hashCode. Changing one of them on
     * an object already used as a HashMap key or HashSet element leaves that object stored under
     * its old hash.
     */
    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final void setDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
