package app.editor.rotate;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.k0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.editor.EditImageActivity;
import com.telsavel.videomaker.editor.view.StickerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import sticker.StickerItem;
import task.EditTask;

/**
 * Sticker panel: places stickers from asset paths on the shared StickerView overlay, then draws
 * them into the main bitmap on apply or discards them on cancel.
 */
public class StickerFragment extends EditorBaseFragment implements View.OnClickListener {
    public ImageButton cancelButton;
    public ImageButton applyButton;
    public StickerView stickerView;
    public View rootView;
    public RecyclerView recyclerView;
    public String stickerPosition;
    public ArrayList stickerPaths = new ArrayList();
    public ExportTask exportTask;

    /**
     * Leaves sticker mode: shows the main bitmap again, empties the sticker bank, hides the
     * overlay and turns image scaling back on. Apply, cancel and the "exit without stickers"
     * dialog all end here.
     */
    public final void resetEditor() {
        activity.mainImage.setImageBitmap(activity.mainBitmap);
        EditImageActivity.editMode = 5;
        activity.mainMenuFragment.backToMain();
        StickerView stickerView = activity.stickerFragment.stickerView;
        stickerView.bank.clear();
        stickerView.invalidate();
        activity.stickerFragment.stickerView.setVisibility(8);
        activity.changeBottomPanel(0);
        activity.mainImage.setScaleEnabled(true);
    }

    @Override
    public final void E(Bundle savedInstanceState) {
        super.E(savedInstanceState);
        LinearLayoutManager gridLayoutManager;
        // Portrait (1) and landscape (2) get different layout managers. Any other orientation
        // value leaves the recycler with a null manager.
        int orientation = t().getResources().getConfiguration().orientation;
        if (orientation == 1) {
            t();
            gridLayoutManager = new LinearLayoutManager(0);
        } else if (orientation == 2) {
            t();
            gridLayoutManager = new LinearLayoutManager(1);
        } else {
            gridLayoutManager = null;
        }
        recyclerView = rootView.findViewById(R.id.dRecyclerview);
        recyclerView.setLayoutManager(gridLayoutManager);
        cancelButton = rootView.findViewById(R.id.dStickerCancle);
        applyButton = rootView.findViewById(R.id.dApply);
        cancelButton.setImageResource(R.drawable.ic_close_black_24dp);
        applyButton.setImageResource(R.drawable.ic_done_black_24dp);
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        StickerAdapter stickerAdapter = new StickerAdapter();
        recyclerView.setAdapter(stickerAdapter);
        // Re-adds the last chosen sticker, using the same key that Q writes.
        if (savedInstanceState != null) {
            this.stickerPosition = savedInstanceState.getString("Sticker position");
            if (this.stickerPosition != null) {
                loadSticker(this.stickerPosition);
            }
        }
        EditImageActivity activity = this.activity;
        this.stickerView = activity.stickerView;
        // With no main bitmap there is nothing to edit, so the fragment removes itself and the
        // rest of the setup is skipped.
        if (activity.mainBitmap == null) {
            // Nothing to edit: remove this fragment
            FragmentManager fragmentManager = t().A();
            fragmentManager.getClass();
            BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
            backStackRecord.k(this);
            backStackRecord.f();
            return;
        }
        activity.changeMode(7);
        StickerView mStickerView = this.stickerView;
        if (mStickerView == null) {
            int ignored = hb.a_2.a;
        }
        EditImageActivity editImageActivity = this.activity;
        // The overlay works on the activity's current image and bitmap. They are handed over
        // before it is made visible.
        mStickerView.mainImage = editImageActivity.mainImage;
        mStickerView.mainBitmap = editImageActivity.mainBitmap;
        mStickerView.setVisibility(0);
    }

