/*
 * Pairs a country code (JSON key cc) with a single product string, an id, and a list of product
 * names from the JSON key products. Every constructor path ends in the three-argument one, which
 * starts the list empty. The list can then be replaced by the setter or by Gson. It takes no part
 * in equals, hashCode or toString, so two objects that differ only in their lists compare equal.
 */
package com.veltaria.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ProductsPerCountry {
    @SerializedName("cc")
    private String countryCode;
    private String product;
    @SerializedName("products")
    private ArrayList<String> products;
    private int id;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProductsPerCountry)) return false;
        ProductsPerCountry country = (ProductsPerCountry) other;
        if (!Intrinsics.areEqual(countryCode, country.countryCode)) return false;
        if (!Intrinsics.areEqual(product, country.product)) return false;
        if (id != country.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = countryCode == null ? 0 : countryCode.hashCode();
        result = (31 * result) + (product == null ? 0 : product.hashCode());
        result = (31 * result) + id;
        return result;
    }

    @Override
    public String toString() {
        return "ProductsPerCountry(cc=" + countryCode + ", product=" + product + ", id=" + id + ")";
    }

    public ProductsPerCountry() {
        this("", "", 0);
    }

    public ProductsPerCountry(String countryCode, String product, int id) {
        this.countryCode = countryCode;
        this.product = product;
        this.id = id;
        // Creates a new empty list on every construction, so a getProducts call right after
        // construction returns an empty list rather than null.
        this.products = new ArrayList<>();
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public ProductsPerCountry(String countryCode, String product, int id, int mask, DefaultConstructorMarker marker) {
        this(
                (mask & 1) != 0 ? "" : countryCode,
                (mask & 2) != 0 ? "" : product,
                (mask & 4) != 0 ? 0 : id);
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final String getProduct() {
        return product;
    }

    public final int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object's contents.
     */
    public final ArrayList<String> getProducts() {
        return products;
    }

    public final void setProducts( ArrayList<String> products) {
        Intrinsics.checkNotNullParameter(products, "<set-?>");
        this.products = products;
    }
}
