/*
 * Fixed row data for one step, kept exactly as passed.
 */
package com.ixrevan.sns.internal.core.presentation.base.adapter;

import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState;

public class StepStatusItem implements AdapterItem {
    public final SNSStepState state;
    public final CharSequence title;
    public final CharSequence comment;

    public StepStatusItem(final SNSStepState state, final CharSequence title,
        final CharSequence comment) {
        // Null is accepted; the holder test binds a null state to hide the icon.
        this.state = state;
        this.title = title;
        this.comment = comment;
    }
}
