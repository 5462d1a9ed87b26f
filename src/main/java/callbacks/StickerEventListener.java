package callbacks;

import com.telsavel.videomaker.sticker.DrawableSticker;
import com.telsavel.videomaker.sticker.StickerView;

/**
 * Sticker operation listener of the editors; the editors need no reaction to sticker changes.
 */
public final class StickerEventListener implements StickerView.OnStickerOperationListener {
    @Override
    public void onStickerAdded(DrawableSticker sticker) {
    }

    @Override
    public void onStickerClicked(DrawableSticker sticker) {
    }

    @Override
    public void onStickerDeleted(DrawableSticker sticker) {
    }

    @Override
    public void onStickerFlipped(DrawableSticker sticker) {
    }
}
