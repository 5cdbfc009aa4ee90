/*
 * Immutable country entry with a name, a code and an integer flag, each mapped to a JSON key of
 * the same name; equality and hashing use all three fields.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class CountryClass {

    @SerializedName("code")
    private String code;

    @SerializedName("flag")
    private int flag;

    @SerializedName("name")
    private String name;

    /**
     * Throws if name or code is null, so objects built here always return non-null from getName
     * and getCode; flag accepts any int.
     */
    public CountryClass(String name, String code, int flag) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(code, "code");
        this.name = name;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CountryClass(name=");
        sb.append(this.name);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", flag=");
        sb.append(this.flag);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Folds the fields in order with a factor of 31; for example, name "A" (65), code "B" (66) and
     * flag 0 give (65*31+66)*31+0 = 64511.
     */
    @Override
    public int hashCode() {
        return ((this.name.hashCode() * 31) + this.code.hashCode()) * 31 + this.flag;
    }

    /**
     * Compares name, then code, then flag, and returns false at the first difference.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CountryClass)) {
            return false;
        }
        CountryClass bean = (CountryClass) object;
        if (!Intrinsics.areEqual(this.name, bean.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.code, bean.code)) {
            return false;
        }
        if (this.flag != bean.flag) {
            return false;
        }
        return true;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getFlag() {
        return this.flag;
    }

    public final String getName() {
        return this.name;
    }
}
