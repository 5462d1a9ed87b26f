/*
 * Runs the multi-photo slideshow editor. It builds a PhotoMovie from Application.imagePaths, plays
 * it on a GL texture view through the ExportController's player, and lays an effect GIF, a frame
 * image and a StickerView over the preview. Each tab button calls selectMenuItem and
 * showEditorTab, which recolor the menu and show at most one option panel; the filter and
 * transition adapters report choices to the ExportController. Effects, sticker categories and
 * stickers are read from folders under AppPaths, sorted oldest first, and reloaded when other
 * screens return paths. The Done button pauses playback, configures a VideoRecorder and starts
 * encoding from the first movie segment; onCreate must set exportController.activity before player
 * setup, because later steps read the activity back through the controller.
 */
package com.telsavel.videomaker.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import adapters.EffectAdapter;
import adapters.FilterAdapter;
import app.adapters.OverlayFrameAdapter;
import app.adapters.StickerAdapter;
import app.adapters.StickerFileAdapter;
import app.adapters.TransitionAdapter;

import callbacks.EditMultiAdListener;
import app.callbacks.EditMultiDrawableSelectListener;
import app.callbacks.EditMultiFileSelectListener;
import app.callbacks.EditMultiFrameSelectListener;
import app.callbacks.EditMultiStickerClickListener;
import callbacks.StickerEventListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.PhotoMoviePlayer;
import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.model.SimplePhotoData;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.render.GLTextureMovieRender;
import com.hw.photomovie.render.MovieRenderer;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;
import com.telsavel.videomaker.other.CircleProgressBar;
import com.telsavel.videomaker.sticker.ScaleIconEvent;
import com.telsavel.videomaker.sticker.StickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hw.photomovie.render.GLTextureView;

import app.export.MergeCallback;
import app.export.VideoRecorder;

import media.EncoderTask;

import app.storage.AppPaths;

import editor.ExportCallback;
import editor.ExportController;
import editor.ExportProgressListener;
import editor.PathUtils;
import editor.PlayerListener;

import com.telsavel.videomaker.sticker.StickerIcon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import models.FilterItem;
import app.transitions.TransitionItem;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import promo.AdManager;

import app.media.MediaUtils;
import app.media.ItemClickListener;

import com.telsavel.videomaker.sticker.FlipIconEvent;
import com.telsavel.videomaker.sticker.DeleteIconEvent;

public class EditMultiActivity extends AppCompatActivity implements ExportCallback, ExportController.Callback {
    public FrameLayout adContainer;
    public RelativeLayout transRootLayout;

    /**
     * Either "square" or "portrait", set once in onCreate from Application.isSquare; it names the
     * subfolder of AppPaths.effectsDir that loadEffects and showPreviewGif read.
     */
    public String aspectFolder;
    /**
     * Filled on the background thread by LoadResourcesTask, with a "none" drawable first and the
     * asset frames after it, then handed to OverlayFrameAdapter in onPostExecute.
     */
    public ArrayList frameDrawables = new ArrayList();
    public ImageView playPauseButton;
    public EffectAdapter overlayAdapter;
    public StickerAdapter stickerAdapter;
    public StickerFileAdapter categoryAdapter;
    public OverlayFrameAdapter frameAdapter;

    public LinearLayout editorLayout;
    public LinearLayout effectLayout;
    public LinearLayout stickerButton, textButton, frameButton, filterButton, transitionButton, effectButton;
    public LinearLayout musicButton;
    public BottomSheetDialog stickerDialog;
    /**
     * Takes the listing from each loadStickers call that finds its folder, sorted oldest first.
     */
    public File[] stickerFiles;
    /**
     * Takes the listing from each loadCategories call that finds AppPaths.stickerPath, sorted
     * oldest first.
     */
    public File[] categoryFiles;
    public List<FilterItem> filterItems;
    public List<TransitionItem> transitionItems;
    public GLTextureView glTextureView;
    public RecyclerView transitionRecycler;
    public RecyclerView frameRecycler;
    public RecyclerView filterRecycler;
    public RecyclerView overlayRecycler;
    public TextView titleText;


    public RecyclerView stickerRecycler;
    public RecyclerView categoryRecycler;

    /**
     * Name of the effect folder whose GIF showPreviewGif loads. It is static, so every instance
     * shares it. onCreate sets it to AppPaths.effectNames[1]; effect picks and returned effect
     * paths overwrite it.
     */
    public static String selectedEffectName = "";
    public Application app;
    public AdView adView;

    public ConstraintLayout transImageLayout;
    public ImageView frameImage;
    public GifImageView gifImageView;
    public GifDrawable gifDrawable;

    /**
     * Static and shared by all instances. onCreate assigns it from the layout, and the Done
     * handler saves its contents to PNG.
     */
    public static StickerView stickerView;
    /**
     * Set by the Done handler after encoding has been started, from MediaUtils.saveViewToPng on
     * frameImage.
     */
    public static String frameImagePath;
    public static String stickerImagePath;

