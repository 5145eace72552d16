/*
 * Exposes a native module named SnapKit to JavaScript that wraps a login kit and a creative kit
 * for sign-in, token lookup, profile fetch and sharing of photos or lenses. Login, profile and
 * share calls first check that a client ID is in the manifest meta-data and reject with
 * ERR_SNAP_NOT_CONFIGURED when it isn't. getAccessToken and logout skip quietly instead. Both
 * share functions build content objects and pass them to send, which adds caption and attachment
 * and turns kit errors into promise rejections. The only mutable state is the retained login
 * callback.
 */
package expo.modules.snapkit

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.belrorix.creativekit.SnapCreative
import com.belrorix.creativekit.api.SnapCreativeKitCompletionCallback
import com.belrorix.creativekit.api.SnapCreativeKitSendError
import com.belrorix.creativekit.media.SnapLensLaunchData
import com.belrorix.creativekit.models.SnapContent
import com.belrorix.creativekit.models.SnapLensContent
import com.belrorix.creativekit.models.SnapPhotoContent
import com.belrorix.loginkit.AccessTokenResultCallback
import com.belrorix.loginkit.BitmojiQuery
import com.belrorix.loginkit.LoginResultCallback
import com.belrorix.loginkit.SnapLoginProvider
import com.belrorix.loginkit.UserDataQuery
import com.belrorix.loginkit.UserDataResultCallback
import com.belrorix.loginkit.exceptions.AccessTokenException
import com.belrorix.loginkit.exceptions.LoginException
import com.belrorix.loginkit.exceptions.UserDataException
import com.belrorix.loginkit.models.UserDataResult
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File

class SnapKitModule : Module() {
    /**
     * Read again on every access, so it throws ReactContextLost whenever the React context is
     * absent.
     */
    private val context: Context
        get() = appContext.reactContext?.applicationContext ?: throw Exceptions.ReactContextLost()

    /** SnapLogin holds the login callback weakly; the module keeps it until the next login. */
    private var loginCallback: LoginResultCallback? = null

    /** Whether a Snap client ID is set in the app's manifest meta-data. */
    private val isConfigured: Boolean
        get() = try {
            val applicationInfo =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val clientId = applicationInfo.metaData?.getString("com.belrorix.kit.clientId")
            // A missing meta-data bundle, a missing key or an empty value all give false.
            !clientId.isNullOrEmpty()
        } catch (_: Exception) {
            // Any exception from the lookup counts as not configured, so callers never see it.
            false
        }

    /**
     * Returns false only after rejecting the promise, so each caller must return at once when it
     * does.
     */
    private fun ensureConfigured(promise: Promise): Boolean {
        if (isConfigured) return true
        promise.reject("ERR_SNAP_NOT_CONFIGURED", "Snapchat isn't set up in this build", null)
        return false
    }

