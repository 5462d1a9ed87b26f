/*
 * Runs the sticker panel of the image editor: a recycler lists each image file found under the
 * sticker assets, and tapping one decodes it and adds it, selected, to the activity's StickerView
 * overlay above the main image. The overlay holds placed stickers in its bank, keyed by a counter
 * that rises with each one added. Apply renders the bank onto the main bitmap through an
 * ExportTask, whose result replaces the activity's main bitmap. Cancel, or confirming the
 * empty-bank dialog, goes straight to resetEditor, which empties and hides the overlay and returns
 * the activity to its main menu. The last chosen path is kept in the saved state bundle and
 * re-added when the fragment is recreated.
 */
package app.editor.rotate;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.editor.EditImageActivity;
import com.telsavel.videomaker.editor.view.StickerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import sticker.StickerItem;
import task.EditTask;

/**
 * The fragment is its own click listener for the cancel and apply buttons. onActivityCreated wires
 * both and relies on rootView having already been set by onCreateView.
 */
public class StickerFragment extends EditorBaseFragment implements View.OnClickListener {
    public ImageButton cancelButton;
    public ImageButton applyButton;
    /**
     * Same overlay instance as activity.stickerView, assigned in onActivityCreated. loadSticker
     * and the export both read it, so neither can run before that assignment.
     */
    public StickerView stickerView;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Path of the sticker most recently tapped in the grid, written to the saved bundle and read
     * back on recreation; null until a sticker is chosen.
     */
    public String lastStickerPath;
    /**
     * Asset-relative paths as strings; an adapter position indexes straight into this list.
     */
    public ArrayList stickerPaths = new ArrayList();
    /**
     * Most recent export task, kept so a new Apply can cancel it before starting another.
     */
    public ExportTask exportTask;

