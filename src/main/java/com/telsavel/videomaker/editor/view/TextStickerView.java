package com.telsavel.videomaker.editor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text tool's text over the photo, drawn in the typeface picked for it.
 */
public class TextStickerView extends TextView {

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }
}
