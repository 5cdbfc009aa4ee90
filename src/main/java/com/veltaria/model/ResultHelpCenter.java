/*
 * Response holder for a single "help_center" string with no getter or setter, so within this class
 * the value is reached only through equals, hashCode and toString.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResultHelpCenter {
    @SerializedName("help_center")
    private String helpCenter;

    public ResultHelpCenter() {
        // Mask 1 nulls the only argument, which leaves helpCenter null.
        this(null, 1, null);
    }

    public ResultHelpCenter(String helpCenter) {
        this.helpCenter = helpCenter;
    }

    public ResultHelpCenter(String helpCenter, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask chooses null over the passed string.
        this((mask & 1) != 0 ? null : helpCenter);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultHelpCenter)) {
            return false;
        }
        return Intrinsics.areEqual(this.helpCenter, ((ResultHelpCenter) obj).helpCenter);
    }

    @Override
    public int hashCode() {
        String helpCenter = this.helpCenter;
        // Null maps to 0; otherwise the String hash is used directly.
        return helpCenter == null ? 0 : helpCenter.hashCode();
    }

    @Override
    public String toString() {
        return "ResultHelpCenter(help_center=" + this.helpCenter + ")";
    }
}
