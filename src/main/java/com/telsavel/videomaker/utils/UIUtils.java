/*
 * Converts dp to pixels with the app's display density.
 */
package com.telsavel.videomaker.utils;

import android.util.DisplayMetrics;

import com.telsavel.videomaker.other.Application;

public class UIUtils {

    static {
        System.loadLibrary("avcore");
    }





    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Application.instance.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds half up: 3 dp at density 1.5 gives 4.5, then 5.0,
        // so 5.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }


    public static native String getApplicationContext();
}
