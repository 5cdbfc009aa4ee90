/*
 * Gson TypeAdapter that first reads any value into a JSON tree. If that tree is an object with a
 * result member, it is replaced by that member, and the delegate adapter converts the tree to the
 * target type. When conversion fails, the error is logged to Crashlytics and Logcat and read
 * returns null instead of throwing. write goes straight to the delegate, so output is never
 * wrapped under result.
 */
package com.veltaria.retrofit;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class ItemTypeAdapter extends TypeAdapter {
    final TypeAdapter delegate;
    final TypeAdapter elementAdapter;
    final TypeToken type;

    ItemTypeAdapter(TypeAdapter delegate, TypeAdapter elementAdapter, TypeToken type) {
        this.delegate = delegate;
        this.elementAdapter = elementAdapter;
        this.type = type;
    }

    // Unwraps a top-level "result" member before converting; yields null if conversion fails
    @Override
    public Object read(JsonReader in) throws MalformedJsonException, MalformedURLException, UnknownHostException, IOException {
        Intrinsics.checkNotNullParameter(in, "in");
        // Malformed JSON fails here, outside the try, so reader errors still propagate to the
        // caller.
        JsonElement jsonElement = (JsonElement) this.elementAdapter.read(in);
        Object result = jsonElement;
        // For example, {"result": {"id": 1}} is converted from {"id": 1}, while {"id": 1}, arrays
        // and primitives are converted as they are. Only one level is unwrapped.
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.has("result")) {
                jsonElement = jsonObject.get("result");
            }
        }

        try {
            result = this.delegate.fromJsonTree(jsonElement);
        } catch (Exception e) {
            // At this point result still holds the tree as read, before any unwrapping, so the log
            // shows the whole input rather than only the part that failed to convert.
            String errorMsg = "[ItemTypeAdapterFactory] Convert jsonTree to a Java object failed: " + e.getMessage() + " type = " + this.type.getType() + " jsonElement = " + result;
            FirebaseCrashlytics.getInstance().log(errorMsg);
            Log.d("debug_log_type", errorMsg);
            result = null;
        }

        return result;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        Intrinsics.checkNotNullParameter(out, "out");
        this.delegate.write(out, value);
    }
}
