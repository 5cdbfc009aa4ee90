/*
 * Holds two string settings that Gson reads from the JSON keys enableTune and enableGtm. Both may
 * be null, and the default constructor leaves them null. Setters replace either value, and equals
 * and hashCode compare both fields with null-safe checks.
 */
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
        // A null field contributes 0, so an instance with both fields null hashes to 0.
        int result = enableTune == null ? 0 : enableTune.hashCode();
        result = (31 * result) + (enableGtm == null ? 0 : enableGtm.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PlatformSettingsClass(enableTune=" + enableTune + ", enableGtm=" + enableGtm + ")";
    }

    public PlatformSettingsClass(String enableTune, String enableGtm) {
        this.enableTune = enableTune;
        this.enableGtm = enableGtm;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public PlatformSettingsClass(String enableTune, String enableGtm, int mask, DefaultConstructorMarker marker) {
        // Both defaults are null, so a set bit gives the same result as passing null for that
        // argument. For example, mask 3 matches the no-argument constructor.
        this(
                (mask & 1) != 0 ? null : enableTune,
                (mask & 2) != 0 ? null : enableGtm);
    }

    public PlatformSettingsClass() {
        this(null, null);
    }

    public final void setEnableTune(String enableTune) {
        this.enableTune = enableTune;
    }

    public final void setEnableGtm(String enableGtm) {
        this.enableGtm = enableGtm;
    }
}
