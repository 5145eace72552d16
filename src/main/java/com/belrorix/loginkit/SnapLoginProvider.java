/*
 * Keeps one SnapLogin per SnapKitCore. When SnapKitCore.get returns a different instance,
 * LoginComponent builds a new one; otherwise the cached one is returned.
 */
package com.belrorix.loginkit;

import android.content.Context;

import com.belrorix.corekit.SnapKitCore;
import com.belrorix.loginkit.internal.LoginComponent;

public final class SnapLoginProvider {
    private static SnapKitCore core;
    private static SnapLogin snapLogin;

    private SnapLoginProvider() {
    }

    public static synchronized SnapLogin get(final Context context) {
        final SnapKitCore current = SnapKitCore.get(context);
        if (current != core) {
            core = current;
            snapLogin = LoginComponent.create(current);
        }
        return snapLogin;
    }
}