    override fun definition() = ModuleDefinition {
        Name("SnapKit")

        // Synchronous, and it reports the configuration state rather than rejecting.
        Function("isAvailable") { isConfigured }

        AsyncFunction("isSnapchatInstalled") {
            try {
                // A missing package throws NameNotFoundException, which the catch turns into
                // false.
                context.packageManager.getPackageInfo("com.snapchat.android", 0)
                true
            } catch (_: PackageManager.NameNotFoundException) {
                false
            }
        }

        // Resolves with an object holding accessToken, or rejects with ERR_SNAP_LOGIN using the
        // exception message or a fallback text. The body runs on the main queue.
        AsyncFunction("login") { promise: Promise ->
            if (!ensureConfigured(promise)) return@AsyncFunction
            // The callback object is stored in loginCallback before it is passed on, and it
            // replaces any reference kept from an earlier login.
            SnapLoginProvider.get(context).startTokenGrant(object : LoginResultCallback {
                override fun onStart() = Unit

                override fun onSuccess(accessToken: String) {
                    promise.resolve(mapOf("accessToken" to accessToken))
                }

                override fun onFailure(e: LoginException) {
                    promise.reject("ERR_SNAP_LOGIN", e.message ?: "Snapchat sign-in did not finish", e)
                }
            }.also { loginCallback = it })
        }.runOnQueue(Queues.MAIN)

        Function("logout") {
            // Does nothing when no client ID is set.
            if (isConfigured) SnapLoginProvider.get(context).clearToken()
        }

        AsyncFunction("getAccessToken") { promise: Promise ->
            if (!isConfigured || !SnapLoginProvider.get(context).isUserLoggedIn) {
                // Not configured and not logged in both resolve null rather than rejecting, so
                // JavaScript sees the same result as a failed fetch.
                promise.resolve(null)
                return@AsyncFunction
            }
            SnapLoginProvider.get(context).fetchAccessToken(object : AccessTokenResultCallback {
                override fun onSuccess(accessToken: String) {
                    promise.resolve(accessToken)
                }

                override fun onFailure(e: AccessTokenException) {
                    // Token errors are swallowed: the exception is dropped and the caller only
                    // gets null.
                    promise.resolve(null)
                }
            })
        }

        AsyncFunction("fetchUserData") { promise: Promise ->
            if (!ensureConfigured(promise)) return@AsyncFunction
            // Requests the display name, the external ID and the 2D Bitmoji avatar URL, which are
            // the only fields mapped below.
            val query = UserDataQuery.newBuilder()
                .withDisplayName()
                .withExternalId()
                .withBitmoji(BitmojiQuery.newBuilder().withTwoDAvatarUrl().build())
                .build()
            SnapLoginProvider.get(context).fetchUserData(query, object : UserDataResultCallback {
                override fun onSuccess(userDataResult: UserDataResult) {
                    // A success without meData is handled as a failure with the same error code as
                    // onFailure.
                    val data = userDataResult.data?.meData
                    if (data == null) {
                        promise.reject("ERR_SNAP_USER_DATA", "Couldn't load your Snapchat profile", null)
                        return
                    }
                    // bitmojiAvatarUrl is null when the response has no Bitmoji data.
                    promise.resolve(
                        mapOf(
                            "externalId" to data.externalId,
                            "displayName" to data.displayName,
                            "bitmojiAvatarUrl" to data.bitmojiData?.twoDAvatarUrl
                        )
                    )
                }

                override fun onFailure(e: UserDataException) {
                    promise.reject("ERR_SNAP_USER_DATA", e.message ?: "Couldn't load your Snapchat profile", e)
                }
            })
        }

        AsyncFunction("sharePhoto") { options: SharePhotoOptions, promise: Promise ->
            if (!ensureConfigured(promise)) return@AsyncFunction
            val imageFile = options.uri.toFile() ?: run {
                promise.reject("ERR_SNAP_SHARE", "The image to share is not a local file", null)
                return@AsyncFunction
            }
            val mediaFactory = SnapCreative.getMediaFactory(context)
            val content = SnapPhotoContent(mediaFactory.getSnapPhotoFromFile(imageFile))
            // A sticker URI that isn't an existing local file is dropped without error, and the
            // photo is still shared.
            options.stickerUri?.toFile()?.let { stickerFile ->
                content.setSnapSticker(mediaFactory.getSnapStickerFromFile(stickerFile))
            }
            send(content, options.caption, options.attachmentUrl, promise)
        }

        AsyncFunction("shareLensToCameraPreview") { options: ShareLensOptions, promise: Promise ->
            if (!ensureConfigured(promise)) return@AsyncFunction
            val data = options.launchData
            // Null and empty maps both use the plain constructor, so launch data is built only
            // when there is at least one entry.
            val content = if (data.isNullOrEmpty()) {
                SnapLensContent(options.lensUUID)
            } else {
                // Entries whose values can't be converted are skipped by toLaunchData, so the lens
                // can launch with fewer keys than were sent.
                SnapLensContent.createSnapLensContent(options.lensUUID, data.toLaunchData())
            }
            send(content, options.caption, options.attachmentUrl, promise)
        }
    }

    /**
     * A null caption or attachment leaves that field unset. The promise settles only from the
     * completion callback, resolving null on success.
     */
    private fun send(content: SnapContent, caption: String?, attachmentUrl: String?, promise: Promise) {
        caption?.let { content.setCaptionText(it) }
        attachmentUrl?.let { content.setAttachmentUrl(it) }
        SnapCreative.getApi(context).sendWithCompletionHandler(
            content,
            object : SnapCreativeKitCompletionCallback {
                override fun onSendSuccess() {
                    promise.resolve(null)
                }

                override fun onSendFailed(error: SnapCreativeKitSendError) {
                    val message = when (error) {
                        SnapCreativeKitSendError.SNAPCHAT_NOT_INSTALLED ->
                            "Snapchat isn't installed"
                        SnapCreativeKitSendError.SNAPCHAT_CANNOT_SHARE_CONTENT ->
                            "Snapchat couldn't open this content"
                        else -> "Sharing to Snapchat failed"
                    }
                    // The code includes the enum name, so SNAPCHAT_NOT_INSTALLED gives
                    // ERR_SNAP_SHARE_SNAPCHAT_NOT_INSTALLED. Errors not listed above get a generic
                    // message.
                    promise.reject("ERR_SNAP_SHARE_${error.name}", message, null)
                }
            }
        )
    }

    /**
     * A String or Number becomes a single pair, and a list becomes an array only when all its
     * elements are Strings or all are Numbers. For example, ["a", "b"] gives a string array, while
     * ["a", 1] and Boolean values are skipped. An empty list passes the first check and becomes an
     * empty string array.
     */
    private fun Map<String, Any>.toLaunchData(): SnapLensLaunchData {
        val builder = SnapLensLaunchData.Builder()
        forEach { (key, value) ->
            when (value) {
                is String -> builder.addStringKeyPair(key, value)
                is Number -> builder.addNumberKeyPair(key, value)
                is List<*> ->
                    if (value.all { it is String }) {
                        builder.addStringArrayKeyPair(key, value.map { it as String }.toTypedArray())
                    } else if (value.all { it is Number }) {
                        builder.addNumberArrayKeyPair(key, value.map { it as Number }.toTypedArray())
                    }
                else -> Unit
            }
        }
        return builder.build()
    }

    /** Resolves a `file://` URI or absolute path to a local file, or null if it isn't one. */
    private fun String.toFile(): File? {
        val path = when {
            startsWith("file://") -> Uri.parse(this).path
            startsWith("/") -> this
            else -> null
        } ?: return null
        // Only existence is checked, not whether the file can be read.
        return File(path).takeIf { it.exists() }
    }
}
