/*
 * Value holder for crash text and a version number; toString, equals and hashCode all use both
 * fields, and text may be null.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

public final class CrashLogRequest {
    private String text;
    private int version;

    @Override
    public String toString() {
        return "CrashLogRequest(text=" + this.text + ", version=" + this.version + ')';
    }

    /**
     * Null text hashes to 0, so null text with version 3 gives 0*31+3 = 3; the version is added
     * last without a multiplier.
     */
    @Override
    public int hashCode() {
        int textHash = this.text == null ? 0 : this.text.hashCode();
        return textHash * 31 + this.version;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CrashLogRequest)) {
            return false;
        } else {
            CrashLogRequest request = (CrashLogRequest) other;
            if (!Intrinsics.areEqual(this.text, request.text)) {
                return false;
            } else {
                return this.version == request.version;
            }
        }
    }
}