    /**
     * Hides all four option panels and deactivates all seven tab buttons, then activates
     * selectedMenu alone. Only the transition, filter, effect and frame tabs have a panel to show,
     * so for music, text and sticker the panel area stays empty. selectedMenu must be a child of
     * editorLayout, because its index is looked up there.
     */
    public final void showEditorTab(LinearLayout selectedMenu) {
        filterRecycler.setVisibility(android.view.View.GONE);
        transitionRecycler.setVisibility(android.view.View.GONE);
        effectLayout.setVisibility(android.view.View.GONE);
        frameRecycler.setVisibility(android.view.View.GONE);
        editorLayout.getChildAt(editorLayout.indexOfChild(transitionButton)).setActivated(false);
        editorLayout.getChildAt(editorLayout.indexOfChild(filterButton)).setActivated(false);
        editorLayout.getChildAt(editorLayout.indexOfChild(effectButton)).setActivated(false);
        editorLayout.getChildAt(editorLayout.indexOfChild(musicButton)).setActivated(false);
        editorLayout.getChildAt(editorLayout.indexOfChild(frameButton)).setActivated(false);
        editorLayout.getChildAt(editorLayout.indexOfChild(textButton)).setActivated(false);
        editorLayout.getChildAt(editorLayout.indexOfChild(stickerButton)).setActivated(false);
        int index = editorLayout.indexOfChild(selectedMenu);
        editorLayout.getChildAt(index).setActivated(true);

        // Compared by identity: findViewById returns the same view objects that onCreate stored in
        // the button fields.
        if (selectedMenu == findViewById(R.id.dTransition)) {
            transitionRecycler.setVisibility(android.view.View.VISIBLE);
        } else if (selectedMenu == findViewById(R.id.dFilter)) {
            filterRecycler.setVisibility(android.view.View.VISIBLE);
        } else if (selectedMenu == findViewById(R.id.dEffect)) {
            effectLayout.setVisibility(android.view.View.VISIBLE);
        } else if (selectedMenu == findViewById(R.id.dFrame)) {
            frameRecycler.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Chooses the folder that setMusicSource reads from. Only a request code 2 result sets it to
     * true, and nothing resets it.
     */
    public boolean useAltMusicDir = false;

    public ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Shared by preview playback, the filter and transition adapters, and export. It is created
     * with this activity, pointed at it again in onCreate, and cleared in onDestroy.
     */
    public ExportController exportController = new ExportController(this);

    /**
     * Registers the launcher in the constructor, because registerForActivityResult must run before
     * the activity reaches STARTED. The callback switches on the result code, not a request code:
     * 101 reloads the music, 3 reloads stickers for the returned category, and 1 takes the
     * returned effect name. Every result then ends with loadEffects(false).
     */
    public EditMultiActivity() {
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                Intent data = result.getData();

                if (result.getResultCode() == 101) {
                    data.getBooleanExtra("result", false);
                    setMusicSource();
                }

                if (result.getResultCode() == 3) {
                    if (data != null) {
                        if (data.hasExtra("stickerPath")) {
                            String stickerPath = data.getStringExtra("stickerPath");

                            // Drops a single trailing slash so that the last path segment is the
                            // folder name. For example, ".../stickers/fire/" becomes
                            // ".../stickers/fire", and the category becomes "fire".
                            if (stickerPath != null && stickerPath.length() > 0 && stickerPath.charAt(stickerPath.length() - 1) == '/') {
                                stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
                            }
                            // The text after the last slash becomes the category name. Categories
                            // are reloaded first so that a newly added folder appears in the
                            // category list.
                            String categoryName = stickerPath.substring(stickerPath.lastIndexOf("/") + 1);
                            loadCategories();
                            loadStickers(categoryName);
                        }
                    }
                }

                if (result.getResultCode() == 1) {

                    if (data != null) {
                        if (data.hasExtra("effectPath")) {
                            String effectPath = data.getStringExtra("effectPath");

                            if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                                effectPath = effectPath.substring(0, effectPath.length() - 1);
                            }
                            // The effect name is the last path segment; for ".../square/fire" it
                            // is "fire".
                            selectedEffectName = effectPath.substring(effectPath.lastIndexOf("/") + 1);
                        }
                    }
                }
                // Runs for every result, whatever its code, so the effect list is rebuilt and the
                // newest entry is highlighted even when nothing was returned.
                loadEffects(false);

            }
        });
    }

    /**
     * Tracks whether preview playback is running. pausePreview and resumePreview act only when
     * this flag changes state.
     */
    public boolean playing = false;

    /**
     * Expects the GIF at <AppPaths.effectsDir>/<aspectFolder>/<name>/<name><gifExtension>. With "fire" in square
     * mode that is .../square/fire/fire plus the suffix. If the aspect folder is missing or empty,
     * gifDrawable keeps its previous value.
     */
    public final void showPreviewGif() {

        File effectFolder = new File(AppPaths.effectsDir + File.separator + aspectFolder);

        if (effectFolder.exists()) {
            File[] effects = effectFolder.listFiles();

            if (effects != null && effects.length > 0) {
                // Checks only that the aspect folder has entries before it builds the path from
                // selectedEffectName.
                String gifPath = effectFolder.getAbsolutePath() + File.separator + selectedEffectName + File.separator + selectedEffectName + MediaUtils.gifExtension;
                gifImageView.setImageURI(Uri.fromFile(new File(gifPath)));
                // Keeps the decoded drawable so that pausePreview and resumePreview can stop and
                // start its animation.
                gifDrawable = (GifDrawable) gifImageView.getDrawable();
            }
        }
        // Ends by resuming, so choosing an effect restarts a paused preview.
        resumePreview();
    }

    /**
     * Guarded by the playing flag, so repeated calls are harmless. gifDrawable stays null
     * until showPreviewGif sets it.
     */
    public final void pausePreview() {
        if (playing) {
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
            // Pauses the movie player and the GL view's render thread as well, then shows the play
            // icon as the tap target.
            exportController.player.pause();
            glTextureView.onPause();
            playPauseButton.setVisibility(android.view.View.VISIBLE);
            playing = false;
        }
    }

    /**
     * Starts gifDrawable only once showPreviewGif has set it.
     */
    public final void resumePreview() {
        if (!playing) {
            if (gifDrawable != null) {
                gifDrawable.start();
            }
            // Starts the movie and resumes GL rendering, then hides the play icon.
            exportController.player.start();
            glTextureView.onResume();
            playPauseButton.setVisibility(android.view.View.GONE);
            playing = true;
        }
    }

    /**
     * Builds the sticker dialog and its touch listeners on the UI thread, loads frame drawables
     * and sticker data in the background, and wires up the frame list at the end. The progress
     * dialog shown in onPreExecute is dismissed in onPostExecute.
     */
    public final class LoadResourcesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            MediaUtils.showProgress(EditMultiActivity.this);
            // The dialog and its two recyclers must exist before doInBackground runs, because
            // loadCategories and loadStickers set adapters on them.
            stickerDialog = new BottomSheetDialog(EditMultiActivity.this);

            stickerDialog.setContentView(R.layout.dialog_sticker);
            categoryRecycler = stickerDialog.findViewById(R.id.dCategoryRecycle);
            stickerRecycler = stickerDialog.findViewById(R.id.dStickerReycle);

            categoryRecycler.setLayoutManager(new LinearLayoutManager(EditMultiActivity.this, LinearLayoutManager.HORIZONTAL, false));
            // Shows the stickers five to a row.
            stickerRecycler.setLayoutManager(new GridLayoutManager(EditMultiActivity.this, 5));

            LinearLayout moreApps = stickerDialog.findViewById(R.id.dMoreApps);
            moreApps.setOnClickListener(new EditMultiStickerClickListener(EditMultiActivity.this));
            // Category taps go to EditMultiFileSelectListener and sticker taps to
            // EditMultiDrawableSelectListener, and both are given this activity.
            categoryRecycler.addOnItemTouchListener(new ItemClickListener(getApplicationContext(),
                    new EditMultiFileSelectListener(EditMultiActivity.this)));
            stickerRecycler.addOnItemTouchListener(new ItemClickListener(getApplicationContext(),
                    new EditMultiDrawableSelectListener(EditMultiActivity.this)));
        }

        @Override
        public final Void doInBackground(Void... voidArr) {
            // The first entry is ic_none_square or ic_none_portrait, chosen by the aspect, and the
            // asset frames follow it.
            if (Application.isSquare) {
                frameDrawables.add(getResources().getDrawable(R.drawable.ic_none_square));
            } else {
                frameDrawables.add(getResources().getDrawable(R.drawable.ic_none_portrait));
            }
            frameDrawables.addAll(MediaUtils.loadFrameDrawables(EditMultiActivity.this, getString(R.string.asset_frame)));
            // Runs on the worker thread, so these loaders set their adapters from there.
            loadCategories();
            // Starts with the "fire" category; if that folder is missing, the sticker grid has no
            // adapter.
            loadStickers("fire");

            return null;
        }

        @Override
        public final void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);

            frameAdapter = new OverlayFrameAdapter(frameDrawables);
            frameRecycler.setHasFixedSize(true);
            frameRecycler.setLayoutManager(new LinearLayoutManager(EditMultiActivity.this, LinearLayoutManager.HORIZONTAL, false));
            frameRecycler.setAdapter(frameAdapter);
            frameRecycler.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), new EditMultiFrameSelectListener(EditMultiActivity.this)));

            // Passing true keeps the adapter's own initial position instead of highlighting the
            // newest effect.
            loadEffects(true);
            MediaUtils.dismissProgress();
        }
    }

    /**
     * Uses the same file name in either folder. useAltMusicDir only ever becomes true, so once a
     * request code 2 result arrives, later calls keep using AppPaths.TEMPDIR.
     */
    public final void setMusicSource() {

        File srcPath;
        if (useAltMusicDir) {
            srcPath = new File(AppPaths.TEMPDIR, getString(R.string.music_name));
        } else {
            srcPath = new File(AppPaths.musicPath, getString(R.string.music_name));
        }
        // Stores the Uri on the controller so that export can resolve it to a file path later.
        Uri musicUri = exportController.musicUri = Uri.fromFile(srcPath);
        // Reads the activity back through the controller, so exportController.activity must
        // already be set.
        exportController.player.setMusic((EditMultiActivity) exportController.activity, musicUri);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_multi);

        new Application();
        app = Application.getInstance();
        titleText = findViewById(R.id.dTitle);
        transitionRecycler = findViewById(R.id.dTransitionRecycle);
        gifImageView = findViewById(R.id.dGifImageView);
        frameRecycler = findViewById(R.id.dFrameRecycle);
        filterRecycler = findViewById(R.id.dEffctvideRecycle);
        transRootLayout = findViewById(R.id.dTransRootMainLayout);
        overlayRecycler = findViewById(R.id.dOverlyRecycle);
        textButton = findViewById(R.id.dText);
        stickerButton = findViewById(R.id.dSticker);
        frameButton = findViewById(R.id.dFrame);
        filterButton = findViewById(R.id.dFilter);
        transitionButton = findViewById(R.id.dTransition);
        effectButton = findViewById(R.id.dEffect);
        editorLayout = findViewById(R.id.dEditorLayout);
        musicButton = findViewById(R.id.dMusic);
        effectLayout = findViewById(R.id.dEffectLayout);
        playPauseButton = findViewById(R.id.dPlayPause);
        frameImage = findViewById(R.id.dFrameImage);
        transImageLayout = findViewById(R.id.dTransImgConstraintLayout);
        // Starts in the not-playing state, so the first resumePreview call actually starts
        // playback.
        playing = false;

        titleText.setText(getString(R.string.title_editor));
        aspectFolder = Application.isSquare ? "square" : "portrait";
        // The transition panel opens first, and the last line of onCreate highlights the matching
        // tab.
        showEditorTab(transitionButton);

        // Give the preview the chosen aspect ratio
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(transImageLayout);
        // Produces a "W:H" ratio string. For example, videoWidth 720 and videoHeight 1280 give
        // "720:1280".
        constraintSet.setDimensionRatio(transRootLayout.getId(), Application.videoWidth + ":" + Application.videoHeight);
        constraintSet.applyTo(transImageLayout);

        // Must be found before the renderer is created below, because GLTextureMovieRender draws
        // into this view.
        glTextureView = findViewById(R.id.dGLTextureView);

        // Must come before the setup below, which reaches the activity only through the
        // controller.
        exportController.activity = this;

        // List order is the order shown in the filter strip. Each item pairs a preview drawable
        // and a name with an integer argument.
        List<FilterItem> filters = new LinkedList<>();
        filters.add(new FilterItem(R.drawable.filter_00, "None", 1));
        filters.add(new FilterItem(R.drawable.filter_01, "BlackWhite", 3));
        filters.add(new FilterItem(R.drawable.filter_02, "Watercolour", 4));
        filters.add(new FilterItem(R.drawable.filter_03, "Snow", 5));
        filters.add(new FilterItem(R.drawable.filter_04, "Lut_1", 6));
        filters.add(new FilterItem(R.drawable.filter_05, "Cameo", 2));
        filters.add(new FilterItem(R.drawable.filter_06, "Lut_2", 7));
        filters.add(new FilterItem(R.drawable.filter_07, "Lut_3", 8));
        filters.add(new FilterItem(R.drawable.filter_08, "Lut_4", 9));
        filters.add(new FilterItem(R.drawable.filter_09, "Lut_5", 10));
        ((EditMultiActivity) exportController.activity).filterItems = filters;

        // List order is the order shown in the transition strip. Each item pairs a preview
        // drawable and a name with an integer argument.
        List<TransitionItem> trans = new LinkedList<>();
        trans.add(new TransitionItem(R.drawable.animation_1, "LeftRight", 5));
        trans.add(new TransitionItem(R.drawable.animation_2, "UpDown", 6));
        trans.add(new TransitionItem(R.drawable.animation_3, "Window", 4));
        trans.add(new TransitionItem(R.drawable.animation_4, "Gradient", 7));
        trans.add(new TransitionItem(R.drawable.animation_5, "Tranlation", 3));
        trans.add(new TransitionItem(R.drawable.animation_6, "Thaw", 1));
        trans.add(new TransitionItem(R.drawable.animation_7, "Scale", 2));
        EditMultiActivity controllerActivity = (EditMultiActivity) exportController.activity;
        controllerActivity.transitionItems = trans;

        exportController.renderer = new GLTextureMovieRender(controllerActivity.glTextureView);
        Context applicationContext = ((EditMultiActivity) exportController.activity).getApplicationContext();
        PhotoMoviePlayer player = new PhotoMoviePlayer(applicationContext);
        exportController.player = player;
        MovieRenderer renderer = exportController.renderer;
        // Sets the player's renderer field directly. The block below links the renderer and any
        // movie the player already holds in both directions.
        player.movieRenderer = renderer;
        // Attach the renderer to a movie the player may already hold
        if (renderer != null) {
            PhotoMovie currentMovie = player.movie;
            if (currentMovie != null) {
                currentMovie.movieRenderer = renderer;
                renderer.setPhotoMovie(currentMovie);
            }
        }
        PhotoMoviePlayer configuredPlayer = exportController.player;
        // The controller receives movie events, and through PlayerListener the prepared event as
        // well. Looping keeps the preview repeating.
        configuredPlayer.movieListener = exportController;
        configuredPlayer.loop = true;
        configuredPlayer.onPreparedListener = new PlayerListener(exportController);

        // Build the movie from the selected images
        ArrayList<String> imagePaths = Application.imagePaths;
        // Creates one SimplePhotoData per path, in the order of Application.imagePaths; an empty
        // list gives an empty PhotoSource.
        ArrayList photoDataList = new ArrayList<>(imagePaths.size());
        Iterator<String> iterator = imagePaths.iterator();
        while (iterator.hasNext()) {
            EditMultiActivity photoContext = (EditMultiActivity) exportController.activity;
            photoDataList.add(new SimplePhotoData(photoContext, iterator.next()));
        }
        PhotoSource photoSource = new PhotoSource(photoDataList);
        PhotoMoviePlayer moviePlayer = exportController.player;
        if (moviePlayer == null) {
            PhotoMovie movie = exportController.movie = PhotoMovieFactory.generatePhotoMovie(photoSource, exportController.movieType);
            exportController.player.setDataSource(movie);
            exportController.player.prepare();
        } else {
            // A player that is already prepared is paused and rewound before its data source is
            // replaced.
            if (moviePlayer.state >= PhotoMoviePlayer.STATE_PREPARED) {
                moviePlayer.pause();
                moviePlayer.seekTo(0);
            }
            // The preview movie is generated with type 5, while export later rebuilds the movie
            // with controller.movieType.
            PhotoMovie movie = exportController.movie = PhotoMovieFactory.generatePhotoMovie(photoSource, 5);
            exportController.player.setDataSource(movie);
            // Attaches music only when a Uri is already stored. On first creation, the
            // setMusicSource call further down sets it.
            if (exportController.musicUri != null) {
                exportController.player.setMusic((EditMultiActivity) exportController.activity, exportController.musicUri);
            }
            PhotoMoviePlayer reloadedPlayer = exportController.player;
            reloadedPlayer.onPreparedListener = new PlayerListener(exportController);
            reloadedPlayer.prepare();
        }

        stickerView = findViewById(R.id.dStickerView);

        Drawable drawableDelete = ContextCompat.getDrawable(this, R.drawable.ic_sticker_close);
        StickerIcon deleteIcon = new StickerIcon(drawableDelete, 0);
        deleteIcon.action = new DeleteIconEvent();

        Drawable drawableScale = ContextCompat.getDrawable(this, R.drawable.ic_sticker_scale);
        StickerIcon scaleIcon = new StickerIcon(drawableScale, 3);
        scaleIcon.action = new ScaleIconEvent();

        Drawable drawableFlip = ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip);
        StickerIcon flipIcon = new StickerIcon(drawableFlip, 1);
        flipIcon.action = new FlipIconEvent();

        // Registers the delete, scale and flip handles. The view starts unlocked so that stickers
        // can be moved, and the Done handler locks it.
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.constrained = true;
        stickerView.postInvalidate();
        stickerView.stickerListener = new StickerEventListener();

        // AppPaths.effectNames must hold at least two entries.
        selectedEffectName = AppPaths.effectNames[1];

        // executeOnExecutor calls onPreExecute synchronously, so the sticker dialog exists when
        // this line returns. The frame list is only filled once the background work finishes.
        new LoadResourcesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // filterItems and transitionItems were assigned through the controller above, so both
        // lists are set here.
        FilterAdapter filterAdapter = new FilterAdapter(filterItems);
        // Filter picks are reported to the controller, which owns the player and the movie.
        filterAdapter.listener = exportController;
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.setLayoutManager(new LinearLayoutManager(EditMultiActivity.this, LinearLayoutManager.HORIZONTAL, false));

        TransitionAdapter transitionAdapter = new TransitionAdapter(transitionItems);
        transitionAdapter.listener = exportController;
        transitionRecycler.setAdapter(transitionAdapter);
        transitionRecycler.setLayoutManager(new LinearLayoutManager(EditMultiActivity.this, LinearLayoutManager.HORIZONTAL, false));

        overlayRecycler.setLayoutManager(new LinearLayoutManager(EditMultiActivity.this, LinearLayoutManager.HORIZONTAL, false));


        // Sets the initial music from AppPaths.musicPath, because useAltMusicDir is still false at
        // this point.
        setMusicSource();

        findViewById(R.id.dMoreEffectImage).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                // The store screen answers through activityLauncher, whose callback reads an
                // effectPath under result code 1.
                Intent intent = new Intent(EditMultiActivity.this, AnimStoreActivity.class);
                activityLauncher.launch(intent);
            }
        });

        // Tapping the preview area toggles between pausing and resuming.
        transRootLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (playing) {
                    pausePreview();
                } else {
                    resumePreview();
                }
            }
        });

        musicButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // Pauses the preview before audio selection opens; the launcher callback reloads
                // the music on result code 101.
                selectMenuItem(findViewById(R.id.imgMusic), findViewById(R.id.txtMusic));
                pausePreview();
                showEditorTab(musicButton);
                Intent intent = new Intent(EditMultiActivity.this, SelectAudioActivity.class);
                activityLauncher.launch(intent);

            }
        });

        // A long press on the music tab opens the song screen; its clip comes back under request code 2.
        musicButton.setOnLongClickListener(view -> {
            // Goes through startActivityForResult, so the result arrives in onActivityResult and
            // not in the launcher callback.
            startActivityForResult(new Intent(this, SongActivity.class), 2);
            return true;
        });
        effectButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                selectMenuItem(findViewById(R.id.imgEffect), findViewById(R.id.txtEffect));
                showEditorTab(effectButton);

            }
        });

        transitionButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem(findViewById(R.id.imgTrans), findViewById(R.id.txtTrans));
                showEditorTab(transitionButton);
            }
        });

        filterButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem(findViewById(R.id.imgFilter), findViewById(R.id.txtFilter));
                showEditorTab(filterButton);
            }
        });

        frameButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem(findViewById(R.id.imgFrame), findViewById(R.id.txtFrame));

                showEditorTab(frameButton);
            }
        });

        stickerButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem(findViewById(R.id.imgSticker), findViewById(R.id.txtSticker));
                pausePreview();
                showEditorTab(stickerButton);
                // Shows the dialog that LoadResourcesTask.onPreExecute built during onCreate.
                stickerDialog.show();
            }
        });


        textButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem(findViewById(R.id.imgText), findViewById(R.id.txtText));
                pausePreview();
                showEditorTab(textButton);
                // The preview stays paused while TextActivity is open, and no result from it is
                // read here.
                startActivity(new Intent(EditMultiActivity.this, TextActivity.class).putExtra("screen", 2));
            }
        });

        ImageView btnDone = findViewById(R.id.dDone);
        btnDone.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                pausePreview();
                // Locks the sticker view before the overlay is saved for export.
                stickerView.setLocked(true);

                ExportController controller = exportController;
                controller.player.pause();
                EditMultiActivity exportActivity = (EditMultiActivity) controller.activity;
                MediaUtils.showProgress(exportActivity);
                // Swaps the progress dialog's GIF for the circular bar, which is passed to
                // ExportProgressListener below.
                GifImageView progressGif = MediaUtils.progressDialog.findViewById(R.id.dGifImageView);
                CircleProgressBar progressBar = MediaUtils.progressDialog.findViewById(R.id.dCircleProgressBar);
                progressGif.setVisibility(android.view.View.GONE);
                progressBar.setVisibility(android.view.View.VISIBLE);

                VideoRecorder recorder = new VideoRecorder(Objects.requireNonNull((EditMultiActivity) controller.activity));
                // Creates the output folder if needed. The file name embeds the current time in
                // the pattern yyyy_MM_dd_HH_mm_ss, so each export gets its own file.
                File outputDir = new File(AppPaths.slideshowVideoPath);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                File outputFile = new File(AppPaths.slideshowVideoPath,
                        String.format("photo_slide_%s.mp4",
                                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis())));
                android.view.View movieView = ((EditMultiActivity) controller.activity).glTextureView;
                // The output size equals the GL view's current pixel size, so the video matches
                // the preview's dimensions.
                int width = movieView.getWidth();
                // Example: a 720 by 1280 view has 921,600 pixels and gets 4,000,000 bits per
                // second, while a 1080 by 1920 view has 2,073,600 pixels and gets 8,000,000.
                int height = movieView.getHeight();
                // Higher bit rate above 1.5 million pixels
                int bitRate = movieView.getWidth() * movieView.getHeight() > 1500000 ? 8000000 : 4000000;
                String absolutePath = outputFile.getAbsolutePath();
                recorder.outputWidth = width;
                recorder.outputHeight = height;
                recorder.bitRate = bitRate;
                // Records at 30 frames per second with a key frame interval of 1. configured must
                // be true before recording starts, as checked below.
                recorder.frameRate = 30;
                recorder.iFrameInterval = 1;
                recorder.outputPath = absolutePath;
                recorder.configured = true;

                // Export uses a new movie built from the preview's photo source with
                // controller.movieType, drawn by a GLSurfaceMovieRenderer built from the preview
                // renderer.
                PhotoMovie exportMovie = PhotoMovieFactory.generatePhotoMovie(controller.movie.photoSource, controller.movieType);
                GLSurfaceMovieRenderer exportRenderer = new GLSurfaceMovieRenderer(controller.renderer);
                exportRenderer.setPhotoMovie(exportMovie);

                // Resolve the music Uri to a file path for the recorder
                String musicPath = null;
                Uri contentUri = null;
                if (controller.musicUri != null) {
                    EditMultiActivity musicContext = (EditMultiActivity) controller.activity;
                    Uri musicUri = controller.musicUri;
                    // For a non-document Uri, a content Uri is resolved through its data column
                    // and a file Uri gives its path directly. setMusicSource always stores a file
                    // Uri, so that branch supplies the path.
                    if (!DocumentsContract.isDocumentUri(musicContext, musicUri)) {
                        if ("content".equalsIgnoreCase(musicUri.getScheme())) {
                            musicPath = PathUtils.getDataColumn(musicContext, musicUri, null, null);
                        } else if ("file".equalsIgnoreCase(musicUri.getScheme())) {
                            musicPath = musicUri.getPath();
                        }
                    } else if ("com.android.externalstorage.documents".equals(musicUri.getAuthority())) {
                        // Document ids here have the form volume:relative path. For example,
                        // "primary:Music/a.mp3" becomes the external storage directory plus
                        // "/Music/a.mp3"; any other volume leaves musicPath null.
                        String[] parts = DocumentsContract.getDocumentId(musicUri).split(":");
                        if ("primary".equalsIgnoreCase(parts[0])) {
                            musicPath = Environment.getExternalStorageDirectory() + "/" + parts[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(musicUri.getAuthority())) {
                        // A download document id is parsed as a number and appended to the public
                        // downloads content Uri, whose data column gives the path.
                        musicPath = PathUtils.getDataColumn(musicContext,
                                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                        Long.parseLong(DocumentsContract.getDocumentId(musicUri))), null, null);
                    } else if ("com.android.providers.media.documents".equals(musicUri.getAuthority())) {
                        // A media document id splits into a type and a row id. The type picks the
                        // MediaStore table, and the row id is matched against _id; an unknown type
                        // leaves contentUri null.
                        String[] parts = DocumentsContract.getDocumentId(musicUri).split(":");
                        String type = parts[0];
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        musicPath = PathUtils.getDataColumn(musicContext, contentUri, "_id=?", new String[]{parts[1]});
                    }
                }
                // If no path was resolved, the recorder's musicPath is not set here.
                if (!TextUtils.isEmpty(musicPath)) {
                    recorder.musicPath = musicPath;
                }
                recorder.renderer = exportRenderer;
                ExportProgressListener progressListener = new ExportProgressListener(controller, outputFile,
                        EditMultiActivity.this, recorder, EditMultiActivity.this, progressBar);
                // configured was set to true above, so this check passes on this path.
                if (!recorder.configured) {
                    throw new RuntimeException("please configOutput first.");
                }
                // Runs recorder work on the recorder's own thread through this handler.
                Handler handler = new Handler(recorder.recordThread.getLooper());
                // Recording starts once the first segment is prepared
                EncoderTask firstSegment = recorder.renderer.photoMovie.movieSegments.get(0);
                // Reads segment 0, so the movie must have at least one segment. MergeCallback
                // receives the recorder, the handler and the progress listener.
                firstSegment.callback = new MergeCallback(recorder, firstSegment, handler, progressListener);
                firstSegment.prepare();

                // Saves both overlays to PNG on the UI thread after encoding has started, and
                // keeps their paths in the static fields.
                stickerImagePath = MediaUtils.saveViewToPng(stickerView);
                frameImagePath = MediaUtils.saveViewToPng(frameImage);
            }
        });

        ImageView btnBack = findViewById(R.id.dBack);
        btnBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers this code until after layout, so adContainer normally has a measured
        // width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isGoogleProvider()) {

                    // Create an ad view.
                    adView = new AdView(EditMultiActivity.this);
                    adView.setAdUnitId(AdManager.bannerAdUnitId);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    // Calculate the width.
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    float adWidthPixels = adContainer.getWidth();
                    // Falls back to the screen width when the container has not been measured yet.
                    // Example: 1080 pixels at density 2.75 gives an adWidth of 392 dp after
                    // truncation.
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    int adWidth = (int) (adWidthPixels / density);

                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(EditMultiActivity.this, adWidth);
                    adView.setAdSize(adSize);

                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    adView.loadAd(adRequest);

                    // The listener receives this activity so it can respond to ad events.
                    adView.setAdListener(new EditMultiAdListener(EditMultiActivity.this));
                } else {
                    // With any other provider, the banner area is removed from the layout.
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });

        // Highlights the transition tab to match the panel shown by showEditorTab earlier in
        // onCreate.
        selectMenuItem(findViewById(R.id.imgTrans), findViewById(R.id.txtTrans));
    }

    /**
     * Resets all seven tab icons and labels to white, then tints only the given pair with
     * textcolor. Callers pass the icon and label of the same tab so that the highlight matches the
     * panel.
     */
    public final void selectMenuItem(ImageView selectedImage, TextView selectedText) {
        ((ImageView) findViewById(R.id.imgTrans)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgFilter)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgEffect)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgMusic)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgFrame)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgText)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgSticker)).setColorFilter(getResources().getColor(R.color.white));

        ((TextView) findViewById(R.id.txtTrans)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtFilter)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtEffect)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtMusic)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtFrame)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtText)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtSticker)).setTextColor(getResources().getColor(R.color.white));

        selectedImage.setColorFilter(getResources().getColor(R.color.textcolor));
        selectedText.setTextColor(getResources().getColor(R.color.textcolor));
    }


    /**
     * Effects are sorted oldest first. With keepSelection false, the last and therefore newest file
     * is selected. An empty or missing folder leaves the previous adapter in place.
     */
    public final void loadEffects(boolean keepSelection) {

        File effectFolder = new File(AppPaths.effectsDir + File.separator + aspectFolder);

        if (effectFolder.exists()) {
            File[] effectFiles = effectFolder.listFiles();

            if (effectFiles != null) {
                Arrays.sort(effectFiles, new LastModifiedComparator());
                if (effectFiles.length > 0) {

                    // Each call builds a new adapter, so the selection listener below is attached
                    // again every time.
                    overlayAdapter = new EffectAdapter(effectFiles, this);
                    overlayRecycler.setAdapter(overlayAdapter);

                    if (!keepSelection) {
                        overlayAdapter.setSelectedPosition(effectFiles.length - 1);
                    }
                    // showPreviewGif uses selectedEffectName as it stands here, not the adapter's
                    // highlighted position.
                    showPreviewGif();

                    overlayAdapter.listener = new EffectAdapter.EffectSelectListener() {
                        @Override
                        public void onEffectSelected(int pos) {
                            try {
                                overlayAdapter.setSelectedPosition(pos);

                                // effectFiles is the array captured by this call. A position
                                // outside it throws and is caught here.
                                String overlayPath = effectFiles[pos].getAbsolutePath();
                                // The file's last path segment becomes the effect name; for
                                // example, ".../portrait/fire" gives "fire".
                                selectedEffectName = overlayPath.substring(overlayPath.lastIndexOf('/') + 1);
                                showPreviewGif();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                }
            }
        }
    }

    /**
     * Reads <AppPaths.stickerPath>/<category>/<category>; for "fire" that is .../fire/fire. If the folder is
     * missing or empty, the previous stickerFiles and adapter stay in place.
     */
    public final void loadStickers(String categoryName) {

        File stickerFolder = new File(AppPaths.stickerPath + File.separator + categoryName + File.separator + categoryName);

        if (stickerFolder.exists()) {
            // stickerFiles takes the listing before its length is checked, so an empty folder
            // leaves it as an empty array while the adapter stays unchanged.
            stickerFiles = stickerFolder.listFiles();

            if (stickerFiles != null) {
                Arrays.sort(stickerFiles, new LastModifiedComparator());
                if (stickerFiles.length > 0) {

                    stickerAdapter = new StickerAdapter(stickerFiles, EditMultiActivity.this);
                    stickerRecycler.setAdapter(stickerAdapter);
                    stickerAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * Every entry directly under AppPaths.stickerPath becomes a category, sorted oldest first.
     */
    public final void loadCategories() {

        File stickerRoot = new File(AppPaths.stickerPath);

        if (stickerRoot.exists()) {
            // categoryFiles takes the listing before its length is checked, so an empty root
            // leaves it as an empty array while the adapter stays unchanged.
            categoryFiles = stickerRoot.listFiles();

            if (categoryFiles != null) {
                Arrays.sort(categoryFiles, new LastModifiedComparator());
                if (categoryFiles.length > 0) {

                    // Called from the background task and from both result handlers, and each call
                    // builds a new adapter.
                    categoryAdapter = new StickerFileAdapter(categoryFiles, EditMultiActivity.this);
                    categoryRecycler.setAdapter(categoryAdapter);
                    categoryAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK results are handled. Request codes 101 and 2 fall through to
        // setMusicSource; 1 and 3 return early after their reload, and any other code returns
        // without action.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                intent.getBooleanExtra("result", false);
            } else if (requestCode != 2) {
                if (requestCode == 1) {
                    if (intent != null) {
                        if (intent.hasExtra("effectPath")) {
                            String effectPath = intent.getStringExtra("effectPath");

                            // Uses the same trailing-slash trim and last-segment extraction as the
                            // launcher callback.
                            if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                                effectPath = effectPath.substring(0, effectPath.length() - 1);
                            }

                            selectedEffectName = effectPath.substring(effectPath.lastIndexOf("/") + 1);
                        }
                    }
                    // Rebuilds the list and highlights the newest effect, whether or not a path
                    // came back.
                    loadEffects(false);
                    return;
                } else if (requestCode == 3) {
                    if (intent != null) {
                        if (intent.hasExtra("stickerPath")) {
                            String stickerPath = intent.getStringExtra("stickerPath");

                            if (stickerPath != null && stickerPath.length() > 0 && stickerPath.charAt(stickerPath.length() - 1) == '/') {
                                stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
                            }
                            String categoryName = stickerPath.substring(stickerPath.lastIndexOf("/") + 1);
                            // Categories are reloaded before stickers, so a newly added category
                            // folder shows up beside its stickers.
                            loadCategories();
                            loadStickers(categoryName);
                        }
                    }
                    return;
                } else {
                    return;
                }
            } else {
                // Switches music to the AppPaths.TEMPDIR folder from now on.
                useAltMusicDir = true;
            }
            setMusicSource();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Runs after super.onDestroy and clears the controller's link to this activity.
        exportController.activity = null;
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Pauses the preview when the screen goes to the background. onResume does not restart it,
        // so playback resumes on the next tap.
        pausePreview();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
