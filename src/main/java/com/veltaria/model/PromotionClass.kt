package com.veltaria.model

import com.google.gson.annotations.SerializedName

/** A promotion of one operator in one country; the offer text may carry its dates. */
class PromotionClass(
    @SerializedName("country_code") val countryCode: String,
    @SerializedName("operator") val operator: String?,
    @SerializedName("offer") val offer: String?
)
