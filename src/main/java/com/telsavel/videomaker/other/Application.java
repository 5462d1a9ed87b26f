package com.telsavel.videomaker.other;

import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import model.LocalSong;

/**
 * The application named in the manifest; holds the state the screens hand to each other.
 */
public class Application extends android.app.Application {
    public static Application instance;
    public static int screenWidth;
    public static int screenHeight;
    /** Square (720x720) or portrait (720x1280) output, chosen in the pickers. */
    public static Boolean isSquare = Boolean.FALSE;
    public static int videoWidth;
    public static int videoHeight;
    /** The picked photos of the slideshow, in their final order. */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static boolean singleImageMode;
    public static ArrayList<LocalSong> audioList = new ArrayList<>();
    public static int audioPosition;
    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static synchronized Application getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        this.requestQueue.add(request);
    }
}
