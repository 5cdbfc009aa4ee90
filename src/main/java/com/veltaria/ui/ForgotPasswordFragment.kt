/*
 * Runs the forgot-password screen, where the user enters an email and asks for a password reset.
 * Once the view exists, the fragment binds its widgets, sets up the toolbar and wires the submit
 * button. A tap passes through three guards before starting a request: a running request, no
 * network, and a bad email. The request's replies and failures all end in showError, which shows
 * the message under the email field and clears the shared loading flag.
 */
package com.veltaria.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.veltaria.retrofit.ApiCallsRef
import com.topup.ui.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import app.common.NetworkChecker
import app.common.AppUtils
import app.payment.TrackingCollection
import app.databinding.ForgotPasswordBinding

@AndroidEntryPoint
class ForgotPasswordFragment : Fragment() {

    /**
     * These are lateinit and only assigned in onViewCreated, so reading one before the view exists
     * throws.
     */
    private lateinit var binding: ForgotPasswordBinding
    private lateinit var emailEt: EditText
    private lateinit var fpBtn: Button
    private lateinit var steps: TextView
    private lateinit var spinner: ProgressBar
    private lateinit var fpEmail: TextInputLayout
    private lateinit var toolBar: Toolbar

    // Set while a reset request is running so repeated taps are ignored
    private var loading = false

    /**
     * Hilt fills these when the fragment is attached, so they are ready before any click handler
     * runs.
     */
    @Inject lateinit var trackingCollection: TrackingCollection
    @Inject lateinit var apiCalls: ApiCallsRef
    @Inject lateinit var useful: AppUtils
    @Inject lateinit var connectivity: NetworkChecker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding         = ForgotPasswordBinding.bind(view)
        emailEt         = binding.loginEmail
        fpEmail         = binding.loginEmailLayout
        fpBtn           = binding.fpButton
        spinner         = binding.fpSpinner
        steps           = binding.fpSteps
        toolBar         = binding.toolbar

        // The instructions text is joined from two string resources with a space between them and
        // a full stop at the end.
        val stepsText = getString(R.string.forgot_pass_steps) + " " + getString(R.string.store_customer_service) + "."
        this.steps.text = stepsText

        setupToolbar()
        bindSubmitClick()
    }

    private fun setupToolbar() {
        // The cast throws if the host activity is not an AppCompatActivity.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolBar)
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.btn_retrieve)
        }

        // The provider is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // onCreateMenu clears the menu so no items appear beside the up arrow.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    android.R.id.home -> findNavController().navigateUp()
                    else -> false
                }
            }
        }, viewLifecycleOwner)
    }

    private fun bindSubmitClick() {
        fpBtn.setOnClickListener {
            onSubmitClick(it)
        }
    }

    /**
     * If the device is offline or the email fails validation, an error is shown and the method
     * returns before loading is set. A later tap can therefore retry at once.
     */
    private fun onSubmitClick(view: View) {
        if (loading) {
            return
        }

        useful.hideKeyboard(requireContext(), emailEt.windowToken)
        val email = emailEt.text.toString()

        if (!connectivity.isOnline()) {
            showErrorResource(R.string.no_internet_msg)
            return
        }

        if (!useful.isValidEmail(email)) {
            showErrorResource(R.string.forgot_pass_enter_email)
            return
        }

        // Main.immediate runs the first statements at once when tapped on the main thread, so
        // loading is set before another click can be handled. The request is cancelled with the
        // view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            loading = true
            spinner.visibility = View.VISIBLE

            // resetPassword may return null, which triggers the elvis branch below. Otherwise the
            // flow is collected on IO, and each item's message is shown on Main. The catch
            // operator also covers exceptions thrown in onEach, such as a null item or message
            // hitting !!. In that case internal_error is shown instead.
            apiCalls.resetPassword(email, requireContext())?.apply {
                withContext(Dispatchers.IO) {
                    onEach {
                        withContext(Dispatchers.Main) {
                            showError(it!!.message!!)
                        }
                    }.catch {
                        withContext(Dispatchers.Main) {
                            showErrorResource(R.string.internal_error)
                        }
                    }.collect()
                }
            }
                // No reply (an HTTP error or no connection to the server) ends the request too.
                ?: showErrorResource(R.string.internal_error)
        }
    }

    private fun showErrorResource(messageId: Int) {
        showError(getString(messageId))
    }

    /**
     * This is the only place loading is cleared. If the message is empty, the flag is reset but no
     * error is set and the spinner stays visible.
     */
    private fun showError(message: String) {
        loading = false

        if (message.isNotEmpty()) {
            fpEmail.error = message
            spinner.visibility = View.GONE
        }
    }
}
