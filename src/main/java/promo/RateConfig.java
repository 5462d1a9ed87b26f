/*
 * Holds the review-prompt settings and an application Context. The review flow uses that Context
 * to reach its shared preferences.
 */
package promo;

import android.content.Context;

public final class RateConfig {
    public int launchThreshold = 10;
    public int reviewThreshold = 10;
    public int reviewCount = 1;
    public boolean reviewShown = false;
    public static RateConfig instance;
    public boolean forceShow = false;
    public final Context context;

    public RateConfig(Context context) {
        this.context = context.getApplicationContext();
    }
}
