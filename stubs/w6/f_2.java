// Stand-in for the Google Mobile Ads AdSize (obfuscated w6.f_2).
package w6;

import android.content.Context;

/**
 * A banner size in dp.
 */
public final class f_2 {
    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Adaptive banner for the given width in dp: 15% of the width high, kept between 50 and 90 dp.
     */
    public static f_2 b(Context context, int width) {
        return new f_2(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }
}
