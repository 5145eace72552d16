/*
 * Base for shareable content: caption and attachment URL go into every send intent, and subclasses
 * add their media after calling this addTo.
 */
package com.belrorix.creativekit.models;

import android.content.Context;
import android.content.Intent;

public abstract class SnapContent {
    private String captionText;
    private String attachmentUrl;

    public void setCaptionText(final String captionText) {
        this.captionText = captionText;
    }

    public void setAttachmentUrl(final String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void addTo(final Intent intent, final Context context) {
        // Unset values are still put, as null extras.
        intent.putExtra("captionText", captionText).putExtra("attachmentUrl", attachmentUrl);
    }
}
