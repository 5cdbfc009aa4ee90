/*
 * Response holder for a status string and a message string, read from the "status" and "message"
 * keys. Both are read-only after construction through their getters, and they are compared, hashed
 * and printed with status first.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResultNotificationToken {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public ResultNotificationToken() {
        // Mask 3 sets bits 1 and 2, so both status and message start null.
        this(null, null, 3, null);
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    public ResultNotificationToken(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public ResultNotificationToken(String status, String message, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls status and bit 2 nulls message.
        this((mask & 1) != 0 ? null : status, (mask & 2) != 0 ? null : message);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultNotificationToken)) {
            return false;
        }
        ResultNotificationToken resultNotificationToken = (ResultNotificationToken) obj;
        return Intrinsics.areEqual(this.status, resultNotificationToken.status) && Intrinsics.areEqual(this.message, resultNotificationToken.message);
    }

    @Override
    public int hashCode() {
        String status = this.status;
        int messageHash = 0;
        // Example: status "a" (hash 97) with a null message gives 97 * 31 + 0 = 3007, while a null
        // status with message "a" gives 97, so field order changes the result.
        int hashCode = (status == null ? 0 : status.hashCode()) * 31;
        String message = this.message;
        if (message != null) {
            messageHash = message.hashCode();
        }
        return hashCode + messageHash;
    }

    @Override
    public String toString() {
        return "ResultNotificationToken(status=" + this.status + ", message=" + this.message + ")";
    }
}
