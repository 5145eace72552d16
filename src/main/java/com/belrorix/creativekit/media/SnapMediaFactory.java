/*
 * Wraps Files as photo or sticker media, without reading or checking them.
 */
package com.belrorix.creativekit.media;

import java.io.File;

public class SnapMediaFactory {
    public SnapPhotoFile getSnapPhotoFromFile(final File file) {
        return new SnapPhotoFile(file);
    }

    public SnapSticker getSnapStickerFromFile(final File file) {
        return new SnapSticker(file);
    }
}
