/*
 * Shows one device contact: its name, company, email, photo and a list of its phone numbers, with
 * a toolbar action that opens the system contact editor. The contact id arrives as a navigation
 * argument. The id goes to SingleContactViewModel.init, and each list the view model's contacts
 * LiveData emits is copied into phoneList and rendered by populateContact. A separate pending-URL
 * LiveData fills deeplinkUrl, which decides where tapping a number leads: the web view, or the
 * global start-up flow with guest arguments. Both observers are registered before init is called,
 * and the toolbar is set up last.
 */
package com.veltaria.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.textfield.TextInputEditText
import com.veltaria.database.RechargeRepository
import com.veltaria.model.ContactClass
import com.veltaria.model.GuestNavigationArguments
import com.veltaria.viewmodels.SingleContactViewModel
import com.topup.ui.R

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import app.recharge.adapters.SingleContactAdapter
import app.contacts.ContactLoader
import app.contacts.PhoneNumberHelper
import app.common.NetworkChecker
import app.common.AppUtils
import app.payment.TrackingCollection
import navigation.SingleContactFragmentArgs
import app.databinding.SingleContactRedesignBinding

@AndroidEntryPoint
class SingleContactFragment : Fragment() {

    private lateinit var binding: SingleContactRedesignBinding
    private lateinit var contactNameTv: TextView
    private lateinit var contactNumberAsterisk: TextView
    private lateinit var profileImage: ImageView
    private lateinit var emailEdit: TextInputEditText
    private lateinit var companyEdit: TextInputEditText
    private lateinit var adapter: SingleContactAdapter

    /**
     * Replaced on every contacts emission; index 0 supplies the header name, lookup key, company
     * and email.
     */
    private var phoneList = mutableListOf<ContactClass>()
    /**
     * Empty means no pending URL has arrived; any non-empty value switches number taps to the
     * web-view route.
     */
    private var deeplinkUrl = ""
    private var contactId: String = ""
    private var contactName = ""
    private var contactNumber = ""
    /**
     * Stays null until populateContact reads it from the first contact, so the editor cannot
     * locate a contact before data arrives.
     */
    private var contactLookupKey: String? = null
    private var countryCode = ""

    private lateinit var listView: ListView
    private lateinit var toolbar: Toolbar
    private val singleContactViewModel: SingleContactViewModel by viewModels()
    private val safeArgs: SingleContactFragmentArgs by navArgs()

    @Inject
    lateinit var repository: RechargeRepository
    @Inject
    lateinit var appUtils: AppUtils
    @Inject
    lateinit var contactsManager: ContactLoader
    @Inject
    lateinit var numbersManager: PhoneNumberHelper
    @Inject
    lateinit var trackingCollection: TrackingCollection
    @Inject
    lateinit var connectivity: NetworkChecker


    /**
     * Reports the screen to tracking on every resume, not just the first display.
     */
    override fun onResume() {
        super.onResume()
        trackingCollection.trackScreen(
            requireContext(),
            "single_contact"
        )
    }


