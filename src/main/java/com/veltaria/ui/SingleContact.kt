/*
 * Shows the phone numbers of one device contact and starts a top-up purchase for the number the
 * user picks. onCreate binds the views, reads the contact id from the "contact_id" extra and keeps
 * the token from the view model's LiveData. onResume reloads the contact's rows each time the
 * screen comes back, then fills the name, the extra fields, the list, the invalid-number footer
 * and the photo. Picking a row sets phoneNumber and the row's country view, then handleItemClick
 * fetches a buy URL on the IO dispatcher and adds the country, destination and name parameters. It
 * then opens the web view when a token is present, or the login screen otherwise.
 */
package com.veltaria.ui

import app.recharge.adapters.SingleContactAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltaria.database.RechargeRepository
import com.veltaria.model.ContactClass
import com.veltaria.viewmodels.SingleContactViewModel
import com.topup.ui.R
import app.common.AppUtils
import app.common.NetworkChecker
import app.contacts.ContactLoader
import app.contacts.PhoneNumberHelper
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.SingleContactRedesignBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.payment.TrackingCollection

@AndroidEntryPoint
class SingleContact : HiltSingleContactActivity() {

    @Inject
    lateinit var connectivity: NetworkChecker

    @Inject
    lateinit var repository: RechargeRepository

    @Inject
    lateinit var contactsManager: ContactLoader

    @Inject
    lateinit var useful: AppUtils

    @Inject
    lateinit var numbersManager: PhoneNumberHelper

    @Inject
    lateinit var trackingCollection: TrackingCollection

    private var _binding: SingleContactRedesignBinding? = null
    /**
     * Throws if read before onCreate has inflated the layout.
     */
    val binding: SingleContactRedesignBinding
        get() = _binding!!
    /**
     * Replaced on every onResume, and the row listener indexes into it by position, so it must
     * hold the rows that the adapter shows.
     */
    private var contacts: MutableList<ContactClass>? = mutableListOf()
    /**
     * Taken from the first row in onResume and sent as the name parameter.
     */
    var contactName: String = ""
        private set
    /**
     * Starts as the first row's number and is overwritten by each picked row.
     */
    private var phoneNumber: String = ""
    /**
     * Used by openContactEditor to build the contacts lookup URI.
     */
    private var lookupKey: String? = null
    /**
     * Stays null when the intent has no extras, but onResume force-unwraps it and parses it with
     * toLong, so it must be a numeric id by then.
     */
    private var contactId: String? = null
    /**
     * Copied from the picked row's country view and sent as the country parameter.
     */
    var country: String = ""
    private val viewModel: SingleContactViewModel by viewModels()
    /**
     * Stays empty until the LiveData gives a non-null value, and an empty token sends the user to
     * the login screen.
     */
    private var token: String = ""

    // Optional view references
    private var contactNumber: TextView? = null
    private var rechargeNow: TextView? = null
    private var contactNumberAsterisk: TextView? = null
    private var emailEdit: TextInputEditText? = null
    private var companyEdit: TextInputEditText? = null

    lateinit var listView: ListView
    lateinit var contactNameTv: TextView
    lateinit var profile_img: ImageView
    lateinit var adapter: SingleContactAdapter
    lateinit var mCrashlytics: FirebaseCrashlytics

    /**
     * *********************************************************************************************
     * ON CREATE
     * *********************************************************************************************
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = SingleContactRedesignBinding.inflate(layoutInflater)
        setContentView(binding.root)
        listView = binding.numbersList
        contactNameTv = binding.contactName
        profile_img = binding.profileContactImg

        // Bind optional views
        contactNumber = findViewById(R.id.contact_number)
        rechargeNow = findViewById(R.id.ci_recharge_now)
        contactNumberAsterisk = findViewById(R.id.contact_number_asterisk)
        emailEdit = findViewById(R.id.email_edit)
        companyEdit = findViewById(R.id.company_edit)

        // A row picked with the keyboard (a tap goes to the row's own listener in the adapter):
        // the handler reads the picked row's number and its country view.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, row, position, _ ->
                phoneNumber = contacts!![position].number
                // Replaces the activity-wide reference with this row's view, so handleItemClick
                // reads the country of the picked row. The footer is added as not selectable, so
                // position stays inside contacts.
                contactNumberAsterisk = row.findViewById(R.id.contact_number_asterisk)
                handleItemClick()
            }
        mCrashlytics = FirebaseCrashlytics.getInstance()
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.elevation = 0f
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            actionBar.title = resources.getString(R.string.sc_title_bar)
        }
        val bundle = intent.extras
        if (bundle != null) contactId = bundle.getString("contact_id")
        // The observer is tied to this activity's lifecycle, and null values are ignored so the
        // last non-null token is kept.
        viewModel.getTokenLiveData().observe(this, Observer { dbToken ->
            if (dbToken != null)
                token = dbToken
        })
    }

    /**
     * *********************************************************************************************
     * ON CREATE OPTIONS MENU
     * *********************************************************************************************
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.single_contact, menu)
        return true
    }

    /**
     * *********************************************************************************************
     * ON OPTIONS ITEM SELECTED
     * *********************************************************************************************
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Opens the system contact editor for this contact.
        R.id.edit_contact -> {
            openContactEditor()
            true
        }

        // The up arrow simply finishes this activity.
        android.R.id.home -> {
            closeScreen()
            true
        }

        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * *********************************************************************************************
     * ON RESUME
     * *********************************************************************************************
     */
    public override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes saved in the contact editor appear when the user
        // returns here.
        contacts?.clear()
        contacts = contactsManager.getContacts(this, contactId!!)
        // On a null or empty result the screen keeps its earlier values and no adapter is set, but
        // the screen is still tracked below.
        if (contacts != null && contacts!!.isNotEmpty()) {
            contactName = contacts!![0].name
            phoneNumber = contacts!![0].number
            lookupKey = contacts!![0].lookupKey
            contactNameTv.text = contactName
            setContactFields(contacts!![0])
            adapter = SingleContactAdapter(this, R.layout.single_contact_item, contacts!!)
            listView.adapter = adapter
            // Add the footer once if any of the numbers is not valid
            for (contact in contacts!!) {
                if (!numbersManager.isValidNumber(contact.number)) {
                    val footer =
                        this.layoutInflater.inflate(R.layout.contact_list_footer, listView, false)
                    if (listView.footerViewsCount == 0) listView.addFooterView(
                        footer,
                        null,
                        false
                    )
                    break
                }
            }
            // Throws NumberFormatException if the contact id is not numeric.
            contactsManager.loadPhoto(contactId!!.toLong(), profile_img, this)
        }

