/*
 * Photo share with an optional sticker: each File becomes a SnapFileProvider content Uri, sent
 * both as an extra and as clip data.
 */
package com.belrorix.creativekit.models;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrorix.creativekit.SnapFileProvider;
import com.belrorix.creativekit.media.SnapPhotoFile;
import com.belrorix.creativekit.media.SnapSticker;

public class SnapPhotoContent extends SnapContent {
    private final SnapPhotoFile photo;
    private SnapSticker sticker;

    public SnapPhotoContent(final SnapPhotoFile photo) {
        this.photo = photo;
    }

    public void setSnapSticker(final SnapSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void addTo(final Intent intent, final Context context) {
        super.addTo(intent, context);
        // The Uri path is the file's absolute path; the file is read only when the receiver opens
        // it.
        final Uri photoUri = SnapFileProvider.uriFor(context, photo.file);
        // The Uris are in the clip data too, so the read permission reaches both.
        final ClipData clip = ClipData.newRawUri("photo", photoUri);
        intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, photoUri);
        // Without a sticker, the clip holds one item and the sticker extra is absent.
        if (sticker != null) {
            final Uri stickerUri = SnapFileProvider.uriFor(context, sticker.file);
            clip.addItem(new ClipData.Item(stickerUri));
            intent.putExtra("sticker", stickerUri);
        }
        // Set after the optional sticker item is added, so the clip carries one or two Uris.
        intent.setClipData(clip);
    }
}
