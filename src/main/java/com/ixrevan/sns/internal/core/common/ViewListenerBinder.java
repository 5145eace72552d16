/*
 * Sends a view's clicks to an AdapterListener with the clicked view; binding replaces any click
 * listener the view already had.
 */
package com.ixrevan.sns.internal.core.common;

import android.view.View;

import com.ixrevan.sns.core.presentation.base.adapter.AdapterListener;

public final class ViewListenerBinder {
    private ViewListenerBinder() {
    }

    public static void bindListener(final View view, final AdapterListener listener) {
        view.setOnClickListener(clicked -> listener.onItemClicked(clicked));
    }
}
