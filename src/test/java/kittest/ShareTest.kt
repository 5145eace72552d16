/*
 * Exercises sharing through the module with no server: availability, a photo share with sticker,
 * caption and link, each share error code, and a lens share with launch data. Each instance
 * configures the app and writes a small photo file; sent() takes the next started activity from
 * Robolectric and removes it, so a null afterwards proves nothing more was started.
 */
package kittest

import android.content.Intent
import android.net.Uri
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val kit = module().also { configure() }
    private val photo = File(app.cacheDir, "photo.jpg").apply { writeText("photo") }

    private fun sent() = shadowOf(app).nextStartedActivity

    private fun read(uri: Uri?) = app.contentResolver.openInputStream(uri!!)!!.reader().readText()

    @Test fun availability() {
        installCompanion()
        assertEquals(listOf(true, true), listOf("isAvailable", "isSnapchatInstalled").map { kit.call(it).value })
        configure(clientId = "")
        shadowOf(app.packageManager).deletePackage("com.snapchat.android")
        assertEquals(listOf(false, false), listOf("isAvailable", "isSnapchatInstalled").map { kit.call(it).value })
    }

    @Test fun sharePhoto() {
        installCompanion()
        val sticker = File(app.cacheDir, "sticker.png").apply { writeText("sticker") }
        val promise = kit.call("sharePhoto", mapOf("uri" to "file://$photo", "stickerUri" to "$sticker", "caption" to "Hi", "attachmentUrl" to "https://a.test"))
        // The promise settles before call returns, with no rejection code.
        assertEquals(true to null, promise.settled to promise.code)
        val intent = sent()
        assertEquals("com.snapchat.android", intent.`package`)
        assertEquals(listOf("client-1", "Hi", "https://a.test"), listOf("clientId", "captionText", "attachmentUrl").map { intent.getStringExtra(it) })
        // Reading each extra through the content resolver must give back that file's text.
        assertEquals(listOf("photo", "sticker"), listOf(Intent.EXTRA_STREAM, "sticker").map { read(intent.getParcelableExtra(it)) })
        assertNull(sent())
    }

    @Test fun shareErrors() {
        val local = mapOf("uri" to photo.path)
        // Each check keeps the earlier setup, so these go from no companion, to one that takes no
        // shares, to a remote URI, to no client id.
        assertEquals("ERR_SNAP_SHARE_SNAPCHAT_NOT_INSTALLED", kit.call("sharePhoto", local).code)
        installCompanion(takesShares = false)
        assertEquals("ERR_SNAP_SHARE_SNAPCHAT_CANNOT_SHARE_CONTENT", kit.call("sharePhoto", local).code)
        assertEquals("ERR_SNAP_SHARE", kit.call("sharePhoto", mapOf("uri" to "https://a.test/p.jpg")).code)
        configure(clientId = "")
        assertEquals("ERR_SNAP_NOT_CONFIGURED", kit.call("sharePhoto", local).code)
        assertNull(sent())
    }

    @Test fun shareLens() {
        installCompanion()
        val data = mapOf("name" to "Ada", "level" to 3.0, "tags" to listOf("a", "b"), "scores" to listOf(1.0, 2.5), "mixed" to listOf("a", 1.0))
        kit.call("shareLensToCameraPreview", mapOf("lensUUID" to "lens-1", "launchData" to data))
        val intent = sent()
        assertEquals("lens-1", intent.getStringExtra("lensUUID"))
        // The mixed list is dropped, and 3.0 and 1.0 are written as 3 and 1 while 2.5 stays.
        assertEquals("""{"name":"Ada","level":3,"tags":["a","b"],"scores":[1,2.5]}""", intent.getStringExtra("lensLaunchData"))
    }
}
