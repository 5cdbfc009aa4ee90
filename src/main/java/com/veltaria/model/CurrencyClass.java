/*
 * Currency record with a name, code, id and default marker; Gson maps it by the keys shown, and
 * Android can pass it between components as a Parcel. writeToParcel and Creator.createFromParcel
 * must use the same field order and types, because a Parcel stores values only by position.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class CurrencyClass implements Parcelable {
    public static final Parcelable.Creator<CurrencyClass> CREATOR = new Creator();
    @SerializedName("code")
    private String code;

    @SerializedName("id")
    private int id;

    @SerializedName("isDefault")
    private boolean isDefault;

    @SerializedName("name")
    private String name;

    /**
     * Throws if name or code is null, and this also applies to objects rebuilt from a Parcel
     * because createFromParcel goes through this constructor.
     */
    public CurrencyClass(String name, String code, int id, boolean isDefault) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(code, "code");
        this.name = name;
        this.code = code;
        this.id = id;
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        return "CurrencyClass(name=" + this.name + ", code=" + this.code + ", id=" + this.id + ", isDefault=" + this.isDefault + ')';
    }

    /**
     * For example, name "A" (65), code "B" (66), id 1 and isDefault true give
     * ((65*31+66)*31+1)*31+1 = 1999873.
     */
    @Override
    public int hashCode() {
        int nameHash = this.name.hashCode();
        int codeHash = this.code.hashCode();
        int id = this.id;
        int defaultFlag = this.isDefault ? 1 : 0;

        return ((nameHash * 31 + codeHash) * 31 + id) * 31 + defaultFlag;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CurrencyClass)) {
            return false;
        } else {
            CurrencyClass currency = (CurrencyClass) other;
            if (!Intrinsics.areEqual(this.name, currency.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.code, currency.code)) {
                return false;
            } else if (this.id != currency.id) {
                return false;
            } else {
                return this.isDefault == currency.isDefault;
            }
        }
    }

    public final String getCode() {
        return this.code;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isDefault() {
        return this.isDefault;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.name);
        out.writeString(this.code);
        out.writeInt(this.id);
        // The boolean is written as the int 1 or 0, and it is read back as true for any non-zero
        // value.
        out.writeInt(this.isDefault ? 1 : 0);
    }

    public static final class Creator implements android.os.Parcelable.Creator<CurrencyClass> {

        @Override
        public final CurrencyClass createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "parcel");
            // Java evaluates arguments left to right, so the reads run in exactly the order name,
            // code, id, isDefault in which writeToParcel wrote them.
            return new CurrencyClass(in.readString(), in.readString(), in.readInt(), in.readInt() != 0);
        }

        @Override
        public final CurrencyClass[] newArray(int size) {
            return new CurrencyClass[size];
        }
    }
}
