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


    public RotateImageView rotateView;
    // -2^31 marks that no angle has been saved yet
    public static double savedAngle = -2.147483648E9;

    
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root layout params from the XML are not applied.
        View inflate = inflater.inflate(R.layout.fragment_editor_rotate, null);
        this.rootView = inflate;
        this.cancelButton = inflate.findViewById(R.id.dRotateCancel);
        this.doneButton = this.rootView.findViewById(R.id.dRotateDone);

        this.wheelView = (HorizontalWheelView) this.rootView.findViewById(R.id.dHorizontalWheelView);
        // Restore the wheel only when an angle was saved earlier. Otherwise the wheel keeps its
        // own starting angle.
        if (savedAngle != -2.147483648E9) this.wheelView.setDegreesAngle(savedAngle);

        this.angleText = (TextView) this.rootView.findViewById(R.id.dRotationAngle);
        if (this.activity == null) {
            this.activity = (EditImageActivity) getActivity();
        }
        this.rotateView = this.activity.rotatePanel;
        if (savedAngle != -2.147483648E9) {
            EditImageActivity editImageActivity = this.activity;
            RectF rectF = editImageActivity.mainImage.getBitmapRect();
            RotateImageView rotateImageView = this.rotateView;
            // The int cast drops the fraction toward zero, so 45.7 becomes 45.
            int i = (int) savedAngle;
            rotateImageView.rotateAngle = i;
            rotateImageView.dstRect = rectF;
            rotateImageView.wrapRect = rectF;
            rotateImageView.invalidate();
        }

        this.cancelButton.setOnClickListener(new CancelClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener(this));
        this.wheelView.setListener(new WheelAngleListener(this));

        updateRotation();

        EditImageActivity editImageActivity2 = this.activity;
        if (editImageActivity2.mainBitmap == null) {
            // nothing to rotate: take this fragment off again
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.getClass();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } else {
            editImageActivity2.changeMode(9);
            this.activity.mainImage.setImageBitmap(this.activity.mainBitmap);
            this.activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            // Hide the main image (GONE) while the rotate panel below is made VISIBLE.
            // exitRotateMode swaps them back.
            this.activity.mainImage.setVisibility(8);
            EditImageActivity editImageActivity3 = this.activity;
            RotateImageView rotateImageView2 = editImageActivity3.rotatePanel;
            Bitmap bitmap = editImageActivity3.mainBitmap;

            // dstRect and wrapRect are given the same RectF object.
            RectF rectF2 = editImageActivity3.mainImage.getBitmapRect();
            rotateImageView2.bitmap = bitmap;

            rotateImageView2.srcRect.set(0, 0, bitmap.getWidth(), rotateImageView2.bitmap.getHeight());
            rotateImageView2.dstRect = rectF2;
            rotateImageView2.wrapRect = rectF2;

            rotateImageView2.imageRect.set(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
            rotateImageView2.invalidate();

            RotateImageView rotateImageView3 = this.activity.rotatePanel;
            rotateImageView3.rotateAngle = 0;
            rotateImageView3.scale = 1.0f;
            rotateImageView3.invalidate();

            this.activity.rotatePanel.setVisibility(0);

        }
        return this.rootView;
    }

    public final void updateRotation() {
        // The label rounds to whole degrees with a fixed US locale, so 12.6 shows "13°". The int
        // cast sent to the view below truncates the same value to 12.
        this.angleText.setText(String.format(Locale.US, "%.0f\u00b0", Double.valueOf(this.wheelView.getDegreesAngle())));
        // This keeps the last wheel angle in a static field, so a new instance of this fragment
        // can restore it.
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
     * This leaves rotate mode without touching the bitmap. The rotateView check covers a call
     * before the view has been built.
     */
    public final void exitRotateMode(EditImageActivity temp) {
        EditImageActivity.editMode = 4;
        temp.mainMenuFragment.backToMain();
        temp.mainImage.setVisibility(0);
        if (this.rotateView != null) {
            this.rotateView.setVisibility(8);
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

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
    }


    /**
     * Renders the bitmap with the rotate panel's current scale and angle into a new bitmap sized
     * by getImageNewRect.
     */
    public final class RotateBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public RotateBitmapTask() {
        }

        @Override
        public final Bitmap doInBackground(Bitmap... bitmapArr) {

            RectF imageNewRect = RotateFragment.this.rotateView.getImageNewRect();

            Bitmap bitmap = bitmapArr[0];

            // The size comes from getImageNewRect, truncated to whole pixels. createBitmap throws
            // IllegalArgumentException if either side ends up 0. ARGB_4444 keeps an alpha channel,
            // so corners the rotated image does not cover stay transparent.
            final Bitmap finalBit =

                    Bitmap.createBitmap(
                        (int) imageNewRect.width(),
                        (int) imageNewRect.height(),
                        Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(finalBit);
            // Center the source bitmap in the output. For a 200x100 output and a 100x50 bitmap
            // this gives left 50, top 25, right 150, bottom 75. An odd width like 101 is halved
            // down to 50 by the shift.
            float width = (imageNewRect.width() / 2.0f);
            float width2 = width - (bitmap.getWidth() >> 1);
            float height = (imageNewRect.height() / 2.0f);
            float height2 = height - (bitmap.getHeight() >> 1);
            float width3 = bitmap.getWidth() + width2;
            float height3 = bitmap.getHeight() + height2;
            RectF rectF = new RectF(width2, height2, width3, height3);
            canvas.save();
            // The canvas applies the later rotate to points first and this scale second. Both use
            // the output center as pivot, so the centered bitmap turns and scales in place.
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
            return finalBit;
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
            // A null result leaves the editor in rotate mode.
            if (bitmap != null) {
                RotateFragment.this.activity.changeMainBitmap(bitmap);
                RotateFragment fragment = RotateFragment.this;
                fragment.exitRotateMode((EditImageActivity) fragment.getActivity());
            }
        }
    }
}
