/*
 * Reads the country_codes_list member of a JSON object as a CountryCodeClass array through the
 * context and wraps it in ResultGetAllCountryCodes. Input that is not an object throws from
 * getAsJsonObject.
 */
package com.veltaria.retrofit;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltaria.model.CountryCodeClass;
import com.veltaria.model.ResultGetAllCountryCodes;

import java.lang.reflect.Type;

public final class ResultGetAllCountryCodesDeserializer implements JsonDeserializer {

    @Override
    public ResultGetAllCountryCodes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "arg0");
        Intrinsics.checkNotNullParameter(typeOfT, "arg1");
        Intrinsics.checkNotNullParameter(context, "arg2");

        JsonObject jsonObject = json.getAsJsonObject();
        // If the member is missing, get returns null and the array passed on is null.
        CountryCodeClass[] countryCodes = context.deserialize(
            jsonObject.get("country_codes_list"),
            CountryCodeClass[].class
        );
        return new ResultGetAllCountryCodes(countryCodes);
    }
}
