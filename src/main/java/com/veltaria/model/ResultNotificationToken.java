package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Status and message returned for a notification-token call. Both may be null.
 */
public final class ResultNotificationToken {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public ResultNotificationToken() {
        // Mask 3 (binary 11) nulls both parameters.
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

    public ResultNotificationToken(String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2);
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

    /**
     * Example: status "a" with a null message gives 97*31 + 0 = 3007.
     */
    @Override
    public int hashCode() {
        String str = this.status;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.message;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "ResultNotificationToken(status=" + this.status + ", message=" + this.message + ")";
    }
}
