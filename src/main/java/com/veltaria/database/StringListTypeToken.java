/*
 * Captures ArrayList<String> as a runtime type, so Gson can read string lists.
 */
package com.veltaria.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
