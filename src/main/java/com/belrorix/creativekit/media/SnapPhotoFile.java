/*
 * Holds the photo File that SnapPhotoContent turns into a content Uri.
 */
package com.belrorix.creativekit.media;

import java.io.File;

public class SnapPhotoFile {
    public final File file;

    SnapPhotoFile(final File file) {
        this.file = file;
    }
}
