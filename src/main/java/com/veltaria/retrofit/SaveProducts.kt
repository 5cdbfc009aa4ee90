/*
 * Passes the product types and products of a fetched result to the database, each copied into a
 * new list.
 */
package com.veltaria.retrofit

import android.content.Context
import com.veltaria.model.ResultGetProducts

private suspend inline fun ResultGetProducts?.saveProducts(ref: ApiCallsRef, context: Context) {
    // A null receiver throws NullPointerException before refreshProductsAsync runs.
    ref.database.refreshProductsAsync(
        this!!.productTypes.toList(),
        this.productsList.toList(),
        context
    )
}
