package task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.telsavel.videomaker.editor.EditImageActivity;

/**
 * Background edit of the photo editor's main bitmap: draws on a mutable copy with the matrix that
 * takes the image view's coordinates to the bitmap's, and hands the result back on the UI thread.
 */
public abstract class EditTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public final EditImageActivity activity;
    public final Matrix viewToBitmap = new Matrix();

    public EditTask(EditImageActivity activity, Matrix imageViewMatrix) {
        this.activity = activity;
        imageViewMatrix.invert(viewToBitmap);
    }

    public abstract void handleImage(Canvas canvas, Matrix matrix);

    public abstract void onPostResult(Bitmap result);

    @Override
    public Bitmap doInBackground(Bitmap... bitmaps) {
        Bitmap result = bitmaps[0].copy(Bitmap.Config.ARGB_8888, true);
        handleImage(new Canvas(result), viewToBitmap);
        return result;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        onPostResult(result);
    }
}
