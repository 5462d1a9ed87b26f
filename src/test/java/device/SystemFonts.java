package device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The device's system font folder, /system/fonts (one of those FontPickerDialog scans): copies of this machine's
 * DejaVu Sans and DejaVu Sans Mono (Debian's fonts-dejavu-core).
 */
public final class SystemFonts {
    public static final File DIR = new File("/system/fonts");
    private static final File MACHINE = new File("/usr/share/fonts/truetype/dejavu");

    private SystemFonts() {
    }

    /** Makes the folder with the fonts; false, leaving nothing, where /system exists already or the fonts can't be had. */
    public static boolean make() {
        if (DIR.getParentFile().exists() || !DIR.mkdirs()) {
            return false;
        }
        try {
            for (String name : new String[]{"DejaVuSans.ttf", "DejaVuSansMono.ttf"}) {
                Files.copy(new File(MACHINE, name).toPath(), new File(DIR, name).toPath());
            }
            return true;
        } catch (IOException e) {
            remove();
            return false;
        }
    }

    /** Removes the folder make() made, with all it holds. */
    public static void remove() {
        for (File file : DIR.listFiles()) {
            file.delete();
        }
        DIR.delete();
        DIR.getParentFile().delete();
    }
}
