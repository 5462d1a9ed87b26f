package media;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes one effect style asset to its playable file. The assets are shipped as plain GIF files,
 * so this is a copy; a failed copy leaves no file behind.
 */
public final class AssetConverter {

    public static void convert(Context context, String assetPath, String destPath) {
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            new File(destPath).delete();
        }
    }
}
