/*
 * Shares content with the app in COMPANION_PACKAGE through an ACTION_SEND intent and reports the
 * outcome through the callback. Checks run in order: the package is installed, the content fills
 * the intent, and an activity in that package accepts it. Only then is the activity started.
 */
package com.belrorix.creativekit.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belrorix.corekit.SnapKitCore;
import com.belrorix.creativekit.models.SnapContent;

public class SnapCreativeKitApi {
    private static final String COMPANION_PACKAGE = "com.snapchat.android";

    private final Context context;

    public SnapCreativeKitApi(final Context context) {
        this.context = context;
    }

    public void sendWithCompletionHandler(
        final SnapContent content, final SnapCreativeKitCompletionCallback callback) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Used only as an installed check; NameNotFoundException means the package is absent.
            packageManager.getPackageInfo(COMPANION_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onSendFailed(SnapCreativeKitSendError.SNAPCHAT_NOT_INSTALLED);
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_SEND)
            .setPackage(COMPANION_PACKAGE)
            .putExtra("clientId",
                SnapKitCore.get(context).settings.getString("com.belrorix.kit.clientId"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The content adds its extras, MIME type and Uris; the read-permission flag set above
        // covers the clip data Uris it attaches.
        content.addTo(intent, context);
        // Resolved after addTo, because the content's MIME type decides which activities match.
        if (intent.resolveActivity(packageManager) == null) {
            callback.onSendFailed(SnapCreativeKitSendError.SNAPCHAT_CANNOT_SHARE_CONTENT);
            return;
        }
        context.startActivity(intent);
        // Reported as soon as startActivity returns; nothing here waits for the other app.
        callback.onSendSuccess();
    }
}
