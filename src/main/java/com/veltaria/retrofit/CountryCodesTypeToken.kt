/*
 * Subclassing TypeToken preserves the Array<CountryCodeClass> type so Gson can deserialize JSON
 * arrays.
 */
package com.veltaria.retrofit

import com.google.gson.reflect.TypeToken
import com.veltaria.model.CountryCodeClass

internal class CountryCodesTypeToken : TypeToken<Array<CountryCodeClass>>()
