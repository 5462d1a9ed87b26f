/*
 * Handles a tap on a sticker grid cell: it reads the asset path stored in the cell's tag, records
 * it as the fragment's last sticker, then adds that sticker to the overlay.
 */
package app.editor.rotate;

import android.view.View;

public final class IconClickListener implements View.OnClickListener {
    public final StickerFragment.StickerAdapter adapter;

    @Override
    public final void onClick(View view) {
        String stickerPath = (String) view.getTag();
        adapter.outer.lastStickerPath = stickerPath;
        adapter.outer.loadSticker(stickerPath);
    }

    public IconClickListener(StickerFragment.StickerAdapter adapter) {
        this.adapter = adapter;
    }
}
