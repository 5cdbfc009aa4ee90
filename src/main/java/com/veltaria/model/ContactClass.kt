/*
 * Holds one contact phone number with that contact's details. key, url and country are set after
 * the object is built.
 */
package com.veltaria.model

/**
 * One phone number of a device contact, with the contact's details. In the contacts list, key is
 * the contact's id; a row whose name is a single letter heads the contacts under that letter.
 */
class ContactClass(
    val name: String,
    val number: String,
    val numberType: String?,
    val lookupKey: String,
    val company: String?,
    val email: String?
) {
    /**
     * Stays empty unless the four-argument constructor or a caller sets it.
     */
    var key: String = ""

    /** The page that recharges this number, once it is known. */
    var url: String? = null

    /** The country the number belongs to, once it is known. */
    var country: CountryCodeClass? = null

    /**
     * Builds a row with no number type, company or email, keyed by key.
     */
    constructor(name: String, number: String, key: String, lookupKey: String) :
        this(name, number, null, lookupKey, null, null) {
        this.key = key
    }
}
