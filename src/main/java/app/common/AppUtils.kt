/*
 * Gathers app-wide helpers: view fades and JSON debug logging as companion extensions, plus
 * instance methods for stored flags, FCM token bookkeeping, build and resource lookups, text
 * formatting, asset reading and hashing. An instance gets its logger and DataStore repository from
 * the application's Hilt component when it is built, so only a Context is needed to create one.
 * Methods that use the repository either suspend and take the first emitted value, or launch
 * writes on the IO dispatcher without waiting for them. The other methods work only on their
 * arguments and the Context.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.common.DataStoreRepository.PreferenceKeys
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.veltaria.model.ResultNotificationToken
import com.topup.ui.R
import dagger.hilt.android.EntryPointAccessors
import java.io.IOException
import java.security.MessageDigest
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.datastore.preferences.core.longPreferencesKey

class AppUtils(context: Context) {
    /**
     * Resolved from the application context, so the logger and repository come from the app-wide
     * component rather than from whichever Context is passed in.
     */
    private val entryPoint = EntryPointAccessors.fromApplication(context, EntryPoint::class.java)
    private val logger = entryPoint.getLogger()
    private val repository = entryPoint.getRepository()

    /**
     * Hilt supplies the implementation; this is how a class built with a plain constructor reaches
     * injected objects.
     */
    interface EntryPoint {
        fun getLogger(): WriteLog
        fun getRepository(): DataStoreRepository
    }

    companion object {
        /**
         * Animates alpha up to fully opaque over duration milliseconds, then hands the same view
         * to onComplete; a view that is already opaque shows no change.
         */
        fun View.fadeIn(duration: Long = 500, onComplete: (View) -> Unit = {}) {
            this.animate().alpha(1f).setDuration(duration).withEndAction {
                onComplete(this)
            }
        }

        /**
         * Mirrors fadeIn toward alpha 0; the view stays laid out and keeps its space, it just
         * stops being visible.
         */
        fun View.fadeOut(duration: Long = 500, onComplete: (View) -> Unit = {}) {
            this.animate().alpha(0f).setDuration(duration).withEndAction {
                onComplete(this)
            }
        }

        /**
         * Serializes any value with a fresh Gson; null is written as the text "null".
         */
        fun logAsJson(value: Any?, message: String = "", tag: String = "debug_log") {
            val gsonString = com.google.gson.Gson().toJson(value)
            Log.d(tag, "$message $gsonString")
        }
    }

    /**
     * Exposes the injected repository to callers that need direct access.
     */
    val repositoryValue get() = repository

    // Reads the stored sandbox flag
    suspend fun isSandboxEnabled() = repository.observeValue(PreferenceKeys.sandbox, false).first()

    /**
     * The token fetch is asynchronous, so this returns at once. The listener then acts on the
     * status: "successful" saves the token and turns notifications on, "unsubscribe" turns them
     * off, and any other status or a failed fetch writes nothing.
     */
    fun updateTokenSubscription(resultNotificationToken: ResultNotificationToken, context: Context) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.e("TOKEN", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            // Get new FCM registration token
            val token = task.result
            when (resultNotificationToken.status) {
                "successful" -> {
                    // The writes run in a detached IO scope, so the log line below may run before
                    // they finish.
                    CoroutineScope(Dispatchers.IO).launch {
                        repository.setValue(PreferenceKeys.oldNotificationToken, token)
                        repository.setValue(PreferenceKeys.notificationsEnabled, true)
                    }
                    logger.log(
                        "token successful saved in SharedPreferences- $token",
                        AppUtils::class.java
                    )
                }
                "unsubscribe" -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        repository.setValue(PreferenceKeys.notificationsEnabled, false)
                    }
                }
            }
        }
    }

    /**
     * On any failure, including a null versionName hitting the !!, the error goes to Crashlytics
     * and "0" is returned instead.
     */
    fun getAppVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(Exception("getAppVersionName error: ${e}"))
            return "0"
        }
    }

    /**
     * Suspends until the repository emits its first value for the key.
     */
    suspend fun isCacheExpired(type: String, context: Context): Boolean {
        // The date is the DataStore entry "<type>_date" (DataStoreRepository.saveCustomMessages
        // writes "custom_messages_date").
        // A missing "<type>_date" entry reads as 0, which is before now, so it counts as expired.
        // A stored time equal to or later than now counts as not expired.
        val time = repository.observeValue(longPreferencesKey(type + "_date"), 0L).first()
        val currentTime = System.currentTimeMillis()
        val date = Date(currentTime)
        val cacheDate = Date(time)
        if (!cacheDate.before(date)) {
            logger.log("Cache expired for: ${type}_date", AppUtils::class.java)
        }
        return cacheDate.before(date)
    }

    fun parseHtml(html: String?): Spanned {
        // FROM_HTML_MODE_LEGACY gives the same behaviour as the single-argument form used below
        // API 24, so the output matches across versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }

    fun isValidEmail(target: CharSequence?): Boolean {
        // Null and empty input return false before the pattern runs; otherwise the whole text must
        // match Android's email pattern, not just part of it.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Any provider other than "google" or "facebook", null included, yields an empty string.
     */
    fun getProviderClientId(provider: String?, context: Context): String {
        var id = ""
        when (provider) {
            "google" -> id = context.getString(R.string.server_client_id)
            "facebook" -> id = context.getString(R.string.facebook_app_id)
        }
        return id
    }

    fun getUserAgent(context: Context): String {
        // Builds "Android/<app name>/<version name>/<device model>/<SDK level>".
        val user_agent =
            "Android/" + context.getString(R.string.app_name) + "/" + getAppVersionName(
                context
            ) + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT
        // NFD splits an accented letter into its base letter plus a combining mark, so the regex
        // below drops only the mark: "é" becomes "e", while characters with no ASCII base vanish
        // entirely.
        val normalized = Normalizer.normalize(user_agent, Normalizer.Form.NFD)
        return Regex("[^\\p{ASCII}]").replace(normalized, "")
    }

    fun appendParameter(url: String?, name: String, value: String): String {
        val uri = Uri.parse(url)
        // The separator depends on whether url already has a return_to parameter. Without one,
        // "&name=value" is appended as is. With one, the ampersand is percent-encoded as "%26", so
        // the new pair becomes part of that parameter's value: "…?return_to=x" plus ("b","2")
        // gives "…?return_to=x%26b=2". Name and value are not encoded.
        return if (uri.getQueryParameter("return_to") == null) {
            "$url&$name=$value"
        } else {
            "$url%26$name=$value"
        }
    }

    /**
     * The id comes from a string resource, so it changes only with resource qualifiers, not while
     * the app runs.
     */
    suspend fun getStoreId(context: Context): String {
        val storeId = context.resources.getString(R.string.def_store_id)
        Log.d("debug_log", "getStoreId: Store Id is $storeId")
        return storeId
    }

    fun isPlayServicesAvailable(context: Context?): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context!!)
        // Any status other than SUCCESS, such as services that are missing or out of date, yields
        // false.
        return status == ConnectionResult.SUCCESS
    }

    fun getApiPath(context: Context): String {
        return context.resources.getString(R.string.api_path)
    }

    fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }

    fun isTopUpEnabled(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.is_top_up)
    }

    /**
     * token is the window token of a view in the focused window; if the input service is
     * unavailable, the keyboard is left as it is.
     */
    fun hideKeyboard(context: Context, token: IBinder?) {
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager?.hideSoftInputFromWindow(token, 0)
    }

    fun capitalizeWords(title: String?): String {
        var result = ""
        // Null titles and titles of one character return an empty string.
        if (title != null && title.length > 1) {
            // A hyphen anywhere makes it the only delimiter, so "new york-city" splits into "new
            // york" and "city" and gives "New york-City".
            val delimit = if (title.contains("-")) "-" else " "
            val words = title.split(delimit).toTypedArray()
            val newText = StringBuilder()
            for (w in words) {
                // Words of one character or none are dropped along with their delimiter: "a b"
                // gives "", "x men" gives "Men", and repeated spaces collapse into one.
                if (w.length > 1) {
                    val f = w[0].toString().uppercase(Locale.getDefault())
                    if (newText.isNotEmpty()) {
                        newText.append(delimit)
                    }
                    newText.append(f)
                    val s = w.subSequence(1, w.length).toString().lowercase(Locale.getDefault())
                    newText.append(s)
                }
            }
            result = newText.toString()
        }
        return result
    }

    /**
     * Reads "yyyy-MM-dd" and returns it as "(yyyy.MM.dd )", with a space before the closing
     * bracket.
     */
    fun formatDate(date: String?): String {
        var onlyDate: Date? = null
        try {
            onlyDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            // A date in another form shows no date.
            return ""
        }
        return "(" + SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(onlyDate) + " )"
    }

    /**
     * Returns the whole asset as UTF-8 text. An IOException is recorded and gives "". An empty
     * file is recorded too and also gives "".
     */
    fun readAssetFile(fileName: String?, context: Context): String {
        val crashlytics = FirebaseCrashlytics.getInstance()
        var json = ""
        try {
            val inputStream = context.assets.open(fileName!!)
            // Takes available() as the asset's full length and fills the buffer with a single
            // read.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            val read = inputStream.read(buffer)
            inputStream.close()
            if (read < 1) {
                crashlytics.recordException(Exception("File is empty"))
            }
            json = String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            crashlytics.recordException(Exception("Can't read file. $e"))
        }
        return json
    }

    /**
     * Signs a social sign-in: the lowercase hex SHA-256 of the social token, which the server
     * recomputes to check that the token reached it unchanged.
     */
    fun getSignature(socialId: String?, context: Context): String {
        // A null id is hashed as the empty string; the 32-byte digest becomes 64 hex characters,
        // two per byte.
        val digest = MessageDigest.getInstance("SHA-256").digest((socialId ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    /** The country's name in the app's language, from its English name; unknown names stay as they are. */
    fun translateCountryName(name: String?): String? {
        // Scans every ISO country code for one whose English name equals name exactly, case
        // included; "Germany", for example, finds "DE".
        val code = Locale.getISOCountries().firstOrNull { Locale("", it).getDisplayCountry(Locale.ENGLISH) == name }
        // A match is shown in the default locale; no match, null included, returns name unchanged.
        return if (code == null) name else Locale("", code).displayCountry
    }

    /** The logo is dimmed while the screen shows the dark theme. */
    fun shouldDimLogo(activity: Activity): Boolean {
        // Masking keeps only the night bits, so an undefined night mode counts as not dark.
        val nightMode = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightMode == Configuration.UI_MODE_NIGHT_YES
    }
}
