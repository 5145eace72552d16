// Stand-in for the Expo host (its Android runtime cannot be built here): Promise and AppContext.
package expo.modules.kotlin

import android.content.Context

/**
 * Stores the outcome; Expo's Promise is an interface.
 */
class Promise {
    @Volatile var settled = false
    var value: Any? = null
    var code: String? = null
    var message: String? = null

    fun resolve(value: Any?) {
        this.value = value
        settled = true
    }

    fun reject(code: String, message: String?, cause: Throwable?) {
        this.code = code
        this.message = message
        settled = true
    }
}

class AppContext(val reactContext: Context?)
