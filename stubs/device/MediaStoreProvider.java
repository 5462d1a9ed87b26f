/*
 * Lists the image, video or audio files found recursively under one local folder as
 * MediaStore-style rows, where each _id is the file's 1-based position in path order and requested
 * columns are copied from a fixed column list.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the device's MediaStore provider (authority "media"): the photos, videos and songs of one folder on
 * this machine (the system property "media.dir"), one row per file, with the columns the app reads. The bucket is
 * the file's parent folder. Read only.
 */
public class MediaStoreProvider extends ContentProvider {
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "bucket_display_name", "datetaken",
            "date_added", "date_modified", "_size", "mime_type", "duration"};
    /** Play length in ms of each audio or video file, by path, as the device stand-in read it. */
    public static final Map<String, Long> DURATIONS = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        String id = segments.size() > 3 ? segments.get(3) : null;
        List<Object[]> rows = new ArrayList<>();
        File[] files = files();
        for (int i = 0; i < files.length; i++) {
            String mime = mimeType(files[i]);
            if (mime != null && mime.startsWith(kind.equals("images") ? "image/" : kind.equals("video") ? "video/" : "audio/")
                    && (id == null || id.equals(String.valueOf(i + 1)))) {
                rows.add(row(i + 1, files[i], mime));
            }
        }
        sort(rows, sortOrder);
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                int index = Arrays.asList(COLUMNS).indexOf(columns[c]);
                values[c] = index < 0 ? null : row[index];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static File[] files() {
        List<File> found = new ArrayList<>();
        collect(new File(System.getProperty("media.dir", "target/sample-media")), found);
        found.sort(Comparator.comparing(File::getPath));
        return found.toArray(new File[0]);
    }

    private static void collect(File dir, List<File> found) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else {
                found.add(child);
            }
        }
    }

    private static Object[] row(long id, File file, String mime) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        long modified = file.lastModified();
        return new Object[]{id, file.getAbsolutePath(), name, dot > 0 ? name.substring(0, dot) : name,
                file.getParentFile().getName(), modified, modified / 1000, modified / 1000, file.length(), mime,
                DURATIONS.getOrDefault(file.getAbsolutePath(), 0L)};
    }

    static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "wav": return "audio/wav";
            default: return null;
        }
    }

    /** Applies an ORDER BY of the form "column [ASC|DESC]". */
    private static void sort(List<Object[]> rows, String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        String[] parts = sortOrder.trim().split("\\s+");
        int index = Arrays.asList(COLUMNS).indexOf(parts[0]);
        if (index < 0) {
            return;
        }
        Comparator<Object[]> order = Comparator.comparing(row -> String.valueOf(row[index]));
        if (row0IsNumber(rows, index)) {
            order = Comparator.comparingLong(row -> ((Number) row[index]).longValue());
        }
        rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
    }

    private static boolean row0IsNumber(List<Object[]> rows, int index) {
        return !rows.isEmpty() && rows.get(0)[index] instanceof Number;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
