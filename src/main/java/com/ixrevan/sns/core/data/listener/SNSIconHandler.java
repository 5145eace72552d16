/*
 * Turns an image name into a drawable for a given context; the nested enum fixes the image name
 * used for each of the two result icons.
 */
package com.ixrevan.sns.core.data.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface SNSIconHandler {
    Drawable onResolveIcon(Context context, String imageName);

    enum SNSResultIcons {
        SUCCESS("sns_ic_success"), FAILURE("sns_ic_failure");

        private final String imageName;

        SNSResultIcons(final String imageName) {
            this.imageName = imageName;
        }

        public String getImageName() {
            return imageName;
        }
    }
}
