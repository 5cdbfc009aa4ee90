/*
 * Runs a settings screen: it binds the layout's views, mirrors the SettingsViewModel LiveData
 * streams into them and sends the user's actions to the view model or to LanguageManager.
 * onViewCreated must assign every view field before observers are registered, because each
 * observer writes to those lateinit fields. A notification switch tap sets the loading flag, then
 * either subscribes or asks for confirmation first. The loading observer then disables the switch
 * and shows the spinner, and the enabled observer keeps the status text and the switch position in
 * step.
 */
package com.veltaria.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.veltaria.viewmodels.SettingsViewModel
import com.topup.ui.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.SettingsBinding
import javax.inject.Inject
import app.common.AppUtils
import app.common.LanguageManager
import app.common.WriteLog
import app.payment.TrackingCollection

@AndroidEntryPoint
class SettingsFragment : Fragment() {
    private lateinit var notificationStatus: TextView
    private lateinit var notificationSpinner: ProgressBar
    private lateinit var notificationSwitch: SwitchCompat
    private lateinit var languageContainer: RelativeLayout
    private lateinit var languageText: TextView
    private lateinit var appVersionTv: TextView
    private lateinit var notificationsContainer: RelativeLayout
    private lateinit var toolBar: Toolbar

    @Inject
    lateinit var languageTool: LanguageManager

    @Inject
    lateinit var writeLog: WriteLog

    @Inject
    lateinit var appUtils: AppUtils

    @Inject
    lateinit var trackingCollection: TrackingCollection

    /**
     * viewModels() scopes this view model to the fragment, so its LiveData outlives view
     * recreation, such as on rotation.
     */
    private val viewModel: SettingsViewModel by viewModels()

    private lateinit var binding: SettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound from the already inflated root, so onCreateView only inflates and all wiring
        // happens here.
        binding = SettingsBinding.bind(view)
        notificationStatus = binding.notificationStatus
        notificationSpinner = binding.notificationSpinner
        notificationSwitch = binding.notificationSwitch
        languageContainer = binding.languageSection
        languageText = binding.selectedLanguage
        appVersionTv = binding.appVersion
        notificationsContainer = binding.notificationSection
        // The toolbar is read by id rather than from the binding, and it must be assigned before
        // setupToolbar uses it.
        toolBar = view.findViewById(R.id.toolbar)
        setupToolbar()
        // Observers run before click listeners are set, and all fields above are assigned by then,
        // so no callback touches an uninitialized lateinit.
        observeViewModel()
        setupClickListeners()
    }

    /**
     * Casts the host to AppCompatActivity, so a host of any other type throws ClassCastException
     * here.
     */
    private fun setupToolbar() {
        (activity as AppCompatActivity).setSupportActionBar(toolBar)
        (activity as AppCompatActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.settings)
        }

        // Tied to viewLifecycleOwner, so the provider is removed when this view is destroyed;
        // onCreateMenu empties whatever the menu holds when it runs.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    // The back arrow is handled by popping the navigation stack, and navigateUp's
                    // result reports whether the event was consumed.
                    android.R.id.home -> findNavController().navigateUp()
                    else -> false
                }
            }
        }, viewLifecycleOwner)
    }

    private fun showUnsubscribeDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setMessage(getString(R.string.unsubscribe_warning))
        // The user cannot dismiss by touching outside, so one of the two buttons always decides
        // what happens to the switch state.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.yes)) { dialog, _ ->
            viewModel.unsubscribe()
            dialog.cancel()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.cancel()
            viewModel.setNotificationsLoading(false)
            // The tap had already unchecked the switch, so setting enabled to true lets the
            // observer check it again and show the "on" text.
            viewModel.setNotificationsEnabled(true)
        }
        builder.create().show()
    }

    private fun setupClickListeners() {
        languageContainer.setOnClickListener {
            showLanguageDialog()
        }
        // A click listener sees isChecked after the toggle. Setting isChecked from code in the
        // observer fires no click, so the two cannot loop.
        notificationSwitch.setOnClickListener {
            if (notificationSwitch.isChecked) {
                // Loading makes the observer disable the switch, which blocks further taps while
                // the request runs.
                viewModel.setNotificationsLoading(true)
                viewModel.subscribe()
            } else {
                viewModel.setNotificationsLoading(true)
                showUnsubscribeDialog()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.getLanguageName().observe(viewLifecycleOwner) { language ->
            languageText.text = language
        }
        viewModel.getNotificationsHidden().observe(viewLifecycleOwner) { shouldHide ->
            if (shouldHide) {
                // Only hides the section. A later false value never makes it visible again.
                notificationsContainer.visibility = View.GONE
            }
        }
        viewModel.getNotificationsEnabled().observe(viewLifecycleOwner) { isSubscribed ->
            val statusText = if (isSubscribed) getString(R.string.on) else getString(R.string.off)
            notificationStatus.text = statusText
            notificationSwitch.isChecked = isSubscribed
        }
        viewModel.getNotificationsLoading().observe(viewLifecycleOwner) { isLoading ->
            notificationSpinner.visibility = if (isLoading) View.VISIBLE else View.GONE
            notificationSwitch.isEnabled = !isLoading
        }
        viewModel.getAppVersion().observe(viewLifecycleOwner) { version ->
            appVersionTv.text = version
        }
    }

    private fun showLanguageDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle(getString(R.string.language))
        
        // Array order sets the ids: position 0 (English) maps to 1, and position 1 (Spanish) maps
        // to 2.
        val languages = arrayOf(
            getString(R.string.english),
            getString(R.string.spanish)
        )

        // Language ids start at 1, dialog item positions at 0
        val currentLanguageIndex = languageTool.getLanguage() - 1

        // A tap only records the choice in the view model, so tapping Spanish passes 2 and nothing
        // is saved until OK.
        builder.setSingleChoiceItems(languages, currentLanguageIndex) { _, which ->
            viewModel.selectLanguage(which + 1)
        }

        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            val selectedLanguage = viewModel.getSelectedLanguage().value
            val currentLanguage = languageTool.getLanguage()
            
            // A null selection, when no item was tapped, also saves. For example, current 1 and
            // selected 2 saves and applies, while 2 and 2 just closes the dialog.
            if (selectedLanguage == null || currentLanguage != selectedLanguage) {
                viewModel.saveLanguage()
                languageTool.applyLocale()
            } else {
                dialog.cancel()
            }
        }

        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }

        builder.create().show()
    }
}
