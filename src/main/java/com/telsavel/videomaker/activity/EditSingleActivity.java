/*
 * Runs a one-photo video editor: the photo is shown under a looping GIF effect, with music, a
 * frame and stickers on top. onCreate binds the views and sets up the sticker layer and the aspect
 * ratio. It then starts LoadResourcesTask, which builds the frame and sticker lists and finishes
 * by calling loadEffects. Results from the effect store, the audio screens and the sticker store
 * update effectName, useAltMusicDir or the sticker lists, then reload effects or music. loadMedia
 * shows the effect GIF and restarts the player that prepareMusic creates, while playing, the
 * play/pause overlay and pauseMusic keep the two in step. The done button saves the views to PNGs,
 * reads the music length and builds an FFmpeg command for an interstitial callback.
 */
package com.telsavel.videomaker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import adapters.EffectAdapter;
import app.adapters.OverlayFrameAdapter;
import app.adapters.StickerAdapter;
import app.adapters.StickerFileAdapter;

import app.callbacks.EditSingleAdListener;
import app.callbacks.EditSingleFileSelectListener;
import app.callbacks.EditSingleFrameSelectListener;
import app.callbacks.EditSingleImagePickListener;
import app.callbacks.EditSingleProcessCallback;
import app.callbacks.EditSingleStickerClickListener;
import callbacks.StickerEventListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;
import com.telsavel.videomaker.sticker.ScaleIconEvent;
import com.telsavel.videomaker.sticker.StickerView;

import app.storage.AppPaths;

import promo.AdManager;

import app.media.MediaUtils;
import app.media.ItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

import com.telsavel.videomaker.sticker.FlipIconEvent;
import com.telsavel.videomaker.sticker.DeleteIconEvent;
import com.telsavel.videomaker.sticker.StickerIcon;

/**
 * Single-photo editor. It shows the chosen photo under a looping GIF effect with music, frames and
 * stickers. The done button builds an FFmpeg command that renders these to an MP4 under AppPaths.outputDir.
 */
public class EditSingleActivity extends AppCompatActivity {

    /**
     * Static, so handlers reach the sticker layer through the class rather than an instance;
     * onCreate assigns it and the done handler locks it.
     */
    public static StickerView stickerView;
    /**
     * True while the GIF and music are meant to run. A tap on the photo area, the music tab and
     * onPause clear it; loadMedia's callers and a resuming tap set it again.
     */
    public boolean playing = true;
    /**
     * Receives results from every screen started with launch(); its callback reloads effects
     * afterwards, which restarts playback through loadMedia.
     */
    public ActivityResultLauncher<Intent> resultLauncher;
    public LinearLayout effectLayout;
    public RecyclerView frameRecycler, overlayRecycler, categoryRecycler, stickerRecycler;
    public FrameLayout bitmapContainer;
    public ImageView playPauseButton;
    public GifImageView gifImageView;
    public LinearLayout musicButton;
    public LinearLayout frameButton;
    public LinearLayout effectButton;
    public LinearLayout textButton;
    public LinearLayout stickerButton;
    public ImageView frameImage;
    public FrameLayout adContainer;
    /**
     * Taken from gifImageView on each loadMedia that finds effect folders; it stays null until
     * then, so every stop/start site outside loadMedia checks for null.
     */
    public pl.droidsonroids.gif.GifDrawable gifDrawable;
    public ImageView doneButton;
    public LinearLayout editorLayout;
    public AdView adView;
    public OverlayFrameAdapter frameAdapter;
    public EffectAdapter effectAdapter;
    /**
     * bitmapPath and framePath are filled only when the done button saves the photo container and
     * the frame image as PNGs.
     */
    public String bitmapPath;
    public String framePath;
    /**
     * Set by prepareMusic to the file it plays or copies; the done handler reads it for the
     * duration and for the amovie filter.
     */
    public String musicPath;
    public MediaPlayer mediaPlayer;
    /**
     * Starts false and is set true only when request code 2 returns RESULT_OK; it is never reset
     * here, so prepareMusic keeps using AppPaths.TEMPDIR for the rest of this activity's life.
     */
    public boolean useAltMusicDir;
    public RelativeLayout transRootLayout;
    public ImageView previewImage;
    public ConstraintLayout transImgLayout;
    /**
     * Raw list of frame drawables. Its first entry is the "none" drawable for the current ratio,
     * followed by the frames from MediaUtils.loadFrameDrawables.
     */
    public ArrayList frameList;
    public Application appInstance;
    /**
     * Effect folders sorted in place by LastModifiedComparator; the effect listener uses an
     * adapter position as an index into this array.
     */
    public File[] effectFiles;
    /**
     * Both the effect folder name and the base name of its GIF and PNG files; onCreate replaces
     * the empty default with AppPaths.effectNames[1].
     */
    public String effectName;
    /**
     * Either "square" or "portrait", chosen from Application.isSquare; it names the subfolder of
     * AppPaths.effectsDir that is searched.
     */
    public String ratioFolder;
    public File[] categoryFiles;
    public File[] stickerFiles;
    /**
     * Created in LoadResourcesTask.onPreExecute together with the category and sticker recyclers;
     * the sticker tab shows it.
     */
    public BottomSheetDialog stickerDialog;

