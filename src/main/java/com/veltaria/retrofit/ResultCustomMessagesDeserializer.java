/*
 * Builds a ResultCustomMessages from a messages array and an optional settings object. Input that
 * is not a JSON object yields null messages and the default settings instead of an error.
 * Otherwise messages is deserialized through the context, and enable_tune and enable_gtm are
 * copied as strings from settings when present.
 */
package com.veltaria.retrofit;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltaria.model.CustomMessageClass;
import com.veltaria.model.PlatformSettingsClass;
import com.veltaria.model.ResultCustomMessages;

import java.lang.reflect.Type;

public final class ResultCustomMessagesDeserializer implements JsonDeserializer {

    @Override
    public ResultCustomMessages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "arg0");
        Intrinsics.checkNotNullParameter(typeOfT, "arg1");
        Intrinsics.checkNotNullParameter(context, "arg2");

        CustomMessageClass[] customMessages = null;
        PlatformSettingsClass settings = new PlatformSettingsClass(null, null, 3, null);

        if (json instanceof JsonObject) {
            JsonObject jsonObject = json.getAsJsonObject();
            // A missing messages member makes get return null, which the context turns into a null
            // array rather than an error.
            customMessages = context.deserialize(
                jsonObject.get("messages"),
                CustomMessageClass[].class
            );
            if (jsonObject.has("settings")) {
                // getAsJsonObject throws if settings is present but is not an object.
                JsonObject settingsObject = jsonObject.get("settings").getAsJsonObject();
                if (settingsObject.has("enable_tune")) {
                    settings.setEnableTune(settingsObject.get("enable_tune").getAsString());
                }
                if (settingsObject.has("enable_gtm")) {
                    settings.setEnableGtm(settingsObject.get("enable_gtm").getAsString());
                }
            }
        }

        return new ResultCustomMessages(customMessages, settings);
    }
}
