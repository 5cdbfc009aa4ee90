/*
 * Describes one product as read by Gson: type, name, logo, input type and hint, and a buy URL,
 * each mapped to the snake_case JSON key in its annotation, plus an int id. Instances are read
 * through getters only. equals, hashCode and toString cover all seven fields, with null-safe
 * handling for every string.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class Product {
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("input_type")
    private String inputType;
    @SerializedName("input_hint")
    private String inputHint;
    @SerializedName("buy_url")
    private String buyUrl;
    /**
     * Without an annotation, Gson derives this field's JSON key from the field name. It keeps 0
     * from the no-argument constructor when the JSON has no value for it.
     */
    private int id;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Product)) return false;
        Product product = (Product) other;
        if (!Intrinsics.areEqual(type, product.type)) return false;
        if (!Intrinsics.areEqual(name, product.name)) return false;
        if (!Intrinsics.areEqual(logo, product.logo)) return false;
        if (!Intrinsics.areEqual(inputType, product.inputType)) return false;
        if (!Intrinsics.areEqual(inputHint, product.inputHint)) return false;
        if (!Intrinsics.areEqual(buyUrl, product.buyUrl)) return false;
        if (id != product.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each null string adds 0, and the int id is added as is in the last step.
        int result = type == null ? 0 : type.hashCode();
        result = (31 * result) + (name == null ? 0 : name.hashCode());
        result = (31 * result) + (logo == null ? 0 : logo.hashCode());
        result = (31 * result) + (inputType == null ? 0 : inputType.hashCode());
        result = (31 * result) + (inputHint == null ? 0 : inputHint.hashCode());
        result = (31 * result) + (buyUrl == null ? 0 : buyUrl.hashCode());
        result = (31 * result) + id;
        return result;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names (input_type, input_hint, buy_url) rather than the Java
        // field names.
        return "Product(type=" + type + ", name=" + name + ", logo=" + logo + ", input_type=" + inputType + ", input_hint=" + inputHint + ", buy_url=" + buyUrl + ", id=" + id + ")";
    }

    public Product() {
        // Only inputHint defaults to an empty string and every other reference field starts null.
        // Right after this constructor, getInputHint is non-null while the other string getters
        // return null.
        this(null, null, null, null, "", null, 0);
    }

    public Product(String type, String name, String logo,
                   String inputType, String inputHint, String buyUrl, int id) {
        this.type = type;
        this.name = name;
        this.logo = logo;
        this.inputType = inputType;
        this.inputHint = inputHint;
        this.buyUrl = buyUrl;
        this.id = id;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public Product(String type, String name, String logo,
                   String inputType, String inputHint, String buyUrl, int id, int mask, DefaultConstructorMarker marker) {
        // Bit 16 is the only one that yields "" rather than null, matching the no-argument
        // constructor. Mask 127 reproduces that constructor exactly.
        this(
                (mask & 1) != 0 ? null : type,
                (mask & 2) != 0 ? null : name,
                (mask & 4) != 0 ? null : logo,
                (mask & 8) != 0 ? null : inputType,
                (mask & 16) != 0 ? "" : inputHint,
                (mask & 32) != 0 ? null : buyUrl,
                (mask & 64) != 0 ? 0 : id);
    }

    public final String getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public final String getLogo() {
        return logo;
    }

    public final String getInputType() {
        return inputType;
    }

    public final String getInputHint() {
        return inputHint;
    }

    public final String getBuyUrl() {
        return buyUrl;
    }

    public final int getId() {
        return id;
    }
}
