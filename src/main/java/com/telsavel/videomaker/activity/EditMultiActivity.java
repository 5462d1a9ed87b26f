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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l_2;

import adapters.FileAdapter;
import adapters.FilterAdapter;
import app.adapters.FrameAdapter2;
import app.adapters.StickerAdapter;
import app.adapters.StickerFileAdapter;
import app.adapters.TransitionAdapter;

import callbacks.EditMultiAdListener;
import app.callbacks.EditMultiDrawableSelectListener;
import app.callbacks.EditMultiFileSelectListener;
import app.callbacks.EditMultiImageSelectListener;
import app.callbacks.EditMultiStickerClickListener;
import callbacks.StickerEventListener;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;
import com.telsavel.videomaker.other.CircleProgressBar;
import com.telsavel.videomaker.sticker.ScaleIconEvent;
import com.telsavel.videomaker.sticker.StickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hw.photomovie.render.GLTextureView;

import e8.yc0;

import editor.ExportCallback;
import editor.ExportController;
import editor.ExportProgressListener;
import editor.PathUtils;
import editor.PlayerListener;
import editor.ReloadListener;

import icons.StickerIcon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import models.FilterItem;
import models.TransitionItem;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import promo.AdManager;

import utils.DialogHelper;
import utils.ItemClickListener;

import x9.f1_2;

/**
 * Editor for a slideshow built from Application.imagePaths. It previews on glTextureView with a
 * GIF effect overlay, a frame image and a sticker layer on top, and exports an MP4 when Done is
 * tapped.
 */
public class EditMultiActivity extends g.h_2 implements ExportCallback, ExportController.Callback {
    public FrameLayout adContainer;
    public RelativeLayout transRootLayout;

    public String aspectFolder;
    public ArrayList frameDrawables = new ArrayList();
    public ImageView playPauseButton;
    public FileAdapter overlayAdapter;
    public StickerAdapter stickerAdapter;
    public StickerFileAdapter categoryAdapter;
    public FrameAdapter2 frameAdapter;

    public LinearLayout editorLayout;
    public LinearLayout effectLayout;
    public LinearLayout stickerButton, textButton, frameButton, filterButton, transitionButton, effectButton;
    public LinearLayout musicButton;
    public BottomSheetDialog stickerDialog;
    public File[] stickerFiles;
    public File[] categoryFiles;
    public List<FilterItem> filterItems;
    public List<TransitionItem> transitionItems;
    public GLTextureView glTextureView;
    public RecyclerView transitionRecycler;
    public RecyclerView frameRecycler;
    public RecyclerView effectRecycler;
    public RecyclerView overlayRecycler;
    public TextView titleText;


    public RecyclerView stickerRecycler;
    public RecyclerView categoryRecycler;

    public static String selectedEffectName = "";
    public Application app;
    public w6.g_2 adView;

    public ConstraintLayout transImageLayout;
    public ImageView frameImage;
    public GifImageView gifImageView;
    public GifDrawable gifDrawable;

    public static StickerView stickerView;
    public static String frameImagePath;
    public static String stickerImagePath;

