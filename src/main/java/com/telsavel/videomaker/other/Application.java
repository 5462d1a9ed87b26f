package com.telsavel.videomaker.other;

/**
 * The application named in the manifest; holds the state the screens hand to each other.
 */
public class Application extends android.app.Application {
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized Application getInstance() {
        return instance;
    }
}
