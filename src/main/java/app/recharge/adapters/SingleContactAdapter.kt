/*
 * Binds a list of contacts to rows that show each number, a country label and flag, and a recharge
 * or edit prompt, then handles taps on those rows. getView fills the text views at once and starts
 * a coroutine that looks up the country on the IO dispatcher and finishes the row on Main. A tap
 * goes to a supplied Listener if there is one. Otherwise it builds a product URL from the row's
 * number and country and opens either a web view or the login screen, depending on the stored
 * session token. Invalid numbers are sent to the system contact editor instead.
 */
package app.recharge.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityHolder
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.NetworkChecker
import app.contacts.PhoneNumberHelper
import com.veltaria.database.RechargeRepository
import com.veltaria.model.ContactClass
import com.veltaria.tools.BaseClass
import com.veltaria.ui.Login
import com.veltaria.ui.MyWebView
import com.topup.ui.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Backs an AdapterView list from a fixed list of contacts. Its services come from a Hilt entry
 * point rather than from injection, so the adapter can be created with a plain constructor call.
 */
@SuppressLint("StaticFieldLeak")
class SingleContactAdapter(private val context: Context, private val layoutId: Int, private val data: List<ContactClass>) : BaseAdapter() {
    /** Takes a row's taps in place of the adapter, for a screen that handles them itself. */
    interface Listener {
        fun onEdit(contact: ContactClass)
        fun onContactClick(contact: ContactClass)
    }

    /**
     * Stays null when the primary constructor is used, and then taps run the built-in recharge
     * flow in getView.
     */
    private var listener: Listener? = null

    /**
     * Use this constructor when the screen wants the taps. It sets the listener after the primary
     * constructor has run.
     */
    constructor(context: Context, layoutId: Int, data: List<ContactClass>, listener: Listener) : this(context, layoutId, data) {
        this.listener = listener
    }

    /**
     * Taken from the application rather than from the context passed in, so the entry point lookup
     * is tied to the app-wide component.
     */
    private val appContext= BaseClass.getApplication()!!.applicationContext
    lateinit var numbersManager: PhoneNumberHelper

    // Hilt entry point providing the app-wide dependencies
    private val entryPoint= EntryPointAccessors.fromApplication(appContext, AppComponents::class.java)
    /**
     * Each dependency is fetched once, when the adapter is constructed, and shared by every row.
     */
    var networkChecker: NetworkChecker = entryPoint.getNetworkChecker()
    var appUtils: AppUtils = entryPoint.getAppUtils()
    var database: RechargeRepository = entryPoint.getDatabase()
    val dataStoreRepository: DataStoreRepository = entryPoint.getDataStoreRepository()
    private val contactName = ""

    override fun getCount(): Int {
        return if (data != null) data.size else 0
    }

    /**
     * Returns the position itself, not the ContactClass, so callers must read data[position] to
     * get the contact.
     */
    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long =  position.toLong()

