package app.storage;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The app's folders. StartActivity's EffectCopyTask sets them; every later screen reads them.
 */
public final class AppPaths {
    public static String effectsDir;
    public static String stickerPath;
    public static String musicPath;
    public static String coverPath;
    /** The picked photos, saved as JPEGs for the slideshow. */
    public static String slideshowImagePath;
    /** Overlay images and the clipped song of the editors. */
    public static String TEMPDIR;
    public static String slideshowVideoPath;
    /** The saved videos, listed by the creations screen. */
    public static String outputDir;
    /** Songs downloaded from the online list. */
    public static String DOWNLOADDIR = Application.instance.getFilesDir() + File.separator + ".download";
    /** The bundled effects, sorted; index 1 is the default the editors pick. */
    public static String[] effectNames = bundledEffects();

    private static String[] bundledEffects() {
        try {
            String[] names = Application.instance.getAssets().list(Application.instance.getString(R.string.asset_effect) + File.separator + "square");
            Arrays.sort(names);
            return names;
        } catch (IOException e) {
            e.printStackTrace();
            return new String[0];
        }
    }
}
