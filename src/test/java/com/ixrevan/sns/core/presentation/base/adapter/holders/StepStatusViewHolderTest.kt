/*
 * Reuses one StepStatusViewHolder through a run of binds and checks after each what the row shows,
 * so every bind must overwrite what the last one set. A null state hides the icon, INIT shows it
 * without a drawable, and an item that isn't a StepStatusItem leaves the row as it was.
 */
package com.ixrevan.sns.core.presentation.base.adapter.holders

import android.view.LayoutInflater
import android.view.View
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.core.presentation.base.adapter.AdapterItem
import com.ixrevan.sns.internal.core.presentation.base.adapter.StepStatusItem
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState
import kittest.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StepStatusViewHolderTest {
    @Test fun bindShowsTheStep() {
        val clicks = mutableListOf<View>()
        val holder = StepStatusViewHolder(LayoutInflater.from(app).inflate(R.layout.sns_item_step_status, null)) { clicks += it }
        val icon = holder.statusIcon
        fun show(state: SNSStepState?): List<Any?> {
            holder.bind(StepStatusItem(state, "Identity", "Step $state"), 0)
            // createdFromResId is the resource Robolectric recorded for the drawable; a missing
            // drawable gives null.
            return listOf(icon.drawable?.let { shadowOf(it).createdFromResId }, icon.visibility, holder.statusComment.text.toString())
        }
        assertEquals(listOf(R.drawable.sns_ic_success, View.VISIBLE, "Step APPROVED"), show(SNSStepState.APPROVED))
        assertEquals(listOf(R.drawable.sns_ic_failure, View.VISIBLE, "Step REJECTED"), show(SNSStepState.REJECTED))
        // Read right after the REJECTED bind, so the tint is the rejected step color.
        assertEquals(app.getColor(R.color.sns_step_rejected), icon.imageTintList!!.defaultColor)
        assertEquals("Identity", holder.statusTitle.text.toString())
        assertEquals(listOf(null, View.VISIBLE, "Step INIT"), show(SNSStepState.INIT))
        assertEquals(listOf(null, View.GONE, "Step null"), show(null))
        holder.bind(object : AdapterItem {}, 0)
        assertEquals("Step null", holder.statusComment.text.toString())
        holder.statusComment.performClick()
        // The comment view's click reaches the holder's listener with that very view.
        assertEquals(listOf(holder.statusComment), clicks)
    }
}
