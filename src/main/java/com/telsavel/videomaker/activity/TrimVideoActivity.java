/*
 * Shows a video trimming screen: a GL surface plays the video through a MediaPlayer, a horizontal
 * strip of thumbnails scrolls beneath it, and a RangeSeekBar over the strip picks the clip.
 * Selection bounds are kept in milliseconds of the whole video, as the seek bar's values plus
 * scrollOffset, which the strip's scroll listener derives from how far the strip has moved. Both
 * the range listener and the scroll listener update selectionStart and selectionEnd and seek the
 * player. startPlayback then loops play between those bounds with a one-second ticker and slides a
 * position marker across the span. onDestroy releases the player, retriever and ad and deletes
 * temporary output.
 */
package com.telsavel.videomaker.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoThumbAdapter;
import app.callbacks.IdleClickListener;
import app.callbacks.RadioCheckListener;
import app.callbacks.TrimVideoSurfaceCallback;
import app.callbacks.TrimBackClickListener;
import app.callbacks.TrimSaveClickListener;
import app.callbacks.TrimVideoAdListener;
import app.callbacks.TrimVideoMetadataSource;
import app.callbacks.TrimVideoMetadataSubscriber;
import filter.GlFilter;
import render.GlRenderer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.base.BaseActivity;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;
import com.telsavel.videomaker.timmer.GlVideoView;
import com.telsavel.videomaker.utils.ExtractVideoInfoUtil;
import com.telsavel.videomaker.utils.UIUtils;
import com.telsavel.videomaker.utils.VideoUtil;

import app.models.ThumbInfo;

import promo.AdManager;
import promo.FrameExtractThread;
import promo.FrameExtractor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import state.AppState;

