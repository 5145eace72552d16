/*
 * Keeps a row's view; subclasses show an item of any type, along with a payload type.
 */
package com.ixrevan.sns.core.presentation.base.adapter;

import android.view.View;

public abstract class AdapterViewHolder {
    public final View itemView;

    protected AdapterViewHolder(final View itemView) {
        this.itemView = itemView;
    }

    public abstract void bind(Object item, int payloadsType);
}