    /**
     * Reuses a recycled row when one is passed in and rebinds everything on every call. The click
     * listener is set again each time, so it always holds the contact now in this position.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view: View? = view
        val holder: UserHolder
        numbersManager = PhoneNumberHelper()

        // Only a fresh inflate builds a holder. Storing it in the tag lets later calls skip the
        // findViewById lookups.
        if (view == null) {
            val inflater = LayoutInflater.from(parent.context)
            view = inflater.inflate(layoutId, parent, false)

            holder = UserHolder(view)
            view.tag = holder
        }else holder = view.tag as UserHolder

        val contact = data[position]

        // set ArrayList data to list view.
        val number = contact.number
        holder.numberText.text = number
        val numberType = contact.numberType
        holder.numberTypeText.text = numberType
        // The key is kept in a view so the click handler can read it back as the contact id it
        // passes on.
        holder.contactIdText.text = contact.key

        // The country lookup runs on the IO dispatcher and the row is updated on Main when it
        // returns, so the row first shows the number before the country, flag and label. A recycled
        // row's earlier lookup is cancelled, so it cannot write over this contact's row.
        holder.lookupJob?.cancel()
        holder.lookupJob = CoroutineScope(Dispatchers.Main).launch {
            val countryCode = withContext(Dispatchers.IO) {
                database.getCountryCode(number,context)
            }
            // A null result leaves the row in the unknown state, with the unknown flag, unknown
            // country text and the edit prompt.
            if (countryCode != null) {
                val country = countryCode.name?.uppercase(Locale.getDefault())
                val flag = countryCode.flag

                holder.asteriskText.text = country
                // The recharge prompt needs all three: a non-empty number, a flag other than
                // "blank", and a valid number. If a country is found but the number is invalid,
                // the branch below replaces the country text just set with the unknown label.
                if (number.isNotEmpty() && flag != "blank" && numbersManager.isValidNumber(number)) {
                    // The flag string is used as the name of a drawable resource and resolved at
                    // runtime through getIdentifier.
                    holder.flagImage.setImageResource(context.resources.getIdentifier(flag, "drawable", context.packageName))
                    holder.rechargeText.text = context.getString(R.string.contact_info_recharge)
                    holder.rechargeText.setTextColor(context.resources.getColor(R.color.flavorColor))
                    holder.arrowImage.setColorFilter(context.resources.getColor(R.color.flavorColor))
                } else {
                    holder.flagImage.setImageResource(R.drawable.unknown_flag)
                    holder.asteriskText.setText(R.string.unknown_cc)
                    holder.rechargeText.text = context.getString(R.string.contact_info_edit_number)
                }
            } else {
                holder.flagImage.setImageResource(R.drawable.unknown_flag)
                holder.asteriskText.setText(R.string.unknown_cc)
                holder.rechargeText.text = context.getString(R.string.contact_info_edit_number)
            }
        }

        holder.itemView.setOnClickListener { view: View ->
            val rowListener = listener
            // With a listener, validity alone decides the callback: valid numbers go to
            // onContactClick and others to onEdit. No network or URL work is done.
            if (rowListener != null) {
                if (numbersManager.isValidNumber(contact.number)) rowListener.onContactClick(contact) else rowListener.onEdit(contact)
                return@setOnClickListener
            }
            CoroutineScope(Dispatchers.Main).launch {
                val productLink = withContext(Dispatchers.IO) {
                    database.findBuyUrl("mr",context)
                }
                if (!networkChecker.isOnline()) {
                    Toast.makeText(context, context.getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show()
                    return@launch;
                }
                // A missing link shows the same message as being offline.
                if (productLink == null) {
                    Toast.makeText(context, context.getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // These values are read from the tapped row's views, not from contact. The country is
                // whatever text the lookup left in the asterisk view.
                val rowNumber = (view.findViewById<View>(R.id.contact_number) as TextView).text.toString()
                val rowCountry = (view.findViewById<View>(R.id.contact_number_asterisk) as TextView).text.toString()
                val contactID = view.findViewById<TextView>(R.id.contacts_list_contact_id).text.toString()
                // An invalid number opens the contact editor through the contact's lookup key
                // instead of continuing to the recharge flow.
                if (!numbersManager.isValidNumber(rowNumber)) {
                    launchContactEditor(context, contact.lookupKey)
                    return@launch
                }
                val internationalNumber = numbersManager.toInternationalFormat(rowNumber)

                // The URL grows in three steps, adding country, then destination, then name, with
                // each appendParameter call taking the previous result.
                val countryUrl=appUtils.appendParameter(productLink,"country", rowCountry)
                val destinationUrl=appUtils.appendParameter(countryUrl,"destination",internationalNumber!!)
                val url=appUtils.appendParameter(destinationUrl,"name",contact.name)

                val extras = Bundle()
                val intent: Intent
                // Reads only the current token from DataStore, with an empty string as the
                // default. An empty token means the user is treated as not signed in.
                val sessionToken= dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.sessionToken,"").first()
                if (sessionToken.isNotEmpty()) {
                    intent = Intent(context, MyWebView::class.java)
                    extras.putString("url", url)
                    extras.putString("contact_id", contactID)
                    intent.putExtras(extras)
                } else {
                    // Login gets the same url and contact_id extras as the web view, plus
                    // CLEAR_TOP and the "login_action" action, so the login screen receives the
                    // destination along with the request.
                    intent = Intent(context, Login::class.java)
                    extras.putString("url", url)
                    extras.putString("contact_id", contactID)
                    intent.putExtras(extras)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.action = "login_action"
                }
                context.startActivity(intent)
            }
        }

        // By this point the view is either the recycled one or the newly inflated one.
        return view!!
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the row view as itemView. lookupJob belongs to
     * each row so a rebind can cancel that row's pending lookup.
     */
    class UserHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numberText: TextView = view.findViewById(R.id.contact_number)
        val numberTypeText: TextView = view.findViewById(R.id.contact_number_type)
        val asteriskText: TextView = view.findViewById(R.id.contact_number_asterisk)
        val flagImage: ImageView = view.findViewById(R.id.contacts_list_flag)
        val rechargeText: TextView = view.findViewById(R.id.ci_recharge_now)
        val arrowImage: ImageView = view.findViewById(R.id.ci_right_arrow)
        val contactIdText: TextView = view.findViewById(R.id.contacts_list_contact_id)
        var lookupJob: Job? = null
    }

    /**
     * Resolves the lookup key to a current contact URI and opens the system editor with
     * ACTION_EDIT. The finishActivityOnSaveCompleted extra asks the editor to close after saving.
     * Any exception, such as no matching contact or no editor activity, shows a toast on the
     * current activity.
     */
    private fun launchContactEditor(context: Context, contactLookupKey: String) {
        val editIntent = Intent(Intent.ACTION_EDIT)
        try {
            val lookupContactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactLookupKey)
            val contactLookupKeyUri = ContactsContract.Contacts.lookupContact(context.contentResolver, lookupContactUri)
            editIntent.data = contactLookupKeyUri
            editIntent.putExtra("finishActivityOnSaveCompleted", true)
            context.startActivity(editIntent)
        } catch (ex: java.lang.Exception) {
            Toast.makeText(ActivityHolder.currentActivity, context.getString(R.string.contact_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hilt exposes the singleton-scoped services through this interface, which the adapter reads
     * through EntryPointAccessors.fromApplication.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppComponents {
        fun getAppUtils(): AppUtils
        fun getDatabase(): RechargeRepository
        fun getNetworkChecker(): NetworkChecker
        fun getDataStoreRepository(): DataStoreRepository
    }

}
