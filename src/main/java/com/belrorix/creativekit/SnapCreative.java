/*
 * Static entry points for the creative kit: each call returns a new media factory, or a new send
 * API bound to the application context.
 */
package com.belrorix.creativekit;

import android.content.Context;

import com.belrorix.creativekit.api.SnapCreativeKitApi;
import com.belrorix.creativekit.media.SnapMediaFactory;

public final class SnapCreative {
    private SnapCreative() {
    }

    public static SnapMediaFactory getMediaFactory(final Context context) {
        return new SnapMediaFactory();
    }

    public static SnapCreativeKitApi getApi(final Context context) {
        return new SnapCreativeKitApi(context.getApplicationContext());
    }
}
