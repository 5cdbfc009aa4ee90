/*
 * Response holder for a single "message" string with a getter and no setter; equality and hashing
 * depend only on that string.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResultForgotPassword {
    @SerializedName("message")
    private String message;

    public ResultForgotPassword() {
        // Mask 1 sets the only bit, so the default instance holds a null message.
        this(null, 1, null);
    }

    public final String getMessage() {
        return this.message;
    }

    public ResultForgotPassword(String message) {
        this.message = message;
    }

    public ResultForgotPassword(String message, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces message with null, and higher bits are ignored.
        this((mask & 1) != 0 ? null : message);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultForgotPassword)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((ResultForgotPassword) obj).message);
    }

    @Override
    public int hashCode() {
        String message = this.message;
        // A null message hashes to 0; otherwise the String hash is returned unchanged, with no 31
        // multiplier because there is only one field.
        return message == null ? 0 : message.hashCode();
    }

    @Override
    public String toString() {
        return "ResultForgotPassword(message=" + this.message + ")";
    }
}
