/*
 * Runs the module once against a local KitServer, printing each function's result or rejection
 * code and the extras of any activity a call started. It configures the app with the server's
 * address and installs the companion before the first call; logout is followed by a second token
 * read, which shows the token is gone. It ends by binding step rows for two states and printing
 * each row's icon resource name, title and comment.
 */
package kittest

import android.view.LayoutInflater
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.adapter.holders.StepStatusViewHolder
import com.ixrevan.sns.internal.core.presentation.base.adapter.StepStatusItem
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState
import java.io.File
import kitserver.KitServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: plays the Expo host and the companion app, runs each SnapKit function and prints its result. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test fun run() = KitServer(mapOf("externalId" to "ex-1", "displayName" to "Grace", "bitmoji" to mapOf("avatar" to "https://avatars.test/g.png"))).use {
        configure(it.baseUrl)
        installCompanion()
        val kit = module()
        fun show(name: String, vararg args: Any?) {
            val promise = kit.call(name, *args)
            // Login's promise settles only after the companion answers, so the answer comes before
            // await.
            if (name == "login") companionAnswers(approve = true)
            promise.await()
            println("$name -> " + (promise.code?.let { "rejected $it: ${promise.message}" } ?: promise.value))
            // nextStartedActivity removes the intent it returns, so each is printed once, under
            // the call that started it.
            shadowOf(app).nextStartedActivity?.extras?.let { sent -> println("  companion app got " + sent.keySet().associateWith(sent::get)) }
        }
        show("isAvailable")
        show("isSnapchatInstalled")
        show("login")
        show("getAccessToken")
        show("fetchUserData")
        val photo = File(app.cacheDir, "photo.jpg").apply { writeText("a photo") }
        show("sharePhoto", mapOf("uri" to photo.path, "caption" to "Hello"))
        show("shareLensToCameraPreview", mapOf("lensUUID" to "lens-42", "launchData" to mapOf("level" to 2.0, "tags" to listOf("a", "b"))))
        show("logout")
        show("getAccessToken")
        for (state in listOf(SNSStepState.APPROVED, SNSStepState.REJECTED)) {
            val row = StepStatusViewHolder(LayoutInflater.from(app).inflate(R.layout.sns_item_step_status, null)) {}
            row.bind(StepStatusItem(state, "Identity document", "Step $state"), 0)
            val icon = app.resources.getResourceEntryName(shadowOf(row.statusIcon.drawable).createdFromResId)
            println("row: icon $icon, title '${row.statusTitle.text}', comment '${row.statusComment.text}'")
        }
    }
}
