/*
 * Lets the user decorate a recorded video with an animated effect, a frame, stickers and text,
 * shows a looping preview, and builds an export command. onCreate binds the views, sets the
 * preview to the Application.videoWidth:videoHeight ratio and starts LoadAssetsTask, which fills
 * the frame, sticker and effect lists and then starts the ExoPlayer preview with the effect GIF
 * over it. effectName and videoFormat together select the effect folder that the preview, the
 * effect list and the export all read. On Done, the sticker layer and the frame are saved as PNGs
 * and combined with the video and the effect's PNG frames in ffmpeg-style arguments, which are
 * passed on through an interstitial ad call.
 */
package com.telsavel.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.EditVideoAdListener;
import app.callbacks.EditVideoFrameSelectListener;
import app.callbacks.EditVideoStickerClickListener;
import app.callbacks.EditVideoFileSelectListener;
import app.callbacks.EditVideoImagePickListener;
import callbacks.StickerEventListener;
import app.callbacks.EditVideoProcessCallback;

import app.adapters.OverlayFrameAdapter;
import app.adapters.StickerAdapter;
import app.adapters.StickerFileAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;
import com.telsavel.videomaker.sticker.ScaleIconEvent;
import com.telsavel.videomaker.sticker.StickerView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.storage.AppPaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import promo.AdManager;

import com.telsavel.videomaker.sticker.FlipIconEvent;
import com.telsavel.videomaker.sticker.DeleteIconEvent;
import com.telsavel.videomaker.sticker.StickerIcon;

public class EditVideoActivity extends AppCompatActivity
{
    /**
     * Folder name of the chosen effect inside the format folder. Both the preview GIF path and the
     * export's PNG sequence path are built from it, and Done stops with "Effect not found" when no
     * png_ folder exists under it.
     */
    public String effectName = "";
    public ConstraintLayout mainLayout;
    public RecyclerView frameRecycle;
    public DataSpec dataSpec;
    public GifImageView gifImageView;
    public GifDrawable gifDrawable;
    public PlayerView playerView;
    public String videoPath;
    public SimpleExoPlayer player;
    public ImageView frameImage;
    public ImageView doneButton;
    public FrameLayout dimensionLayout;
    public ImageView playPauseButton;
    /**
     * Whether the user wants playback. Taps on the preview toggle it, choosing a new effect sets
     * it back to true, and onResume restores playback from it.
     */
    public boolean playing = true;
    /**
     * Frame choices for frameRecycle, filled once by LoadAssetsTask: the "none" drawable for the
     * current format comes first, then the frame assets.
     */
    public ArrayList<Drawable> frameItems = new ArrayList<>();
    public OverlayFrameAdapter frameAdapter;
    public LinearLayout editLayout, textButton, stickerButton, frameButton, effectButton,
            effectLayout;
    public adapters.EffectAdapter overlayAdapter;
    public RecyclerView overlayRecycle;
    /**
     * Paths of the PNG snapshots of the sticker layer and the frame image. Done writes them, and
     * they become the second and fourth export inputs.
     */
    public String overlayPath, framePath;
    /**
     * Static, so it can be reached without an activity reference. It holds the user's stickers and
     * is saved to PNG on Done.
     */
    public static StickerView stickerView;
    public RecyclerView categoryRecycle, stickerRecycle;
    /**
     * Listings behind the category and sticker lists, each sorted by last-modified time.
     */
    public File[] categoryFiles, stickerFiles;
    public BottomSheetDialog bottomSheetDialog;
    public StickerFileAdapter categoryAdapter;
    public StickerAdapter stickerAdapter;
    /**
     * Either "square" or "portrait", set from Application.isSquare. It names the subfolder of the
     * effects directory that holds the usable effects.
     */
    public String videoFormat;