    /**
     * Hides every panel and deactivates every menu entry, then activates and shows only the chosen
     * one. Music, text and sticker have no panel here, so all panels stay hidden for them.
     * selectedMenu must be a direct child of editorLayout; otherwise indexOfChild gives -1 and
     * getChildAt returns null.
     */
    public final void showEditorTab(LinearLayout selectedMenu) {
        effectRecycler.setVisibility(android.view.View.GONE);
        transitionRecycler.setVisibility(android.view.View.GONE);
        effectLayout.setVisibility(android.view.View.GONE);
        frameRecycler.setVisibility(android.view.View.GONE);
        l_2.b(editorLayout, transitionButton, false);
        l_2.b(editorLayout, filterButton, false);
        l_2.b(editorLayout, effectButton, false);
        l_2.b(editorLayout, musicButton, false);
        l_2.b(editorLayout, frameButton, false);
        l_2.b(editorLayout, textButton, false);
        l_2.b(editorLayout, stickerButton, false);
        int index = editorLayout.indexOfChild(selectedMenu);
        editorLayout.getChildAt(index).setActivated(true);

        // These are identity comparisons against the views looked up by id, so pass the same view
        // objects that onCreate stored.
        if (selectedMenu == findViewById(R.id_2.dTransition)) {
            transitionRecycler.setVisibility(android.view.View.VISIBLE);
        } else if (selectedMenu == findViewById(R.id_2.dFilter)) {
            effectRecycler.setVisibility(android.view.View.VISIBLE);
        } else if (selectedMenu == findViewById(R.id_2.dEffect)) {
            effectLayout.setVisibility(android.view.View.VISIBLE);
        } else if (selectedMenu == findViewById(R.id_2.dFrame)) {
            frameRecycler.setVisibility(android.view.View.VISIBLE);
        }
    }

    public boolean useAltMusicDir = false;

    public androidx.activity.result.d_2 activityLauncher;

    public ExportController exportController = new ExportController(this);