    /**
     * Called from cancel, from the empty-bank dialog and after an export finishes. Each time it
     * clears every placed sticker from the overlay and hides it, so no unapplied sticker stays on
     * screen.
     */
    public final void resetEditor() {
        activity.mainImage.setImageBitmap(activity.mainBitmap);
        EditImageActivity.editMode = 5;
        activity.mainMenuFragment.backToMain();
        StickerView stickerView = activity.stickerFragment.stickerView;
        // Reaches the overlay through activity.stickerFragment, not this fragment's field. The
        // bank is cleared before invalidate so the redraw shows an empty overlay.
        stickerView.bank.clear();
        stickerView.invalidate();
        activity.stickerFragment.stickerView.setVisibility(View.GONE);
        activity.changeBottomPanel(0);
        activity.mainImage.setScaleEnabled(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager;
        // Portrait and landscape get different layout managers. Any other orientation
        // value leaves the recycler with a null manager.
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = null;
        }
        // rootView was set by onCreateView, which runs before this callback.
        recyclerView = rootView.findViewById(R.id.dRecyclerview);
        recyclerView.setLayoutManager(layoutManager);
        cancelButton = rootView.findViewById(R.id.dStickerCancle);
        applyButton = rootView.findViewById(R.id.dApply);
        cancelButton.setImageResource(R.drawable.ic_close_black_24dp);
        applyButton.setImageResource(R.drawable.ic_done_black_24dp);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        // The grid lists every image of the asset folders sticker/<name>/<name>, once each time the
        // panel opens.
        stickerPaths.clear();
        // An IOException from either listing ends the scan at that point. Paths gathered before it
        // stay in the list, so the grid shows only those.
        try {
            for (String category : getResources().getAssets().list("sticker")) {
                for (String file : getResources().getAssets().list("sticker/" + category + "/" + category)) {
                    stickerPaths.add("sticker/" + category + "/" + category + "/" + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter reads stickerPaths directly, with getItemCount equal to its size, so the
        // list is filled before the adapter is attached.
        StickerAdapter stickerAdapter = new StickerAdapter();
        recyclerView.setAdapter(stickerAdapter);
        // Re-adds the last chosen sticker, using the same key that onSaveInstanceState writes.
        // It is placed once the overlay has been laid out, since loadSticker needs its size.
        if (savedInstanceState != null) {
            this.lastStickerPath = savedInstanceState.getString("Sticker position");
            if (this.lastStickerPath != null) {
                // The posted call runs after this method returns, by which time stickerView has
                // been assigned below, so loadSticker can use it.
                this.activity.stickerView.post(() -> loadSticker(this.lastStickerPath));
            }
        }
        EditImageActivity activity = this.activity;
        this.stickerView = activity.stickerView;
        // Checked after the grid and buttons are set up. With no bitmap, the fragment removes
        // itself and skips both the mode change and the overlay setup.
        if (activity.mainBitmap == null) {
            // Nothing to edit: remove this fragment
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            return;
        }
        activity.changeMode(7);
        StickerView overlay = this.stickerView;
        EditImageActivity editImageActivity = this.activity;
        // Gives the overlay references to the activity's main image view and main bitmap, then
        // makes it visible.
        overlay.mainImage = editImageActivity.mainImage;
        overlay.mainBitmap = editImageActivity.mainBitmap;
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        viewGroup.removeAllViews();
        // A view left from an earlier creation has its cancel and apply buttons hidden before the
        // reference is replaced.
        if (rootView != null) {
            rootView.findViewById(R.id.dStickerCancle).setVisibility(View.GONE);
            rootView.findViewById(R.id.dApply).setVisibility(View.GONE);
            rootView = null;
        }
        rootView = layoutInflater.inflate(R.layout.fragment_editor_stickers, viewGroup, false);
        return rootView;
    }

    /**
     * Export step for Apply. It is built with the main image view's matrix and run on the main
     * bitmap; handleImage draws the stickers onto the canvas it receives, and onPostResult takes
     * the finished bitmap.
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
            // With nothing to draw, the task cancels itself through AsyncTask.cancel(true) and
            // leaves the canvas untouched.
            if (bank.size() == 0) {
                cancel(true);
                return;
            }
            // Keys follow insertion order, so later stickers are drawn on top.
            for (Integer key : bank.keySet()) {
                    StickerItem sticker = bank.get(key);
                    // Appends the task matrix after the sticker's own, so the sticker lands in
                    // canvas coordinates. The canvas applies it, so the stored sticker matrix stays.
                    canvas.setMatrix(matrix);
                    canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dApply:
                if (!stickerView.getBank().isEmpty()) {
                    if (stickerView.getBank().size() == 0)
                        resetEditor();
                    // Any earlier export is cancelled before the field is pointed at a new task.
                    AsyncTask pendingTask = this.exportTask;
                    if (pendingTask != null) {
                        pendingTask.cancel(true);
                    }
                    // The main image view's matrix is read at tap time and passed to the task. The
                    // main bitmap is the task's single input.
                    this.exportTask = new ExportTask(this.activity, this.activity.mainImage.getImageViewMatrix());
                    this.exportTask.execute(new Bitmap[]{this.activity.mainBitmap});
                    return;
                }
                // Reached only when the bank is empty. Yes leaves through resetEditor; No only
                // closes the dialog and keeps the panel open.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.no_stickers);
                builder.setMessage(R.string.exit_no_stickers);
                DialogInterface.OnClickListener yesDialogClickListener = (dialog, which) -> {
                    dialog.dismiss();
                    resetEditor();
                };
                builder.setPositiveButton(android.R.string.yes, yesDialogClickListener);
                DismissClickListener dismissDialogClickListener = new DismissClickListener();
                builder.setNegativeButton(android.R.string.no, dismissDialogClickListener);
                builder.setIcon(R.drawable.ic_red_dialog_alert);
                builder.create().show();
                return;
            // Cancel drops all placed stickers without rendering them.
            case R.id.dStickerCancle:
                resetEditor();
                return;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Writes only when a sticker was chosen. On restore, a missing key leaves lastStickerPath
        // null and nothing is re-added.
        if (this.lastStickerPath != null) {
            bundle.putString("Sticker position", this.lastStickerPath);
        }
    }

    /**
     * Shows one thumbnail per entry of stickerPaths, all with a single view type. Each cell
     * carries its asset path as its tag so the click listener knows which sticker to load.
     */
    public final class StickerAdapter extends RecyclerView.Adapter {
        /**
         * Display settings shared by every thumbnail request from this adapter.
         */
        public DisplayImageOptions iconOptions;
        // Lets the icon click listener reach this fragment
        public final StickerFragment outer = StickerFragment.this;

        public StickerAdapter() {
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            // Memory caching lets a thumbnail that scrolls back into view come from the cache
            // instead of being decoded again.
            optionsBuilder.cacheInMemory(true);
            // The launcher icon serves as the loading placeholder below.
            optionsBuilder.showImageOnLoading(R.mipmap.ic_launcher);
            this.iconOptions = optionsBuilder.build();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            String stickerPath = (String) StickerFragment.this.stickerPaths.get(position);
            // Show the sticker thumbnail through the image loader, from its memory cache when present
            ImageLoader.getInstance().displayImage("assets://" + stickerPath, iconViewHolder.iconImage, this.iconOptions);
            // IconClickListener reads this tag back, so it must be the same path the thumbnail was
            // loaded from.
            iconViewHolder.itemView.setTag(stickerPath);
            iconViewHolder.titleText.setVisibility(View.GONE);
            // The dimension resource is in pixels, truncated to int, and used for both width and
            // height, giving a square thumbnail.
            int dimension = (int) StickerFragment.this.getActivity().getResources().getDimension(R.dimen.icon_item_image_size_sticker);
            iconViewHolder.iconImage.setLayoutParams(new LinearLayout.LayoutParams(dimension, dimension));
            // A new listener is set on every bind, replacing the one left from the cell's previous
            // position.
            iconViewHolder.itemView.setOnClickListener(new IconClickListener(this));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_iconitem, parent, false));
        }

        @Override
        public final int getItemCount() {
            return StickerFragment.this.stickerPaths.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Every position returns the same type, so all cells use IconViewHolder.
            return 1;
        }

        /**
         * Caches the views of one grid cell. itemView doubles as the click target and the holder
         * of the path tag.
         */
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
     * Decodes the asset at path and adds it to the overlay as a new selected sticker, scaled down
     * and placed at a random spot. It reads the overlay's width and height, so the overlay must
     * already be laid out.
     */
    public final void loadSticker(String path) {
        StickerView stickerView = this.stickerView;
        Bitmap bitmap = null;
        try {
            InputStream inputStream = stickerView.getContext().getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerItem sticker = new StickerItem(stickerView.getContext());
        sticker.bitmap = bitmap;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Random position, at most half the view wide
        int min = Math.min(bitmap.getWidth(), stickerView.getWidth() >> 1);
        int height = (bitmap.getHeight() * min) / bitmap.getWidth();
        // For that 600x1000 view, x is drawn from 0 to 359 (600 - 240 = 360) and y from 0 to 599
        // (1000 - 400 = 600).
        int x = sticker.random.nextInt(stickerView.getWidth() - ((int) (stickerView.getWidth() * 0.4f)));
        int y = sticker.random.nextInt(stickerView.getHeight() - ((int) (stickerView.getHeight() * 0.4f)));
        sticker.dstRect = new RectF(x, y, min + x, y + height);
        // Translate first, then scale about the new top-left corner. The bitmap origin lands on
        // (x, y) and its far corner on (x + min, y + height); e.g. (400, 200) maps to (x + 300, y
        // + 150).
        sticker.matrix = new Matrix();
        sticker.matrix.postTranslate(sticker.dstRect.left, sticker.dstRect.top);
        sticker.matrix.postScale(((float) min) / ((float) bitmap.getWidth()), ((float) height) / ((float) bitmap.getHeight()), sticker.dstRect.left, sticker.dstRect.top);
        sticker.initWidth = sticker.dstRect.width();
        sticker.selected = true;
        // The help box is the placed rectangle grown by 25 on every side.
        sticker.helpBox = new RectF(sticker.dstRect);
        sticker.helpBox.left -= 25.0f;
        sticker.helpBox.right += 25.0f;
        sticker.helpBox.top -= 25.0f;
        sticker.helpBox.bottom += 25.0f;
        sticker.helpToolsRect = new Rect(0, 0, sticker.controlBitmap.getWidth(), sticker.controlBitmap.getHeight());
        // Each control rect is a 60 by 60 square centred on a help box corner, top-left or
        // bottom-right. The touch rects start as separate copies of them.
        sticker.topLeftRect = new RectF(sticker.helpBox.left - 30.0f, sticker.helpBox.top - 30.0f, sticker.helpBox.left + 30.0f, sticker.helpBox.top + 30.0f);
        sticker.bottomRightRect = new RectF(sticker.helpBox.right - 30.0f, sticker.helpBox.bottom - 30.0f, sticker.helpBox.right + 30.0f, sticker.helpBox.bottom + 30.0f);
        sticker.bottomRightTouchRect = new RectF(sticker.bottomRightRect);
        sticker.topLeftTouchRect = new RectF(sticker.topLeftRect);
        // The previous current item, if any, is deselected before the new selected sticker is
        // added.
        if (stickerView.currentItem != null) {
            stickerView.currentItem.selected = false;
        }
        // Keys run 1, 2, 3 as imageCount grows, so each sticker gets a new key. The LinkedHashMap
        // keeps the order they were added, and the export draws them in that order.
        stickerView.bank.put(stickerView.imageCount + 1, sticker);
        stickerView.imageCount++;
        stickerView.invalidate();
    }
}