    /**
     * Launches the effect store, and its callback below handles results from the effect and
     * sticker screens.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    //Ads here
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * The callback is registered in the constructor because AndroidX requires registration before
     * the activity reaches STARTED; a later call throws.
     */
    public EditVideoActivity() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                // Result code 3 carries a sticker folder path. A trailing slash is dropped and the
                // last segment is kept, so "a/b/fire/" becomes "fire". Categories are then listed
                // again and that category is shown.
                if (result.getResultCode() == 3) {//sticker
                    if (data != null && data.hasExtra("stickerPath")) {
                        String folder = data.getStringExtra("stickerPath");
                        if (folder != null && folder.length() > 0 && folder.charAt(folder.length() - 1) == '/') {
                            folder = folder.substring(0, folder.length() - 1);
                        }
                        int index = folder.lastIndexOf("/");
                        folder = folder.substring(index + 1);
                        loadCategories();
                        loadStickers(folder);
                    }
                }
                // Result code 1 carries an effect folder path, reduced the same way to its last
                // segment and stored as effectName. loadEffects(false) then rebuilds the list,
                // selects its last entry and restarts the preview with that effectName.
                if (result.getResultCode() == 1) {//effects
                    if (data != null && data.hasExtra("effectPath")) {
                        String effectPath = data.getStringExtra("effectPath");
                        if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                            effectPath = effectPath.substring(0, effectPath.length() - 1);
                        }
                        effectName = effectPath.substring(effectPath.lastIndexOf("/") + 1);
                        loadEffects(false);
                    }
                }

            }
        });
    }

    /**
     * Loads frames, sticker categories and stickers before the first preview. onPreExecute and
     * onPostExecute run on the UI thread and doInBackground runs on a pool thread. The sticker
     * lists must already exist, built in onPreExecute, before doInBackground fills them.
     */
    public final class LoadAssetsTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            // Shows a progress indicator, which onPostExecute dismisses once everything has
            // loaded.
            app.media.MediaUtils.showProgress(EditVideoActivity.this);

            // The sticker picker lives in this bottom sheet, which the sticker tab opens. Its two
            // lists are looked up inside the sheet, not in the activity layout.
            bottomSheetDialog = new BottomSheetDialog(EditVideoActivity.this);
            bottomSheetDialog.setContentView(R.layout.dialog_sticker);
            categoryRecycle = bottomSheetDialog.findViewById(R.id.dCategoryRecycle);
            stickerRecycle = bottomSheetDialog.findViewById(R.id.dStickerReycle);
            categoryRecycle.setLayoutManager(new LinearLayoutManager(EditVideoActivity.this, LinearLayoutManager.HORIZONTAL, false));
            stickerRecycle.setLayoutManager(new GridLayoutManager(EditVideoActivity.this, 5));

            LinearLayout moreStickers = bottomSheetDialog.findViewById(R.id.dMoreApps);
            moreStickers.setOnClickListener(new EditVideoStickerClickListener(EditVideoActivity.this));

            // Taps on a category or a sticker go to listeners that receive this activity.
            categoryRecycle.addOnItemTouchListener(new app.media.ItemClickListener(getApplicationContext(), new EditVideoFileSelectListener(EditVideoActivity.this)));
            stickerRecycle.addOnItemTouchListener(new app.media.ItemClickListener(getApplicationContext(), new EditVideoImagePickListener(EditVideoActivity.this)));
        }

        @Override
        public final Void doInBackground(Void... params) {
            // The first frame entry matches the format's shape and comes before the frames read
            // from the frame asset folder.
            if (Application.isSquare) {
                frameItems.add(getResources().getDrawable(R.drawable.ic_none_square));
            } else {
                frameItems.add(getResources().getDrawable(R.drawable.ic_none_portrait));
            }
            frameItems.addAll(app.media.MediaUtils.loadFrameDrawables(EditVideoActivity.this, getString(R.string.asset_frame)));
            loadCategories();
            // "fire" is the category shown first. If its folder is absent, loadStickers leaves the
            // sticker list empty.
            loadStickers("fire");
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Passing true keeps the list's own selection and starts no preview here; the
            // showGifPreview call at the end starts it.
            loadEffects(true);
            frameAdapter = new OverlayFrameAdapter(frameItems);
            frameRecycle.setHasFixedSize(true);
            frameRecycle.setLayoutManager(new LinearLayoutManager(EditVideoActivity.this, LinearLayoutManager.HORIZONTAL, false));
            frameRecycle.setAdapter(frameAdapter);
            frameRecycle.addOnItemTouchListener(new app.media.ItemClickListener(getApplicationContext(), new EditVideoFrameSelectListener(EditVideoActivity.this)));
            // The player is created only after the assets load, so taps on the preview before that
            // change only the flag and the overlay.
            preparePlayer(videoPath);
            app.media.MediaUtils.dismissProgress();
            // Releases the player just prepared and prepares a fresh one, so the video restarts
            // together with the GIF.
            showGifPreview();
        }
    }

    /**
     * Builds a new player on every call, so any previous player must be released first, as
     * showGifPreview does. The FileDataSource is opened here so that getUri returns the file's
     * URI, and FileDataSourceFactory gives that same opened source to the media source.
     * LoopingMediaSource and REPEAT_MODE_ALL both loop the preview. Any exception ends the setup
     * silently and leaves the view without a new player.
     */
    public final void preparePlayer(String path) {
        try {
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory())).build();
            dataSpec = new DataSpec(Uri.parse(path));
            FileDataSource source = new FileDataSource();
            try {
                source.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            player.setMediaSource(new LoopingMediaSource(new ProgressiveMediaSource.Factory(new FileDataSourceFactory(source), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(source.getUri()))));
            player.prepare();
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            playerView.setVisibility(View.VISIBLE);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } catch (Exception e) {
        }
    }

    /**
     * Lists the effect folders for videoFormat and rebuilds the horizontal effect list from them.
     * Nothing changes if the folder is missing, unreadable or empty. With keepSelection false, the
     * last entry is selected and the preview restarts; with true, the adapter's default selection
     * stays.
     */
    public final void loadEffects(boolean keepSelection) {
        File formatFolder = new File(AppPaths.effectsDir + File.separator + videoFormat);
        if (formatFolder.exists()) {
            final File[] files = formatFolder.listFiles();
            if (files == null) return;
            // Ascending lastModified puts the most recently changed effect last, which is the
            // entry the keepSelection == false branch selects.
            Arrays.sort(files, new LastModifiedComparator());
            if (files.length > 0) {
                overlayAdapter = new adapters.EffectAdapter(files, this);
                overlayRecycle.setHasFixedSize(true);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(EditVideoActivity.this, LinearLayoutManager.HORIZONTAL, false);
                overlayRecycle.setLayoutManager(layoutManager);
                overlayRecycle.setAdapter(overlayAdapter);
                if (!keepSelection) {
                    overlayAdapter.setSelectedPosition(files.length - 1);
                    showGifPreview();
                }
                // The listener reads the same sorted files array the adapter was built from, so a
                // position maps straight to a folder. effectName becomes that folder's name,
                // playback is marked on, the running GIF is stopped and the preview restarts. Any
                // exception is only logged.
                overlayAdapter.listener = new adapters.EffectAdapter.EffectSelectListener() {
                    @Override
                    public void onEffectSelected(int position) {
                        try {
                            overlayAdapter.setSelectedPosition(position);
                            String filePath = files[position].getAbsolutePath();
                            effectName = filePath.substring(filePath.lastIndexOf('/') + 1);
                            playing = true;
                            gifDrawable.stop();
                            showGifPreview();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        }
    }

    /**
     * Shows the stickers of one category from a folder nested under a folder of the same name, so
     * "fire" reads stickerPath/fire/fire. A missing, unreadable or empty folder leaves the current
     * sticker list as it was.
     */
    public final void loadStickers(String category) {
        File stickerFolder = new File(AppPaths.stickerPath + File.separator + category + File.separator + category);
        if (stickerFolder.exists()) {
            stickerFiles = stickerFolder.listFiles();
            if (stickerFiles == null) return;
            Arrays.sort(stickerFiles, new LastModifiedComparator());
            if (stickerFiles.length > 0) {
                stickerAdapter = new StickerAdapter(stickerFiles, this);
                stickerRecycle.setAdapter(stickerAdapter);
                stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Treats every entry of the sticker root as a category, sorted by last-modified time, and
     * replaces the category list's adapter. A missing or empty root leaves the list unchanged.
     */
    public final void loadCategories() {
        File stickerRoot = new File(AppPaths.stickerPath);
        if (stickerRoot.exists()) {
            categoryFiles = stickerRoot.listFiles();
            if (categoryFiles == null) return;
            Arrays.sort(categoryFiles, new LastModifiedComparator());
            if (categoryFiles.length > 0) {
                categoryAdapter = new StickerFileAdapter(categoryFiles, this);
                categoryRecycle.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the activated state of all four tab buttons, then activates the given one.
     * getChildAt(indexOfChild(view)) returns that same view when it is a direct child of
     * editLayout. Only the effect and frame tabs have a panel here; the sticker and text tabs hide
     * both panels and open their own screens from their click handlers.
     */
    public final void selectTab(LinearLayout tab) {
        effectLayout.setVisibility(View.GONE);
        frameRecycle.setVisibility(View.GONE);
        editLayout.getChildAt(editLayout.indexOfChild(effectButton)).setActivated(false);
        editLayout.getChildAt(editLayout.indexOfChild(frameButton)).setActivated(false);
        editLayout.getChildAt(editLayout.indexOfChild(stickerButton)).setActivated(false);
        editLayout.getChildAt(editLayout.indexOfChild(textButton)).setActivated(false);
        ViewGroup tabBar = editLayout;
        int index = tabBar.indexOfChild(tab);
        tabBar.getChildAt(index).setActivated(true);

        // Compares by identity with the layout's views, which are the same objects held in
        // effectButton and frameButton.
        if (tab == findViewById(R.id.dEffect)) {
            effectLayout.setVisibility(View.VISIBLE);
        } else if (tab == findViewById(R.id.dFrame)) {
            frameRecycle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Points the GIF view at effectsDir/videoFormat/effectName/effectName plus the GIF extension,
     * but only when the format folder has at least one entry. It then restarts the video by
     * releasing the player and preparing a new one, starts the GIF and hides the play button. Any
     * exception, from the GifDrawable cast or the player calls, skips the remaining steps and only
     * prints a stack trace.
     */
    public final void showGifPreview() {
        try {
            File formatFolder = new File(AppPaths.effectsDir + File.separator + videoFormat);
            if (formatFolder.exists()) {
                File[] effects = formatFolder.listFiles();
                if (effects != null) {
                    if (effects.length > 0) {
                        gifImageView.setImageURI(Uri.fromFile(new File(formatFolder.getAbsolutePath() + File.separator +
                                effectName + File.separator + effectName + app.media.MediaUtils.gifExtension)));
                        gifDrawable = (GifDrawable) gifImageView.getDrawable();
                    }
                }
            }
            // Read again outside the checks, so gifDrawable matches the view even when no new
            // image was set.
            gifDrawable = (GifDrawable) gifImageView.getDrawable();
            player.release();
            preparePlayer(videoPath);
            gifDrawable.start();
            playPauseButton.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. Views are found before selectTab and the constraint change use them.
     * videoFormat and effectName are set before LoadAssetsTask reads them. executeOnExecutor runs
     * onPreExecute at once on this thread, which builds the bottom sheet that the sticker handler
     * shows.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);

        Intent intent = getIntent();
        // Path of the source video, used by the preview, the duration read and the export command.
        videoPath = intent.getStringExtra("videoPath");

        playerView = findViewById(R.id.dSimpleExoPlayerView);
        frameImage = findViewById(R.id.dFrameImage);
        dimensionLayout = findViewById(R.id.dDimensionLayout);
        playPauseButton = findViewById(R.id.dPlayPause);
        gifImageView = findViewById(R.id.dGifImageView);
        frameRecycle = findViewById(R.id.dFrameRecycle);

        mainLayout = findViewById(R.id.dMainConstraintLayout);
        doneButton = findViewById(R.id.dDone);
        editLayout = findViewById(R.id.dEditLayout);
        textButton = findViewById(R.id.dText);
        stickerButton = findViewById(R.id.dSticker);
        frameButton = findViewById(R.id.dFrame);
        effectButton = findViewById(R.id.dEffect);
        effectLayout = findViewById(R.id.dEffectLayout);
        LinearLayout moreEffectImg = findViewById(R.id.dMoreEffectImage);

        overlayRecycle = findViewById(R.id.dOverlyRecycle);

        stickerView = findViewById(R.id.dStickerView);
        videoFormat = Application.isSquare ? "square" : "portrait";

        Drawable drawable;
        // Each sticker icon pairs a drawable and an integer, passed to StickerIcon as given, with
        // the action that a touch on it runs.
        StickerIcon close = new StickerIcon(drawable = ContextCompat.getDrawable(this, R.drawable.ic_sticker_close), 0);
        close.action = new DeleteIconEvent();

        drawable = ContextCompat.getDrawable(this, R.drawable.ic_sticker_scale);
        StickerIcon scale = new StickerIcon(drawable, 3);
        scale.action = new ScaleIconEvent();

        drawable = ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip);
        StickerIcon flip = new StickerIcon(drawable, 1);
        flip.action = new FlipIconEvent();

        // Stickers start unlocked and with borders, so they can be edited through these icons
        // until Done locks the view.
        stickerView.setIcons(Arrays.asList(close, scale, flip));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.showBorder = true;
        stickerView.postInvalidate();

        stickerView.stickerListener = new StickerEventListener();
        selectTab(effectButton);

        // Sets the preview container's aspect ratio to the output size; for example, 720 by 1280
        // gives "720:1280".
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mainLayout);
        int id = dimensionLayout.getId();
        String ratio = Application.videoWidth + ":" + Application.videoHeight;
        constraintSet.setDimensionRatio(id, ratio);
        constraintSet.applyTo(mainLayout);

        // The starting effect name is a fixed entry of AppPaths.effectNames.
        effectName = AppPaths.effectNames[1];
        // Runs on the thread pool instead of AsyncTask's default serial executor.
        new LoadAssetsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Rescales any drawable already in the frame image to the output size. The drawable must
        // be a BitmapDrawable, or the cast throws.
        if (frameImage.getDrawable() != null) {
            frameImage.setImageBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) frameImage.getDrawable()).getBitmap(),
                    Application.videoWidth,
                    Application.videoHeight, false));
        }

        // Opens the effect store with the current format, and its result arrives in
        // resultLauncher's callback.
        moreEffectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditVideoActivity.this, AnimStoreActivity.class);
                intent.putExtra("videoFormat", videoFormat);
                resultLauncher.launch(intent);
            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(findViewById(R.id.imgEffect), findViewById(R.id.txtEffect));
                selectTab(effectButton);
            }
        });

        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(findViewById(R.id.imgFrame), findViewById(R.id.txtFrame));
                selectTab(frameButton);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(findViewById(R.id.imgSticker), findViewById(R.id.txtSticker));
                selectTab(stickerButton);
                // The sheet exists because onPreExecute built it during onCreate.
                bottomSheetDialog.show();
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(findViewById(R.id.imgText), findViewById(R.id.txtText));
                selectTab(textButton);
                // Opens the text screen with a plain startActivity, so this call returns no result
                // here.
                startActivity(new Intent(EditVideoActivity.this, TextActivity.class).putExtra("screen", 3));
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is locked before the snapshot and unlocked again on each early return
                // below, so a failed export leaves the stickers editable.
                stickerView.setLocked(true);
                overlayPath = app.media.MediaUtils.saveViewToPng(stickerView);
                framePath = app.media.MediaUtils.saveViewToPng(frameImage);

                File file = new File(AppPaths.outputDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The output name is "Video_", then the current time as yyyyMMdd_HHmmss, then
                // ".mp4". Two exports in the same second therefore share a name, and -y overwrites
                // the first.
                String outputLocation = new File(AppPaths.outputDir, "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4").getAbsolutePath();
                long durationMs;
                try {
                    // Reads the duration in milliseconds. A missing value makes parseLong throw,
                    // which ends in the catch below.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    durationMs = Long.parseLong(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                } catch (Exception e) {
                    // A length of 0 would give an empty video, so the export does not start.
                    stickerView.setLocked(false);
                    Toast.makeText(EditVideoActivity.this, "Error , Please try Again", Toast.LENGTH_SHORT).show();
                    return;
                }
                long seconds;
                // The duration is in milliseconds and is truncated to whole seconds, e.g. 12500
                // gives 12.
                seconds = durationMs / 1000;

                File effectFolder = new File(AppPaths.effectsDir, videoFormat + File.separator + effectName);
                String pngFolder = null;
                if (effectFolder.exists()) {
                    // Takes a child directory whose name starts with png_. If several match, the
                    // last one listed wins.
                    for (File child : effectFolder.listFiles()) {
                        if (child.isDirectory() && child.getName().startsWith("png_")) {
                            pngFolder = child.getName();
                        }
                    }
                }
                // Without a png_ frame folder there is nothing to overlay, so the export does not
                // start.
                if (pngFolder == null) {
                    stickerView.setLocked(false);
                    Toast.makeText(EditVideoActivity.this, "Effect not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The part after the first underscore is the frame rate, so "png_25" gives "-r
                // 25". A bare "png_" splits to one part, so the lookup throws and the rate falls
                // back to 20.
                String[] pngFolderParts = pngFolder.split("_");

                // The inputs are numbered 0 to 3 in the order they are added: the video, the
                // sticker PNG, the effect PNG sequence and the frame PNG.
                StringBuilder command = new StringBuilder("-y ");
                command.append("-i ");
                command.append(videoPath);

                command.append(" -i ");
                command.append(overlayPath);

                try {
                    command.append(" -r ");
                    command.append(pngFolderParts[1]);
                } catch (Exception e) {
                    command.append(" -r 20");
                }

                // -loop 1 repeats the effect's numbered images, named like effectName_001.png, for
                // as long as the output runs.
                command.append(" -loop 1 -i ");
                command.append(effectFolder.getAbsolutePath() + File.separator + pngFolder + File.separator + effectName + "_%03d.png");

                command.append(" -i ");
                command.append(framePath);

                command.append(" -filter_complex ");

                // Every input is scaled to the output size with square pixels, then overlaid at
                // 0:0 in input order. The frame PNG ends up on top, then the effect, then the
                // stickers, all over the video.
                command.append("[0]scale=");
                command.append(Application.videoWidth);
                command.append(":");
                command.append(Application.videoHeight);
                command.append(",setsar=1[0_scalled];");
                command.append("[1]scale=");
                command.append(Application.videoWidth);
                command.append(":");
                command.append(Application.videoHeight);
                command.append(",setsar=1[1_scalled];");
                command.append("[2]scale=");
                command.append(Application.videoWidth);
                command.append(":");
                command.append(Application.videoHeight);
                command.append(",setsar=1[2_scalled];");
                command.append("[3]scale=");
                command.append(Application.videoWidth);
                command.append(":");
                command.append(Application.videoHeight);
                command.append(",setsar=1[3_scalled];");
                command.append("[0_scalled][1_scalled]overlay=0:0[a1];");

                command.append("[a1][2_scalled]overlay=0:0[a2];");
                command.append("[a2][3_scalled]overlay=0:0");

                // -t cuts the output at the source's length, which also ends the looping image
                // input.
                command.append(" -c:v libx264 ");
                command.append("-t ");
                // Whole seconds.
                command.append(seconds);
                command.append(" ");

                command.append("-preset ultrafast -pix_fmt yuv420p ");
                command.append(outputLocation);

                // Hands the command, the output path and the length to EditVideoProcessCallback
                // through the interstitial call.
                AdManager.getInstance().showInterstitial(EditVideoActivity.this, new EditVideoProcessCallback(EditVideoActivity.this, command, outputLocation, seconds));

                // Once the export is handed off, the preview player is stopped and released.
                if (player != null) {
                    player.setPlayWhenReady(false);
                    player.release();
                }

            }

        });

        // Tapping the preview toggles playback and the play-button overlay. While the player is
        // still null, only the flag and the overlay change.
        dimensionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    playing = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                } else {
                    playPauseButton.setVisibility(View.GONE);
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    playing = true;
                }
            }
        });

        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the container has been laid out and its width is usually known; if the width
        // is still 0, the screen width is used. Pixels are divided by density to get dp, so 1080
        // px at density 2.75 gives 392 dp, the width the adaptive banner size needs.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isGoogleProvider()) {
                    adView = new AdView(EditVideoActivity.this);
                    adView.setAdUnitId(AdManager.bannerAdUnitId);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float density = outMetrics.density;
                    float adWidthPixels = adContainer.getWidth();
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(EditVideoActivity.this, adWidth);
                    adView.setAdSize(adSize);

                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    adView.loadAd(adRequest);
                    adView.setAdListener(new EditVideoAdListener(EditVideoActivity.this));
                } else {
                    // Without the Google provider, the banner area is hidden.
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });
        // Playback starts by itself, so the play-button overlay starts hidden and the effect tab
        // starts highlighted.
        playPauseButton.setVisibility(View.GONE);
        highlightTab(findViewById(R.id.imgEffect), findViewById(R.id.txtEffect));
    }

    /**
     * Resets all four tab icons and labels to white, then tints the given icon and label with the
     * highlight color. Callers pass the pair that belongs to the tab they select.
     */
    public final void highlightTab(ImageView image, TextView text) {
        ImageView effectIcon = findViewById(R.id.imgEffect);
        ImageView frameIcon = findViewById(R.id.imgFrame);
        ImageView textIcon = findViewById(R.id.imgText);
        ImageView stickerIcon = findViewById(R.id.imgSticker);
        effectIcon.setColorFilter(getResources().getColor(R.color.white));
        frameIcon.setColorFilter(getResources().getColor(R.color.white));
        textIcon.setColorFilter(getResources().getColor(R.color.white));
        stickerIcon.setColorFilter(getResources().getColor(R.color.white));
        TextView effectLabel = findViewById(R.id.txtEffect);
        TextView frameLabel = findViewById(R.id.txtFrame);
        TextView textLabel = findViewById(R.id.txtText);
        TextView stickerLabel = findViewById(R.id.txtSticker);
        effectLabel.setTextColor(getResources().getColor(R.color.white));
        frameLabel.setTextColor(getResources().getColor(R.color.white));
        textLabel.setTextColor(getResources().getColor(R.color.white));
        stickerLabel.setTextColor(getResources().getColor(R.color.white));
        image.setColorFilter(getResources().getColor(R.color.textcolor));
        text.setTextColor(getResources().getColor(R.color.textcolor));
    }

    /**
     * Handles results sent by request code, and only RESULT_OK counts. Request 1 applies an effect
     * path, request 2 a sticker path, and any other code returns. Request 1 then also falls
     * through to the sticker check, so an intent that carries both extras updates both.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (intent != null && intent.hasExtra("effectPath")) {
                    String effectPath = intent.getStringExtra("effectPath");
                    if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                        effectPath = effectPath.substring(0, effectPath.length() - 1);
                    }
                    effectName = effectPath.substring(effectPath.lastIndexOf("/") + 1);
                    loadEffects(false);
                }
            } else if (requestCode != 2) {
                return;
            }
            if (intent != null && intent.hasExtra("stickerPath")) {
                String folder = intent.getStringExtra("stickerPath");
                if (folder != null && folder.length() > 0 && folder.charAt(folder.length() - 1) == '/') {
                    folder = folder.substring(0, folder.length() - 1);
                }
                int index = folder.lastIndexOf("/");
                folder = folder.substring(index + 1);
                loadCategories();
                loadStickers(folder);
            }
        }
    }

    /**
     * Releases and clears the player before finishing, so onDestroy finds nothing left to release.
     */
    @Override
    public final void onBackPressed() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        finish();
    }

    /**
     * Frees the banner and any player still held, and sets player to null so nothing uses the
     * released instance.
     */
    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner and the video without changing playing, so onResume can restore the user's
     * choice.
     */
    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        // Playback goes on as it was before the pause; a tap on the preview may have paused it.
        if (player != null) {
            player.setPlayWhenReady(playing);
        }
        super.onResume();
    }

}