    /**
     * Registration runs during construction so that it comes before the activity starts, which the
     * Activity Result API requires.
     */
    public EditSingleActivity() {
        this.frameList = new ArrayList();
        this.useAltMusicDir = false;
        this.playing = true;
        this.effectName = "";
        // Handles launches made through resultLauncher.launch, such as the effect store and the audio
        // picker. Effects are reloaded after every result, whatever its code.
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                // The launcher callback gets no request code, so cases are told apart by the
                // result code the launched screen sets; 101 rebuilds the player from the current
                // music file.
                if (result.getResultCode() == 101) {
                    intent.getBooleanExtra("result", false);
                    EditSingleActivity.this.prepareMusic();
                }
                // For a stickerPath such as ".../stickers/fire/", the trailing slash is dropped
                // first so the text after the last slash is "fire", the category to reload.
                if (result.getResultCode() == 3 && intent != null && intent.hasExtra("stickerPath")) {
                    String stickerPath = intent.getStringExtra("stickerPath");
                    if (stickerPath != null && stickerPath.length() > 0 && stickerPath.charAt(stickerPath.length() - 1) == '/') {
                        stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
                    }
                    String categoryName = stickerPath.substring(stickerPath.lastIndexOf("/") + 1);
                    EditSingleActivity.this.loadStickerCategories();
                    EditSingleActivity.this.loadStickers(categoryName);
                }
                // An effectPath ending in ".../square/fire1/" gives effectName "fire1". The
                // loadEffects(false) below then highlights the last adapter entry and plays that
                // effect.
                if (result.getResultCode() == 1 && intent != null && intent.hasExtra("effectPath")) {
                    String effectPath = intent.getStringExtra("effectPath");
                    if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                        effectPath = effectPath.substring(0, effectPath.length() - 1);
                    }
                    EditSingleActivity.this.effectName = effectPath.substring(effectPath.lastIndexOf("/") + 1);
                }
                EditSingleActivity.this.loadEffects(false);
            }
        });
    }

    /**
     * Pauses only a player that is playing. Any exception, such as the IllegalStateException a
     * released player throws, is swallowed so callers can call this freely.
     */
    public static void pauseMusic(EditSingleActivity activity) {
        try {
            MediaPlayer mediaPlayer = activity.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    // Uses the selected music file if present, otherwise the bundled default track.
    public final void prepareMusic() {
        File file;
        // Both branches look for the same file name from R.string.music_name; only the folder
        // changes once useAltMusicDir is set.
        if (this.useAltMusicDir) {
            file = new File(AppPaths.TEMPDIR, getString(R.string.music_name));
        } else {
            file = new File(AppPaths.musicPath, getString(R.string.music_name));
        }
        try {
            // The player of an earlier call is released before it is replaced.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            if (file.exists()) {
                String absolutePath = file.getAbsolutePath();
                this.musicPath = absolutePath;
                // MediaPlayer.create returns null when the file can't be prepared, hence the null
                // check before looping is turned on.
                MediaPlayer player = MediaPlayer.create(this, Uri.parse(absolutePath));
                this.mediaPlayer = player;
                if (player != null) {
                    player.setLooping(true);
                }
            } else {
                MediaPlayer defaultPlayer = MediaPlayer.create(this, R.raw._default_music);
                this.mediaPlayer = defaultPlayer;
                if (defaultPlayer != null) {
                    defaultPlayer.setLooping(true);
                }
                // The render reads the music from a file, so the bundled track is written where
                // the chosen file was looked for.
                file.getParentFile().mkdirs();
                InputStream inputStream = getResources().openRawResource(R.raw._default_music);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Copies the raw resource in 8 KB chunks until read returns -1; musicPath is set
                // only after the whole copy finishes.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                inputStream.close();
                fileOutputStream.close();
                this.musicPath = file.getAbsolutePath();
            }
        } catch (Exception e) {
            // Errors are only logged. If the copy fails, mediaPlayer already holds the default
            // track while musicPath keeps its earlier value.
            e.printStackTrace();
        }
    }

    /**
     * Reads stickers from AppPaths.stickerPath/<category>/<category>; the category name appears twice as nested
     * folders. A missing or empty folder leaves the current sticker adapter in place.
     */
    public final void loadStickers(String category) {
        // For category "fire" this is <AppPaths.stickerPath>/fire/fire.
        File stickerFolder = new File(AppPaths.stickerPath + File.separator + category + File.separator + category);
        if (stickerFolder.exists()) {
            File[] files = stickerFolder.listFiles();
            this.stickerFiles = files;
            if (files != null) {
                // Arrays.sort works in place, so stickerFiles is already the sorted array read on
                // the next line.
                Arrays.sort(files, new LastModifiedComparator());
                File[] sortedFiles = this.stickerFiles;
                if (sortedFiles.length > 0) {
                    StickerAdapter stickerAdapter = new StickerAdapter(sortedFiles, this);
                    this.stickerRecycler.setAdapter(stickerAdapter);
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Hides both panels and deactivates all five tabs before activating the given one; only the
     * effect and frame tabs have a panel to show, so the other tabs just leave both panels hidden.
     */
    public final void selectTab(LinearLayout tab) {
        this.effectLayout.setVisibility(View.GONE);
        this.frameRecycler.setVisibility(View.GONE);
        this.editorLayout.getChildAt(this.editorLayout.indexOfChild(this.effectButton)).setActivated(false);
        this.editorLayout.getChildAt(this.editorLayout.indexOfChild(this.musicButton)).setActivated(false);
        this.editorLayout.getChildAt(this.editorLayout.indexOfChild(this.frameButton)).setActivated(false);
        this.editorLayout.getChildAt(this.editorLayout.indexOfChild(this.textButton)).setActivated(false);
        this.editorLayout.getChildAt(this.editorLayout.indexOfChild(this.stickerButton)).setActivated(false);
        this.editorLayout.getChildAt(this.editorLayout.indexOfChild(tab)).setActivated(true);
        // Compares by identity with the views looked up by id, which are the same views onCreate
        // stored in effectButton and frameButton.
        if (tab == findViewById(R.id.dEffect)) {
            this.effectLayout.setVisibility(View.VISIBLE);
        } else if (tab == findViewById(R.id.dFrame)) {
            this.frameRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the effect folders for the current ratio, oldest first. keepSelection=false selects the last
     * entry; keepSelection=true, used on first load, leaves the adapter's selection alone. A missing or empty
     * folder changes nothing.
     */
    public final void loadEffects(boolean keepSelection) {
        // For ratio "square" this is <AppPaths.effectsDir>/square; each child folder is one
        // effect.
        File ratioDir = new File(AppPaths.effectsDir + File.separator + this.ratioFolder);
        if (ratioDir.exists()) {
            File[] files = ratioDir.listFiles();
            this.effectFiles = files;
            if (files != null) {
                Arrays.sort(files, new LastModifiedComparator());
                if (this.effectFiles.length > 0) {
                    int i = 0;
                    // The adapter is set up once per file; the listener is attached after the loop.
                    while (true) {
                        File[] sortedFiles = this.effectFiles;
                        if (i >= sortedFiles.length) {
                            // keepSelection=false highlights the last entry; with 5 folders that
                            // is position 4. The highlight alone does not change effectName, which
                            // is the effect loadMedia plays.
                            if (!keepSelection) {
                                this.effectAdapter.setSelectedPosition(sortedFiles.length - 1);
                            }
                            loadMedia();
                            // The listener is attached to the adapter left by the last pass, which
                            // is the one the recycler shows.
                            this.effectAdapter.listener = new EffectAdapter.EffectSelectListener() {
                                @Override
                                public final void onEffectSelected(int position) {
                                    try {
                                        EditSingleActivity.this.effectAdapter.setSelectedPosition(position);
                                        String absolutePath = EditSingleActivity.this.effectFiles[position].getAbsolutePath();
                                        // The name after the last separator becomes effectName;
                                        // ".../square/fire1" gives "fire1".
                                        EditSingleActivity.this.effectName = absolutePath.substring(absolutePath.lastIndexOf(File.separator) + 1);
                                        EditSingleActivity activity = EditSingleActivity.this;
                                        // Playback is stopped before loadMedia, which rebuilds the
                                        // player through prepareMusic, so the music starts again
                                        // from the beginning with the new effect.
                                        activity.playing = true;
                                        EditSingleActivity.pauseMusic(activity);
                                        try {
                                            EditSingleActivity.this.gifDrawable.stop();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        EditSingleActivity.this.loadMedia();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            };
                            // Leaves the while(true) loop, which has no other exit, once every
                            // file has had its pass.
                            return;
                        }
                        this.effectAdapter = new EffectAdapter(sortedFiles, this);
                        this.overlayRecycler.setLayoutManager(new LinearLayoutManager(EditSingleActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        this.overlayRecycler.setAdapter(this.effectAdapter);
                        i++;
                    }
                }
            }
        }
    }

    public final void loadMedia() {
        try {
            File ratioDir = new File(AppPaths.effectsDir + File.separator + this.ratioFolder);
            if (ratioDir.exists()) {
                File[] files = ratioDir.listFiles();
                // With no effect folders the GIF is left as it was, but the music is still
                // prepared and started below.
                if (files != null && files.length > 0) {
                    String separator = File.separator;
                    // For effectName "fire1" and ratio "square" this gives
                    // <AppPaths.effectsDir>/square/fire1/fire1 plus MediaUtils.gifExtension.
                    String gifPath = ratioDir.getAbsolutePath() + separator + this.effectName + separator + this.effectName + MediaUtils.gifExtension;
                    this.gifImageView.setImageURI(Uri.fromFile(new File(gifPath)));
                    // The cast expects setImageURI to have produced a GifDrawable; any exception
                    // from here on is caught by the outer catch.
                    this.gifDrawable = (pl.droidsonroids.gif.GifDrawable) this.gifImageView.getDrawable();
                }
            }
            // prepareMusic releases and recreates the player on every call, so each loadMedia
            // restarts the music from its start.
            prepareMusic();
            try {
                MediaPlayer player = this.mediaPlayer;
                if (player != null && !player.isPlaying()) {
                    this.mediaPlayer.start();
                }
            } catch (Exception e) {
            }
            // If gifDrawable is still null, this throws and the outer catch skips hiding the
            // play/pause overlay.
            this.gifDrawable.start();
            this.playPauseButton.setVisibility(View.GONE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Resets the five tab icons and labels to white, then paints only the given pair with
     * R.color.textcolor, so exactly one tab looks selected.
     */
    public final void highlightTab(ImageView icon, TextView label) {
        ((ImageView) findViewById(R.id.imgEffect)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgMusic)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgFrame)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgText)).setColorFilter(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.imgSticker)).setColorFilter(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtEffect)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtMusic)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtFrame)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtText)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.txtSticker)).setTextColor(getResources().getColor(R.color.white));
        icon.setColorFilter(getResources().getColor(R.color.textcolor));
        label.setTextColor(getResources().getColor(R.color.textcolor));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 1 takes the same path as the launcher's effect case: it trims a trailing
        // slash, takes the last segment as effectName, then reloads and plays.
        if (requestCode == 1) {
            if (intent != null && intent.hasExtra("effectPath")) {
                String effectPath = intent.getStringExtra("effectPath");
                if (effectPath != null && effectPath.length() > 0 && effectPath.charAt(effectPath.length() - 1) == '/') {
                    effectPath = effectPath.substring(0, effectPath.length() - 1);
                }
                this.effectName = effectPath.substring(effectPath.lastIndexOf("/") + 1);
            }
            loadEffects(false);
        } else {
            // Request code 101 only re-prepares the music, with the same folder as before.
            if (requestCode == 101) {
                intent.getBooleanExtra("result", false);
            } else {
                if (requestCode == 3 && intent != null && intent.hasExtra("stickerPath")) {
                    String stickerPath = intent.getStringExtra("stickerPath");
                    if (stickerPath != null && stickerPath.length() > 0 && stickerPath.charAt(stickerPath.length() - 1) == '/') {
                        stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
                    }
                    String categoryName = stickerPath.substring(stickerPath.lastIndexOf("/") + 1);
                    loadStickerCategories();
                    loadStickers(categoryName);
                    return;
                }
                // Any request code other than 1, 101, 3 or 2 stops here without touching music or
                // effects.
                if (requestCode != 2) {
                    return;
                }
                // The returned clip is looked for in AppPaths.TEMPDIR from now on, and
                // prepareMusic loads it.
                this.useAltMusicDir = true;
            }
            prepareMusic();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_single);
        new Application();
        this.appInstance = Application.getInstance();
        stickerView = findViewById(R.id.dStickerView);
        this.gifImageView = findViewById(R.id.dGifImageView);
        this.frameRecycler = findViewById(R.id.dFrameRecycle);
        this.doneButton = findViewById(R.id.dDone);
        this.transRootLayout = findViewById(R.id.dTransRootMainLayout);
        this.overlayRecycler = findViewById(R.id.dOverlyRecycle);
        this.textButton = findViewById(R.id.dText);
        this.stickerButton = findViewById(R.id.dSticker);
        this.frameButton = findViewById(R.id.dFrame);
        this.effectButton = findViewById(R.id.dEffect);
        this.editorLayout = findViewById(R.id.dEditorLayout);
        this.musicButton = findViewById(R.id.dMusic);
        this.effectLayout = findViewById(R.id.dEffectLayout);
        this.bitmapContainer = findViewById(R.id.LLM_bitmapSS);
        this.playPauseButton = findViewById(R.id.dPlayPause);
        this.previewImage = findViewById(R.id.dPreviewImage);
        this.frameImage = findViewById(R.id.dFrameImage);
        this.transImgLayout = findViewById(R.id.dTransImgConstraintLayout);
        // Fixed for this activity's life; it decides both the effect folder and the "none" frame
        // drawable.
        this.ratioFolder = Application.isSquare ? "square" : "portrait";
        String imagePath = getIntent().getStringExtra("imagePath");
        // The photo path comes from the launching intent under "imagePath" and is loaded through
        // MediaUtils.loadFittedBitmap.
        this.previewImage.setImageBitmap(MediaUtils.loadFittedBitmap(imagePath));
        // Opens on the effect tab so the effect panel is the one visible first.
        selectTab(this.effectButton);
        stickerView = findViewById(R.id.dStickerView);
        StickerIcon closeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_close), 0);
        closeIcon.action = new DeleteIconEvent();
        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_scale), 3);
        scaleIcon.action = new ScaleIconEvent();
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_flip), 1);
        flipIcon.action = new FlipIconEvent();
        // Attaches three handles to the sticker layer, each with its own action: DeleteIconEvent,
        // ScaleIconEvent and FlipIconEvent.
        stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon));
        // Transparent, so the photo shows through the sticker layer.
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        // Unlocked for editing; the done handler locks it and unlocks it again only when the
        // render can't start.
        stickerView.setLocked(false);
        stickerView.showIcons = true;
        stickerView.postInvalidate();
        stickerView.stickerListener = new StickerEventListener();
        // Give the photo area the output video's aspect ratio.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.transImgLayout);
        // With videoWidth 720 and videoHeight 1280 the ratio string is "720:1280".
        constraintSet.setDimensionRatio(this.transRootLayout.getId(), Application.videoWidth + ":" + Application.videoHeight);
        constraintSet.applyTo(this.transImgLayout);
        // onPostExecute runs on the main thread after onCreate returns, so effectName below is
        // already set when the task's loadEffects(true) plays it.
        new LoadResourcesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        this.effectName = AppPaths.effectNames[1];
        // Opens the effect store through the launcher; a result code of 1 with "effectPath"
        // switches effectName.
        findViewById(R.id.dMoreEffectImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(EditSingleActivity.this, AnimStoreActivity.class);
                EditSingleActivity.this.resultLauncher.launch(intent);
            }
        });
        // A tap on the photo area toggles playback: while playing it stops the GIF and music and
        // shows the overlay, otherwise it restarts both and hides it.
        this.bitmapContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditSingleActivity activity = EditSingleActivity.this;
                boolean wasPlaying = activity.playing;
                pl.droidsonroids.gif.GifDrawable drawable = activity.gifDrawable;
                if (wasPlaying) {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    EditSingleActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                    activity.playing = false;
                    EditSingleActivity.pauseMusic(activity);
                    return;
                }
                if (drawable != null) {
                    drawable.start();
                }
                EditSingleActivity.this.playPauseButton.setVisibility(View.GONE);
                try {
                    MediaPlayer player = activity.mediaPlayer;
                    if (player != null && !player.isPlaying()) {
                        activity.mediaPlayer.start();
                    }
                } catch (Exception e) {
                }
                EditSingleActivity.this.playing = true;
            }
        });
        // Stops playback and shows the overlay before opening SelectAudioActivity; on return the
        // launcher callback reloads effects, which starts playback again.
        this.musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditSingleActivity activity = EditSingleActivity.this;
                activity.highlightTab(activity.findViewById(R.id.imgMusic), activity.findViewById(R.id.txtMusic));
                activity.selectTab(activity.musicButton);
                EditSingleActivity.this.playPauseButton.setVisibility(View.VISIBLE);
                activity.playing = false;
                EditSingleActivity.pauseMusic(activity);
                if (EditSingleActivity.this.gifDrawable != null) {
                    EditSingleActivity.this.gifDrawable.stop();
                }
                EditSingleActivity.this.prepareMusic();
                Intent intent = new Intent(EditSingleActivity.this, SelectAudioActivity.class);
                EditSingleActivity.this.resultLauncher.launch(intent);
            }
        });
        // A long press on the music tab opens the song screen; its clip comes back under request code 2.
        this.musicButton.setOnLongClickListener(view -> {
            startActivityForResult(new Intent(this, SongActivity.class), 2);
            return true;
        });
        this.effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditSingleActivity activity = EditSingleActivity.this;
                activity.highlightTab(activity.findViewById(R.id.imgEffect), activity.findViewById(R.id.txtEffect));
                activity.selectTab(activity.effectButton);
            }
        });
        this.frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditSingleActivity activity = EditSingleActivity.this;
                activity.highlightTab(activity.findViewById(R.id.imgFrame), activity.findViewById(R.id.txtFrame));
                activity.selectTab(activity.frameButton);
            }
        });
        this.stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditSingleActivity activity = EditSingleActivity.this;
                activity.highlightTab(activity.findViewById(R.id.imgSticker), activity.findViewById(R.id.txtSticker));
                activity.selectTab(activity.stickerButton);
                // The dialog exists only after LoadResourcesTask.onPreExecute has run.
                EditSingleActivity.this.stickerDialog.show();
            }
        });
        this.textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditSingleActivity activity = EditSingleActivity.this;
                activity.highlightTab(activity.findViewById(R.id.imgText), activity.findViewById(R.id.txtText));
                activity.selectTab(activity.textButton);
                // Opened with "screen" set to 1 and no result is awaited.
                EditSingleActivity.this.startActivity(new Intent(EditSingleActivity.this, TextActivity.class).putExtra("screen", 1));
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Holds the stickers fixed while the views are saved as PNGs.
                EditSingleActivity.stickerView.setLocked(true);
                EditSingleActivity activity = EditSingleActivity.this;
                activity.bitmapPath = MediaUtils.saveViewToPng(activity.bitmapContainer);
                activity.framePath = MediaUtils.saveViewToPng(activity.frameImage);
                EditSingleActivity.pauseMusic(EditSingleActivity.this);
                File outputDir = new File(AppPaths.outputDir);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                // The name is "Video_" followed by a yyyyMMdd_HHmmss timestamp and ".mp4", so
                // renders made in different seconds get different files.
                File outputFile = new File(AppPaths.outputDir, new StringBuilder("Video_").append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())).append(".mp4").toString());
                try {
                    if (!outputFile.exists()) {
                        outputFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String outputPath = outputFile.getAbsolutePath();
                String audioPath = activity.musicPath;
                // Falls back to 30000 ms when the music file's metadata can't be read.
                long duration = 30000;
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(audioPath);
                    // The duration is in milliseconds.
                    duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    mediaMetadataRetriever.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Integer division drops the remainder; 95500 ms gives -t 95.
                long seconds = duration / 1000;
                File effectFolder = new File(AppPaths.effectsDir, activity.ratioFolder + File.separator + activity.effectName);
                String pngFolder = null;
                if (effectFolder.exists()) {
                    // When several png_ folders exist, the last one in listFiles order is used.
                    for (File child : effectFolder.listFiles()) {
                        if (child.isDirectory() && child.getName().startsWith("png_")) {
                            pngFolder = child.getName();
                        }
                    }
                }
                // Without a png_ frame folder there is nothing to overlay, so the render does not
                // start.
                if (pngFolder == null) {
                    EditSingleActivity.stickerView.setLocked(false);
                    Toast.makeText(activity, "Effect not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A folder named "png_25" splits into "png" and "25", and "25" becomes the input
                // frame rate. A name with nothing after the underscore throws on split[1], and the
                // catch uses 20 instead.
                String[] split = pngFolder.split("_");
                // FFmpeg inputs: the photo, the effect's PNG sequence and the frame image, with the music looped as audio.
                StringBuilder command = new StringBuilder("-y -i ");
                command.append(activity.bitmapPath);
                try {
                    command.append(" -loop 1 -r ");
                    command.append(split[1]);
                } catch (Exception e3) {
                    command.append(" -r 20");
                }
                command.append(" -i ");
                String separator = File.separator;
                // The %03d pattern makes FFmpeg read numbered frames such as fire1_001.png,
                // fire1_002.png in sequence.
                command.append(effectFolder.getAbsolutePath() + separator + pngFolder + separator + activity.effectName + "_%03d.png");
                command.append(" -i ");
                command.append(activity.framePath);
                // amovie loads the music inside the filter graph; loop=0 repeats it without end
                // and asetpts rebuilds timestamps, so the -t limit below sets the length.
                command.append(" -filter_complex amovie=");
                command.append(activity.musicPath);
                command.append(":loop=0,asetpts=N/SR/TB[a];");
                // Each of the three inputs is scaled to the output size with a square sample
                // aspect ratio so the overlays line up at 0:0.
                command.append("[0]scale=");
                command.append(Application.videoWidth);
                command.append(":");
                command.append(Application.videoHeight).append(",setsar=1[0_scalled];").append("[1]scale=");
                command.append(Application.videoWidth);
                command.append(":");
                command.append(Application.videoHeight).append(",setsar=1[1_scalled];").append("[2]scale=");
                command.append(Application.videoWidth);
                command.append(":");
                command.append(Application.videoHeight);
                command.append(",setsar=1[2_scalled];");
                // The effect frames go over the photo first, then the frame image over that
                // result.
                command.append("[0_scalled][1_scalled]overlay=0:0");
                command.append("[svideo];[svideo][2_scalled]overlay=0:0");
                command.append(" -strict experimental -map 0:v -map [a] -c:v copy -c:a aac -c:v libx264 -t ");
                command.append(seconds);
                command.append(" -preset ultrafast -pix_fmt yuv420p ");
                command.append(outputPath);
                // The finished command, output path and length in seconds go to
                // EditSingleProcessCallback, which is passed to the interstitial call.
                AdManager.getInstance().showInterstitial(activity, new EditSingleProcessCallback(activity, command, outputPath, seconds));
            }
        });
        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditSingleActivity.this.onBackPressed();
            }
        });
        FrameLayout frameLayout = findViewById(R.id.ad_view_container);
        this.adContainer = frameLayout;
        // Posted so the container has been laid out and its width can be read.
        frameLayout.post(new Runnable() {
            @Override
            public final void run() {
                if (AdManager.isGoogleProvider()) {
                    EditSingleActivity editSingleActivity = EditSingleActivity.this;
                    AdView bannerView = new AdView(editSingleActivity);
                    editSingleActivity.adView = bannerView;
                    bannerView.setAdUnitId(AdManager.bannerAdUnitId);
                    editSingleActivity.adContainer.removeAllViews();
                    editSingleActivity.adContainer.addView(editSingleActivity.adView);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    editSingleActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    float f = displayMetrics.density;
                    float width = editSingleActivity.adContainer.getWidth();
                    // A container not yet measured reports 0, so the screen width in pixels is
                    // used instead.
                    if (width == 0.0f) {
                        width = displayMetrics.widthPixels;
                    }
                    // Adaptive banners take a width in dp: 1080 px at density 2.75 gives 392.
                    editSingleActivity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(editSingleActivity, (int) (width / f)));
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    editSingleActivity.adView.loadAd(adRequest);
                    editSingleActivity.adView.setAdListener(new EditSingleAdListener(editSingleActivity));
                    return;
                }
                // With any other ad provider the banner area is hidden.
                EditSingleActivity.this.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
            }
        });
        highlightTab(findViewById(R.id.imgEffect), findViewById(R.id.txtEffect));
    }

    @Override
    public final void onDestroy() {
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.destroy();
        }
        super.onDestroy();
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.release();
        }
    }

    @Override
    public final void onPause() {
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.pause();
        }
        super.onPause();
        MediaPlayer player = this.mediaPlayer;
        if (player != null && player.isPlaying()) {
            this.mediaPlayer.pause();
            if (this.gifDrawable != null) {
                this.gifDrawable.stop();
            }
            this.playPauseButton.setVisibility(View.VISIBLE);
            this.playing = false;
        }
    }

    @Override
    public final void onResume() {
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.resume();
        }
        super.onResume();
    }

    /**
     * Lists the sticker categories in AppPaths.stickerPath, oldest first. The adapter is replaced only when at
     * least one category exists.
     */
    public final void loadStickerCategories() {
        // Uses categoryRecycler, which LoadResourcesTask.onPreExecute creates, so it can only run
        // after that step.
        File stickerRoot = new File(AppPaths.stickerPath);
        if (stickerRoot.exists()) {
            File[] files = stickerRoot.listFiles();
            this.categoryFiles = files;
            if (files != null) {
                Arrays.sort(files, new LastModifiedComparator());
                File[] sortedFiles = this.categoryFiles;
                if (sortedFiles.length > 0) {
                    StickerFileAdapter stickerFileAdapter = new StickerFileAdapter(sortedFiles, this);
                    this.categoryRecycler.setAdapter(stickerFileAdapter);
                    stickerFileAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * onPreExecute builds the sticker dialog and its recyclers and shows progress; doInBackground
     * fills frameList and the sticker lists; onPostExecute installs the frame adapter, then loads
     * and plays effects.
     */
    public final class LoadResourcesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final Void doInBackground(Void... params) {
            // The first frame entry is the "none" drawable for the current ratio, so a frame
            // adapter position of 0 maps to it.
            if (Application.isSquare) {
                EditSingleActivity.this.frameList.add(EditSingleActivity.this.getResources().getDrawable(R.drawable.ic_none_square));
            } else {
                EditSingleActivity.this.frameList.add(EditSingleActivity.this.getResources().getDrawable(R.drawable.ic_none_portrait));
            }
            EditSingleActivity activity = EditSingleActivity.this;
            activity.frameList.addAll(MediaUtils.loadFrameDrawables(activity, activity.getString(R.string.asset_frame)));
            EditSingleActivity.this.loadStickerCategories();
            // The sticker grid starts on the "fire" category.
            EditSingleActivity.this.loadStickers("fire");
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            EditSingleActivity.this.frameAdapter = new OverlayFrameAdapter(EditSingleActivity.this.frameList);
            EditSingleActivity.this.frameRecycler.setHasFixedSize(true);
            EditSingleActivity.this.frameRecycler.setLayoutManager(new LinearLayoutManager(EditSingleActivity.this, LinearLayoutManager.HORIZONTAL, false));
            EditSingleActivity activity = EditSingleActivity.this;
            activity.frameRecycler.setAdapter(activity.frameAdapter);
            // Frame taps go through ItemClickListener to EditSingleFrameSelectListener.
            EditSingleActivity.this.frameRecycler.addOnItemTouchListener(new ItemClickListener(EditSingleActivity.this.getApplicationContext(), new EditSingleFrameSelectListener(EditSingleActivity.this)));
            // keepSelection=true keeps the adapter's own selection on first load while loadMedia
            // plays effectName.
            EditSingleActivity.this.loadEffects(true);
            // Closes the progress shown in onPreExecute.
            MediaUtils.dismissProgress();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(EditSingleActivity.this);
            EditSingleActivity activity = EditSingleActivity.this;
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            activity.stickerDialog = dialog;
            dialog.setContentView(R.layout.dialog_sticker);
            activity.categoryRecycler = activity.stickerDialog.findViewById(R.id.dCategoryRecycle);
            activity.stickerRecycler = activity.stickerDialog.findViewById(R.id.dStickerReycle);
            activity.categoryRecycler.setLayoutManager(new LinearLayoutManager(EditSingleActivity.this, LinearLayoutManager.HORIZONTAL, false));
            // Stickers are laid out in five columns, and categories in one horizontal row.
            activity.stickerRecycler.setLayoutManager(new GridLayoutManager(EditSingleActivity.this, 5));
            activity.stickerDialog.findViewById(R.id.dMoreApps).setOnClickListener(new EditSingleStickerClickListener(activity));
            activity.categoryRecycler.addOnItemTouchListener(new ItemClickListener(activity.getApplicationContext(), new EditSingleFileSelectListener(activity)));
            activity.stickerRecycler.addOnItemTouchListener(new ItemClickListener(activity.getApplicationContext(), new EditSingleImagePickListener(activity)));
        }
    }
}
