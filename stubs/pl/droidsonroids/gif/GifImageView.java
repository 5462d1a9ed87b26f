// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose decoder is native code built for Android only.
package pl.droidsonroids.gif;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * An ImageView that plays a GIF given by Uri as a GifDrawable, started at once. Anything that is
 * not a GIF is shown as ImageView shows it.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        GifDrawable gif;
        try {
            gif = new GifDrawable(getContext().getContentResolver(), uri);
        } catch (IOException e) {
            super.setImageURI(uri);
            return;
        }
        setImageDrawable(gif);
        gif.start();
    }
}
