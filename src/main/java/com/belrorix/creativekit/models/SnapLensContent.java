/*
 * Lens share: adds the lens id and, when present, the launch data as JSON text.
 */
package com.belrorix.creativekit.models;

import android.content.Context;
import android.content.Intent;

import com.belrorix.creativekit.media.SnapLensLaunchData;

public class SnapLensContent extends SnapContent {
    private final String lensUUID;
    private SnapLensLaunchData launchData;

    public SnapLensContent(final String lensUUID) {
        this.lensUUID = lensUUID;
    }

    public static SnapLensContent createSnapLensContent(
        final String lensUUID, final SnapLensLaunchData launchData) {
        final SnapLensContent content = new SnapLensContent(lensUUID);
        // Only this factory sets launchData; the public constructor leaves it null, so no
        // lensLaunchData extra is sent.
        content.launchData = launchData;
        return content;
    }

    @Override
    public void addTo(final Intent intent, final Context context) {
        super.addTo(intent, context);
        // The MIME type set here decides which activity resolves the send.
        intent.setType("text/plain").putExtra("lensUUID", lensUUID);
        if (launchData != null) {
            intent.putExtra("lensLaunchData", launchData.toString());
        }
    }
}
