/*
 * Shows contacts in a RecyclerView, where an entry with a one-character name is drawn as a letter
 * heading and every other entry is drawn as a row with name, number, id text, photo and country
 * flag. The constructor takes the repository, photo loader and number helper from a Hilt entry
 * point on the activity, and setItems swaps the list and redraws everything. Each bind starts a
 * Main-thread coroutine that fills in the text, looks up the country on IO and then picks a flag.
 * The photo load and click wiring run at once. Tapping a row hides the keyboard and opens
 * SingleContact with the row's id text as "contact_id".
 */
package app.recharge.adapters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactLoader
import app.contacts.PhoneNumberHelper
import com.veltaria.database.RechargeRepository
import com.veltaria.model.ContactClass
import com.veltaria.model.CountryCodeClass
import com.veltaria.ui.SingleContact
import com.topup.ui.R
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactsAdapter(activity: Activity, contacts: ArrayList<ContactClass>?) :
    RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {
  private val activity: Activity
  private var contactList: ArrayList<ContactClass>? = null
  val databaseRepo: RechargeRepository
  private val contactLoader: ContactLoader
  private val phoneNumberHelper: PhoneNumberHelper

  class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView
    val numberView: TextView
    val faceView: TextView
    val contactIdView: TextView
    val container: ConstraintLayout
    val flagImageView: ImageView
    val personImageView: ImageView
    var bindJob: Job? = null

    init {
      this.nameView = itemView.findViewById<TextView>(R.id.name_entry)
      this.numberView = itemView.findViewById<TextView>(R.id.number_entry)
      this.faceView = itemView.findViewById<TextView>(R.id.heading_letter)
      this.contactIdView = itemView.findViewById<TextView>(R.id.contacts_list_contact_id)
      this.container = itemView.findViewById<ConstraintLayout>(R.id.contact_container)
      this.flagImageView = itemView.findViewById<ImageView>(R.id.contacts_flag)
      this.personImageView = itemView.findViewById<ImageView>(R.id.contact_face_icon)
    }
  }

  /**
   * The position serves as the id, so an item's id changes whenever rows shift.
   */
  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  /**
   * The contact id is read back from the row's id TextView, not from the list, so it is whatever
   * text updateContactView last wrote into that view.
   */
  private fun onContactClicked(view: View) {
    val idText = view.findViewById<TextView>(R.id.contacts_list_contact_id)
    val contactId = idText.getText().toString()
    val imm =
        activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    val windowToken = idText.getWindowToken()
    // The keyboard is hidden with no flags before leaving the screen, so it does not stay open
    // over the next activity.
    imm.hideSoftInputFromWindow(windowToken, 0)

    val extras = Bundle()
    extras.putString("contact_id", contactId)
    val intent = Intent(activity, SingleContact::class.java)
    intent.putExtras(extras)
    activity.startActivity(intent)
  }

  // Returns true when the item is a one-letter section heading.
  private suspend fun updateContactView(holder: ContactViewHolder, contact: ContactClass?): Boolean {
    // A null contact changes no views and reports false.
    if (contact != null) {
      // A null name gives a null length, so it renders as a normal row. For example, "A" becomes a
      // heading and "Al" becomes a row.
      if (contact.name?.length == 1) {
        holder.faceView.setVisibility(View.VISIBLE)
        holder.faceView.setText(contact.name)
        holder.container.setVisibility(View.GONE)
        return true
      } else {
        holder.faceView.setVisibility(View.GONE)
        holder.container.setVisibility(View.VISIBLE)

        holder.nameView.setText(contact.name)
        holder.numberView.setText(contact.number)
        holder.contactIdView.setText(contact.key)

        // The lookup runs on IO while this coroutine suspends. If bindItem cancels the job
        // meanwhile, it ends on resumption and the flag below is never set for the stale contact.
        val countryCode: CountryCodeClass? = withContext(Dispatchers.IO) {
          databaseRepo.getCountryCode(contact.number, activity)
        }
        val phoneNumber = contact.number
        Log.d("ContactsAdapter", "displayContact: Country is $countryCode for phone number: $phoneNumber")
        // The flag's string form is used as a drawable resource name. "blank" marks the case where
        // no country was found.
        val flagAsset =
            if (countryCode != null) countryCode.flag.toString() else "blank"
        // The empty check runs first, so the helper is only called with a non-empty number.
        val isValid = phoneNumber.isNotEmpty() && phoneNumberHelper.isValidNumber(phoneNumber)

        if (isValid && flagAsset != "blank") {
          // This resolves the drawable by name at runtime within this app's package.
          val id =
              activity.getResources()
                  .getIdentifier(flagAsset, "drawable", activity.getPackageName())
          holder.flagImageView.setImageResource(id)
        } else {
          // The fallback flag is shown when the number is invalid or no country matched.
          holder.flagImageView.setImageResource(R.drawable.unknown_flag)
        }
        return false
      }
    } else {
      return false
    }
  }

  fun bindItem(holder: ContactViewHolder, position: Int) {
    // The list is assumed non-null here. That holds during normal binding, because getItemCount
    // reports 0 for a null list.
    val contact = contactList!!.get(position)
    // The view update finishes later on Main. The photo load and click listener below are set
    // before it completes. A rebound holder's earlier update is cancelled, so it cannot write the
    // previous contact's flag or visibility over this one.
    holder.bindJob?.cancel()
    // The job is stored on the holder so the next bind of the same holder can cancel it.
    holder.bindJob = CoroutineScope(Dispatchers.Main).launch {
      updateContactView(holder, contact)
    }
    // An empty key skips the photo. Any other key must parse as a Long, or toLong throws.
    if (contact.key != "") {
      val id = contact.key.toLong()
      contactLoader.loadPhoto(id, holder.personImageView, activity)
    }

    // The row container is reached through nameView's parent and must be a ConstraintLayout, or
    // the cast fails.
    val parent = holder.nameView.getParent() as ConstraintLayout
    parent.setFocusable(true)
    parent.setSelected(true)
    parent.setOnClickListener(View.OnClickListener { v -> this.onContactClicked(v) })
  }

  override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
    bindItem(holder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
    val view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.contact_list_item_redesign, parent, false)
    return ContactViewHolder(view)
  }

  /**
   * Passing null empties the list, since getItemCount then returns 0.
   */
  fun setItems(items: ArrayList<ContactClass>?) {
    contactList = items
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    if (contactList != null) {
      return contactList!!.size
    } else {
      return 0
    }
  }

  /**
   * EntryPoints.get needs an activity that holds a Hilt ActivityComponent. The dependencies are
   * fetched once and reused for every bind.
   */
  init {
    this.contactList = contacts
    this.activity = activity
    val entryPoint =
        EntryPoints.get(activity, ContactsProvider::class.java)
    this.databaseRepo = entryPoint.getDatabase()
    this.contactLoader = entryPoint.getContactLoader()
    this.phoneNumberHelper = entryPoint.getPhoneNumberHelper()
  }

  /**
   * This lets the adapter, which is built by hand rather than injected, obtain its dependencies
   * from the activity's Hilt component.
   */
  @EntryPoint
  @InstallIn(ActivityComponent::class)
  interface ContactsProvider {
    fun getDatabase(): RechargeRepository

    fun getContactLoader(): ContactLoader

    fun getPhoneNumberHelper(): PhoneNumberHelper
  }
}
