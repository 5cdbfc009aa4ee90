/*
 * Response holder for an array of country code entries read from "countryCodes", exposed through a
 * getter and with no setter.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class ResultGetAllCountryCodes {
    @SerializedName("countryCodes")
    private CountryCodeClass[] countryCodes;

    public ResultGetAllCountryCodes() {
        // Mask 1 nulls the single parameter, so the default instance holds no array.
        this(null, 1, null);
    }

    public final CountryCodeClass[] getCountryCodes() {
        return this.countryCodes;
    }

    public ResultGetAllCountryCodes(CountryCodeClass[] countryCodes) {
        this.countryCodes = countryCodes;
    }

    public ResultGetAllCountryCodes(CountryCodeClass[] countryCodes, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask decides between the passed array and null.
        this((mask & 1) != 0 ? null : countryCodes);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultGetAllCountryCodes)) {
            return false;
        }
        // Arrays are matched by identity through Intrinsics.areEqual, so distinct arrays with
        // equal contents do not make two instances equal.
        return Intrinsics.areEqual(this.countryCodes, ((ResultGetAllCountryCodes) obj).countryCodes);
    }

    @Override
    public int hashCode() {
        CountryCodeClass[] countryCodes = this.countryCodes;
        // The hash is content-based through Arrays.hashCode, and a null array yields 0.
        return countryCodes == null ? 0 : Arrays.hashCode(countryCodes);
    }

    @Override
    public String toString() {
        // Arrays.toString lists each element's text instead of the array's type and identity hash.
        return "ResultGetAllCountryCodes(countryCodes=" + Arrays.toString(this.countryCodes) + ")";
    }
}
