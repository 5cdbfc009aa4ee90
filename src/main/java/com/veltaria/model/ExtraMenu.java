/*
 * Immutable menu entry with text, icon, url and type, mapped from JSON keys of the same names and
 * exposed only through getters.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ExtraMenu {

    @SerializedName("icon")
    private String icon;

    @SerializedName("text")
    private String text;

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    /**
     * Throws if any argument is null. Gson does not call this constructor, because the class has
     * no no-arg constructor, so objects built from JSON may still return null from the getters for
     * absent keys.
     */
    public ExtraMenu(String text, String icon, String url, String type) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(type, "type");
        this.text = text;
        this.icon = icon;
        this.url = url;
        this.type = type;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getText() {
        return this.text;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }
}
