/*
 * Runs the login kit against a fresh KitServer for each test: sign-in through the module, token
 * reads and scopes, logout, user data, token refresh and its failures, the login button and the
 * Firebase grant. A listener on the shared login provider records every state event, and signIn
 * waits for its success event before reading the token from the resolved map.
 */
package kittest

import android.widget.FrameLayout
import com.belrorix.loginkit.AccessTokenResultCallback
import com.belrorix.loginkit.FirebaseCustomTokenResultCallback
import com.belrorix.loginkit.SnapLoginProvider
import com.belrorix.loginkit.exceptions.AccessTokenException
import kitserver.KitServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Initializers run in order for each test, so configure gets this server's port before the
     * listener is added and any call is made.
     */
    private val server = KitServer(user).also { configure(it.baseUrl) }
    private val heard = Heard().also { SnapLoginProvider.get(app).addLoginStateCallback(it) }
    private val kit = module()
    /**
     * A getter, so every use asks SnapLoginProvider.get again.
     */
    private val login get() = SnapLoginProvider.get(app)

    @After fun tearDown() = server.close()

    private fun signIn(): String {
        val promise = kit.call("login")
        companionAnswers(approve = true)
        waitFor { "success" in heard.events }
        return (promise.await().value as Map<*, *>)["accessToken"] as String
    }

    /**
     * The callback's token or error message goes to result, which waitFor polls.
     */
    private fun fetchAccessToken(): String? {
        var result: String? = null
        login.fetchAccessToken(object : AccessTokenResultCallback {
            override fun onSuccess(accessToken: String) { result = accessToken }
            override fun onFailure(exception: AccessTokenException) { result = exception.message }
        })
        waitFor { result != null }
        return result
    }

    @Test fun signInTokenScopesAndLogout() {
        val token = signIn()
        assertEquals(token, kit.call("getAccessToken").await().value)
        assertTrue(login.hasAccessToScope("user.bitmoji.avatar"))
        // configure asked only for display_name and bitmoji.avatar, and the server grants the
        // scope it was asked for.
        assertFalse(login.hasAccessToScope("user.external_id"))
        assertEquals("3.0.0", login.version)
        kit.call("logout")
        assertNull(kit.call("getAccessToken").await().value)
        assertEquals(listOf("start", "success", "logout"), heard.events)
    }

    @Test fun fetchUserData() {
        signIn()
        val expected = mapOf("externalId" to "ext-7", "displayName" to "Ada", "bitmojiAvatarUrl" to "https://avatars.test/ada.png")
        assertEquals(expected, kit.call("fetchUserData").await().value)
        // Revoked tokens get 401 from the GraphQL handler, which the module rejects with its
        // user-data code.
        server.revokeSessions()
        assertEquals("ERR_SNAP_USER_DATA", kit.call("fetchUserData").await().code)
    }

    @Test fun deniedSignInRejects() {
        val promise = kit.call("login")
        companionAnswers(approve = false)
        assertEquals("ERR_SNAP_LOGIN", promise.await().code)
        assertEquals(listOf("start", "failure AUTHORIZATION_FAILURE"), heard.events)
    }

    @Test fun refresh() {
        // Before any sign-in there is no refresh token to use.
        assertEquals("NO_REFRESH_TOKEN", fetchAccessToken())
        // Tokens now expire at once, so getAccessToken must refresh and returns a token other than
        // signIn's.
        server.expiresIn = 0
        val token = signIn()
        assertNotEquals(token, kit.call("getAccessToken").await().value)
        server.revokeSessions()
        // The server forgot the refresh token and answers invalid_grant.
        assertEquals("REVOKED_SESSION", fetchAccessToken())
        server.close()
        // With the server stopped the refresh can't connect.
        assertEquals("NETWORK_ERROR", fetchAccessToken())
    }

    @Test fun theButtonStartsTheGrant() {
        val container = FrameLayout(app)
        login.getButton(container).performClick()
        // getButton adds its button to the given container.
        assertEquals(1, container.childCount)
        companionAnswers(approve = true)
        waitFor { "success" in heard.events }
    }

    @Test fun firebaseGrantTradesTheToken() {
        val results = CopyOnWriteArrayList<String>()
        val callback = object : FirebaseCustomTokenResultCallback {
            override fun onSuccess(customToken: String) { results += customToken }
            override fun onFailure() { results += "failure" }
        }
        login.startFirebaseTokenGrant(callback)
        companionAnswers(approve = true)
        waitFor { results.size == 1 }
        login.startFirebaseTokenGrant(callback)
        companionAnswers(approve = false)
        waitFor { results.size == 2 }
        // The server's custom token is the user's externalId, a colon and a UUID; the denied
        // second grant reports onFailure.
        assertTrue(results[0].startsWith("ext-7:"))
        assertEquals("failure", results[1])
    }
}
