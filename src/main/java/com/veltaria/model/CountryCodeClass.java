/*
 * Describes a country for dialling: code, flag, name, prefixes, length limits, a default marker
 * and an id, plus display fields. The fields name, code, prefix, platform_prefix, shortest_prefix,
 * flag, is_default and id line up with the countries table that MRDatabase_Impl validates against
 * this class, so renaming or retyping one means changing that schema too. All state is plain
 * mutable fields behind getters and setters; only setCode does extra work.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public final class CountryCodeClass {
    /**
     * These defaults apply when Gson builds the object through the implicit no-arg constructor and
     * the key is missing from the JSON, so code and name start as empty strings and flag starts as
     * "blank".
     */
    @SerializedName("code")
    private String code = "";
    @SerializedName("flag")
    private String flag = "blank";
    /**
     * maxLength and minLength carry no SerializedName, so Gson matches them by their Java names;
     * they are not columns of the countries table.
     */
    private int maxLength;
    private int minLength;
    @SerializedName("name")
    private String name = "";

    @SerializedName("prefix")
    private String prefix;
    @SerializedName("platform_prefix")
    private String platformPrefix;

    @SerializedName("shortest_prefix")
    private String shortestPrefix;
    /**
     * Kept as an int, which matches the NOT NULL INTEGER is_default column.
     */
    private int isDefault;
    private int id;
    // The dialling code as the server writes it, e.g. "+52"
    @SerializedName("phone_code")
    private String phoneCode;
    // Filled in on the phone, not sent by the server
    private String localizedName;
    private String displayPhoneCode;
    private String callingCode;
    private String isoCode;

    public final String getCode() {
        return this.code;
    }

    public final String getFlag() {
        return this.flag;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPlatformPrefix() {
        return this.platformPrefix;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getShortestPrefix() {
        return this.shortestPrefix;
    }

    public final int getMinLength() {
        return this.minLength;
    }

    // Also derives the flag resource name from the lower-cased country code.
    public final void setCode(String code) {
        this.code = code;
        String lowerCase;
        if (code != null) {
            // Locale.ROOT gives the same result on every device; a code such as "IT" always
            // becomes "it", whereas lower-casing with a Turkish default locale would produce a
            // dotless i.
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            lowerCase = code.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        } else {
            lowerCase = null;
        }
        // This overwrites any flag set earlier, so setFlag must run after setCode to keep a custom
        // flag; for example, setCode("MX") yields "x_mx". Gson fills fields directly, so JSON
        // input never passes through this step.
        this.flag = "x_" + lowerCase;
    }

    public final void setFlag(String flag) {
        this.flag = flag;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPlatformPrefix(String platformPrefix) {
        this.platformPrefix = platformPrefix;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final void setShortestPrefix(String shortestPrefix) {
        this.shortestPrefix = shortestPrefix;
    }

    public final int getIsDefault() {
        return this.isDefault;
    }

    public final void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getPhoneCode() {
        return this.phoneCode;
    }

    public final String getLocalizedName() {
        return this.localizedName;
    }

    public final void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public final String getDisplayPhoneCode() {
        return this.displayPhoneCode;
    }

    public final void setDisplayPhoneCode(String displayPhoneCode) {
        this.displayPhoneCode = displayPhoneCode;
    }

    public final String getCallingCode() {
        return this.callingCode;
    }

    public final void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public final String getIsoCode() {
        return this.isoCode;
    }

    public final void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }
}
