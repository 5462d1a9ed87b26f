/*
 * Static helpers for the app's media screens: a network check, rendering a view to a screen-sized
 * PNG in AppPaths.TEMPDIR, center-cropping, stack blurring, copying assets to storage, deleting
 * file trees, loading frame drawables and a shared progress dialog. loadFittedBitmap chains
 * BitmapLoader.decodeScaledBitmap into fitWithBlurBackground. That method centers the image over a
 * blurred, center-cropped copy of itself made with cropToSize and fastBlur. Screen-sized outputs
 * follow Application.screenWidth and Application.screenHeight. showProgress and dismissProgress
 * share the static progressDialog.
 */
package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.StartActivity;
import com.telsavel.videomaker.other.Application;

import app.storage.AppPaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class MediaUtils {
    public static String gifExtension = ".gif";
    /**
     * Holds the dialog from the latest showProgress call; dismissProgress acts only on this
     * reference.
     */
    public static Dialog progressDialog;

    /**
     * With no active connected or connecting network, shows a dialog whose Ok finishes the
     * activity and returns false. Otherwise returns true only if mobile or wifi
     * is connected or connecting, so an active network of another type gives false without a
     * dialog.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("No Internet Connection");
            builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");
            builder.setPositiveButton("Ok", new FinishClickListener(activity));
            builder.create().show();
            return false;
        }
        // Reached only when some active network is up; the type checks below decide the result.
        // getNetworkInfo can return null on devices without that network type, hence the null
        // checks.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting()) {
            return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        }
        return true;
    }

    /**
     * Renders the view at its current measured size into a bitmap, center-crops it to screen size
     * and writes it as a PNG named by the current time in milliseconds. Returns the path, or null
     * when the file cannot be opened or written. A view measured as zero wide or high makes
     * Bitmap.createBitmap throw.
     */
    public static String saveViewToPng(View view) {
        // Each of these parent types gets MATCH_PARENT; a view under any other parent keeps
        // its layout params.
        if (view.getParent() instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams constraintParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(constraintParams);
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
        } else if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(frameParams);
        }
        Bitmap viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(viewBitmap));
        int screenWidth = Application.screenWidth;
        int screenHeight = Application.screenHeight;
        // Takes the larger scale so the bitmap covers the whole screen, then centers it. A
        // 1000x500 view on a 1080x1920 screen scales by max(1.08, 3.84) = 3.84 to 3840x1920, with
        // left = (1080 - 3840)/2 = -1380, so the sides are cut off.
        float max = Math.max(((float) screenWidth) / ((float) viewBitmap.getWidth()), ((float) screenHeight) / ((float) viewBitmap.getHeight()));
        float width = max * ((float) viewBitmap.getWidth());
        float height = max * ((float) viewBitmap.getHeight());
        float left = (((float) screenWidth) - width) / 2.0f;
        float top = (((float) screenHeight) - height) / 2.0f;
        RectF rectF = new RectF(left, top, width + left, height + top);
        Bitmap scaledBitmap = Bitmap.createBitmap(screenWidth, screenHeight, viewBitmap.getConfig());
        new Canvas(scaledBitmap).drawBitmap(viewBitmap, null, rectF, null);
        File file = new File(AppPaths.TEMPDIR);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent of TEMPDIR must already
            // exist.
            file.mkdir();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppPaths.TEMPDIR);
        sb.append(File.separator);
        sb.append(System.currentTimeMillis());
        sb.append(".png");
        String path = sb.toString();
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path = null;
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Center-crop: returns the same bitmap instance when it already has the target size, otherwise
     * a new bitmap of the target size. 400x300 into 200x200 scales by max(0.5, 0.667) = 0.667 to
     * about 267x200, drawn from left -33 so both sides lose equal widths.
     */
    public static Bitmap cropToSize(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == targetWidth && height == targetHeight) {
            return bitmap;
        }
        float max = Math.max(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
        float scaledWidth = ((float) width) * max;
        float scaledHeight = max * ((float) height);
        float left = (((float) targetWidth) - scaledWidth) / 2.0f;
        float top = (((float) targetHeight) - scaledHeight) / 2.0f;
        RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap cropped = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
        new Canvas(cropped).drawBitmap(bitmap, null, rectF, null);
        return cropped;
    }

    // Stack blur with a radius of 20 (41-entry stack), first along rows, then along columns
    public static Bitmap fastBlur(Bitmap bitmap) {
        // A factor of 1.0 keeps the original size.
        int scaledWidth = Math.round(((float) bitmap.getWidth()) * 1.0f);
        int scaledHeight = Math.round(((float) bitmap.getHeight()) * 1.0f);
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        // The mutable copy is what setPixels writes into at the end, so the caller's bitmap is
        // left as it was.
        Bitmap copy = createScaledBitmap.copy(createScaledBitmap.getConfig(), true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // Caches the clamped position of the pixel that enters the window: column indexes in the
        // row pass, row start offsets in the column pass. Each is filled on the first row or
        // column and reused after.
        int[] edgeOffsets = new int[Math.max(width, height)];
        // Lookup table for dividing a weighted sum by 441 (21 * 21)
        int[] divideTable = new int[112896];
        // The weights 21 - |k| for k = -20..20 sum to 441. The largest weighted sum is 255 * 441 =
        // 112455, which stays inside this 112896-entry table.
        for (int k = 0; k < 112896; k++) {
            divideTable[k] = k / 441;
        }
        // Ring buffer of the 41 RGB samples currently in the window, indexed by stackPointer
        // modulo 41.
        int[][] stack = new int[41][3];
        int row = 0;
        int pixelIndex = 0;
        int rowOffset = 0;
        while (row < height) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            // Seeds the window for this row: positions left of column 0 repeat column 0 and
            // positions past maxX repeat the last column. Samples at or left of center go to the
            // out sums; those right of center go to the in sums.
            for (int k = -20; k <= 20; k++) {
                int pixel = pixels[Math.min(maxX, Math.max(k, 0)) + pixelIndex];
                int[] entry = stack[k + 20];
                // Splits out the red, green and blue bytes; alpha is dropped here and restored
                // from the original pixels in the column pass.
                int red = (pixel & 16711680) >> 16;
                entry[0] = red;
                int green = (pixel & 65280) >> 8;
                entry[1] = green;
                int blue = pixel & 255;
                entry[2] = blue;
                int weight = 21 - Math.abs(k);
                redSum += red * weight;
                greenSum += green * weight;
                blueSum += blue * weight;
                if (k > 0) {
                    redIn += red;
                    greenIn += green;
                    blueIn += blue;
                } else {
                    redOut += red;
                    greenOut += green;
                    blueOut += blue;
                }
            }
            int stackPointer = 20;
            int column = 0;
            while (column < width) {
                // Each output channel is the weighted sum divided by 441, a triangle-weighted
                // average of 41 neighbours.
                reds[pixelIndex] = divideTable[redSum];
                greens[pixelIndex] = divideTable[greenSum];
                blues[pixelIndex] = divideTable[blueSum];
                // Sliding one column right lowers every left-side weight by one, so the out sums
                // are subtracted. The oldest sample then leaves the out sums, and its slot takes
                // the pixel at column + 21, clamped to maxX.
                int redBase = redSum - redOut;
                int greenBase = greenSum - greenOut;
                int blueBase = blueSum - blueOut;
                int[] oldest = stack[((stackPointer - 20) + 41) % 41];
                int redOutBase = redOut - oldest[0];
                int greenOutBase = greenOut - oldest[1];
                int blueOutBase = blueOut - oldest[2];
                if (row == 0) {
                    edgeOffsets[column] = Math.min(column + 20 + 1, maxX);
                }
                int pixel = pixels[rowOffset + edgeOffsets[column]];
                int red = (pixel & 16711680) >> 16;
                oldest[0] = red;
                int green = (pixel & 65280) >> 8;
                oldest[1] = green;
                int blue = pixel & 255;
                oldest[2] = blue;
                int redInNew = redIn + red;
                int greenInNew = greenIn + green;
                int blueInNew = blueIn + blue;
                redSum = redBase + redInNew;
                greenSum = greenBase + greenInNew;
                blueSum = blueBase + blueInNew;
                // The sample that was just right of center moves from the in sums to the out sums
                // as the center advances.
                stackPointer++;
                int redCenter = stack[stackPointer % 41][0];
                redOut = redOutBase + redCenter;
                int greenCenter = stack[stackPointer % 41][1];
                greenOut = greenOutBase + greenCenter;
                int blueCenter = stack[stackPointer % 41][2];
                blueOut = blueOutBase + blueCenter;
                redIn = redInNew - redCenter;
                greenIn = greenInNew - greenCenter;
                blueIn = blueInNew - blueCenter;
                pixelIndex++;
                column++;
            }
            rowOffset += width;
            row++;
        }
        // Column pass over the row-blurred channel arrays; results go back into pixels.
        for (int x = 0; x < width; x++) {
            int offset = width * -20;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            for (int k = -20; k <= 20; k++) {
                int index = Math.max(0, offset) + x;
                int[] entry = stack[k + 20];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = 21 - Math.abs(k);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (k > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                // The seed offset stops advancing once k reaches maxY, so seed rows stay clamped
                // to rows 0 through maxY for short images.
                if (k < maxY) {
                    offset += width;
                }
            }
            int position = x;
            int stackPointer = 20;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces the three color bytes with the
                // blurred values.
                pixels[position] = (pixels[position] & -16777216) | (divideTable[redSum] << 16) | (divideTable[greenSum] << 8) | divideTable[blueSum];
                int redBase = redSum - redOut;
                int greenBase = greenSum - greenOut;
                int blueBase = blueSum - blueOut;
                int[] oldest = stack[((stackPointer - 20) + 41) % 41];
                int redOutBase = redOut - oldest[0];
                int greenOutBase = greenOut - oldest[1];
                int blueOutBase = blueOut - oldest[2];
                if (x == 0) {
                    // Row start offset of row y + 21, clamped to the last row.
                    edgeOffsets[y] = Math.min(y + 21, maxY) * width;
                }
                int index = edgeOffsets[y] + x;
                int red = reds[index];
                oldest[0] = red;
                int green = greens[index];
                oldest[1] = green;
                int blue = blues[index];
                oldest[2] = blue;
                int redInNew = redIn + red;
                int greenInNew = greenIn + green;
                int blueInNew = blueIn + blue;
                redSum = redBase + redInNew;
                greenSum = greenBase + greenInNew;
                blueSum = blueBase + blueInNew;
                stackPointer++;
                int redCenter = stack[stackPointer % 41][0];
                redOut = redOutBase + redCenter;
                int greenCenter = stack[stackPointer % 41][1];
                greenOut = greenOutBase + greenCenter;
                int blueCenter = stack[stackPointer % 41][2];
                blueOut = blueOutBase + blueCenter;
                redIn = redInNew - redCenter;
                greenIn = greenInNew - greenCenter;
                blueIn = blueInNew - blueCenter;
                position += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * Returns the bitmap unchanged when it already matches the screen size. Otherwise it draws the
     * bitmap unscaled onto a screen-sized layer: portrait images are centered horizontally at the
     * top, others centered vertically at the left. That layer is composited over a blurred,
     * center-cropped copy of the same bitmap, so the blur shows wherever the layer stays
     * transparent.
     */
    public static Bitmap fitWithBlurBackground(Bitmap bitmap) {
        Bitmap layer = Bitmap.createBitmap(Application.screenWidth, Application.screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean alreadyFitted = false;
        if (bitmap.getWidth() == Application.screenWidth && bitmap.getHeight() == Application.screenHeight) {
            layer = bitmap;
            alreadyFitted = true;
        } else {
            Rect rect = bitmap.getWidth() < bitmap.getHeight() ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect destRect = bitmap.getWidth() < bitmap.getHeight()
                    ? new Rect((layer.getWidth() - width) / 2, 0, (layer.getWidth() + width) / 2, height)
                    : new Rect(0, (layer.getHeight() - height) / 2, width, (layer.getHeight() + height) / 2);
            canvas.drawBitmap(bitmap, rect, destRect, null);
            canvas.save();
            canvas.restore();
        }
        if (alreadyFitted) {
            return layer;
        }
        Bitmap result = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP draws the layer only where the blurred background already has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        resultCanvas.drawBitmap(fastBlur(cropToSize(bitmap, Application.screenWidth, Application.screenHeight)), 0.0f, 0.0f, null);
        resultCanvas.drawBitmap(layer, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Creates the destination file if needed, then copies the asset into it 1 KB at a time. Any
     * exception is printed and swallowed, which can leave an empty or partly written file.
     */
    public static void copyAssetFile(StartActivity startActivity, String assetPath, String destPath) {
        AssetManager assets = startActivity.getAssets();
        try {
            if (!new File(destPath).exists()) {
                new File(destPath).createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            InputStream in = assets.open(assetPath);
            FileOutputStream fileOutputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    in.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AssetManager.list returns an empty array for a file, and that case is copied as a leaf.
     * Every leaf lands directly in destDir under its last path segment, so a/b/c.png becomes
     * destDir/c.png and nested folders are flattened.
     */
    public static void copyAssetDir(StartActivity startActivity, String assetPath, String destDir) {
        AssetManager assets = startActivity.getAssets();
        File file = new File(destDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            String[] list = assets.list(assetPath);
            if (list.length == 0) {
                if (assetPath.contains("/")) {
                    String[] split = assetPath.split("/");
                    destDir = destDir + "/" + split[split.length - 1];
                } else {
                    destDir = destDir + "/" + assetPath;
                }
                copyAssetFile(startActivity, assetPath, destDir);
                return;
            }
            for (String name : list) {
                copyAssetDir(startActivity, assetPath + "/" + name, destDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children depth first and returns false at the first failure, leaving the rest in
     * place. A null listing still falls through to deleting the directory itself.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] names = file.list();
            if (names != null) {
                for (String name : names) {
                    if (!deleteRecursively(new File(file, name))) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Reads from folder/square when Application.isSquare is set, otherwise from folder/portrait,
     * in the order AssetManager lists the files. On an IOException, the drawables loaded so far
     * are returned.
     */
    public static ArrayList<Drawable> loadFrameDrawables(AppCompatActivity activity, String folder) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        try {
            StringBuilder sb = new StringBuilder();
            String assetDir = "square";
            if (Application.isSquare) {
                sb.append(folder);
                sb.append(File.separator);
                sb.append(assetDir);
                assetDir = sb.toString();
            } else {
                sb.append(folder);
                sb.append(File.separator);
                sb.append("portrait");
                assetDir = sb.toString();
            }
            String[] list = activity.getAssets().list(assetDir);
            for (String name : list) {
                InputStream frameStream = activity.getAssets().open(assetDir + File.separator + name);
                drawables.add(Drawable.createFromStream(frameStream, null));
                frameStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawables;
    }

    public static Bitmap loadFittedBitmap(String uri) {
        Bitmap fitted = fitWithBlurBackground(BitmapLoader.decodeScaledBitmap(uri));
        // Requests a garbage collection after the large intermediate bitmaps are dropped.
        System.gc();
        return fitted;
    }

    /**
     * Does nothing when no dialog was shown or it is already hidden; the reference is kept
     * afterwards.
     */
    public static void dismissProgress() {
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The window background is fully transparent. Back presses and outside touches do not
     * close the dialog, so dismissProgress is what closes it. Exceptions are printed and
     * swallowed.
     */
    public static void showProgress(AppCompatActivity activity) {
        try {
            Dialog dialog = new Dialog(activity, R.style.WideDialog);
            // Stored before show, so a later call replaces the reference and the earlier dialog
            // can no longer be closed through dismissProgress.
            progressDialog = dialog;
            dialog.setContentView(R.layout.dialog_progress);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
