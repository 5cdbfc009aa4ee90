package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class PlatformSettingsClass {
    @SerializedName("enableTune")
    private String enableTune;
    @SerializedName("enableGtm")
    private String enableGtm;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlatformSettingsClass)) return false;
        PlatformSettingsClass settings = (PlatformSettingsClass) other;
        if (!Intrinsics.areEqual(enableTune, settings.enableTune)) return false;
        if (!Intrinsics.areEqual(enableGtm, settings.enableGtm)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Both values may be null, and a null value is hashed as 0.
        int result = enableTune == null ? 0 : enableTune.hashCode();
        result = (31 * result) + (enableGtm == null ? 0 : enableGtm.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PlatformSettingsClass(enableTune=" + enableTune + ", enableGtm=" + enableGtm + ")";
    }

    public PlatformSettingsClass(String str, String str2) {
        enableTune = str;
        enableGtm = str2;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public PlatformSettingsClass(String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 3 nulls both values, giving the same object as the no-arg constructor. Mask 1 nulls
        // only enableTune.
        this(
                (i & 1) != 0 ? null : str,
                (i & 2) != 0 ? null : str2);
    }

    public PlatformSettingsClass() {
        this(null, null);
    }

    /**
     * Accepts null, which hashCode allows for.
     */
    public final void setEnableTune(String str) {
        enableTune = str;
    }

    public final void setEnableGtm(String str) {
        enableGtm = str;
    }
}
