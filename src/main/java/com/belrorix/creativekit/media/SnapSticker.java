/*
 * Holds the sticker File that SnapPhotoContent adds as a second Uri.
 */
package com.belrorix.creativekit.media;

import java.io.File;

public class SnapSticker {
    public final File file;

    SnapSticker(final File file) {
        this.file = file;
    }
}