    public EditMultiActivity() {
        // Result callback for activityLauncher. Code 101 reloads music, 3 reloads stickers for the
        // returned category, and 1 picks the returned effect.
        activityLauncher = z(new androidx.activity.result.b_2() {
            @Override
            public final void a(Object o) {
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
                Intent data = result.b;

                if (result.a == 101) {
                    data.getBooleanExtra("result", false);
                    setMusicSource();
                }

                if (result.a == 3) {
                    if (data != null) {
                        if (data.hasExtra("stickerPath")) {
                            String stickerPath = data.getStringExtra("stickerPath");

                            // Drops one trailing slash so the last path segment is the category
                            // name. For example ".../stickers/fire/" becomes ".../stickers/fire",
                            // which gives "fire".
                            if (stickerPath != null && stickerPath.length() > 0 && stickerPath.charAt(stickerPath.length() - 1) == '/') {
                                stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
                            }
                            String categoryName = stickerPath.substring(stickerPath.lastIndexOf("/") + 1);
                            loadCategories();
                            loadStickers(categoryName);
                        }
                    }
                }

                if (result.a == 1) {

                    if (data != null) {
                        if (data.hasExtra("effectPath")) {
                            String effectPath = data.getStringExtra("effectPath");

                            if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                                effectPath = effectPath.substring(0, effectPath.length() - 1);
                            }
                            selectedEffectName = effectPath.substring(effectPath.lastIndexOf("/") + 1);
                        }
                    }
                }
                // This sits outside the code checks, so the frame list is reloaded for every
                // result and its last entry is selected.
                loadFrames(false);

            }
        }, new e.c_2());
    }

    public boolean playing = false;

    /**
     * Expects the GIF at <yc0.m>/<aspectFolder>/<name>/<name><fileSuffix>. With "fire" in square
     * mode that is .../square/fire/fire plus the suffix. If the aspect folder is missing or empty,
     * gifDrawable keeps its previous value.
     */
    public final void showPreviewGif() {

        File effectFile = new File(yc0.m + File.separator + aspectFolder);

        if (effectFile.exists()) {
            File[] lstFiles = effectFile.listFiles();

            if (lstFiles != null && lstFiles.length > 0) {
                String filepath01 = effectFile.getAbsolutePath() + File.separator + selectedEffectName + File.separator + selectedEffectName + DialogHelper.fileSuffix;
                gifImageView.setImageURI(Uri.fromFile(new File(filepath01)));
                gifDrawable = (GifDrawable) gifImageView.getDrawable();
            }
        }
        // Runs even when no GIF was loaded. It does nothing while the preview is already playing.
        resumePreview();
    }

    /**
     * Guarded by the playing flag, so repeated calls are harmless. gifDrawable must be non-null
     * whenever playing is true.
     */
    public final void pausePreview() {
        if (playing) {
            gifDrawable.stop();
            exportController.player.h();
            glTextureView.b();
            playPauseButton.setVisibility(android.view.View.VISIBLE);
            playing = false;
        }
    }

    /**
     * Requires gifDrawable to be set already, which only showPreviewGif does.
     */
    public final void resumePreview() {
        if (!playing) {
            gifDrawable.start();
            exportController.player.n();
            glTextureView.c();
            playPauseButton.setVisibility(android.view.View.GONE);
            playing = true;
        }
    }

    /**
     * Loads frame drawables and sticker lists off the UI thread, then wires the frame list once
     * they are ready.
     */
    public final class LoadResourcesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final void onPreExecute() {
            // onPreExecute runs on the calling thread before the background work starts. The
            // recyclers created here are therefore non-null when doInBackground fills them.
            super.onPreExecute();

            DialogHelper.showProgress(EditMultiActivity.this);
            stickerDialog = new BottomSheetDialog(EditMultiActivity.this);

            stickerDialog.setContentView(R.layout.dialog_sticker);
            categoryRecycler = (RecyclerView) stickerDialog.findViewById(R.id_2.dCategoryRecycle);
            stickerRecycler = (RecyclerView) stickerDialog.findViewById(R.id_2.dStickerReycle);

            categoryRecycler.setLayoutManager(new LinearLayoutManager(0));
            stickerRecycler.setLayoutManager(new GridLayoutManager(5));

            LinearLayout moreApps = (LinearLayout) stickerDialog.findViewById(R.id_2.dMoreApps);
            moreApps.setOnClickListener(new EditMultiStickerClickListener(EditMultiActivity.this));
            categoryRecycler.h(new ItemClickListener(getApplicationContext(),
                    new EditMultiFileSelectListener(EditMultiActivity.this)));
            stickerRecycler.h(new ItemClickListener(getApplicationContext(),
                    new EditMultiDrawableSelectListener(EditMultiActivity.this)));
        }

        @Override
        public final Void doInBackground(Void... voidArr) {
            // The aspect-specific ic_none drawable always sits at index 0. Asset frames follow
            // from index 1.
            if (Application.isSquare) {
                frameDrawables.add(getResources().getDrawable(R.drawable.ic_none_square));
            } else {
                frameDrawables.add(getResources().getDrawable(R.drawable.ic_none_portrait));
            }
            ArrayList assetDrawables = frameDrawables;
            ArrayList loadAssetDrawables = DialogHelper.loadAssetDrawables(EditMultiActivity.this, getString(R.string.asset_frame));
            assetDrawables.addAll(loadAssetDrawables);
            loadCategories();
            // The sticker dialog opens on the "fire" category by default.
            loadStickers("fire");

            return null;
        }

        @Override
        public final void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);

            frameAdapter = new FrameAdapter2(frameDrawables);
            frameRecycler.setHasFixedSize(true);
            frameRecycler.setLayoutManager(new LinearLayoutManager(0));
            frameRecycler.setAdapter(frameAdapter);
            frameRecycler.h(new ItemClickListener(getApplicationContext(), new EditMultiImageSelectListener(EditMultiActivity.this)));

            // Passing true keeps the adapter's default selection. Results from other screens pass
            // false to select the newest file instead.
            loadFrames(true);
            DialogHelper.hideProgress();
        }
    }

    /**
     * Uses the same file name in either folder. useAltMusicDir only ever becomes true, so once a
     * request code 2 result arrives, later calls keep using yc0.t.
     */
    public final void setMusicSource() {

        File srcPath;
        if (useAltMusicDir) {
            srcPath = new File(yc0.t, getString(R.string.music_name));
        } else {
            srcPath = new File(yc0.n, getString(R.string.music_name));
        }
        // musicUri is updated before it is handed to the player, because the export reads it
        // later.
        Uri musicUri = exportController.musicUri = Uri.fromFile(srcPath);
        exportController.player.l((EditMultiActivity) exportController.activity, musicUri);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_multi);

        new Application();
        app = Application.getInstance();
        titleText = findViewById(R.id_2.dTitle);
        transitionRecycler = findViewById(R.id_2.dTransitionRecycle);
        gifImageView = findViewById(R.id_2.dGifImageView);
        frameRecycler = findViewById(R.id_2.dFrameRecycle);
        effectRecycler = findViewById(R.id_2.dEffctvideRecycle);
        transRootLayout = findViewById(R.id_2.dTransRootMainLayout);
        overlayRecycler = findViewById(R.id_2.dOverlyRecycle);
        textButton = findViewById(R.id_2.dText);
        stickerButton = findViewById(R.id_2.dSticker);
        frameButton = findViewById(R.id_2.dFrame);
        filterButton = findViewById(R.id_2.dFilter);
        transitionButton = findViewById(R.id_2.dTransition);
        effectButton = findViewById(R.id_2.dEffect);
        editorLayout = findViewById(R.id_2.dEditorLayout);
        musicButton = findViewById(R.id_2.dMusic);
        effectLayout = findViewById(R.id_2.dEffectLayout);
        playPauseButton = findViewById(R.id_2.dPlayPause);
        frameImage = findViewById(R.id_2.dFrameImage);
        transImageLayout = findViewById(R.id_2.dTransImgConstraintLayout);
        playing = false;

        titleText.setText(getString(R.string.title_editor));
        // Must be set before loadFrames or showPreviewGif run, since both build paths from it.
        aspectFolder = Application.isSquare ? "square" : "portrait";
        showEditorTab(transitionButton);

        // Give the preview the chosen aspect ratio
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.c(transImageLayout);
        // Produces a "W:H" ratio string. For example, aspectWidth 9 and aspectHeight 16 give
        // "9:16".
        constraintSet.f(transRootLayout.getId()).d.y = Application.aspectWidth + ":" + Application.aspectHeight;
        constraintSet.a(transImageLayout);

        glTextureView = findViewById(R.id_2.dGLTextureView);

        // Everything below casts exportController.activity back to this class, so it has to be
        // assigned first.
        exportController.activity = this;

        // List position and the third argument are independent. For example, Cameo carries 2 but
        // sits at index 5.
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

        exportController.renderer = new com.hw.photomovie.render.a_2(controllerActivity.glTextureView);
        Context applicationContext = ((EditMultiActivity) exportController.activity).getApplicationContext();
        sa.f_2 player = new sa.f_2(applicationContext);
        exportController.player = player;
        ab.c_2 renderer = exportController.renderer;
        player.c = renderer;
        // Attach the renderer to a movie the player may already hold
        if (renderer != null) {
            sa.a_2 currentMovie = player.b;
            if (currentMovie != null) {
                currentMovie.f = renderer;
                renderer.e(currentMovie);
            }
        }
        sa.f_2 configuredPlayer = exportController.player;
        configuredPlayer.e = exportController;
        configuredPlayer.h = true;
        configuredPlayer.g = new PlayerListener(exportController);

        // Build the movie from the selected images
        ArrayList<String> imagePaths = Application.imagePaths;
        // One entry per selected image path, in selection order.
        ArrayList photoDataList = new ArrayList<>(imagePaths.size());
        Iterator<String> iterator = imagePaths.iterator();
        while (iterator.hasNext()) {
            EditMultiActivity photoContext = (EditMultiActivity) exportController.activity;
            photoDataList.add(new ua.c_2(photoContext, iterator.next()));
        }
        ua.b_2 photoSource = new ua.b_2(photoDataList);
        sa.f_2 moviePlayer = exportController.player;
        if (moviePlayer == null) {
            sa.a_2 movie = exportController.movie = d3.c_2.m(photoSource, exportController.movieType);
            exportController.player.k(movie);
            exportController.player.i();
        } else {
            if (moviePlayer.a >= 2) {
                moviePlayer.h();
                moviePlayer.c(0);
            }
            sa.a_2 movie = exportController.movie = d3.c_2.m(photoSource, 5);
            exportController.player.k(movie);
            // Music is applied here only if a Uri is already set. setMusicSource later in onCreate
            // sets it either way.
            if (exportController.musicUri != null) {
                exportController.player.l((EditMultiActivity) exportController.activity, exportController.musicUri);
            }
            sa.f_2 reloadedPlayer = exportController.player;
            reloadedPlayer.g = new ReloadListener(exportController);
            reloadedPlayer.i();
        }

        stickerView = findViewById(R.id_2.dStickerView);

        Drawable drawableDelete = c0.b_2.c_2.b(this, R.drawable.ic_sticker_close);
        StickerIcon deleteIcon = new StickerIcon(drawableDelete, 0);
        deleteIcon.action = new b0.m_2();

        Drawable drawableScale = c0.b_2.c_2.b(this, R.drawable.ic_sticker_scale);
        StickerIcon scaleIcon = new StickerIcon(drawableScale, 3);
        scaleIcon.action = new ScaleIconEvent();

        Drawable drawableFlip = c0.b_2.c_2.b(this, R.drawable.ic_sticker_flip);
        StickerIcon flipIcon = new StickerIcon(drawableFlip, 1);
        flipIcon.action = new f1_2();

        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.constrained = true;
        stickerView.postInvalidate();
        stickerView.stickerListener = new StickerEventListener();

        // yc0.s must hold at least two entries.
        selectedEffectName = yc0.s[1];

        // Runs on the thread pool, so it does not wait behind other AsyncTasks on the serial
        // executor. Its onPreExecute creates stickerDialog before this call returns, so the
        // sticker button can rely on it.
        new LoadResourcesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // filterItems and transitionItems were assigned through exportController.activity, which
        // is this activity.
        FilterAdapter filterAdapter = new FilterAdapter(filterItems);
        filterAdapter.listener = exportController;
        effectRecycler.setAdapter(filterAdapter);
        effectRecycler.setLayoutManager(new LinearLayoutManager(0));

        TransitionAdapter transitionAdapter = new TransitionAdapter(transitionItems);
        transitionAdapter.listener = exportController;
        transitionRecycler.setAdapter(transitionAdapter);
        transitionRecycler.setLayoutManager(new LinearLayoutManager(0));

        overlayRecycler.setLayoutManager(new LinearLayoutManager(0));


        // Called only after the player exists, because setMusicSource passes the Uri to it.
        setMusicSource();

        ((LinearLayout) findViewById(R.id_2.dMoreEffectImage)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                Intent intent = new Intent(EditMultiActivity.this, AnimStoreActivity.class);
                activityLauncher.g(intent);
            }
        });

        // Tapping the preview toggles between pause and resume.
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

                selectMenuItem((ImageView) findViewById(R.id_2.imgMusic), (TextView) findViewById(R.id_2.txtMusic));
                // The preview is paused before another screen opens, so it is not left running in
                // the background.
                pausePreview();
                showEditorTab(musicButton);
                Intent intent = new Intent(EditMultiActivity.this, SelectAudioActivity.class);
                activityLauncher.g(intent);

            }
        });

        effectButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                selectMenuItem((ImageView) findViewById(R.id_2.imgEffect), (TextView) findViewById(R.id_2.txtEffect));
                showEditorTab(effectButton);

            }
        });

        transitionButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem((ImageView) findViewById(R.id_2.imgTrans), (TextView) findViewById(R.id_2.txtTrans));
                showEditorTab(transitionButton);
            }
        });

        filterButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem((ImageView) findViewById(R.id_2.imgFilter), (TextView) findViewById(R.id_2.txtFilter));
                showEditorTab(filterButton);
            }
        });

        frameButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem((ImageView) findViewById(R.id_2.imgFrame), (TextView) findViewById(R.id_2.txtFrame));

                showEditorTab(frameButton);
            }
        });

        stickerButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem((ImageView) findViewById(R.id_2.imgSticker), (TextView) findViewById(R.id_2.txtSticker));
                pausePreview();
                showEditorTab(stickerButton);
                stickerDialog.show();
            }
        });


        textButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectMenuItem((ImageView) findViewById(R.id_2.imgText), (TextView) findViewById(R.id_2.txtText));
                pausePreview();
                showEditorTab(textButton);
                // Extra "screen" = 2 is passed to TextActivity.
                startActivity(new Intent(EditMultiActivity.this, TextActivity.class).putExtra("screen", 2));
            }
        });

        ImageView btnDone = findViewById(R.id_2.dDone);
        btnDone.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                pausePreview();
                // The sticker layer is locked for the export and is not unlocked again in this
                // class.
                stickerView.setLocked(true);

                ExportController controller = exportController;
                controller.player.h();
                EditMultiActivity exportActivity = (EditMultiActivity) controller.activity;
                DialogHelper.showProgress(exportActivity);
                GifImageView progressGif = (GifImageView) DialogHelper.progressDialog.findViewById(R.id_2.dGifImageView);
                CircleProgressBar progressBar = (CircleProgressBar) DialogHelper.progressDialog.findViewById(R.id_2.dCircleProgressBar);
                progressGif.setVisibility(android.view.View.GONE);
                progressBar.setVisibility(android.view.View.VISIBLE);

                ya.d_2 recorder = new ya.d_2(Objects.requireNonNull((EditMultiActivity) controller.activity));
                File outputDir = new File(yc0.q);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                // The name is photo_slide_ followed by the current time as yyyy_MM_dd_HH_mm_ss.
                // Two exports within the same second get the same file name.
                File outputFile = new File(yc0.q,
                        String.format("photo_slide_%s.mp4",
                                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Long.valueOf(System.currentTimeMillis()))));
                android.view.View movieView = ((EditMultiActivity) controller.activity).glTextureView;
                int width = movieView.getWidth();
                int height = movieView.getHeight();
                // Higher bit rate above 1.5 million pixels
                int bitRate = movieView.getWidth() * movieView.getHeight() > 1500000 ? 8000000 : 4000000;
                String absolutePath = outputFile.getAbsolutePath();
                recorder.h = width;
                recorder.i = height;
                recorder.j = bitRate;
                recorder.k = 30;
                recorder.l = 1;
                recorder.s = absolutePath;
                recorder.c = true;

                // The export gets its own movie and renderer built from the preview's, instead of
                // reusing the preview instances.
                sa.a_2 exportMovie = d3.c_2.m(controller.movie.a, controller.movieType);
                ab.b_2 exportRenderer = new ab.b_2(controller.renderer);
                exportRenderer.e(exportMovie);

                // Resolve the music Uri to a file path for the recorder
                String musicPath = null;
                Uri contentUri = null;
                if (controller.musicUri != null) {
                    EditMultiActivity musicContext = (EditMultiActivity) controller.activity;
                    Uri musicUri = controller.musicUri;
                    if (!DocumentsContract.isDocumentUri(musicContext, musicUri)) {
                        if ("content".equalsIgnoreCase(musicUri.getScheme())) {
                            musicPath = PathUtils.getDataColumn(musicContext, musicUri, null, null);
                        } else if ("file".equalsIgnoreCase(musicUri.getScheme())) {
                            musicPath = musicUri.getPath();
                        }
                    } else if ("com.android.externalstorage.documents".equals(musicUri.getAuthority())) {
                        // A document id like "primary:Music/a.mp3" maps to <external
                        // storage>/Music/a.mp3. Any volume other than primary leaves musicPath
                        // null.
                        String[] parts = DocumentsContract.getDocumentId(musicUri).split(":");
                        if ("primary".equalsIgnoreCase(parts[0])) {
                            musicPath = Environment.getExternalStorageDirectory() + "/" + parts[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(musicUri.getAuthority())) {
                        // The document id is parsed as a long and appended to the public downloads
                        // Uri.
                        musicPath = PathUtils.getDataColumn(musicContext,
                                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                        Long.valueOf(DocumentsContract.getDocumentId(musicUri))), null, null);
                    } else if ("com.android.providers.media.documents".equals(musicUri.getAuthority())) {
                        // An id like "audio:42" queries the audio collection with _id = 42. A type
                        // other than image, video or audio leaves contentUri null.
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
                if (!TextUtils.isEmpty(musicPath)) {
                    recorder.e = musicPath;
                }
                recorder.b = exportRenderer;
                ExportProgressListener progressListener = new ExportProgressListener(controller, outputFile,
                        EditMultiActivity.this, recorder, EditMultiActivity.this, progressBar);
                if (!recorder.c) {
                    throw new RuntimeException("please configOutput first.");
                }
                Handler handler = new Handler(recorder.d.getLooper());
                // Recording starts once the first segment is prepared
                bb.j_2 firstSegment = (bb.j_2) recorder.b.a.b.get(0);
                firstSegment.n = new ya.c_2(recorder, firstSegment, handler, progressListener);
                firstSegment.n();

                // The images are saved after recording was kicked off. Their paths go into static
                // fields, which outlive this activity instance.
                stickerImagePath = DialogHelper.saveViewToFile(stickerView);
                frameImagePath = DialogHelper.saveViewToFile(frameImage);
            }
        });

        ImageView btnBack = findViewById(R.id_2.dBack);
        btnBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });

        adContainer = findViewById(R.id_2.ad_view_container);
        // Posted so that the container has been laid out and reports a real width. If the width is
        // still 0, the screen width is used instead.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isGoogleProvider()) {

                    // Create an ad view.
                    adView = new w6.g_2(EditMultiActivity.this);
                    adView.setAdUnitId(AdManager.interstitialAdUnitId);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    // Calculate the width.
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    float adWidthPixels = adContainer.getWidth();
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    // Converts pixels to dp, truncating. For example, 1080 px at density 2.75
                    // gives 392 dp.
                    int adWidth = (int) (adWidthPixels / density);

                    w6.f_2 adSize = w6.f_2.b(EditMultiActivity.this, adWidth);
                    adView.setAdSize(adSize);

                    w6.e_2 adRequest = new w6.e_2(new w6.e_2.a_2());
                    adView.b(adRequest);

                    adView.setAdListener(new EditMultiAdListener(EditMultiActivity.this));
                } else {
                    findViewById(R.id_2.dAdBanner).setVisibility(View.GONE);
                }
            }
        });

        // Highlights the Transition entry to match the tab shown earlier by
        // showEditorTab(transitionButton).
        selectMenuItem((ImageView) findViewById(R.id_2.imgTrans), (TextView) findViewById(R.id_2.txtTrans));
    }

    /**
     * Resets all seven menu icons and labels to white, then colours only the passed pair with
     * textcolor.
     */
    public final void selectMenuItem(ImageView selectedImage, TextView selectedText) {
        ((ImageView) findViewById(R.id_2.imgTrans)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id_2.imgFilter)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id_2.imgEffect)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id_2.imgMusic)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id_2.imgFrame)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id_2.imgText)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id_2.imgSticker)).setColorFilter(getResources().getColor(R.color.white));

        ((TextView) findViewById(R.id_2.txtTrans)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id_2.txtFilter)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id_2.txtEffect)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id_2.txtMusic)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id_2.txtFrame)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id_2.txtText)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id_2.txtSticker)).setTextColor(getResources().getColor(R.color.white));

        selectedImage.setColorFilter(getResources().getColor(R.color.textcolor));
        selectedText.setTextColor(getResources().getColor(R.color.textcolor));
    }


    /**
     * Frames are sorted oldest first. With selectFrame false, the last and therefore newest file
     * is selected. An empty or missing folder leaves the previous adapter in place.
     */
    public final void loadFrames(boolean selectFrame) {

        File frameFile = new File(yc0.m + File.separator + aspectFolder);

        if (frameFile.exists()) {
            File[] frameFiles = frameFile.listFiles();

            if (frameFiles != null) {
                Arrays.sort(frameFiles, new FramesFileComparator());
                if (frameFiles.length > 0) {

                    overlayAdapter = new FileAdapter(frameFiles, this);
                    overlayRecycler.setAdapter(overlayAdapter);

                    if (!selectFrame) {
                        overlayAdapter.setSelectedPosition(frameFiles.length - 1);
                    }
                    // Runs before the listener below is attached, so the first preview uses the
                    // current selectedEffectName.
                    showPreviewGif();

                    overlayAdapter.listener = new FileAdapter.SelectListener() {
                        @Override
                        public void onSelect(int pos) {
                            try {
                                overlayAdapter.setSelectedPosition(pos);

                                // frameFiles is the array captured by this call. A position
                                // outside it throws and is caught here.
                                String overlayPath = frameFiles[pos].getAbsolutePath();
                                // Takes the folder name as the effect name, so ".../square/fire"
                                // becomes "fire".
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
     * Reads <yc0.r>/<category>/<category>; for "fire" that is .../fire/fire. If the folder is
     * missing or empty, the previous stickerFiles and adapter stay in place.
     */
    public final void loadStickers(String categoryName) {

        File effectFile = new File(yc0.r + File.separator + categoryName + File.separator + categoryName);

        if (effectFile.exists()) {
            stickerFiles = effectFile.listFiles();

            if (stickerFiles != null) {
                Arrays.sort(stickerFiles, new StickerFileComparator());
                if (stickerFiles.length > 0) {

                    stickerAdapter = new StickerAdapter(stickerFiles, EditMultiActivity.this);
                    stickerRecycler.setAdapter(stickerAdapter);
                    stickerAdapter.refresh();

                }
            }
        }
    }

    /**
     * Every entry directly under yc0.r becomes a category, sorted oldest first.
     */
    public final void loadCategories() {

        File effectFile = new File(yc0.r);

        if (effectFile.exists()) {
            categoryFiles = effectFile.listFiles();

            if (categoryFiles != null) {
                Arrays.sort(categoryFiles, new CategoryFileComparator());
                if (categoryFiles.length > 0) {

                    categoryAdapter = new StickerFileAdapter(categoryFiles, EditMultiActivity.this);
                    categoryRecycler.setAdapter(categoryAdapter);
                    categoryAdapter.refresh();

                }
            }
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        // Only results with code -1 are handled. Request codes 101 and 2 fall through to
        // setMusicSource; 1 and 3 return early after their reload, and any other code returns
        // without action.
        if (i2 == -1) {
            if (i == 101) {
                intent.getBooleanExtra("result", false);
            } else if (i != 2) {
                if (i == 1) {
                    if (intent != null) {
                        if (intent.hasExtra("effectPath")) {
                            String effectPath = intent.getStringExtra("effectPath");

                            if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                                effectPath = effectPath.substring(0, effectPath.length() - 1);
                            }

                            selectedEffectName = effectPath.substring(effectPath.lastIndexOf("/") + 1);
                        }
                    }
                    loadFrames(false);
                    return;
                } else if (i == 3) {
                    if (intent != null) {
                        if (intent.hasExtra("stickerPath")) {
                            String stickerPath = intent.getStringExtra("stickerPath");

                            if (stickerPath != null && stickerPath.length() > 0 && stickerPath.charAt(stickerPath.length() - 1) == '/') {
                                stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
                            }
                            String categoryName = stickerPath.substring(stickerPath.lastIndexOf("/") + 1);
                            loadCategories();
                            loadStickers(categoryName);
                        }
                    }
                    return;
                } else {
                    return;
                }
            } else {
                // Switches music to the yc0.t folder from now on.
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
            adView.a();
        }
        super.onDestroy();
        // Cleared after super.onDestroy. Anything reading exportController.activity later sees
        // null.
        exportController.activity = null;
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
        // Pausing is not undone in onResume; the preview stays paused until it is tapped.
        pausePreview();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.d();
        }
        super.onResume();
    }
}