    @Override
    public final void H(Bundle bundle) {
        super.H(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only one panel is kept in the container. An earlier root view has its buttons hidden and
        // is dropped before a fresh one is inflated.
        viewGroup.removeAllViews();
        if (rootView != null) {
            rootView.findViewById(R.id.dStickerCancle).setVisibility(8);
            rootView.findViewById(R.id.dApply).setVisibility(8);
            rootView = null;
        }
        rootView = layoutInflater.inflate(R.layout.fragment_editor_stickers, viewGroup, false);
        return rootView;
    }

    @Override
    public final void J() {
        L = true;
    }

    /**
     * Draws the placed stickers onto the main bitmap in the background, then swaps in the result
     * and leaves sticker mode.
     */
    public final class ExportTask extends EditTask {
        @Override
        public final void onPostResult(Bitmap bitmap) {
            StickerView stickerView = StickerFragment.this.stickerView;
            stickerView.bank.clear();
            stickerView.invalidate();
            StickerFragment.this.activity.changeMainBitmap(bitmap);
            StickerFragment.this.resetEditor();
        }

        public ExportTask(EditImageActivity editImageActivity, Matrix matrix) {
            super(editImageActivity, matrix);
        }

        @Override
        public final void handleImage(Canvas canvas, Matrix matrix) {
            LinkedHashMap<Integer, StickerItem> bank = StickerFragment.this.stickerView.getBank();
            // With an empty bank the task is cancelled, so no result is posted and the main bitmap
            // stays as it is.
            if (bank.size() == 0) {
                cancel(true);
                return;
            }
            // Keys follow insertion order, so later stickers are drawn on top. The entry under key
            // 1 is never drawn.
            for (Integer key : bank.keySet()) {
                if (key.intValue() != 1) {
                    StickerItem sticker = bank.get(key);
                    // Appends the task matrix after the sticker's own, so the sticker lands in
                    // canvas coordinates. This changes the stored sticker matrix in place.
                    sticker.matrix.postConcat(matrix);
                    canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dApply:
                // Only one export runs at a time: a pending one is cancelled before a new one
                // starts with the current image view matrix.
                if (!stickerView.getBank().isEmpty()) {
                    if (stickerView.getBank().size() == 0)
                        resetEditor();
                    AsyncTask asyncTask = this.exportTask;
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    this.exportTask = new ExportTask(this.activity, this.activity.mainImage.getImageViewMatrix());
                    this.exportTask.execute(new Bitmap[]{this.activity.mainBitmap});
                    return;
                }
                // With no stickers placed, a dialog asks whether to leave. Yes resets the editor
                // and No only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(w());
                AlertController.AlertParams params = builder.a;
                params.e = params.a.getText(R.string.no_stickers);
                params.g = params.a.getText(R.string.exit_no_stickers);
                DialogInterface.OnClickListener yesDialogClickListener = (dialog, which) -> {
                    dialog.dismiss();
                    resetEditor();
                };
                params.h = params.a.getText(android.R.string.yes);
                params.i = yesDialogClickListener;
                DismissClickListener dismissDialogClickListener = new DismissClickListener();
                params.j = params.a.getText(android.R.string.no);
                params.k = dismissDialogClickListener;
                params.c = R.drawable.ic_red_dialog_alert;
                builder.a().show();
                return;
            case R.id.dStickerCancle:
                resetEditor();
                return;
            default:
                break;
        }
    }

    @Override
    public final void Q(Bundle bundle) {
        // Saves the last chosen sticker path only when one exists, under the key read back on
        // restore.
        if (this.stickerPosition != null) {
            bundle.putString("Sticker position", this.stickerPosition);
        }
    }

    /**
     * One thumbnail per entry of stickerPaths. Tapping a thumbnail adds that sticker.
     */
    public final class StickerAdapter extends RecyclerView.Adapter {
        public qb.c_2 iconOptions;
        // Lets the icon click listener reach this fragment
        public final StickerFragment outer = StickerFragment.this;

        public StickerAdapter() {
            qb.c_2.a_2 optionsBuilder = new qb.c_2.a_2();
            optionsBuilder.h = true;
            // The launcher icon serves as the loading placeholder below, since options field a is
            // read as the loading resource.
            optionsBuilder.a = R.mipmap.ic_launcher;
            this.iconOptions = new qb.c_2(optionsBuilder);
        }

        @Override
        public final void f(RecyclerView.ViewHolder holder, int position) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            String stickerPath = (String) StickerFragment.this.stickerPaths.get(position);
            // Show the sticker thumbnail through the image loader, from its memory cache when present
            qb.d_2 imageLoader = qb.d_2.a();
            String uri = VideoHandle.b_2.a("assets://", stickerPath);
            ImageView imageView = iconViewHolder.iconImage;
            qb.c_2 options = this.iconOptions;
            imageLoader.getClass();
            vb.b_2 imageAware = new vb.b_2(imageView);
            qb.e_2 configuration = imageLoader.a;
            // The loader must already be configured; otherwise binding any item throws.
            if (configuration == null) {
                throw new IllegalStateException("ImageLoader must be init with configuration before using");
            }
            n0.r_2 listener = imageLoader.c;
            qb.c_2 displayOptions = options == null ? configuration.q : options;
            // An empty uri drops any pending load recorded for this view. The empty placeholder is
            // shown instead, with the resource id taking precedence over the drawable.
            if (TextUtils.isEmpty(uri)) {
                imageLoader.b.e.remove(Integer.valueOf(imageAware.a()));
                imageAware.d();
                listener.getClass();
                Drawable emptyDrawable = displayOptions.e;
                if (emptyDrawable != null || displayOptions.b != 0) {
                    Resources resources = imageLoader.a.a;
                    int emptyRes = displayOptions.b;
                    imageAware.b(emptyRes != 0 ? resources.getDrawable(emptyRes) : emptyDrawable);
                } else {
                    imageAware.b(null);
                }
                imageAware.d();
            } else {
                qb.e_2 config = imageLoader.a;
                DisplayMetrics displayMetrics = config.a.getDisplayMetrics();
                // Target size falls back to the configured size, then the screen size. A positive
                // size taken from the view overrides it.
                int targetWidth = config.b;
                if (targetWidth <= 0) {
                    targetWidth = displayMetrics.widthPixels;
                }
                int targetHeight = config.c;
                if (targetHeight <= 0) {
                    targetHeight = displayMetrics.heightPixels;
                }
                rb.c_2 defaultSize = yb.a_2.a;
                View widthView = (View) imageAware.a.get();
                int width;
                if (widthView != null) {
                    ViewGroup.LayoutParams layoutParams = widthView.getLayoutParams();
                    // Width comes from the measured view unless it wraps content, then from the
                    // layout params, then from the view's max width. For example, MATCH_PARENT
                    // (-1) is not positive, so it falls through to the max width.
                    if (imageAware.b && layoutParams != null && layoutParams.width != -2) {
                        width = widthView.getWidth();
                    } else {
                        width = 0;
                    }
                    if (width <= 0 && layoutParams != null) {
                        width = layoutParams.width;
                    }
                } else {
                    width = 0;
                }
                if (width <= 0) {
                    ImageView maxWidthView = (ImageView) imageAware.a.get();
                    if (maxWidthView != null) {
                        width = vb.b_2.c("mMaxWidth", maxWidthView);
                    }
                }
                if (width > 0) {
                    targetWidth = width;
                }
                View heightView = (View) imageAware.a.get();
                int height;
                if (heightView != null) {
                    ViewGroup.LayoutParams layoutParams = heightView.getLayoutParams();
                    if (imageAware.b && layoutParams != null && layoutParams.height != -2) {
                        height = heightView.getHeight();
                    } else {
                        height = 0;
                    }
                    if (height <= 0 && layoutParams != null) {
                        height = layoutParams.height;
                    }
                } else {
                    height = 0;
                }
                if (height <= 0) {
                    ImageView maxHeightView = (ImageView) imageAware.a.get();
                    if (maxHeightView != null) {
                        height = vb.b_2.c("mMaxHeight", maxHeightView);
                    }
                }
                if (height > 0) {
                    targetHeight = height;
                }
                rb.c_2 targetSize = new rb.c_2(targetWidth, targetHeight);
                // The cache key includes the size: a 120 by 120 target gives the uri followed by
                // "_120x120". The same image at another size is therefore cached separately.
                String memoryCacheKey = new StringBuilder(uri).append("_").append(targetWidth).append("x")
                        .append(targetHeight).toString();
                // Records which key this view now expects, so a recycled view replaces its earlier
                // pending load.
                imageLoader.b.e.put(imageAware.a(), memoryCacheKey);
                imageAware.d();
                listener.getClass();
                Bitmap bitmap = imageLoader.a.m.a(memoryCacheKey);
                // A missing or recycled cached bitmap means a full load. The placeholder resource
                // wins over the drawable, and with neither set, option g clears the image.
                if (bitmap == null || bitmap.isRecycled()) {
                    Drawable loadingDrawable = displayOptions.d;
                    if (loadingDrawable != null || displayOptions.a != 0) {
                        Resources resources = imageLoader.a.a;
                        int loadingRes = displayOptions.a;
                        if (loadingRes != 0) {
                            loadingDrawable = resources.getDrawable(loadingRes);
                        }
                        imageAware.b(loadingDrawable);
                    } else if (displayOptions.g) {
                        loadingDrawable = null;
                        imageAware.b(loadingDrawable);
                    }
                    qb.g_2 engine = imageLoader.b;
                    // One lock per uri, created on first use, so every load of the same uri gets
                    // the same lock.
                    ReentrantLock lock = (ReentrantLock) engine.f.get(uri);
                    if (lock == null) {
                        lock = new ReentrantLock();
                        engine.f.put(uri, lock);
                    }
                    qb.h_2 loadingInfo = new qb.h_2(uri, imageAware, targetSize, memoryCacheKey, displayOptions,
                            listener, lock);
                    qb.g_2 taskEngine = imageLoader.b;
                    Handler handler = displayOptions.p;
                    // With option q the load runs at once on the calling thread with no handler.
                    // Otherwise a handler is created only when called on the main looper and none
                    // was given.
                    if (displayOptions.q) {
                        handler = null;
                    } else if (handler == null && Looper.myLooper() == Looper.getMainLooper()) {
                        handler = new Handler();
                    }
                    qb.l_2 displayTask = new qb.l_2(taskEngine, loadingInfo, handler);
                    if (displayOptions.q) {
                        displayTask.run();
                    } else {
                        qb.g_2 executorEngine = imageLoader.b;
                        executorEngine.d.execute(new qb.f_2(executorEngine, displayTask));
                    }
                } else {
                    q6.d_2.a("Load image from memory cache [%s]", memoryCacheKey);
                    displayOptions.getClass();
                    displayOptions.o.getClass();
                    k0_2.f(bitmap, imageAware);
                    imageAware.d();
                }
            }
            // The tag carries the asset path that IconClickListener reads back.
            iconViewHolder.a_5.setTag(stickerPath);
            iconViewHolder.titleText.setVisibility(8);
            int dimension = (int) StickerFragment.this.t().getResources().getDimension(R.dimen.icon_item_image_size_sticker);
            iconViewHolder.iconImage.setLayoutParams(new LinearLayout.LayoutParams(dimension, dimension));
            iconViewHolder.a_5.setOnClickListener(new IconClickListener(this));
        }

        @Override
        public final RecyclerView.ViewHolder g(RecyclerView recyclerView, int viewType) {
            return new IconViewHolder(j0_2.a(recyclerView, R.layout.editor_iconitem, recyclerView, false));
        }

        @Override
        public final int a() {
            return StickerFragment.this.stickerPaths.size();
        }

        @Override
        public final int c(int position) {
            // Every item uses the same view type.
            return 1;
        }

        public final class IconViewHolder extends RecyclerView.ViewHolder {
            public View itemRoot;
            public TextView titleText;
            public ImageView iconImage;

            public IconViewHolder(View view) {
                super(view);
                this.itemRoot = view;
                this.iconImage = view.findViewById(R.id.editor_item_image);
                this.titleText = view.findViewById(R.id.editor_item_title);
            }
        }
    }

    /**
     * Decodes the asset, sizes and places it at random on the overlay, and adds it as the selected
     * sticker.
     */
    public final void loadSticker(String position) {
        StickerView stickerView = this.stickerView;
        Bitmap bitmap = null;
        try {
            InputStream inputStream = A().getAssets().open(position);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerItem stickerObject = new StickerItem(stickerView.getContext());
        stickerObject.bitmap = bitmap;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Random position, at most half the view wide
        int min = Math.min(bitmap.getWidth(), stickerView.getWidth() >> 1);
        int height = (bitmap.getHeight() * min) / bitmap.getWidth();
        // The left edge falls in the first 60% of the overlay: a 600-wide view gives nextInt(360),
        // so 0 to 359. The overlay must already have a nonzero size, because nextInt rejects a
        // bound of 0.
        int x = stickerObject.random.nextInt(stickerView.getWidth() - ((int) (((float) stickerView.getWidth()) * 0.4f)));
        int y = stickerObject.random.nextInt(stickerView.getHeight() - ((int) (((float) stickerView.getHeight()) * 0.4f)));
        stickerObject.dstRect = new RectF((float) x, (float) y, (float) (min + x), (float) (y + height));
        stickerObject.matrix = new Matrix();
        // Translating first, then scaling about the top-left corner, maps the bitmap exactly onto
        // dstRect. With the example above, the scale is 0.75 on both axes.
        stickerObject.matrix.postTranslate(stickerObject.dstRect.left, stickerObject.dstRect.top);
        stickerObject.matrix.postScale(((float) min) / ((float) bitmap.getWidth()), ((float) height) / ((float) bitmap.getHeight()), stickerObject.dstRect.left, stickerObject.dstRect.top);
        stickerObject.initWidth = stickerObject.dstRect.width();
        stickerObject.selected = true;
        stickerObject.helpBox = new RectF(stickerObject.dstRect);
        // The selection box pads the sticker by 25 px on each side. The corner handles are 60 px
        // squares centred on its top-left and bottom-right corners.
        stickerObject.helpBox.left -= 25.0f;
        stickerObject.helpBox.right += 25.0f;
        stickerObject.helpBox.top -= 25.0f;
        stickerObject.helpBox.bottom += 25.0f;
        stickerObject.helpToolsRect = new Rect(0, 0, stickerObject.controlBitmap.getWidth(), stickerObject.controlBitmap.getHeight());
        stickerObject.topLeftRect = new RectF(stickerObject.helpBox.left - 30.0f, stickerObject.helpBox.top - 30.0f, stickerObject.helpBox.left + 30.0f, stickerObject.helpBox.top + 30.0f);
        stickerObject.bottomRightRect = new RectF(stickerObject.helpBox.right - 30.0f, stickerObject.helpBox.bottom - 30.0f, stickerObject.helpBox.right + 30.0f, stickerObject.helpBox.bottom + 30.0f);
        stickerObject.bottomRightTouchRect = new RectF(stickerObject.bottomRightRect);
        stickerObject.topLeftTouchRect = new RectF(stickerObject.topLeftRect);
        // Only the newly added sticker shows as selected.
        if (stickerView.currentItem != null) {
            stickerView.currentItem.selected = false;
        }
        // Keys are imageCount+1 and the count then advances, so each sticker gets a new,
        // increasing key.
        stickerView.bank.put(Integer.valueOf(stickerView.imageCount + 1), stickerObject);
        int previousCount = stickerView.imageCount;
        stickerView.imageCount = previousCount + 1;
        stickerView.invalidate();
    }
}
