/*
 * Thin wrapper over android.util.Log: log writes at debug level and error at error level, tagging
 * each line with the simple name of the class passed in.
 */
package app.common

import android.util.Log

/** The app's logger: each message goes to Logcat under the simple name of the class that logs it. */
class WriteLog {
    companion object {
        /** While true, HTTP bodies are logged and web content can be debugged. Off in a release. */
        @JvmField
        var debugEnabled = false
    }

    fun log(message: String, source: Class<*>) {
        Log.d(source.simpleName, message)
    }

    fun error(message: String, source: Class<*>) {
        Log.e(source.simpleName, message)
    }
}
