/*
 * Builds a ResultCreateAccount from a JSON object in one of two exclusive ways. When session_token
 * is present, only that value is copied. Otherwise, any of first_name, last_name, login, password
 * and confirm_password that are present are copied as strings. Fields left unset keep whatever the
 * starting object holds.
 */
package com.veltaria.retrofit;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltaria.model.ResultCreateAccount;

import java.lang.reflect.Type;

public final class ResultCreateAccountDeserializer implements JsonDeserializer {

    @Override
    public ResultCreateAccount deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "arg0");
        Intrinsics.checkNotNullParameter(typeOfT, "arg1");
        Intrinsics.checkNotNullParameter(context, "arg2");

        // getAsJsonObject throws if the input is not a JSON object, for example an array.
        JsonObject jsonObject = json.getAsJsonObject();
        ResultCreateAccount resultObject = new ResultCreateAccount(null, null, null, null, null,null, 63, null);

        // For example, {"session_token": "a", "login": "b"} sets only the session token; login is
        // ignored because the else branch never runs.
        if (jsonObject.has("session_token")) {
            resultObject.setSessionToken(jsonObject.get("session_token").getAsString());
        } else {
            if (jsonObject.has("first_name")) {
                resultObject.setFirstName(jsonObject.get("first_name").getAsString());
            }
            if (jsonObject.has("last_name")) {
                resultObject.setLastName(jsonObject.get("last_name").getAsString());
            }
            if (jsonObject.has("login")) {
                resultObject.setLogin(jsonObject.get("login").getAsString());
            }
            if (jsonObject.has("password")) {
                resultObject.setPassword(jsonObject.get("password").getAsString());
            }
            if (jsonObject.has("confirm_password")) {
                resultObject.setConfirmPassword(jsonObject.get("confirm_password").getAsString());
            }
        }
        return resultObject;
    }
}
