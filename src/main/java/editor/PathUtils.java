package editor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Turns a content Uri into the file path that MediaStore keeps in its _data column.
 */
public final class PathUtils {

    /**
     * Returns the _data column of the first row the query gives, or null when there is none.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }
}