    private fun setupToolbar() {
        // The cast requires the host activity to be an AppCompatActivity.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.sc_title_bar)
        }
        // Registered against viewLifecycleOwner, so the provider is removed when this fragment's
        // view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {}
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears any items already in the menu so inflating single_contact does not add
                // duplicate entries.
                if (menu.size() != 0) {
                    menu.clear()
                }
                menuInflater.inflate(R.menu.single_contact, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.edit_contact -> {
                        openContactEditor()
                        true
                    }

                    android.R.id.home -> {
                        // navigateUp's Boolean result becomes the handled flag for the Up button.
                        findNavController().navigateUp()
                    }

                    else -> false
                }
            }

        }, viewLifecycleOwner)
    }

    private fun openContactEditor() {
        val intent = Intent(Intent.ACTION_EDIT)
        try {
            // Builds a lookup URI from the stored lookup key and resolves it to a contact URI
            // through the content resolver. Any exception on the way shows the "contact not found"
            // toast instead of opening the editor.
            val contactUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI.let {
                Uri.withAppendedPath(
                    it, contactLookupKey
                )
            }
            intent.data =
                ContactsContract.Contacts.lookupContact(requireContext().contentResolver, contactUri)
            // Asks the contacts editor to finish after a save, so the user comes back here.
            intent.putExtra("finishActivityOnSaveCompleted", true)

            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                requireContext().applicationContext,
                (getString(R.string.contact_not_found)),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    private fun fillContactDetails(contact: ContactClass) {
        companyEdit.setText(contact.company)
        emailEdit.setText(contact.email)
    }

    private fun populateContact() {
        // With an empty list nothing is rendered, and the adapter, footer and photo stay
        // untouched. This method runs again on every emission and builds a new adapter each time.
        if (phoneList.size > 0) {
            contactName = phoneList[0].name ?: ""
            contactNumber = phoneList[0].number
            contactLookupKey = phoneList[0].lookupKey
            contactNameTv.text = contactName
            fillContactDetails(phoneList[0])

            adapter =
                SingleContactAdapter(requireActivity(),
                    R.layout.single_contact_item,
                    phoneList,
                    object : SingleContactAdapter.Listener {
                        override fun onEdit(contact: ContactClass) {
                            openContactEditor()
                        }

                        override fun onContactClick(contact: ContactClass) {
                            // Chooses the route at click time, so a URL that arrives after the
                            // list is shown still takes effect.
                            if (deeplinkUrl.isNotEmpty()) {
                                val action =
                                    SingleContactFragmentDirections.actionSingleContactFragmentToWebViewFragment(
                                        contact.url!!
                                    )
                                findNavController().navigate(action.actionId, action.arguments)
                            } else {
                                val number = contact.number
                                val callingCode = contact.country?.callingCode
                                // Bundles the tapped number and its country calling code, pops
                                // back to this fragment and names the web view as the redirect
                                // target for the start-up flow.
                                val args = GuestNavigationArguments(
                                    intentAction = 1004,
                                    popUpTo = R.id.singleContactFragment,
                                    redirectTo = R.id.webViewFragment,
                                    country = callingCode,
                                    destination = number,
                                )
                                val action = NavGraphDirections.actionGlobalStartUpFragment(args)
                                Log.d("debug_guest", "$args")
                                findNavController().navigate(action.actionId, action.arguments)
                            }

                        }
                    })
            listView.adapter = adapter
            // One footer is enough: add it for the first number that is not yet saved
            for (contact in phoneList) {
                // The first number that fails isValidNumber triggers one non-selectable footer,
                // and the loop then stops.
                if (!numbersManager.isValidNumber(contact.number)) {
                    val footer = requireActivity().layoutInflater.inflate(
                        R.layout.contact_list_footer,
                        listView,
                        false
                    )
                    // This check stops later emissions, which rerun this method on the same
                    // ListView, from stacking a second footer.
                    if (listView.footerViewsCount == 0) {
                        listView.addFooterView(footer, null, false)
                    }
                    break
                }
            }
            // contactId must parse as a Long, or toLong throws here.
            contactsManager.loadPhoto(contactId.toLong(), profileImage, requireContext())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflates the layout; view binding and field setup happen in onViewCreated.
        return inflater.inflate(R.layout.single_contact_redesign, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SingleContactRedesignBinding.bind(view)
        listView = binding.numbersList
        contactNameTv = binding.contactName
        profileImage = binding.profileContactImg
        emailEdit = binding.emailEdit
        companyEdit = binding.companyEdit
        toolbar=view.findViewById(R.id.toolbar)
        contactNumberAsterisk = view.findViewById(R.id.contact_number_asterisk)
        // Read before init and before populateContact, which both depend on it.
        contactId = safeArgs.contactId
        // Sets the framework action bar title if one exists; the support toolbar gets its title in
        // setupToolbar.
        requireActivity().actionBar?.title = resources.getString(R.string.sc_title_bar)
        // Null emissions are ignored, so deeplinkUrl keeps the last non-null value.
        singleContactViewModel.getTokenLiveData().observe(viewLifecycleOwner) { pendingUrl ->
            if (pendingUrl != null)
                deeplinkUrl = pendingUrl
        }
        singleContactViewModel.contacts.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Copies into a mutable list because the adapter is given phoneList directly.
                phoneList = it.toMutableList()
                populateContact()
            }
        })
        // Called after both observers are attached, so the first emission is rendered.
        singleContactViewModel.init(requireContext(), contactId)
          setupToolbar()
    }

    /**
     * Here Home only consumes the event; navigating up is handled by the MenuProvider registered
     * in setupToolbar.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.edit_contact -> {
                openContactEditor()
                true
            }

            android.R.id.home -> {
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    }


}
