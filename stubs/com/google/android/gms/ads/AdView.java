// Stand-in for the Google Mobile Ads AdView.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The banner view the screens create in code.
 */
public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
