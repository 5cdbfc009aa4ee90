package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Event report in which all eight Strings may be null. The no-arg constructor and mask 255 both
 * leave every field null.
 */
public final class RequestLogNotificationEvent {
    private String defStoreId;
    @SerializedName("token")
    private String token;
    @SerializedName("session_token")
    private String sessionToken;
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
        // A null field is hashed as 0, so any subset of fields can be left unset.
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
        // The labels use snake_case keys such as def_store_id and event_type, even for fields
        // without @SerializedName.
        return "RequestLogNotificationEvent(def_store_id=" + defStoreId + ", token=" + token + ", session_token=" + sessionToken + ", event_type=" + eventType + ", data=" + data + ", uuid=" + uuid + ", schedule_id=" + scheduleId + ", message_id=" + messageId + ")";
    }

    /**
     * Positional order: defStoreId, token, sessionToken, eventType, data, uuid, scheduleId,
     * messageId. All are Strings, so swapped arguments compile unnoticed.
     */
    public RequestLogNotificationEvent(String str, String str2, String str3,
                                        String str4, String str5, String str6, String str7, String str8) {
        defStoreId = str;
        token = str2;
        sessionToken = str3;
        eventType = str4;
        data = str5;
        uuid = str6;
        scheduleId = str7;
        messageId = str8;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public RequestLogNotificationEvent(String str, String str2, String str3,
                                        String str4, String str5, String str6, String str7, String str8,
                                        int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1 through 128 follow parameter order. Example: mask 192 (64 + 128) nulls scheduleId
        // and messageId and keeps the other six.
        this(
                (i & 1) != 0 ? null : str,
                (i & 2) != 0 ? null : str2,
                (i & 4) != 0 ? null : str3,
                (i & 8) != 0 ? null : str4,
                (i & 16) != 0 ? null : str5,
                (i & 32) != 0 ? null : str6,
                (i & 64) != 0 ? null : str7,
                (i & 128) != 0 ? null : str8);
    }

    public RequestLogNotificationEvent() {
        this(null, null, null, null, null, null, null, null);
    }
}
