/*
 * Gets the clicked view; ViewListenerBinder routes a view's clicks here.
 */
package com.ixrevan.sns.core.presentation.base.adapter;

import android.view.View;

public interface AdapterListener {
    void onItemClicked(View view);
}
