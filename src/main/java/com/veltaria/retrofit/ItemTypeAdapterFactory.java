/*
 * Gson factory that, for any type it is asked about, wraps the adapter Gson would otherwise use in
 * an ItemTypeAdapter, adding result unwrapping and null-on-failure. getDelegateAdapter skips this
 * factory so the wrapper does not wrap itself. nullSafe makes a JSON null read as null and a null
 * value write as null before the wrapper is reached.
 */
package com.veltaria.retrofit;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class ItemTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter create(Gson gson, TypeToken type) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(type, "type");
        TypeAdapter delegate = gson.getDelegateAdapter(this, type);
        TypeAdapter elementAdapter = gson.getAdapter(JsonElement.class);
        TypeAdapter adapter = new ItemTypeAdapter(delegate, elementAdapter, type).nullSafe();
        Intrinsics.checkNotNullExpressionValue(adapter, "type: TypeToken<T>): Typ\u2026   }\n        }.nullSafe()");
        return adapter;
    }
}
