/*
 * Checks the Gson set-up the app reads backend replies with: the per-type deserializers plus
 * ItemTypeAdapterFactory. Together they let a reply wrapped in a "result" object read the same as
 * an unwrapped one. Unreadable values come out as null rather than as exceptions. The Gson is
 * built per test instance, and each test only parses literal strings.
 */
package com.veltaria.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.veltaria.AppHost
import com.veltaria.model.AuthenticationInfo
import com.veltaria.model.ResultCreateAccount
import com.veltaria.model.ResultCustomMessages
import com.veltaria.model.ResultGetAllCountryCodes
import com.veltaria.model.ResultGetProducts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the app reads the backend's replies: the deserializers and the "result" unwrapping. */
@RunWith(RobolectricTestRunner::class)
class JsonRulesTest {
    // Registered as RetrofitClientFactory.createApi registers them
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ResultCreateAccount::class.java, ResultCreateAccountDeserializer())
        .registerTypeAdapter(ResultCustomMessages::class.java, ResultCustomMessagesDeserializer())
        .registerTypeAdapter(ResultGetAllCountryCodes::class.java, ResultGetAllCountryCodesDeserializer())
        .registerTypeAdapter(ResultGetProducts::class.java, ResultGetProductsDeserializer())
        .registerTypeAdapterFactory(ItemTypeAdapterFactory())
        .create()

    @Before
    fun setUp() = AppHost.start()

    @Test
    fun resultWrapperIsUnwrappedAndUnreadableRepliesGiveNull() {
        // The wrapped and unwrapped replies both yield "abc".
        assertEquals("abc", gson.fromJson("""{"result":{"session_token":"abc"}}""", AuthenticationInfo::class.java).sessionToken)
        assertEquals("abc", gson.fromJson("""{"session_token":"abc"}""", AuthenticationInfo::class.java).sessionToken)
        // Every level is read this way: an unreadable field becomes null, an unreadable reply null.
        assertNull(gson.fromJson("""{"session_token":{"not":"a string"}}""", AuthenticationInfo::class.java).sessionToken)
        // An array where an object is expected gives a null result instead of throwing.
        assertNull(gson.fromJson("""["not", "an", "object"]""", AuthenticationInfo::class.java))
    }

    @Test
    fun createAccountReadsTheTokenOrTheFieldErrors() {
        // When a session token is present, first_name is not read and stays null.
        val created = gson.fromJson("""{"session_token":"t1","first_name":"ignored"}""", ResultCreateAccount::class.java)
        assertEquals("t1", created.sessionToken)
        assertNull(created.firstName)

        // Without a token, the reply's messages land in the matching field-error properties.
        val refused = gson.fromJson("""{"login":"Email already registered","password":"Too short"}""", ResultCreateAccount::class.java)
        assertNull(refused.sessionToken)
        assertEquals("Email already registered", refused.login)
        assertEquals("Too short", refused.password)
    }

    @Test
    fun productsCountryCodesAndMessagesAreReadFromTheirKeys() {
        // countries_list is read into productsList and products_list into productTypes.
        val products = gson.fromJson("""{"countries_list":[{"cc":"CU","products":["mr","nauta"]}],
            "products_list":[{"type":"mr","name":"Recharge","input_type":"number","buy_url":"http://x/buy?p=mr"}]}""", ResultGetProducts::class.java)
        assertEquals(listOf("mr", "nauta"), products.productsList[0].products)
        assertEquals("http://x/buy?p=mr", products.productTypes[0].buyUrl)

        // phone_code is read into phoneCode next to the code and name.
        val codes = gson.fromJson("""{"country_codes_list":[{"code":"MX","name":"Mexico","platform_prefix":"52","phone_code":"+52"}]}""", ResultGetAllCountryCodes::class.java)
        assertEquals("+52", codes.countryCodes[0].phoneCode)

        // The messages array becomes customMessages, and expire is read as the number 60.
        val messages = gson.fromJson("""{"messages":[{"id":"m1","text":"Hi","buttons":[],"expire":60}],"settings":{"enable_gtm":"1"}}""", ResultCustomMessages::class.java)
        assertEquals("Hi", messages.customMessages[0].text)
        assertEquals(60, messages.customMessages[0].expire)
    }
}
