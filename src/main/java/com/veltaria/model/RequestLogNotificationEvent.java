/*
 * Holds the values of a notification-event log request: a default store id, token and session
 * token, an event type, a data string, a uuid, and schedule and message ids. Gson uses annotated
 * snake_case keys for five fields and the field names for defStoreId, eventType and uuid. There
 * are no getters or setters, so values go in only through a constructor or deserialization.
 * Equality and hashing compare all eight fields with null-safe checks.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class RequestLogNotificationEvent {
    /**
     * Without an annotation, its JSON key comes from the field name, not from the def_store_id
     * label that toString prints.
     */
    private String defStoreId;
    @SerializedName("token")
    private String token;
    @SerializedName("session_token")
    private String sessionToken;
    /**
     * Also unannotated, like uuid, so both are keyed by their field names in JSON.
     */
    private String eventType;
    @SerializedName("data")
    private String data;
    private String uuid;
    @SerializedName("schedule_id")
    private String scheduleId;
    @SerializedName("message_id")
    private String messageId;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RequestLogNotificationEvent)) return false;
        RequestLogNotificationEvent event = (RequestLogNotificationEvent) other;
        if (!Intrinsics.areEqual(defStoreId, event.defStoreId)) return false;
        if (!Intrinsics.areEqual(token, event.token)) return false;
        if (!Intrinsics.areEqual(sessionToken, event.sessionToken)) return false;
        if (!Intrinsics.areEqual(eventType, event.eventType)) return false;
        if (!Intrinsics.areEqual(data, event.data)) return false;
        if (!Intrinsics.areEqual(uuid, event.uuid)) return false;
        if (!Intrinsics.areEqual(scheduleId, event.scheduleId)) return false;
        if (!Intrinsics.areEqual(messageId, event.messageId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 and the fields enter in declaration order, so the all-null
        // default instance hashes to 0.
        int result = defStoreId == null ? 0 : defStoreId.hashCode();
        result = (31 * result) + (token == null ? 0 : token.hashCode());
        result = (31 * result) + (sessionToken == null ? 0 : sessionToken.hashCode());
        result = (31 * result) + (eventType == null ? 0 : eventType.hashCode());
        result = (31 * result) + (data == null ? 0 : data.hashCode());
        result = (31 * result) + (uuid == null ? 0 : uuid.hashCode());
        result = (31 * result) + (scheduleId == null ? 0 : scheduleId.hashCode());
        result = (31 * result) + (messageId == null ? 0 : messageId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The data string is printed whole, so a long payload makes this text long as well.
        return "RequestLogNotificationEvent(def_store_id=" + defStoreId + ", token=" + token + ", session_token=" + sessionToken + ", event_type=" + eventType + ", data=" + data + ", uuid=" + uuid + ", schedule_id=" + scheduleId + ", message_id=" + messageId + ")";
    }

    public RequestLogNotificationEvent(String defStoreId, String token, String sessionToken,
                                        String eventType, String data, String uuid, String scheduleId, String messageId) {
        this.defStoreId = defStoreId;
        this.token = token;
        this.sessionToken = sessionToken;
        this.eventType = eventType;
        this.data = data;
        this.uuid = uuid;
        this.scheduleId = scheduleId;
        this.messageId = messageId;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public RequestLogNotificationEvent(String defStoreId, String token, String sessionToken,
                                        String eventType, String data, String uuid, String scheduleId, String messageId,
                                        int mask, DefaultConstructorMarker marker) {
        // All eight defaults are null. For example, mask 24 (8 + 16) clears eventType and data,
        // and mask 255 gives the same object as the no-argument constructor.
        this(
                (mask & 1) != 0 ? null : defStoreId,
                (mask & 2) != 0 ? null : token,
                (mask & 4) != 0 ? null : sessionToken,
                (mask & 8) != 0 ? null : eventType,
                (mask & 16) != 0 ? null : data,
                (mask & 32) != 0 ? null : uuid,
                (mask & 64) != 0 ? null : scheduleId,
                (mask & 128) != 0 ? null : messageId);
    }

    public RequestLogNotificationEvent() {
        this(null, null, null, null, null, null, null, null);
    }
}
