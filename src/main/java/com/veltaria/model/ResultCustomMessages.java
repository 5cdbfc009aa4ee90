/*
 * Response holder that pairs an array of custom messages with a platform settings object, read
 * from the "customMessages" and "platformSettings" keys. Only the message array has a getter, and
 * with no no-argument constructor, this class sets both values only through its two-argument
 * constructor.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class ResultCustomMessages {
    @SerializedName("customMessages")
    private CustomMessageClass[] customMessages;
    @SerializedName("platformSettings")
    private PlatformSettingsClass platformSettings;

    public ResultCustomMessages(CustomMessageClass[] customMessages, PlatformSettingsClass platformSettings) {
        this.customMessages = customMessages;
        this.platformSettings = platformSettings;
    }

    public final CustomMessageClass[] getCustomMessages() {
        return this.customMessages;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultCustomMessages)) {
            return false;
        }
        ResultCustomMessages resultCustomMessages = (ResultCustomMessages) obj;
        // Intrinsics.areEqual falls back to equals, which for arrays means reference identity, so
        // two instances holding separate arrays with the same elements are not equal.
        return Intrinsics.areEqual(this.customMessages, resultCustomMessages.customMessages) && Intrinsics.areEqual(this.platformSettings, resultCustomMessages.platformSettings);
    }

    @Override
    public int hashCode() {
        CustomMessageClass[] customMessages = this.customMessages;
        int platformSettingsHash = 0;
        // Arrays.hashCode hashes the array contents element by element, and a null array
        // contributes 0 before the multiply by 31.
        int hashCode = (customMessages == null ? 0 : Arrays.hashCode(customMessages)) * 31;
        PlatformSettingsClass platformSettings = this.platformSettings;
        if (platformSettings != null) {
            platformSettingsHash = platformSettings.hashCode();
        }
        return hashCode + platformSettingsHash;
    }

    @Override
    public String toString() {
        // Arrays.toString renders each element's text, whereas concatenating the array directly
        // would print only its type and identity hash.
        return "ResultCustomMessages(customMessages=" + Arrays.toString(this.customMessages) + ", platformSettings=" + this.platformSettings + ")";
    }
}
