/*
 * Binds a StepStatusItem to a row with a status icon, a title and a comment, any of which may be
 * missing from the inflated layout. That is why each view is null-checked before use. The state
 * picks the icon: APPROVED resolves the success icon and REJECTED the failure icon through the
 * shared icon handler. Any other state shows no drawable, and a null state hides the icon. Items
 * that are not StepStatusItem leave the views unchanged.
 */
package com.ixrevan.sns.core.presentation.base.adapter.holders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrevan.sns.R;
import com.ixrevan.sns.core.data.listener.SNSIconHandler;
import com.ixrevan.sns.core.presentation.base.adapter.AdapterListener;
import com.ixrevan.sns.core.presentation.base.adapter.AdapterViewHolder;
import com.ixrevan.sns.core.widget.SNSStepViewExtensionsKt;
import com.ixrevan.sns.internal.core.common.CommonTextUtils;
import com.ixrevan.sns.internal.core.common.SNSCoreContainer;
import com.ixrevan.sns.internal.core.common.ViewListenerBinder;
import com.ixrevan.sns.internal.core.presentation.base.adapter.AdapterItem;
import com.ixrevan.sns.internal.core.presentation.base.adapter.StepStatusItem;
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState;

public final class StepStatusViewHolder extends AdapterViewHolder {
    public static final int DEFAULT_VALUE = 0;
    public final ImageView statusIcon;
    public final TextView statusComment;
    public final TextView statusTitle;

    public StepStatusViewHolder(View view, AdapterListener listener) {
        super(view);
        this.statusIcon = view.findViewById(R.id.sns_status_icon);
        this.statusComment = view.findViewById(R.id.sns_status_comment);
        this.statusTitle = view.findViewById(R.id.sns_status_title);
        // The listener is bound only when the layout includes a comment view.
        if (this.statusComment != null) {
            ViewListenerBinder.bindListener(this.statusComment, listener);
        }
    }

    @Override
    public final void bind(Object item, int payloadsType) {
        // This cast throws for an item that is not an AdapterItem. Other AdapterItem types pass
        // the cast but are ignored by the check below.
        AdapterItem adapterItem = (AdapterItem) item;
        if (adapterItem instanceof StepStatusItem) {
            StepStatusItem statusItem = (StepStatusItem) adapterItem;
            SNSStepState state = statusItem.state;
            if (statusIcon != null) {
                // The icon is hidden when the item has no state.
                statusIcon.setVisibility(state == null ? View.GONE : View.VISIBLE);
                Drawable drawable;
                if (state != null) {
                    switch (state) {
                        case APPROVED:
                            // The drawable is looked up by icon name through the handler in
                            // SNSCoreContainer, using the icon view's own context.
                            drawable = SNSCoreContainer.INSTANCE.getIconHandler()
                                    .onResolveIcon(statusIcon.getContext(), SNSIconHandler.SNSResultIcons.SUCCESS.getImageName());
                            break;
                        case REJECTED:
                            drawable = SNSCoreContainer.INSTANCE.getIconHandler()
                                    .onResolveIcon(statusIcon.getContext(), SNSIconHandler.SNSResultIcons.FAILURE.getImageName());
                            break;
                        // For example, a non-null state other than APPROVED or REJECTED leaves the
                        // icon visible but empty. The step state is still applied to it below.
                        default:
                            drawable = null;
                            break;
                    }
                } else {
                    drawable = null;
                }
                statusIcon.setImageDrawable(drawable);
                // A null state is passed on as INIT, so the step-state extension always receives a
                // non-null value even while the icon is hidden.
                SNSStepViewExtensionsKt.setSnsStepState(statusIcon, state == null ? SNSStepState.INIT : state);
            }

            if (statusTitle != null) {
                CommonTextUtils.setText(statusTitle, statusItem.title);
            }

            // The title and comment are refreshed on every bind, so a recycled holder shows the
            // current item's text.
            if (statusComment != null) {
                CommonTextUtils.setText(statusComment, statusItem.comment);
            }
        }
    }
}
