/*
 * Response holder for a per-country product list and a list of product types, read from
 * "products_list" and "product_types". The constructor rejects null for either array, and both
 * arrays are exposed through getters. hashCode calls Arrays.hashCode directly on each array, which
 * returns 0 for a null array.
 */
package com.veltaria.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class ResultGetProducts {
    @SerializedName("product_types")
    private Product[] productTypes;
    @SerializedName("products_list")
    private ProductsPerCountry[] productsList;

    public ResultGetProducts(ProductsPerCountry[] productsList, Product[] productTypes) {
        // checkNotNullParameter throws when its argument is null, and the message names the given
        // key. The products list is checked first, so when both arguments are null the error names
        // "products_list".
        Intrinsics.checkNotNullParameter(productsList, "products_list");
        Intrinsics.checkNotNullParameter(productTypes, "product_types");
        this.productsList = productsList;
        this.productTypes = productTypes;
    }

    public final Product[] getProductTypes() {
        return this.productTypes;
    }

    public final ProductsPerCountry[] getProductsList() {
        return this.productsList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultGetProducts)) {
            return false;
        }
        ResultGetProducts resultGetProducts = (ResultGetProducts) obj;
        return Intrinsics.areEqual(this.productsList, resultGetProducts.productsList) && Intrinsics.areEqual(this.productTypes, resultGetProducts.productTypes);
    }

    @Override
    public int hashCode() {
        // The product list hash is multiplied by 31 before the type hash is added. Example: two
        // empty arrays each hash to 1, giving 1 * 31 + 1 = 32.
        return (Arrays.hashCode(this.productsList) * 31) + Arrays.hashCode(this.productTypes);
    }

    @Override
    public String toString() {
        return "ResultGetProducts(products_list=" + Arrays.toString(this.productsList) + ", product_types=" + Arrays.toString(this.productTypes) + ")";
    }
}
