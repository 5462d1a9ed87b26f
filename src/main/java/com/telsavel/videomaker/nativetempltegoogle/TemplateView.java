package com.telsavel.videomaker.nativetempltegoogle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.templates.TemplateStyle;

/**
 * Place of a native ad on the start, process and share screens: takes the loaded ad and the style
 * to show it with.
 */
public class TemplateView extends FrameLayout {
    public TemplateStyle styles;
    public k7.b_2 nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyle styles) {
        this.styles = styles;
        if (styles.background != null) {
            setBackground(styles.background);
        }
    }

    public void setNativeAd(k7.b_2 nativeAd) {
        this.nativeAd = nativeAd;
        invalidate();
    }
}
