/*
 * Everything acts on Robolectric's application: settings go into manifest meta-data, the companion
 * is a fake installed package, and waits pump the main looper between checks. During sign-in
 * companionAnswers plays the companion, turning the authorize intent the kit started into a
 * redirect delivered to RedirectActivity, so a login call settles only once configure has run and
 * companionAnswers follows the call.
 */
package kittest

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.belrorix.corekit.RedirectActivity
import com.belrorix.loginkit.LoginStateCallback
import com.belrorix.loginkit.exceptions.LoginException
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.snapkit.SnapKitModule
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// What the tests and the example share: the app's settings, the companion app's part and waits.
val app get() = RuntimeEnvironment.getApplication()

val user = mapOf("externalId" to "ext-7", "displayName" to "Ada", "bitmoji" to mapOf("avatar" to "https://avatars.test/ada.png"))

const val REDIRECT = "kitapp://oauth2/redirect"

/** Sets the app's manifest meta-data. */
fun configure(baseUrl: String? = null, clientId: String = "client-1") {
    // Edits the installed package's info in place, so each call replaces all four settings; a null
    // baseUrl is stored as a null value.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData = Bundle().apply {
        putString("com.belrorix.kit.clientId", clientId)
        putString("com.belrorix.kit.redirectUrl", REDIRECT)
        putString("com.belrorix.kit.scopes", "user.display_name user.bitmoji.avatar")
        putString("com.belrorix.kit.baseUrl", baseUrl)
    }
}

/** Installs the companion app, with an activity that takes shared content when [takesShares]. */
fun installCompanion(takesShares: Boolean = true) = shadowOf(app.packageManager).run {
    installPackage(PackageInfo().apply { packageName = "com.snapchat.android" })
    val share = ComponentName("com.snapchat.android", "Share")
    // With takesShares false the package exists but no activity accepts ACTION_SEND.
    if (takesShares) addIntentFilterForActivity(share.also(::addActivityIfNotPresent),
        IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("*/*") })
}

fun module() = SnapKitModule().apply { appContext = AppContext(app) }

/**
 * At most 3000 rounds of idling the main looper and sleeping 10 ms; return leaves waitFor as soon
 * as the condition holds, so only a run that never succeeds reaches the timeout error.
 */
fun waitFor(condition: () -> Boolean) = repeat(3000) {
    shadowOf(Looper.getMainLooper()).idle()
    if (condition()) return
    Thread.sleep(10)
}.also { error("timed out") }

fun Promise.await() = apply { waitFor { settled } }

/** The companion app's part: it approves the started authorize URL, or denies, and opens the redirect. */
fun companionAnswers(approve: Boolean) {
    val authorize = shadowOf(app).nextStartedActivity.also { check(it.action == Intent.ACTION_VIEW) }.data.toString()
    // Approval fetches the authorize URL without following its 302 and takes the Location header
    // as the redirect carrying the code; denial builds an access_denied redirect without asking
    // the server.
    val redirect = if (!approve) "$REDIRECT?error=access_denied" else (URL(authorize).openConnection() as HttpURLConnection)
        .run { instanceFollowRedirects = false; getHeaderField("Location") }
    Robolectric.buildActivity(RedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create()
}

class Heard : LoginStateCallback {
    val events = CopyOnWriteArrayList<String>()
    override fun onStart() { events += "start" }
    override fun onSuccess(accessToken: String) { events += "success" }
    override fun onFailure(exception: LoginException) { events += "failure ${exception.message}" }
    override fun onLogout() { events += "logout" }
}
