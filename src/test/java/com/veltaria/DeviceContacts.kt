/*
 * Stands in for the phone's contacts store so the app's contact queries run against data the tests
 * control. add writes one row per phone number, company and e-mail into a single in-memory table,
 * and query maps each contacts URI the app uses onto a filtered view of that table, appending the
 * caller's own selection. install registers a fresh instance under the contacts authority and
 * returns it for the test to fill.
 */
package com.veltaria

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import org.robolectric.Robolectric

/**
 * The phone's contacts in a test (Robolectric has no contacts provider): a small provider under
 * ContactsContract's authority holding data rows (one raw contact per contact), answering the
 * queries the app makes: phones, e-mails, data, raw contacts and a contact by lookup key.
 */
class DeviceContacts : ContentProvider() {
    /**
     * An in-memory database (create with null) that lives only as long as this provider, so each
     * install starts empty.
     */
    private val db = SQLiteDatabase.create(null).apply {
        // One flat table in place of the contacts data view: each row repeats its contact's id,
        // raw id, name and lookup key next to one value.
        execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, display_name TEXT, lookup TEXT, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)")
    }

    /** Adds a contact (id, name) with its phone numbers (type mobile) and optional company and e-mail. */
    fun add(id: Int, name: String, vararg numbers: String, company: String? = null, email: String? = null) {
        fun row(mimetype: String, value: String) = db.insert("data", null, ContentValues().apply {
            // Example: contact 2 gets raw contact 1002 and lookup key2, and every row of that
            // contact repeats both.
            put("contact_id", id); put("raw_contact_id", id + 1000); put("display_name", name)
            // data2 is 2 for every kind of row, which for a phone row means the mobile type.
            put("lookup", "key$id"); put("mimetype", mimetype); put("data1", value); put("data2", "2")
        })
        numbers.forEach { row(Phone.CONTENT_ITEM_TYPE, it) }
        company?.let { row(Organization.CONTENT_ITEM_TYPE, it) }
        email?.let { row(Email.CONTENT_ITEM_TYPE, it) }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val path = uri.pathSegments
        // Picks the source table, a fixed filter and its arguments from the URI.
        val (table, filter, filterArgs) = when {
            // Compared by equality, so only the plain phones URI matches; a phones URI with more
            // path segments falls through to the later branches.
            uri == Phone.CONTENT_URI -> Triple("data", "mimetype = ?", listOf(Phone.CONTENT_ITEM_TYPE))
            uri == Email.CONTENT_URI -> Triple("data", "mimetype = ?", listOf(Email.CONTENT_ITEM_TYPE))
            // Raw contacts come from the distinct raw ids in data, each with its contact id; a URI
            // for a single raw contact also lands here and gets all of them.
            path[0] == "raw_contacts" -> Triple("(SELECT DISTINCT raw_contact_id AS _id, contact_id FROM data)", "1", listOf())
            // Lookup and vCard URIs carry the kind as the second segment and the lookup key as the
            // third; example: contacts/lookup/key1 gives contact 1.
            path.getOrNull(1) in listOf("as_vcard", "lookup") -> Triple("(SELECT DISTINCT contact_id AS _id, lookup FROM data)", "lookup = ?", listOf(path[2]))
            else -> Triple("data", "1", listOf())
        }
        // The caller's selection goes after the fixed filter, so its placeholders come after the
        // filter's one, in the order the arguments are joined below.
        val where = if (selection == null) filter else "($filter) AND ($selection)"
        // Fixed-filter arguments first, then the caller's, matching the placeholder order; the
        // query has no grouping.
        return db.query(table, projection, where, (filterArgs + args.orEmpty()).toTypedArray(), null, null, sort)
    }

    /**
     * Nothing to open here: the database is made when the object is constructed.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are not served: an insert gives null, and deletes and updates report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Registers a fresh provider under the contacts authority, so the app's resolver reaches
         * it, and returns the instance the test adds contacts through.
         */
        fun install(): DeviceContacts = Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
    }
}