        trackingCollection.trackScreen(this, "single_contact")
    }

    /**
     * *********************************************************************************************
     * CLOSE SCREEN
     * *********************************************************************************************
     */
    private fun closeScreen() {
        finish()
    }

    /**
     * *********************************************************************************************
     * OPEN CONTACT EDITOR
     * *********************************************************************************************
     */
    private fun openContactEditor() {
        // The finishActivityOnSaveCompleted extra asks the contacts editor to return here after
        // saving, which triggers onResume and a reload.
        var intent = Intent(Intent.ACTION_EDIT)
        try {
            val contactUri =
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey)
            val lookupUri = ContactsContract.Contacts.lookupContact(contentResolver, contactUri)
            intent.data = lookupUri
            intent.putExtra("finishActivityOnSaveCompleted", true)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, getString(R.string.contact_not_found), Toast.LENGTH_SHORT).show()
            mCrashlytics.recordException(Exception("Could not open contact editor."))
        }
    }

    /**
     * *********************************************************************************************
     * HANDLE ITEM CLICK
     * *********************************************************************************************
     */
    private fun handleItemClick() {
        // Runs on the main dispatcher so toasts and startActivity run on the UI thread, while the
        // URL lookup runs on IO.
        CoroutineScope(Dispatchers.Main).launch {
            val url = withContext(Dispatchers.IO) {
                repository.findBuyUrl("mr", this@SingleContact)
            }
            Log.d("debug_log", "-->itemClick - $url")
            // Connectivity is checked only after the lookup, and an offline state or a null URL
            // both show the same no-internet message.
            if (!connectivity.isOnline()) {
                Toast.makeText(
                    this@SingleContact,
                    getString(R.string.no_internet_msg),
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }
            if (url == null) {
                Toast.makeText(
                    this@SingleContact,
                    getString(R.string.no_internet_msg),
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }
            // If the view is null, country keeps the value from the previous click.
            if (contactNumberAsterisk != null) {
                country = contactNumberAsterisk?.text.toString()
            }
            // An invalid number, such as one rejected by the helper, only shows a formatting error
            // toast and opens nothing.
            if (numbersManager.isValidNumber(phoneNumber)) {
                val internationalMobile = numbersManager.toInternationalFormat(phoneNumber)
                // The parameters are appended in order: country, then destination in international
                // format, then name.
                var pageUrl = useful.appendParameter(url, "country", country)
                // Throws if the helper returns null for a number it accepted as valid.
                pageUrl = useful.appendParameter(pageUrl, "destination", internationalMobile!!)
                pageUrl = useful.appendParameter(pageUrl, "name", contactName)
                var intent: Intent
                val bundle = Bundle()
                Log.d("debug_log", "itemClick")
                var logged = false
                // Being logged in is judged only by whether a token has arrived.
                if (token.isNotEmpty()) {
                    logged = true
                }
                if (logged) {
                    intent = Intent(this@SingleContact, MyWebView::class.java)
                    bundle.putString("url", pageUrl)
                    intent.putExtras(bundle)
                } else {
                    // The login screen gets the same page URL, with CLEAR_TOP and the
                    // "login_action" action set.
                    intent = Intent(this@SingleContact, Login::class.java)
                    bundle.putString("url", pageUrl)
                    intent.putExtras(bundle)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.action = "login_action"
                }
                startActivity(intent)
            } else Toast.makeText(
                this@SingleContact,
                getString(R.string.error_formating_number_contact),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sets the email and company fields from the contact data
     */
    private fun setContactFields(contact: ContactClass) {
        // Does nothing for fields whose views are missing from the layout.
        companyEdit?.setText(contact.company)
        emailEdit?.setText(contact.email)
    }
}
