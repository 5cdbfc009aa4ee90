/*
 * Calls the ApiCallsRef from the Hilt component against the backend AppHost starts, covering
 * sign-in, account creation, and the product and currency fetches. Each call returns a nullable
 * flow whose first element is a nullable reply, hence the !! on both before a field is read.
 */
package com.veltaria.retrofit

import androidx.test.core.app.ApplicationProvider
import app.common.AppComponent
import com.veltaria.AppHost
import com.veltaria.model.RequestCreateAccount
import com.veltaria.model.SocialAccountInfo
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ApiCallsRef, as the component gives it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiCallsRefTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var apiCalls: ApiCallsRef

    @Before
    fun setUp() {
        AppHost.start()
        apiCalls = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getApiCallsRef()
    }

    private fun signIn(email: String, password: String) = runBlocking {
        // Empty token, an empty SocialAccountInfo and false make this a plain e-mail sign-in. A
        // wrong password yields an empty session token, not null or an exception.
        apiCalls.login(email, password, "", SocialAccountInfo(), context, false)!!.first()!!.sessionToken
    }

    @Test
    fun signInGivesASessionOnlyForTheRightPassword() {
        assertTrue(signIn("demo@example.com", "secret123")!!.isNotEmpty())
        assertEquals("", signIn("demo@example.com", "wrong-password"))
    }

    @Test
    fun accountCreationReturnsASessionOrTheFieldErrors() = runBlocking {
        // nanoTime keeps the e-mail new on every run, so the first creation succeeds.
        val email = "new${System.nanoTime()}@example.com"
        val created = apiCalls.createAccount(RequestCreateAccount("", email, "secret99", "Ana", "Diaz", "1", false, "1", "", "", ""), context)!!.first()!!
        assertTrue(created.sessionToken!!.isNotEmpty())
        assertTrue(signIn(email, "secret99")!!.isNotEmpty())

        // Reuses the same e-mail with a three-character password and an empty first name. The
        // reply has no session, and the first name, login and password fields are all filled.
        val refused = apiCalls.createAccount(RequestCreateAccount("", email, "123", "", "Diaz", "1", false, "1", "", "", ""), context)!!.first()!!
        assertNull(refused.sessionToken)
        assertNotNull(refused.firstName)
        assertNotNull(refused.login)
        assertNotNull(refused.password)
    }

    @Test
    fun productsAndCurrenciesAreFetched() = runBlocking {
        val products = apiCalls.updateProductsList(signIn("demo@example.com", "secret123")!!, context)!!.first()!!
        // Each product type's buy URL carries a query string, as the "?" check requires.
        assertTrue(products.productTypes.any { it.type == "mr" && it.buyUrl.contains("?") })
        assertTrue(products.productsList.any { it.countryCode == "CU" && it.products.contains("nauta") })

        val currencies = apiCalls.fetchCurrencies(context)!!.first()!!
        // Exactly one currency is marked as the default.
        assertEquals(1, currencies.count { it.isDefault })
    }
}
