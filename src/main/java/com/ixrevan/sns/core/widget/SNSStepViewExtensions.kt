/*
 * Tints an image with the color resource of its step state, resolved through the view's context.
 */
package com.ixrevan.sns.core.widget

import android.content.res.ColorStateList
import android.widget.ImageView
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState

fun ImageView.setSnsStepState(state: SNSStepState) {
    // Exhaustive with no else, so a new state won't compile until it is mapped here.
    val color = when (state) {
        SNSStepState.INIT -> R.color.sns_step_init
        SNSStepState.APPROVED -> R.color.sns_step_approved
        SNSStepState.REJECTED -> R.color.sns_step_rejected
    }
    imageTintList = ColorStateList.valueOf(context.getColor(color))
}
