/*
 * Lists the device's videos grouped by their MediaStore bucket, shows either a folder list or a
 * three-column grid of one folder, and offers a frame-format dialog that leads on to trimming.
 * onCreate starts LoadVideosTask, which clears and refills the static folders list off the main
 * thread and then, on the main thread, builds FolderAdapter and a PhotoAdapter for folder 0. Both
 * adapters read folders directly rather than a copy, so the list must not change while they are
 * attached. Back, from either the header arrow or the system, returns from the grid to the folder
 * list and finishes the activity only from the folder list. A banner ad is attached after layout
 * and is paused, resumed and destroyed with the activity.
 */
package com.telsavel.videomaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AlbumVideoAdListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import model.ImageFolder;
import model.ImagePhoto;
import model.SelectedImage;

import app.base.BaseActivity;

import promo.AdManager;

import app.media.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class AlbumVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and by code outside the activity; it holds one
     * entry per bucket, and each entry is created together with its first video, so a folder built
     * by the scan is never empty.
     */
    public static ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Set to the newest instance in onCreate and never cleared here.
     */
    public static AlbumVideoActivity currentInstance;
    public ArrayList<SelectedImage> entries = new ArrayList<>();
    public TextView emptyText;
    public RecyclerView photosRecycler;
    public PhotoAdapter photoAdapter;
    public RecyclerView folderRecycler;
    public FolderAdapter folderAdapter;
    /**
     * Scratch flag for the bucket lookup in doInBackground; true means folderIndex points at the
     * matching entry.
     */
    public boolean folderFound;
    /**
     * Position of the folder row that FolderAdapter draws in the highlight colour; it starts at 0,
     * the same folder LoadVideosTask preloads into the grid.
     */
    public int selectedFolder = 0;
    public LinearLayout gridContainer;
    public Dialog formatDialog;
    public TextView titleText;
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Shows a dialog to pick square or portrait output; Continue turns the choice into output
     * dimensions and opens TrimVideoActivity with videoPath in the "videoPath" extra.
     */
    public final void showFormatDialog(String videoPath) {
        try {
            // Reset to portrait each time the dialog opens, so tapping Continue without choosing
            // an option gives 720 x 1280.
            Application.isSquare = false;
            formatDialog = new Dialog(AlbumVideoActivity.this);
            formatDialog.setContentView(R.layout.dialog_layout_format);
            Objects.requireNonNull(formatDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            formatDialog.setCancelable(true);
            formatDialog.setCanceledOnTouchOutside(true);

            // Stretches the dialog to the screen width while its height follows the layout.
            formatDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            LinearLayout squareLayout = (LinearLayout) formatDialog.findViewById(R.id.dSquare);
            LinearLayout portraitLayout = (LinearLayout) formatDialog.findViewById(R.id.dPortrait);
            LinearLayout continueLayout = (LinearLayout) formatDialog.findViewById(R.id.dContinue);
            continueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Square gives 720 x 720; otherwise 720 x 1280, a 9:16 portrait frame.
                    if (Application.isSquare) {
                        Application.videoWidth = 720;
                        Application.videoHeight = 720;
                    } else {
                        Application.videoWidth = 720;
                        Application.videoHeight = 1280;
                    }
                    Intent intent = new Intent(getApplicationContext(), TrimVideoActivity.class);
                    intent.putExtra("videoPath", videoPath);
                    startActivity(intent);
                    // The dialog is closed after the next screen is launched, so returning here
                    // shows the gallery without it.
                    if (formatDialog != null) {
                        formatDialog.dismiss();
                    }
                }
            });
            // Each listener sets Application.isSquare and swaps the two backgrounds, so only the
            // tapped option looks selected.
            squareLayout.setOnClickListener(new SquareOptionListener(squareLayout, portraitLayout));
            portraitLayout.setOnClickListener(new PortraitOptionListener(portraitLayout, squareLayout));
            formatDialog.show();

        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public final void onBackPressed() {
        // From the folder list, back leaves the activity; from the grid it resets the title and
        // shows the folder list again instead of finishing.
        if (folderRecycler.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            try {
                titleText.setText(R.string.title_gallery);
                photosRecycler.setVisibility(View.GONE);
                folderRecycler.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The header arrow behaves like system back: it finishes from the folder list and
        // otherwise returns from the grid to it.
        if (v.getId() == R.id.dBack) {
            if (folderRecycler.getVisibility() == View.VISIBLE) {
                onBackPressed();
            } else {
                try {
                    titleText.setText(R.string.title_gallery);
                    photosRecycler.setVisibility(View.GONE);
                    folderRecycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context.getColor(int) exists only from API 23, so older devices keep the theme's status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getColor(R.color.app_light_background));
        }
        setContentView(R.layout.activity_album_video);
        emptyText = findViewById(R.id.dCreationNotFound);
        titleText = findViewById(R.id.dTitle);
        photosRecycler = findViewById(R.id.dPhotosRecycle);
        folderRecycler = findViewById(R.id.dFolderRecycle);
        gridContainer = findViewById(R.id.linGrid);
        ImageView backButton = findViewById(R.id.dBack);
        backButton.setOnClickListener(this);
        currentInstance = this;
        titleText.setText(R.string.title_gallery);
        // The layout's initial visibility decides whether the scan runs; the thread-pool executor
        // lets the query run alongside other AsyncTasks instead of queueing behind them.
        if (folderRecycler.getVisibility() == View.VISIBLE) {
            new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        // Adview
        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the code runs after layout, when adContainer has a measured width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isGoogleProvider()) {
                    adView = new AdView(AlbumVideoActivity.this);
                    adView.setAdUnitId(AdManager.bannerAdUnitId);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float density = outMetrics.density;
                    float adWidthPixels = adContainer.getWidth();

                    // An unmeasured container reports 0, so the full screen width is used instead.
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }

                    // Adaptive banners take a width in dp: for example, 1080 px at density 2.75 is
                    // 392.7, which is truncated to 392.
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AlbumVideoActivity.this, adWidth);
                    adView.setAdSize(adSize);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AlbumVideoAdListener(AlbumVideoActivity.this));
                } else {
                    // With another provider, the banner area is hidden and adView stays null, so
                    // the lifecycle methods below skip it.
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public final void onDestroy() {
        // adView exists only once the posted Runnable has created it for the Google provider,
        // which is why this method, onPause and onResume all check for null.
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

    /**
     * Rebuilds folders from MediaStore in the background and then binds both lists; the clear
     * happens on the main thread before the query starts, so entries from an earlier scan are not
     * mixed with the new one.
     */
    public final class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            folders.clear();
            MediaUtils.showProgress(AlbumVideoActivity.this);
        }

        public Void doInBackground(Void... voids) {
            // Only the file path and bucket name are read, newest first by date taken, so each
            // folder's list runs newest first and folders appear in the order of their newest
            // video.
            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, (String) null, (String[]) null, "datetaken DESC");
            // With no cursor, folders stays empty and onPostExecute shows the empty message.
            if (cursor == null) {
                return null;
            }
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            int folderIndex = 0;
            while (cursor.moveToNext()) {
                try {
                    // Rows with no bucket name are skipped entirely.
                    if (cursor.getString(bucketColumn) != null) {
                        String videoPath = cursor.getString(dataColumn);
                        // Linear search by bucket name: a match records its index and stops the
                        // loop, and each mismatch clears the flag.
                        for (int i = 0; i < folders.size(); i++) {
                            if (folders.get(i).folderPath.equals(cursor.getString(bucketColumn))) {
                                folderFound = true;
                                folderIndex = i;
                                break;
                            }
                            folderFound = false;
                        }
                        // A known bucket gets a new list that copies the old entries and appends
                        // this video, and that list replaces the folder's old one.
                        if (folderFound) {
                            ArrayList<ImagePhoto> photos = new ArrayList<>();
                            ImagePhoto photo = new ImagePhoto();
                            photo.path = videoPath;
                            photo.selectionOrder = 0;
                            photos.addAll(folders.get(folderIndex).photos);
                            photos.add(photo);
                            folders.get(folderIndex).photos = photos;
                        } else {
                            // selectionOrder 0 marks a video as unselected, which makes
                            // PhotoAdapter hide its selector overlay.
                            ArrayList<ImagePhoto> photos = new ArrayList<>();
                            ImagePhoto photo = new ImagePhoto();
                            photo.path = videoPath;
                            photo.selectionOrder = 0;
                            photos.add(photo);
                            // The bucket display name is stored as folderPath, and the adapters
                            // show it through File.getName.
                            ImageFolder folder = new ImageFolder();
                            folder.folderPath = cursor.getString(bucketColumn);
                            folder.photos = photos;
                            folders.add(folder);
                        }
                    }
                } catch (Exception e) {
                    // A failing row is logged and the scan continues with the next row.
                    e.printStackTrace();
                }
            }
            cursor.close();
            return null;
        }


        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            titleText.setText(R.string.title_gallery);
            // The folder list is rebuilt on every scan; the grid is set up only when at least one
            // folder exists.
            folderRecycler.setLayoutManager(new LinearLayoutManager(AlbumVideoActivity.this, LinearLayoutManager.VERTICAL, false));
            folderAdapter = new FolderAdapter();
            folderRecycler.setAdapter(folderAdapter);
            if (folders.size() > 0) {
                gridContainer.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                // Folder 0 is the bucket holding the most recent video, so it is loaded into the
                // grid and its name becomes the title.
                File file = new File(folders.get(0).folderPath);
                photosRecycler.setLayoutManager(new GridLayoutManager(AlbumVideoActivity.this, 3));
                photoAdapter = new PhotoAdapter(0);
                photosRecycler.setAdapter(photoAdapter);
                titleText.setText(file.getName());

            } else {
                gridContainer.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
            // Closes the progress dialog opened in onPreExecute, whichever branch ran.
            MediaUtils.dismissProgress();
        }
    }

    /**
     * Shows the videos of one folder by its index into folders; showing another folder needs a new
     * adapter, or a new folderIndex followed by a refresh.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        public final AlbumVideoActivity activity = AlbumVideoActivity.this;

        public int folderIndex;

        public PhotoAdapter(int index) {
            folderIndex = index;
        }

        @Override
        public int getItemCount() {
            return folders.get(folderIndex).photos.size();
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photos, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try {
                // Glide loads a frame of the video file at this path into the thumbnail.
                Glide.with(AlbumVideoActivity.this).load(folders.get(folderIndex).photos.get(position).path).into(holder.thumbnail);
                // selectionOrder 0 hides the selection overlay; any other value shows it.
                if (folders.get(folderIndex).photos.get(position).selectionOrder == 0) {
                    holder.selectorLayout.setVisibility(View.GONE);
                } else {
                    holder.selectorLayout.setVisibility(View.VISIBLE);
                }
                // Each bind creates a fresh listener that carries this adapter and the row
                // position.
                holder.mainLayout.setOnClickListener(new AlbumVideoClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the thumbnail, selection overlay and clickable root of one grid cell.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public RelativeLayout selectorLayout;
            public LinearLayout mainLayout;

            public PhotoViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.dFolderImage);
                selectorLayout = view.findViewById(R.id.dSelectorLayout);
                mainLayout = view.findViewById(R.id.dMainLayout);
            }
        }
    }


    /**
     * One row per folder, with a thumbnail from its first and newest video and its bucket name.
     */
    public final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public final AlbumVideoActivity activity = AlbumVideoActivity.this;

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itm_folder, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // photos.get(0) relies on the folder being non-empty, which holds for every folder
            // that doInBackground builds.
            Glide.with(AlbumVideoActivity.this.getApplicationContext()).load(folders.get(position).photos.get(0).path).into(holder.thumbnail);
            try {
                File file = new File(folders.get(position).folderPath);
                holder.folderNameText.setText(file.getName());
                holder.folderNameText.setSelected(true);
                // The click listener receives the adapter, the row position and a File built from
                // the folder name.
                holder.mainLayout.setOnClickListener(new AlbumVideoFolderClickListener(this, position, file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The row at selectedFolder uses the textcolor resource and every other row uses
            // white; rows are redrawn only when the adapter is notified, so a change to
            // selectedFolder needs a refresh before it shows.
            if (selectedFolder == position) {
                holder.folderNameText.setTextColor(getResources().getColor(R.color.textcolor));
            } else {
                holder.folderNameText.setTextColor(getResources().getColor(R.color.white));
            }
        }

        /**
         * Holds the thumbnail, name label and clickable root of one folder row.
         */
        public final class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView folderNameText;
            public LinearLayout mainLayout;

            public FolderViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.dFolderImage);
                folderNameText = view.findViewById(R.id.dFolderName);
                mainLayout = view.findViewById(R.id.dMainLayout);
            }
        }
    }
}
