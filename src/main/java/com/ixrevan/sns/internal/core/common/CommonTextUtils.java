/*
 * A static helper that puts text on a TextView; the class has no instances.
 */
package com.ixrevan.sns.internal.core.common;

import android.widget.TextView;

public final class CommonTextUtils {
    private CommonTextUtils() {
    }

    public static void setText(final TextView view, final CharSequence text) {
        view.setText(text);
    }
}
