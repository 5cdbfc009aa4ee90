package com.veltaria.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.veltaria.retrofit.ApiCallsRef
import app.common.AppUtils
import app.common.NetworkChecker
import app.payment.TrackingCollection
import com.topup.ui.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * An activity representing a screen where the user
 * is able to retrieve his password
 */
@AndroidEntryPoint
class ForgotPassword : HiltForgotPasswordActivity() {

    lateinit var email_et: EditText
    lateinit var fp_btn: Button
    lateinit var steps: TextView
    lateinit var fp_email: TextInputLayout
    lateinit var spinner: ProgressBar

    var busy = false

    @Inject
    lateinit var connectivity: NetworkChecker

    @Inject
    lateinit var useful: AppUtils

    @Inject
    lateinit var trackingCollection: TrackingCollection

    @Inject
    lateinit var apiCalls: ApiCallsRef

    /**
     * Closes the current view
     */
    private fun closeScreen() {
        finish()
    }

    /**
     * Called when user presses submit button.
     * Checks the connection, validates the email address and requests the password reset.
     *
     * @param   view The pressed button
     */
    private fun onSubmitClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Blocks repeat submissions while a request is in flight. In this class only showError
        // clears the flag.
        if (busy) {
            return
        }

        useful.hideKeyboard(this, email_et.windowToken)

        val email = email_et.text.toString()

        if (!connectivity.isOnline()) {
            showErrorResource(R.string.no_internet_msg)
            return
        }

        if (!useful.isValidEmail(email)) {
            showErrorResource(R.string.forgot_pass_enter_email)
            return
        }

        // Main.immediate sets the flag and shows the spinner at once, without waiting for another
        // main-thread dispatch. The request is cancelled when the screen is destroyed.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            busy = true
            spinner.visibility = View.VISIBLE

            // A null flow means nothing is collected here.
            val forgotApiResponseFlow = apiCalls.resetPassword(email, this@ForgotPassword)
            if (forgotApiResponseFlow != null) {
                // Collection runs on IO. showError posts its view updates with runOnUiThread, so
                // the views are still touched on the main thread.
                withContext(Dispatchers.IO) {
                    forgotApiResponseFlow.onEach {
                        // Every emitted response message is shown in the email field's error slot.
                        showError(it!!.message!!)
                    }.catch {
                        showErrorResource(R.string.internal_error)
                    }.collect()
                }
            }
            // No reply (an HTTP error or no connection to the server): the request ends here too,
            // so the spinner is hidden and another submit is accepted.
            else showErrorResource(R.string.internal_error)
        }
    }


    /**
     * Displays a message associated to a resource string
     *
     * @param   msgId   Id used to retrieve the message
     */
    private fun showErrorResource(msgId: Int) {
        val errorMessage = getString(msgId)
        showError(errorMessage)
    }

    /**
     * Displays the error message to the user.
     * This function will make sure to run UI updates in main thread.
     *
     * @param   errorMessage    The error message to be displayed
     */
    private fun showError(errorMessage: String) {
        // Cleared before the UI post, so a new submit is accepted as soon as any message has
        // arrived.
        busy = false
        runOnUiThread {
            applyError(errorMessage)
        }
    }

    /**
     * Displays the error message to the user
     *
     * @param   errorMessage    The error message to be displayed
     */
    private fun applyError(errorMessage: String) {
        // An empty message leaves the previous error and the spinner unchanged, although busy has
        // already been cleared.
        if (errorMessage.isNotEmpty()) {
            fp_email.error = errorMessage
            spinner.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
            it.elevation = 0f
            supportActionBar!!.setDisplayShowTitleEnabled(true)
            it.setTitle(getString(R.string.btn_retrieve))
        }

        setContentView(R.layout.forgot_password_redesign)

        email_et = findViewById<EditText>(R.id.login_email)
        fp_btn = findViewById<Button>(R.id.fp_button)
        steps = findViewById<TextView>(R.id.fp_steps)
        spinner = findViewById<ProgressBar>(R.id.fp_spinner)
        fp_email = findViewById<TextInputLayout>(R.id.login_email_layout)

        // Two strings joined by a space, with a closing period.
        val fpSteps = "${getString(R.string.forgot_pass_steps)} ${getString(R.string.store_customer_service)}."
        steps.setText(fpSteps)
        fp_btn.setOnClickListener { onSubmitClicked(it) }
    }

    /**
     * This functions handles the event when the physical back button is released.
     * When the user leaves this screen with it, the login screen is displayed.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // CLEAR_TOP brings an existing Login forward and removes the activities above it. Every
        // key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, Login::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            closeScreen()
            return true
        }

        return true
    }

    override fun onResume() {
        super.onResume()
        trackingCollection.trackScreen(this, "forgot_password")
    }
}
