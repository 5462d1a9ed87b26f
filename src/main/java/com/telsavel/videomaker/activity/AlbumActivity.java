/*
 * Lets the user pick gallery photos and saves them as JPEG inputs for a video. onCreate sets up
 * the views and runs LoadGalleryTask. That task groups MediaStore images by bucket name into the
 * static albumFolders list, then builds FoldersAdapter and a PhotosAdapter for the first folder.
 * Done checks the selection count and opens showFormatDialog, where SquareClickListener and
 * PortraitClickListener set Application.isSquare. Continue turns that flag into
 * Application.videoWidth and videoHeight, then starts SaveSlideshowTask or SaveSelectedImageTask;
 * both write into AppPaths.slideshowImagePath and then show an interstitial. A banner ad is loaded
 * after layout and follows the activity lifecycle.
 */
package com.telsavel.videomaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AlbumAdListener;

import com.bumptech.glide.Glide;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import model.ImageFolder;
import model.ImagePhoto;
import model.SelectedImage;

import app.storage.AppPaths;

import app.base.BaseActivity;

import text.StringFormat;

import promo.AdManager;

import app.media.BitmapLoader;
import app.media.MediaUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this instance. LoadGalleryTask clears it in onPreExecute and refills
     * it, and every adapter below indexes into it by position.
     */
    public static ArrayList<ImageFolder> albumFolders = new ArrayList<>();
    /**
     * Static handle on the bottom strip adapter; each onCreate replaces it with a new instance.
     */
    public static SelectedImagesAdapter selectedImagesAdapter;

    /**
     * Images picked for the video, in the order the bottom strip shows them. onClick counts them
     * and SaveSlideshowTask writes them out in this order.
     */
    public ArrayList<SelectedImage> selectedImages = new ArrayList<>();
    /**
     * Scratch flag for the folder search in LoadGalleryTask.doInBackground; it only means
     * something right after that search loop.
     */
    public boolean folderFound;
    /**
     * The folder row that FoldersAdapter draws in the highlight text color; it starts at 0, the
     * first folder.
     */
    public int selectedFolderPosition = 0;
    public TextView selectedImageNotFoundText;
    public TextView creationNotFoundText;
    public FoldersAdapter folderAdapter;
    public PhotosAdapter photosAdapter;
    public ImageView backButton;
    public ImageView doneButton;
    public LinearLayout bottomLayout;
    public LinearLayout gridLayout;
    public Dialog formatDialog;

    public RecyclerView folderRecycler;
    public RecyclerView photosRecycler;
    public RecyclerView selectedRecycler;
    public TextView titleText;
    /**
     * Set in onCreate to the newest instance, so other classes can reach it statically.
     */
    public static AlbumActivity currentInstance;
    public TextView imageCountText;

    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onClick(View v) {
        String message;
        int id = v.getId();
        if (id == R.id.dDone) {
            // Worked cases: 1 selected shows the at-least-2 toast. 2 to 50 open the format dialog
            // in mode 1 and return before any toast. 51 shows the max toast.
            if (this.selectedImages.size() < 2) {
                message = "Please Add atleast 2 Images";
            } else if (this.selectedImages.size() <= 50) {
                showFormatDialog(1, null);
                return;
            } else {
                message = "Max 50 Images";
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.dBack) {
            // While the photo grid is showing, back returns to the folder list
            // instead of leaving.
            if (this.folderRecycler.getVisibility() != View.VISIBLE) {
                try {
                    this.titleText.setText(R.string.title_gallery);
                    this.photosRecycler.setVisibility(View.GONE);
                    this.folderRecycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                onBackPressed();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gated to API 23 and up, where Context.getColor(int) is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.app_light_background));
        }

        setContentView(R.layout.activity_album);
        this.creationNotFoundText = (TextView) findViewById(R.id.dCreationNotFound);
        this.selectedImageNotFoundText = (TextView) findViewById(R.id.dSelectedImageNotFound);
        this.backButton = (ImageView) findViewById(R.id.dBack);
        this.bottomLayout = (LinearLayout) findViewById(R.id.linBottom);
        this.gridLayout = (LinearLayout) findViewById(R.id.linGrid);
        this.folderRecycler = (RecyclerView) findViewById(R.id.dFolderRecycle);
        this.photosRecycler = (RecyclerView) findViewById(R.id.dPhotosRecycle);
        this.selectedRecycler = (RecyclerView) findViewById(R.id.dSelectedImageRecycle);
        this.titleText = (TextView) findViewById(R.id.dTitle);
        imageCountText = findViewById(R.id.txtImageCount);

        doneButton = findViewById(R.id.dDone);
        doneButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        currentInstance = this;
        this.selectedImages.clear();

        this.titleText.setText(R.string.title_gallery);

        // In single-image mode the Done button and the selected strip are hidden, so nothing here
        // leads to the slideshow path.
        if (Application.singleImageMode) {
            this.doneButton.setVisibility(View.INVISIBLE);
            this.bottomLayout.setVisibility(View.GONE);
        } else {
            this.doneButton.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);
        }

        this.selectedRecycler.setLayoutManager(new LinearLayoutManager(AlbumActivity.this, LinearLayoutManager.HORIZONTAL, false));
        selectedImagesAdapter = new SelectedImagesAdapter();
        this.selectedRecycler.setAdapter(selectedImagesAdapter);

        // The gallery scan runs only when the layout starts with the folder list visible. Its
        // results are applied in LoadGalleryTask.onPostExecute on the main thread.
        if (this.folderRecycler.getVisibility() == View.VISIBLE) {
            new LoadGalleryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so it runs after the container is laid out, which lets loadBanner read a real
        // width. With a non-Google provider the banner area is hidden and adView stays null.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isGoogleProvider()) {
                    loadBanner();
                } else {
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadBanner() {
        adView = new AdView(this);

        adView.setAdUnitId(AdManager.bannerAdUnitId);

        adContainer.removeAllViews();

        adContainer.addView(adView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        AlbumActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        // The adaptive size API takes density-independent pixels. For example, 1080 px at density
        // 2.625 gives 411.43, which is truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest(new AdRequest.Builder());

        // Start loading the ad.
        adView.loadAd(adRequest);

        adView.setAdListener(new AlbumAdListener(AlbumActivity.this));
    }

    public final void showFormatDialog(final int mode, final String imagePath) {
        try {
            // Reset on each opening, so portrait is the choice unless the square option is tapped
            // before Continue.
            Application.isSquare = false;
            Dialog dialog = new Dialog(this, R.style.WideDialog);
            this.formatDialog = dialog;
            dialog.setContentView(R.layout.dialog_layout_format);
            // Fully transparent, so only the layout's own background shows.
            this.formatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.formatDialog.setCancelable(true);
            this.formatDialog.show();
            final LinearLayout squareLayout = (LinearLayout) this.formatDialog.findViewById(R.id.dSquare);
            final LinearLayout portraitLayout = (LinearLayout) this.formatDialog.findViewById(R.id.dPortrait);
            ((LinearLayout) this.formatDialog.findViewById(R.id.dContinue)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Square is 720x720, portrait is 720x1280
                    if (Application.isSquare) {
                        Application.videoHeight = 720;
                    } else {
                        Application.videoHeight = 1280;
                    }
                    Application.videoWidth = 720;
                    // Mode 0 saves the single image at imagePath and mode 1 saves the whole
                    // selection; any other mode only dismisses the dialog.
                    if (mode == 0) {
                        new SaveSelectedImageTask(imagePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else if (mode == 1) {
                        new SaveSlideshowTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    Dialog dialog = AlbumActivity.this.formatDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            squareLayout.setOnClickListener(new SquareClickListener(squareLayout, portraitLayout));
            portraitLayout.setOnClickListener(new PortraitClickListener(portraitLayout, squareLayout));
        } catch (Exception e) {
            // Any exception while building the dialog ends here, and the dialog does not appear.
            e.getMessage();
        }
    }

    /**
     * Fills albumFolders off the main thread, then builds the folder list and the first folder's
     * grid; a progress indicator covers the whole run.
     */
    public final class LoadGalleryTask extends AsyncTask<Void, Void, Void> {
        public LoadGalleryTask() {
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before the background scan starts, so a rerun does not
            // append to the old folders.
            AlbumActivity.albumFolders.clear();
            MediaUtils.showProgress(AlbumActivity.this);
        }


        @Override
        public final Void doInBackground(Void... voids) {
            // Asks MediaStore for each image's file path and bucket name, newest first. Because of
            // that sort, each folder's photos list, and so its thumbnail, starts with its newest
            // image. A null cursor ends the task with albumFolders left empty.
            Cursor cursor = AlbumActivity.this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
            if (cursor == null) {
                return null;
            }
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            int folderIndex = 0;
            while (cursor.moveToNext()) {
                try {
                    // Rows without a bucket name are skipped. An exception on one row is printed
                    // and the scan goes on with the next row.
                    if (cursor.getString(bucketColumn) != null) {
                        String imagePath = cursor.getString(dataColumn);
                        // Look for an existing folder with the same bucket name
                        for (int index = 0; index < AlbumActivity.albumFolders.size(); index++) {
                            if (AlbumActivity.albumFolders.get(index).folderPath.equals(cursor.getString(bucketColumn))) {
                                // The break keeps folderFound true. Every non-matching compare
                                // sets it back to false, so a full pass without a match leaves it
                                // false.
                                AlbumActivity.this.folderFound = true;
                                folderIndex = index;
                                break;
                            }
                            AlbumActivity.this.folderFound = false;
                        }
                        if (AlbumActivity.this.folderFound) {
                            // Copies the folder's photos into a new list and appends this row,
                            // keeping query order. Example: rows A in Camera, B in Screenshots and
                            // C in Camera give Camera [A, C] and Screenshots [B].
                            ArrayList photos = new ArrayList();
                            ImagePhoto photo = new ImagePhoto();
                            photo.path = imagePath;
                            photo.selectionOrder = 0;
                            photos.addAll(AlbumActivity.albumFolders.get(folderIndex).photos);
                            photos.add(photo);
                            AlbumActivity.albumFolders.get(folderIndex).photos = photos;
                        } else {
                            // A folder is created holding this one photo, so each folder built
                            // here has at least one entry, which FoldersAdapter reads as its
                            // thumbnail.
                            ArrayList photos = new ArrayList();
                            ImagePhoto photo = new ImagePhoto();
                            photo.path = imagePath;
                            photo.selectionOrder = 0;
                            photos.add(photo);
                            ImageFolder imageFolder = new ImageFolder();
                            // folderPath holds the bucket display name, not a directory path, and
                            // the search above compares against that name.
                            imageFolder.folderPath = cursor.getString(bucketColumn);
                            imageFolder.photos = photos;
                            AlbumActivity.albumFolders.add(imageFolder);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            return null;
        }


        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            AlbumActivity.this.titleText.setText(R.string.title_gallery);
            AlbumActivity.this.folderRecycler.setLayoutManager(new LinearLayoutManager(AlbumActivity.this, LinearLayoutManager.VERTICAL, false));
            AlbumActivity.this.folderAdapter = new FoldersAdapter();
            AlbumActivity.this.folderRecycler.setAdapter(AlbumActivity.this.folderAdapter);
            // With at least one folder, the grid opens on folder 0, the folder of the newest
            // image. Otherwise the grid is hidden and the empty text is shown.
            if (AlbumActivity.albumFolders.size() > 0) {
                AlbumActivity.this.gridLayout.setVisibility(View.VISIBLE);
                AlbumActivity.this.creationNotFoundText.setVisibility(View.GONE);
                // File.getName returns the part after the last separator, so for a plain bucket
                // name it is the name itself.
                File file = new File(AlbumActivity.albumFolders.get(0).folderPath);
                AlbumActivity.this.photosRecycler.setLayoutManager(new GridLayoutManager(AlbumActivity.this, 3));
                AlbumActivity.this.photosAdapter = new PhotosAdapter(0);
                AlbumActivity.this.photosRecycler.setAdapter(AlbumActivity.this.photosAdapter);
                AlbumActivity.this.titleText.setText(file.getName());
            } else {
                AlbumActivity.this.gridLayout.setVisibility(View.GONE);
                AlbumActivity.this.creationNotFoundText.setVisibility(View.VISIBLE);
            }
            MediaUtils.dismissProgress();
        }
    }


    /**
     * Saves the one image at imagePath as selected_0.jpg in the slideshow directory, for mode 0 of
     * showFormatDialog.
     */
    public final class SaveSelectedImageTask extends AsyncTask<Void, Void, Void> {

        public File outputFile;
        public String imagePath;
        public final AlbumActivity activity = AlbumActivity.this;

        public SaveSelectedImageTask(String imagePath) {
            this.imagePath = imagePath;
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(AlbumActivity.this);
        }


        @Override
        public final Void doInBackground(Void... voids) {
            // The directory is deleted and recreated so no files from an earlier run remain. mkdir
            // creates only the last level, so its parent must already exist.
            File tempDir = new File(AppPaths.slideshowImagePath);
            if (tempDir.exists()) {
                MediaUtils.deleteRecursively(tempDir);
            }
            tempDir.mkdir();
            this.outputFile = new File(tempDir, "selected_0.jpg");
            try {
                FileOutputStream out = new FileOutputStream(this.outputFile);
                // Quality 100 is the highest JPEG setting. I/O errors are printed, and the task
                // still finishes and goes on to the interstitial.
                BitmapLoader.decodeScaledBitmap(imagePath).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            MediaUtils.dismissProgress();
            // The progress indicator is dismissed first, then the interstitial is requested with
            // this task handed to OpenEditCallback.
            AdManager.getInstance().showInterstitial(AlbumActivity.this, new OpenEditCallback(this));
        }
    }


    /**
     * Writes every selected image into the temp directory as JPEGs numbered by position. It
     * rebuilds imagePaths in selection order.
     */
    public final class SaveSlideshowTask extends AsyncTask<Void, Void, Void> {
        public final AlbumActivity activity = AlbumActivity.this;

        public SaveSlideshowTask() {
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(AlbumActivity.this);
        }


        @Override
        public final Void doInBackground(Void... voids) {
            File tempDir = new File(AppPaths.slideshowImagePath);
            if (tempDir.exists()) {
                MediaUtils.deleteRecursively(tempDir);
            }
            tempDir.mkdir();
            // Cleared before the loop, so afterwards imagePaths holds only this run's files.
            Application.imagePaths.clear();
            for (int i = 0; i < selectedImages.size(); i++) {
                File imageFile = new File(tempDir, StringFormat.format("slideShow_", i, ".jpg"));
                try {

                    FileOutputStream out = new FileOutputStream(imageFile);
                    MediaUtils.loadFittedBitmap(selectedImages.get(i).path).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Added after the try block, so imagePaths gets one entry per selected image, at
                // the same index i as in selectedImages.
                Application.imagePaths.add(imageFile.getAbsolutePath());
            }
            return null;
        }


        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            MediaUtils.dismissProgress();
            // The progress indicator is dismissed first, then the interstitial is requested with
            // this task handed to OpenSwipeCallback.
            AdManager.getInstance().showInterstitial(AlbumActivity.this, new OpenSwipeCallback(this));
        }
    }

    /**
     * Lists the folders in albumFolders; each row shows the folder's first photo and its name.
     */
    public final class FoldersAdapter extends RecyclerView.Adapter {
        public final AlbumActivity activity = AlbumActivity.this;

        public FoldersAdapter() {
        }


        @Override
        public final FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itm_folder, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            // photos.get(0) is the folder's newest image, given the query order. This Glide
            // request uses the application context.
            Glide.with(AlbumActivity.this.getApplicationContext()).load(AlbumActivity.albumFolders.get(position).photos.get(0).path).into(folderViewHolder.folderImage);

            try {
                File file = new File(AlbumActivity.albumFolders.get(position).folderPath);
                folderViewHolder.folderName.setText(file.getName());
                folderViewHolder.folderName.setSelected(true);
                // Clicks go to AlbumFolderClickListener with the row position and the name wrapped
                // in a File.
                folderViewHolder.folderMainLayout.setOnClickListener(new AlbumFolderClickListener(this, position, file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the row at selectedFolderPosition gets textcolor and every other row is white,
            // so rebinding refreshes the highlight.
            if (AlbumActivity.this.selectedFolderPosition == position) {
                folderViewHolder.folderName.setTextColor(AlbumActivity.this.getResources().getColor(R.color.textcolor));
            } else {
                folderViewHolder.folderName.setTextColor(AlbumActivity.this.getResources().getColor(R.color.white));
            }
        }

        @Override
        public final int getItemCount() {
            return AlbumActivity.albumFolders.size();
        }

        public final class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView folderImage;
            public TextView folderName;
            public LinearLayout folderMainLayout;

            public FolderViewHolder(View view) {
                super(view);
                this.folderImage = view.findViewById(R.id.dFolderImage);
                this.folderName = view.findViewById(R.id.dFolderName);
                this.folderMainLayout = view.findViewById(R.id.dMainLayout);
            }
        }
    }

    /**
     * Grid of the photos in albumFolders.get(folderIndex). folderIndex is fixed at construction,
     * so showing another folder needs a new adapter.
     */
    public final class PhotosAdapter extends RecyclerView.Adapter {
        public final AlbumActivity activity = AlbumActivity.this;
        public int folderIndex;

        public PhotosAdapter(int folderIndex) {
            this.folderIndex = folderIndex;
        }


        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photos, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            try {
                Glide.with(AlbumActivity.this).load(AlbumActivity.albumFolders.get(this.folderIndex).photos.get(position).path).into(photoViewHolder.photoImage);

                // A selectionOrder of 0 means not selected, so the selector overlay is hidden; any
                // other value shows it.
                if (AlbumActivity.albumFolders.get(this.folderIndex).photos.get(position).selectionOrder == 0) {
                    photoViewHolder.selectorLayout.setVisibility(View.GONE);
                } else {
                    photoViewHolder.selectorLayout.setVisibility(View.VISIBLE);
                }
                // Each bind creates a new listener with the current position and holder.
                // Exceptions during binding are printed, and the cell keeps its previous state.
                photoViewHolder.mainLayout.setOnClickListener(new AlbumImageClickListener(this, position, photoViewHolder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return AlbumActivity.albumFolders.get(this.folderIndex).photos.size();
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView photoImage;
            public RelativeLayout selectorLayout;
            public LinearLayout mainLayout;

            public PhotoViewHolder(View view) {
                super(view);
                this.photoImage = view.findViewById(R.id.dFolderImage);
                this.selectorLayout = view.findViewById(R.id.dSelectorLayout);
                this.mainLayout = view.findViewById(R.id.dMainLayout);
            }
        }
    }

    /**
     * Horizontal strip backed directly by selectedImages. Its count reads that list live, so
     * changes to the list need an adapter notify to show up.
     */
    public final class SelectedImagesAdapter extends RecyclerView.Adapter {
        public final AlbumActivity activity = AlbumActivity.this;

        public SelectedImagesAdapter() {
        }

        @Override
        public final SelectedViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new SelectedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_selected_images, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;
            try {
                Glide.with(AlbumActivity.this).load(AlbumActivity.this.selectedImages.get(position).path).into(selectedViewHolder.selectedImage);
                // Tapping a thumbnail goes to SelectedImageRemoveListener with that position.
                selectedViewHolder.selectedImage.setOnClickListener(new SelectedImageRemoveListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return AlbumActivity.this.selectedImages.size();
        }

        public final class SelectedViewHolder extends RecyclerView.ViewHolder {
            public ImageView selectedImage;

            public SelectedViewHolder(View view) {
                super(view);
                this.selectedImage = view.findViewById(R.id.dSelectedImage);
            }
        }
    }


    @Override
    public final void onBackPressed() {
        // Same two-level back as the header button: from the folder list the activity finishes,
        // and from the photo grid it returns to the folder list.
        if (this.folderRecycler.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        try {
            this.titleText.setText(R.string.title_gallery);
            this.photosRecycler.setVisibility(View.GONE);
            this.folderRecycler.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // adView is null when the banner was never created, as with a non-Google provider, so each
        // lifecycle hook checks for it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
