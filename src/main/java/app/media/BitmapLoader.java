/*
 * Decodes an image given as a URI string into a bitmap sized for the screen. decodeScaledBitmap
 * resolves the URI to a file path and reads the image bounds. It then picks a target size within
 * 1920 by 1080 that keeps the aspect ratio, and decodes with a sample size close to that target.
 * The decoded image is stretched onto a target-sized canvas, turned by its EXIF orientation, then
 * scaled to fit Application.screenWidth and Application.screenHeight.
 */
package app.media;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import com.telsavel.videomaker.other.Application;

import java.io.IOException;

public final class BitmapLoader {
    public static Bitmap decodeScaledBitmap(String uriString) {
        int targetHeight;
        Uri uri = Uri.parse(uriString);
        // The query runs through the application-wide context in Application.instance; a null
        // cursor leaves the raw URI path in use.
        Cursor cursor = Application.instance.getApplicationContext().getContentResolver().query(uri, null, null, null, null);
        String path = uri.getPath();
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // A MediaStore row gives the file path in its _data column; with no row or no such column,
        // uri.getPath() stays the path.
        if (cursor != null && cursor.getCount() > 0 && cursor.getColumnIndex("_data") != -1) {
            path = cursor.getString(cursor.getColumnIndex("_data"));
        }
        if (cursor != null) {
            cursor.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        float ratio = ((float) outWidth) / ((float) outHeight);
        float maxHeight = (float) 1080;
        int targetWidth = 1920;
        // Images within 1920 by 1080 keep their size. A 4000x3000 image (ratio 1.33) gets height
        // 1080 and width 1080/3000*4000 = 1440. A 4000x1000 image keeps width 1920 and gets height
        // 1920/4000*1000 = 480. Exactly 16:9 gives 1920x1080.
        if (!(((float) outHeight) > maxHeight) && outWidth <= 1920) {
            targetWidth = outWidth;
            targetHeight = outHeight;
        } else if (ratio < 1.7777778f) {
            targetWidth = (int) ((maxHeight / ((float) outHeight)) * ((float) outWidth));
            targetHeight = 1080;
        } else {
            targetHeight = ratio > 1.7777778f ? (int) ((1920.0f / ((float) outWidth)) * ((float) outHeight)) : 1080;
        }
        int sampleSize = 1;
        if (outHeight > targetHeight || outWidth > targetWidth) {
            int heightRatio = Math.round(((float) outHeight) / ((float) targetHeight));
            int widthRatio = Math.round(((float) outWidth) / ((float) targetWidth));
            // For 4000x3000 into 1440x1080, both ratios round 2.78 to 3, so sampling starts at 3.
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        int inSampleSize = sampleSize;
        // Raises the sample size until the sampled pixel count is at most twice the target area:
        // 12,000,000/9 = 1,333,333 is below 1440*1080*2 = 3,110,400, so 3 stays.
        while (((float) (outWidth * outHeight)) / ((float) (inSampleSize * inSampleSize)) > (((float) targetWidth) * ((float) targetHeight)) * 2.0f) {
            inSampleSize++;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        try {
            // On OutOfMemoryError, decoded keeps its earlier value.
            decoded = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap canvasBitmap;
        try {
            canvasBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            canvasBitmap = null;
        }
        // After the full decode, options.outWidth and outHeight hold the sampled size, so this
        // scale stretches the decoded image to exactly targetWidth by targetHeight about the
        // canvas center.
        float scaleX = ((float) targetWidth) / ((float) options.outWidth);
        float scaleY = ((float) targetHeight) / ((float) options.outHeight);
        float centerX = ((float) targetWidth) / 2.0f;
        float centerY = ((float) targetHeight) / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, centerX, centerY);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(decoded, centerX - ((float) (decoded.getWidth() / 2)), centerY - ((float) (decoded.getHeight() / 2)), new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix rotation = new Matrix();
            // Only the three rotate values turn the image; any other value leaves the
            // image unturned.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation.postRotate(90.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation.postRotate(180.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation.postRotate(270.0f);
            }
            Bitmap rotated = Bitmap.createBitmap(canvasBitmap, 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight(), rotation, true);
            int screenHeight = Application.screenHeight;
            int screenWidth = Application.screenWidth;
            // Portrait results keep the screen height and landscape ones keep the screen width,
            // using integer division: 1440x1080 on a 1080-wide screen becomes 1080 by
            // 1080*1080/1440 = 810.
            if (rotated.getWidth() < rotated.getHeight()) {
                screenWidth = (screenHeight * rotated.getWidth()) / rotated.getHeight();
            } else {
                screenHeight = (rotated.getHeight() * screenWidth) / rotated.getWidth();
            }
            return Bitmap.createScaledBitmap(rotated, screenWidth, screenHeight, true);
        } catch (IOException e) {
            e.printStackTrace();
            return canvasBitmap;
        }
    }
}
