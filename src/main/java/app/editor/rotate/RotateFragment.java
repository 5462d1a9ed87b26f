/*
 * Runs a rotate screen for an image editor: onCreateView binds a horizontal wheel to the
 * activity's RotateImageView panel, hides the main image and draws the bitmap in the panel, and
 * each wheel change goes through updateRotation to refresh the degree label and the panel's angle.
 * The static savedAngle keeps the last wheel angle across fragment instances, so a rebuilt view
 * restores both wheel and panel. Cancel leaves the mode without touching the bitmap, while
 * RotateBitmapTask renders the rotated, scaled bitmap on a background thread and, on success,
 * passes it to the activity before leaving the mode the same way.
 */
package app.editor.rotate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.editor.EditImageActivity;
import com.telsavel.videomaker.editor.view.RotateImageView;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.Locale;

public class RotateFragment extends EditorBaseFragment {
    public View rootView;


    public HorizontalWheelView wheelView;


    public TextView angleText;


    public View doneButton;


    public View cancelButton;


    /**
     * Not created here but taken from the activity's rotatePanel in onCreateView, so it is null
     * until that runs.
     */
    public RotateImageView rotateView;
    // Integer.MIN_VALUE marks that no angle has been saved yet
    public static double savedAngle = Integer.MIN_VALUE;

    
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor_rotate, null);
        this.rootView = view;
        this.cancelButton = view.findViewById(R.id.dRotateCancel);
        this.doneButton = this.rootView.findViewById(R.id.dRotateDone);

        this.wheelView = this.rootView.findViewById(R.id.dHorizontalWheelView);
        // Puts the wheel back at the angle an earlier instance stored, so the user resumes where
        // they stopped.
        if (savedAngle != Integer.MIN_VALUE) this.wheelView.setDegreesAngle(savedAngle);

        this.angleText = this.rootView.findViewById(R.id.dRotationAngle);
        // Uses the activity inherited from the base fragment when set, otherwise casts the host
        // activity.
        if (this.activity == null) {
            this.activity = (EditImageActivity) getActivity();
        }
        this.rotateView = this.activity.rotatePanel;
        if (savedAngle != Integer.MIN_VALUE) {
            RectF rectF = this.activity.mainImage.getBitmapRect();
            RotateImageView rotateImageView = this.rotateView;
            // The cast drops the fraction toward zero, so a saved 37.8 becomes 37 on the panel.
            rotateImageView.rotateAngle = (int) savedAngle;
            rotateImageView.dstRect = rectF;
            rotateImageView.wrapRect = rectF;
            rotateImageView.invalidate();
        }

        this.cancelButton.setOnClickListener(new CancelClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener(this));
        this.wheelView.setListener(new WheelAngleListener(this));

        // Must run after the wheel is restored, because it reads the wheel and writes that value
        // back into savedAngle and the panel.
        updateRotation();

        EditImageActivity activity = this.activity;
        if (activity.mainBitmap == null) {
            // nothing to rotate: take this fragment off again
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } else {
            // Reloads mainBitmap fit-to-screen so that getBitmapRect below gives the on-screen
            // area the panel should draw into, then hides mainImage because the panel is drawn in
            // its place.
            activity.changeMode(9);
            this.activity.mainImage.setImageBitmap(this.activity.mainBitmap);
            this.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            this.activity.mainImage.setVisibility(View.GONE);
            RotateImageView rotatePanel = activity.rotatePanel;
            Bitmap bitmap = activity.mainBitmap;

            RectF bitmapRect = activity.mainImage.getBitmapRect();
            rotatePanel.bitmap = bitmap;

            // The source rectangle covers the whole bitmap, so nothing is cropped before rotation.
            rotatePanel.srcRect.set(0, 0, bitmap.getWidth(), rotatePanel.bitmap.getHeight());
            rotatePanel.dstRect = bitmapRect;
            rotatePanel.wrapRect = bitmapRect;

            rotatePanel.imageRect.set(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
            rotatePanel.invalidate();

            // Starts the panel unrotated at unit scale.
            rotatePanel.rotateAngle = 0;
            rotatePanel.scale = 1.0f;
            rotatePanel.invalidate();

            this.activity.rotatePanel.setVisibility(View.VISIBLE);

        }
        return this.rootView;
    }

    public final void updateRotation() {
        // Locale.US keeps the digits independent of the device locale; %.0f rounds, so 37.6 shows
        // as 38° while the int cast below rotates the panel by 37.
        this.angleText.setText(String.format(Locale.US, "%.0f\u00b0", this.wheelView.getDegreesAngle()));
        savedAngle = this.wheelView.getDegreesAngle();
        RotateImageView rotateImageView = this.rotateView;
        int degreesAngle = (int) this.wheelView.getDegreesAngle();
        RectF rectF = this.activity.mainImage.getBitmapRect();
        rotateImageView.rotateAngle = degreesAngle;
        rotateImageView.dstRect = rectF;
        rotateImageView.wrapRect = rectF;
        rotateImageView.invalidate();
    }

    /**
     * Sets the static edit mode, returns the activity to its main menu and brings mainImage back;
     * the null check covers a call before onCreateView has assigned rotateView.
     */
    public final void exitRotateMode(EditImageActivity editActivity) {
        EditImageActivity.editMode = 4;
        editActivity.mainMenuFragment.backToMain();
        editActivity.mainImage.setVisibility(View.VISIBLE);
        if (this.rotateView != null) {
            this.rotateView.setVisibility(View.GONE);
        }
    }

    public final class CancelClickListener implements View.OnClickListener {
        public CancelClickListener() {
        }

        @Override
        public final void onClick(View view) {
            exitRotateMode((EditImageActivity) getActivity());
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Writes nothing to the bundle, so the angle survives only through the static savedAngle.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
    }


    /**
     * Runs on a background thread, reads the panel's output rectangle, angle and scale, and posts
     * the finished bitmap back on the main thread.
     */
    public final class RotateBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public RotateBitmapTask() {
        }

        @Override
        public final Bitmap doInBackground(Bitmap... bitmaps) {

            RectF imageNewRect = RotateFragment.this.rotateView.getImageNewRect();

            Bitmap bitmap = bitmaps[0];

            // The output takes the panel's new image size, with fractions truncated by the int
            // casts; ARGB_4444 stores 16 bits per pixel, so colours lose precision.
            final Bitmap rotated =

                    Bitmap.createBitmap(
                        (int) imageNewRect.width(),
                        (int) imageNewRect.height(),
                        Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(rotated);
            float centerX = (imageNewRect.width() / 2.0f);
            // Centres the source in the output: for a 1200x900 output and a 1000x600 bitmap, left
            // is 600-500=100 and top is 450-300=150, giving the rectangle (100,150,1100,750); the
            // shift halves odd sizes rounding down.
            float left = centerX - (bitmap.getWidth() >> 1);
            float centerY = (imageNewRect.height() / 2.0f);
            float top = centerY - (bitmap.getHeight() >> 1);
            float right = bitmap.getWidth() + left;
            float bottom = bitmap.getHeight() + top;
            RectF rectF = new RectF(left, top, right, bottom);
            // Scale and rotation both pivot on the output centre, and save/restore keeps them
            // around this one draw only.
            canvas.save();
            canvas.scale(
                    RotateFragment.this.rotateView.getScale(),
                    RotateFragment.this.rotateView.getScale(),
                    imageNewRect.width() / 2.0f,
                    imageNewRect.height() / 2.0f);
            canvas.rotate(RotateFragment.this.rotateView.getRotateAngle(),
                    imageNewRect.width() / 2.0f,
                    imageNewRect.height() / 2.0f);
            canvas.drawBitmap(
                    bitmap,
                    new Rect(
                            0,
                            0,
                            bitmap.getWidth(),
                            bitmap.getHeight())

                    , rectF
                    , null
            );
            canvas.restore();
            return rotated;
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }

        @Override
        public final void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Only a non-null result replaces the main bitmap and ends rotate mode; otherwise the
            // panel stays on screen.
            if (bitmap != null) {
                RotateFragment.this.activity.changeMainBitmap(bitmap);
                RotateFragment fragment = RotateFragment.this;
                fragment.exitRotateMode((EditImageActivity) fragment.getActivity());
            }
        }
    }
}