import widget.RangeSeekBar;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TrimVideoActivity extends BaseActivity {
    public GlVideoView glSurfaceView;
    public LinearLayout seekBarLayout;

    public String videoPath;
    public ExtractVideoInfoUtil videoInfoUtil;
    public VideoThumbAdapter thumbAdapter;
    public FrameLayout adViewContainer;

    public AdView adView;

    public ImageView backButton;
    public TextView titleText, shootTipView, durationText;
    public TextView progressText;
    public RangeSeekBar rangeSeekBar;
    public RecyclerView thumbListView;
    public ImageView positionIcon;
    public RelativeLayout rangeLayout;

    public Dialog progressDialog;
    public String title;
    public MediaPlayer mediaPlayer;
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True while the strip or a seek bar thumb is being dragged; several paths reset it to false,
     * and pausePlayback always clears it.
     */
    public boolean isScrolling;
    /**
     * Set when the last onScrolled moved at least touchSlop pixels; a new non-idle scroll state
     * then pauses playback.
     */
    public boolean needsSnap;
    public String outputPath;

    public RadioGroup audioRadioGroup;
    public LinearLayout audioOptionsLayout;
    public RadioButton withoutAudioButton;
    public RadioButton withAudioButton;

    public int touchSlop;
    /**
     * Strip offset in pixels from the previous significant scroll, compared against the new offset
     * to filter out tiny moves.
     */
    public int lastScrollX;
    /**
     * Selection bounds in milliseconds of the full video: the seek bar's value plus scrollOffset.
     * For example, a thumb at 2000 with an offset of 8200 gives 10200.
     */
    public long selectionStart;
    public long selectionEnd;
    public long mediaPosition;
    /**
     * Milliseconds of video scrolled off the left of the strip, or 0 when the strip is at its
     * start.
     */
    public long scrollOffset = 0;
    /**
     * Conversion factors between strip pixels and video milliseconds, used by the scroll listener
     * and startPositionAnimation.
     */
    public float pixelsPerMs, msPerPixel;
    /**
     * Width in pixels left for thumbnails after thumbPaddingPx is removed from each side of the
     * screen.
     */
    public int maxWidth;
    public long durationMs;
    public static long maxTrimDurationMs;
    public String thumbDir;
    public RelativeLayout surfaceLayout;

    public ValueAnimator positionAnimator;
    public static final int thumbPaddingPx = UIUtils.dpToPx(56);
    public static long maxDuration = 10 * 1000L;

    public FrameExtractThread frameExtractThread;

    /**
     * Maps the thumbnail strip's horizontal scroll to a time offset, so the seek bar's window
     * moves through the video.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // An idle strip clears the drag flag; any other state marks dragging and pauses
            // playback only if the last move was large enough.
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
                isScrolling = false;
            else {
                isScrolling = true;
                if (needsSnap)
                    pausePlayback();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Reset first; it is set back to true below only when the move is large enough to
            // shift the selection.
            isScrolling = false;
            LinearLayoutManager layoutManager = (LinearLayoutManager) thumbListView.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(pos);
            // Recovers the strip's scroll position from the first visible item, assuming equal
            // item widths. With width 74, pos 3 and left -20, scrollX is 222 + 20 = 242.
            int scrollX = firstView.getWidth() * pos - firstView.getLeft();
            int delta = Math.abs(lastScrollX - scrollX);

            // Moves smaller than the system touch slop are ignored, and lastScrollX is left
            // unchanged so small moves can add up.
            if (delta < touchSlop) {
                needsSnap = false;
                return;
            }
            needsSnap = true;
            // scrollX equals -thumbPaddingPx when item 0 sits exactly at the left padding, meaning
            // the strip is at its start and no time is skipped.
            if (scrollX == -thumbPaddingPx) {
                scrollOffset = 0L;
            } else {
                pausePlayback();
                isScrolling = true;
                // Adds the padding back so the offset counts from the strip's origin. If the
                // padding is 168, scrollX 242 becomes 410, and with msPerPixel 20 the offset is
                // 8200 ms.
                int paddedScrollX = scrollX + thumbPaddingPx;
                scrollOffset = (long) (msPerPixel * paddedScrollX);
                selectionStart = rangeSeekBar.getSelectedMinValue() + scrollOffset;
                selectionEnd = rangeSeekBar.getSelectedMaxValue() + scrollOffset;
                // Shows the frame at the new selection start while the strip moves.
                mediaPlayer.seekTo((int) selectionStart);
            }
            lastScrollX = scrollX;
        }
    };

    public final ThumbHandler thumbHandler = new ThumbHandler(this);

    /**
     * Receives thumbnails on the thread whose looper it was created on. It holds the activity only
     * weakly, so queued messages neither keep the activity alive nor run after it has been
     * collected.
     */
    public static final class ThumbHandler extends Handler {
        public final WeakReference<TrimVideoActivity> activityRef;

        public ThumbHandler(TrimVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TrimVideoActivity activity = activityRef.get();
            if (activity != null) {
                int what = msg.what;
                VideoThumbAdapter adapter = activity.thumbAdapter;
                // Only what == 0 is handled: msg.obj must be a ThumbInfo, which is appended, and
                // the adapter is told of the single new last item.
                if (what == 0 && adapter != null) {
                    ThumbInfo info = (ThumbInfo) msg.obj;
                    adapter.items.add(info);
                    int size = adapter.items.size();
                    adapter.notifyItemInserted(size - 1);
                }
            }
        }
    }

    /**
     * Converts seek bar changes into absolute selection bounds and reacts to the action code the
     * bar reports.
     */
    public final RangeSeekBar.RangeSeekBarListener rangeListener = new RangeSeekBar.RangeSeekBarListener() {
        @Override
        public void onRangeChanged(long minValue, long maxValue, int action, int thumb) {
            selectionStart = minValue + scrollOffset;
            selectionEnd = maxValue + scrollOffset;
            switch (action) {
                // Action 0 pauses playback and the marker.
                case 0:
                    isScrolling = false;
                    pausePlayback();
                    break;
                // Action 1 seeks to the new start and updates the tip with whole seconds,
                // truncated: a 9800 ms selection shows "Crop 9 s".
                case 1:
                    isScrolling = false;
                    mediaPlayer.seekTo((int) selectionStart);
                    long seconds = (selectionEnd - selectionStart) / 1000L;
                    shootTipView.setText(String.format("Crop %d s", seconds));
                    break;
                // Action 2 previews the dragged edge: thumb 1 seeks to the start, any other thumb
                // to the end.
                case 2:
                    isScrolling = true;
                    mediaPlayer.seekTo(thumb == 1 ? (int) selectionStart : (int) selectionEnd);
                    break;
            }
        }
    };

    public Handler playHandler = new Handler();
    /**
     * Runs once per second while playing. When the player has reached selectionEnd it jumps back
     * to selectionStart and restarts the marker, so the selection loops.
     */
    public Runnable playbackTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.getCurrentPosition() >= selectionEnd) {
                mediaPlayer.seekTo((int) selectionStart);
                positionIcon.clearAnimation();
                if (positionAnimator != null && positionAnimator.isRunning())
                    positionAnimator.cancel();
                startPositionAnimation();
            }
            // Reschedules itself; pausePlayback and onDestroy remove it from playHandler to stop
            // the loop.
            playHandler.postDelayed(playbackTicker, 1000L);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trim_video);
        this.videoPath = this.getIntent().getStringExtra("videoPath");
        this.videoInfoUtil = new ExtractVideoInfoUtil(this.videoPath);

        // Example: on a 1080 px wide screen with thumbPaddingPx of 168, maxWidth is 1080 - 336 =
        // 744.
        this.maxWidth = Application.instance.getResources().getDisplayMetrics().widthPixels - thumbPaddingPx * 2;
        this.touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        // Load the video metadata in the background and deliver it on the main thread.
        TrimVideoMetadataSource metadataSource = new TrimVideoMetadataSource(this);
        // This subscription is not added to disposables.
        Observable.create(metadataSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TrimVideoMetadataSubscriber(this));
        this.glSurfaceView = this.findViewById(R.id.glsurfaceview);
        this.shootTipView = this.findViewById(R.id.video_shoot_tip);
        this.thumbListView = this.findViewById(R.id.video_thumb_listview);
        // The player's prepared listener fits the video into this layout, and may run before the metadata arrives.
        this.surfaceLayout = this.findViewById(R.id.layout_surface_view);
        this.positionIcon = this.findViewById(R.id.positionIcon);
        this.seekBarLayout = this.findViewById(R.id.id_seekBarLayout);
        this.backButton = this.findViewById(R.id.dBack);
        this.audioRadioGroup = this.findViewById(R.id.dAudioRadioGroup);
        this.withoutAudioButton = this.audioRadioGroup.findViewById(R.id.dWithoutAudio);
        this.withAudioButton = this.audioRadioGroup.findViewById(R.id.dWithAudio);
        this.audioOptionsLayout = this.findViewById(R.id.dRevAudioOrNotLayout);

        // The two radio buttons get click listeners as well as the group's change listener, and
        // the audio options row starts hidden.
        this.audioRadioGroup.setOnCheckedChangeListener(new RadioCheckListener());
        this.withAudioButton.setOnClickListener(new IdleClickListener());
        this.withoutAudioButton.setOnClickListener(new IdleClickListener());
        this.backButton.setOnClickListener(new TrimBackClickListener(this));
        this.audioOptionsLayout.setVisibility(View.GONE);

        ImageView saveButton = this.findViewById(R.id.dSave);
        saveButton.setOnClickListener(new TrimSaveClickListener(this));

        this.thumbListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Sizes each thumbnail so ten fill maxWidth; 744 gives items 74 px wide, with the
        // remainder dropped.
        int itemWidth = this.maxWidth / 10;
        this.thumbAdapter = new VideoThumbAdapter(this, itemWidth);
        this.thumbListView.setAdapter(this.thumbAdapter);
        this.thumbListView.addOnScrollListener(this.scrollListener);

        GlVideoView videoView = this.glSurfaceView;
        TrimVideoSurfaceCallback loaderCallback = new TrimVideoSurfaceCallback(this);
        GlFilter filter = new GlFilter();
        // The renderer is stored on the view, and the context version and config chooser are set
        // before setRenderer, which GLSurfaceView requires. The config is ES 2.0, 8-bit RGBA,
        // 16-bit depth and no stencil, drawn continuously.
        videoView.renderer = new GlRenderer(filter, loaderCallback);
        videoView.setEGLContextClientVersion(2);
        videoView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        videoView.getHolder().setFormat(PixelFormat.RGBA_8888);
        videoView.setRenderer(videoView.renderer);
        videoView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        this.adViewContainer = this.findViewById(R.id.ad_view_container);
        // Posted so it runs after layout, when the container may have its real width.
        this.adViewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isGoogleProvider()) {
                    TrimVideoActivity.this.adView = new AdView(TrimVideoActivity.this);

                    TrimVideoActivity.this.adView.setAdUnitId(AdManager.bannerAdUnitId);
                    TrimVideoActivity.this.adViewContainer.removeAllViews();
                    TrimVideoActivity.this.adViewContainer.addView(TrimVideoActivity.this.adView);
                    Display display = TrimVideoActivity.this.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    float adWidthPixels = TrimVideoActivity.this.adViewContainer.getWidth();
                    // If the container has not been measured, the full screen width is used
                    // instead.
                    if (adWidthPixels == 0.0F) {
                        adWidthPixels = outMetrics.widthPixels;
                    }

                    // The adaptive banner size is requested in dp: 1080 px at density 3.0 gives
                    // 360 dp.
                    int adWidth = (int)(adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(TrimVideoActivity.this, adWidth);
                    TrimVideoActivity.this.adView.setAdSize(adSize);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    TrimVideoActivity.this.adView.loadAd(adRequest);
                    TrimVideoActivity.this.adView.setAdListener(new TrimVideoAdListener(TrimVideoActivity.this));
                } else {
                    // With any other provider the banner area is hidden and no AdView is created.
                    TrimVideoActivity.this.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Dispose the subscriptions, then release whatever resources are still held.
        CompositeDisposable composite = this.disposables;
        if (composite != null && !composite.isDisposed()) {
            this.disposables.dispose();
            this.disposables.clear();
        }

        // Double-checked creation of the AppState singleton, locked on the class.
        if (AppState.instance == null) {
            synchronized (AppState.class) {
                if (AppState.instance == null) {
                    AppState.instance = new AppState();
                }
            }
        }
        // The animator is stopped and the player released before the views they touch go away.
        if (this.positionAnimator != null)
            this.positionAnimator.cancel();

        if (this.mediaPlayer != null)
            this.mediaPlayer.release();

        if(videoInfoUtil != null) {
            MediaMetadataRetriever retriever = videoInfoUtil.retriever;
            if (retriever != null) {
                // A failure to release the retriever is only printed, so teardown continues.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.frameExtractThread != null) {
            FrameExtractor extractor = this.frameExtractThread.frameExtractor;
            if (extractor != null) {
                // Sets the extractor's cancelled flag; the thread itself is not joined or
                // interrupted here.
                extractor.cancelled = true;
            }
        }

        // Removes the scroll listener and every pending thumbnail message and playback tick, so
        // none run against a destroyed activity.
        this.thumbListView.removeOnScrollListener(this.scrollListener);
        this.thumbHandler.removeCallbacksAndMessages(null);
        this.playHandler.removeCallbacksAndMessages(null);
        File file;
        // Deletes the trim output, if one was produced, together with anything under it.
        if (!TextUtils.isEmpty(this.outputPath)) {
            file = new File(this.outputPath);
            VideoUtil.deleteRecursively(file);
        }

        // Uses the external cache when external storage is mounted, otherwise the internal cache,
        // under small_video/trimmedVideo.
        String cacheFolder = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?this.getExternalCacheDir() + File.separator + "small_video/trimmedVideo":
                this.getCacheDir() + File.separator + "small_video/trimmedVideo";
        File dir = new File(cacheFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // cacheFolder is always built by concatenation above, so this check passes and the folder
        // is deleted recursively.
        if (!TextUtils.isEmpty(cacheFolder)) {
            file = new File(cacheFolder);
            VideoUtil.deleteRecursively(file);
        }

        // The ad is destroyed last, just before the superclass teardown.
        if (this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button pops the fragment back stack when it has entries, otherwise it acts as
        // Back; other items go to the superclass.
        switch(item.getItemId()) {
            case android.R.id.home:
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                int backStackEntryCount = 0;
                if (fragmentManager != null) {
                    backStackEntryCount = fragmentManager.getBackStackEntryCount();
                }

                if(backStackEntryCount > 0) {
                    fragmentManager.popBackStack();
                    return true;
                }
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Slides positionIcon's left margin linearly from the selection start to its end in pixels,
     * for as long as the selection lasts in milliseconds. The current player position read into
     * pos is not used.
     */
    public final void startPositionAnimation() {
        long pos = this.mediaPlayer.getCurrentPosition();
        if (this.positionIcon.getVisibility() == View.GONE)
            this.positionIcon.setVisibility(View.VISIBLE);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.positionIcon.getLayoutParams();
        // Example: selectionStart 8200, scrollOffset 8200, pixelsPerMs 0.05 and padding 168 give a
        // start of 168; selectionEnd 18200 gives (10000 * 0.05) + 168 = 668.
        int start = (int)((this.selectionStart - this.scrollOffset) * this.pixelsPerMs + thumbPaddingPx);
        int end = (int)((this.selectionEnd - this.scrollOffset) * this.pixelsPerMs + thumbPaddingPx);
        this.positionAnimator = ValueAnimator.ofInt(start, end);
        // The offsets cancel, so the duration is selectionEnd - selectionStart, 10000 ms in the
        // example above.
        this.positionAnimator.setDuration(this.selectionEnd - this.scrollOffset - (this.selectionStart - this.scrollOffset));
        this.positionAnimator.setInterpolator(new LinearInterpolator());
        this.positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the shared params and reapplies them,
                // which moves the icon.
                params.leftMargin = ((Integer)animation.getAnimatedValue()).intValue();
                TrimVideoActivity.this.positionIcon.setLayoutParams(params);
            }
        });
        this.positionAnimator.start();
    }

    /**
     * Callable while paused: the player is paused and the ticker removed only if playing, but the
     * marker is always hidden and its animation cancelled.
     */
    public final void pausePlayback() {
        this.isScrolling = false;
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.playHandler.removeCallbacks(this.playbackTicker);
        }

        if (this.positionIcon.getVisibility() == View.VISIBLE)
            this.positionIcon.setVisibility(View.GONE);
        this.positionIcon.clearAnimation();
        if (this.positionAnimator != null && this.positionAnimator.isRunning())
            this.positionAnimator.cancel();
    }

    /**
     * Requires mediaPlayer to be set. Any running marker animation is cancelled before a new one
     * starts, and the ticker is removed before it is posted, so only one tick chain runs.
     */
    public final void startPlayback() {
        this.mediaPlayer.start();
        this.positionIcon.clearAnimation();
        if (this.positionAnimator != null && this.positionAnimator.isRunning())
            this.positionAnimator.cancel();
        this.startPositionAnimation();
        this.playHandler.removeCallbacks(this.playbackTicker);
        this.playHandler.post(this.playbackTicker);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops playback, the ticker and the marker whenever the screen leaves the foreground.
        this.pausePlayback();
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.mediaPlayer != null) {
            // On return the player is positioned at the selection start but not restarted.
            this.mediaPlayer.seekTo((int)this.selectionStart);
        }

        if (this.adView != null) {
            this.adView.resume();
        }
    }
}
