/*
 * Reads two arrays from one JSON object through the context: countries_list as ProductsPerCountry
 * and products_list as Product. It wraps both in ResultGetProducts.
 */
package com.veltaria.retrofit;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltaria.model.Product;
import com.veltaria.model.ProductsPerCountry;
import com.veltaria.model.ResultGetProducts;

import java.lang.reflect.Type;

public final class ResultGetProductsDeserializer implements JsonDeserializer {

    @Override
    public ResultGetProducts deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "arg0");
        Intrinsics.checkNotNullParameter(typeOfT, "arg1");
        Intrinsics.checkNotNullParameter(context, "arg2");

        JsonObject jsonObject = json.getAsJsonObject();
        // The arrays are read independently, so a missing member gives null for that array only,
        // and the other is still read.
        ProductsPerCountry[] productsList = context.deserialize(
            jsonObject.get("countries_list"),
            ProductsPerCountry[].class
        );
        Product[] productTypes = context.deserialize(
            jsonObject.get("products_list"),
            Product[].class
        );
        return new ResultGetProducts(productsList, productTypes);
    }
}
