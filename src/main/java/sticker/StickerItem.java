package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.telsavel.videomaker.R;

import java.util.Random;

/**
 * One sticker placed on the photo editor's sticker layer: its bitmap and matrix, its box, the
 * selection box around it and the corner handles with their touch areas.
 */
public class StickerItem {
    public Bitmap bitmap;
    public Random random = new Random();
    public Matrix matrix;
    public RectF dstRect;
    public RectF helpBox;
    public Rect helpToolsRect;
    public RectF topLeftRect;
    public RectF bottomRightRect;
    public RectF topLeftTouchRect;
    public RectF bottomRightTouchRect;
    public float initWidth;
    public boolean selected;
    /** The image of the corner handles. */
    public Bitmap controlBitmap;

    public StickerItem(Context context) {
        this.controlBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sticker_scale);
    }
}
