/*
 * Wraps a call as a method name plus an arbitrary params object, which Gson writes under the keys
 * method and params. Both may be null. equals and hashCode delegate to the params object's own
 * equals and hashCode.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RequestGeneral {
    @SerializedName("method")
    private String method;
    /**
     * Typed as Object, so what Gson writes for params follows the runtime class of the value
     * passed in.
     */
    @SerializedName("params")
    private Object params;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RequestGeneral)) return false;
        RequestGeneral general = (RequestGeneral) other;
        if (!Intrinsics.areEqual(method, general.method)) return false;
        // Requests with equal method strings are equal only if their params report equal; for a
        // type without its own equals, that means the same instance.
        if (!Intrinsics.areEqual(params, general.params)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = method == null ? 0 : method.hashCode();
        result = (31 * result) + (params == null ? 0 : params.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RequestGeneral(method=" + method + ", params=" + params + ")";
    }

    public RequestGeneral(String method, Object params) {
        this.method = method;
        this.params = params;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public RequestGeneral(String method, Object params, int mask, DefaultConstructorMarker marker) {
        this(
                (mask & 1) != 0 ? null : method,
                (mask & 2) != 0 ? null : params);
    }

    public RequestGeneral() {
        this(null, null);
    }
}
