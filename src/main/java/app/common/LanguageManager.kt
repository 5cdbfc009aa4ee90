/*
 * Keeps the app's language as a number shared by every instance through the companion, where 1
 * means English and any other value means Spanish. initLanguage derives that number from the
 * locales AppCompat already holds. applyLocale pushes it back to AppCompat, and
 * refreshSharedPreferences saves it to DataStore along with the current time. dataStoreRepository
 * must be assigned before refreshSharedPreferences runs.
 */
package app.common

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.common.DataStoreRepository.PreferenceKeys
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LanguageManager {
    companion object {
        // Language 1 is English
        private var language : Int = 1
    }

    fun getLanguageCode(): String {
        // Only 1 maps to "en"; 2 and any other number give "es".
        return if (getLanguage() == 1) "en" else "es"
    }

    fun applyLocale() {
        val languageCode = getLanguageCode()
        val appLocale: LocaleListCompat =
            LocaleListCompat.forLanguageTags(languageCode)
        // AppCompat keeps this choice and recreates running activities so they pick it up.
        AppCompatDelegate.setApplicationLocales(appLocale)
    }

    fun initLanguage(baseContext: Context) {
        val appLocales: LocaleListCompat = AppCompatDelegate.getApplicationLocales()
        // If no app locale is set, the shared value is left unchanged.
        if (!appLocales.isEmpty) {
            val current: Locale? = appLocales.get(0)
            val spanish = Locale("es")
            // Only the language part is compared, so any Spanish variant such as "es-MX" counts as
            // Spanish.
            val speakingSpanish = current?.language.equals(spanish.language)
            val language = if (speakingSpanish) 2 else 1
            setLanguage(language)

        }
    }

    lateinit var dataStoreRepository: DataStoreRepository

    lateinit var appUtils: AppUtils

    fun getLanguage(): Int {
        return language
    }

    fun setLanguage(newLanguage: Int) {
        Log.d("debug_log", "->LanguageTool set language to $newLanguage")
        language = newLanguage
    }

    fun refreshSharedPreferences() {
        val currentDate = System.currentTimeMillis()

        Log.d("debug_log", "-> refreshSharedPreferences language=${getLanguage()}")
        // Both writes run detached on IO; the timestamp is taken before the launch, so it reflects
        // when the call was made.
        CoroutineScope(Dispatchers.IO).launch {
            dataStoreRepository.setValue(PreferenceKeys.language, getLanguage())
            dataStoreRepository.setValue(PreferenceKeys.promotionsDate, currentDate)
        }
    }
}
