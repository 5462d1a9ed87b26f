/*
 * Builds the trim screen once the duration is known. It sets the duration fields, chooses the
 * thumbnail count and seek bar width, and attaches a configured RangeSeekBar. It also prepares a
 * thumbnail cache folder, starts FrameExtractThread, sets the initial selection and posts
 * TrimVideoInitRunnable. The subscription joins the activity's disposables. Completion and errors
 * do nothing.
 */
package app.callbacks;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.TrimVideoActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.telsavel.videomaker.utils.UIUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import promo.FrameExtractThread;
import widget.RangeSeekBar;
import widget.ThumbItemDecoration;

public final class TrimVideoMetadataSubscriber implements Observer<String> {

    public final TrimVideoActivity activity;

    public TrimVideoMetadataSubscriber(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.disposables.add(disposable);
    }

    @Override
    public final void onNext(String value) {
        // The emitted value is ignored, and the tag is read again. Long.valueOf throws if the tag
        // is null or not a number.
        String durationText = this.activity.videoInfoUtil.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        this.activity.durationMs = Long.valueOf(durationText);
        // maxTrimDurationMs is static and keeps the exact length in ms. durationMs is replaced two
        // lines below by the rounded value.
        TrimVideoActivity.maxTrimDurationMs = activity.durationMs;
        float durationSeconds = (float)TrimVideoActivity.maxTrimDurationMs / 1000.0F;
        // Round the duration to whole seconds
        activity.durationMs = (new BigDecimal(durationSeconds)).setScale(0, RoundingMode.HALF_UP).intValue() * 1000;
        long duration = activity.durationMs;
        long maxDuration = TrimVideoActivity.maxTrimDurationMs;
        int seekBarWidth;
        int thumbCount;
        boolean isOverMax;
        // maxDuration is the unrounded length, so this branch runs when rounding went down or not
        // at all. Only rounding up reaches the else branch.
        if (duration <= maxDuration) {
            seekBarWidth = activity.maxWidth;
            thumbCount = 10;
            isOverMax = false;
        } else {
            // For example, a 1500 ms video rounds to 2000, and 2000 / 1500 * 10 = 13.3. That casts
            // to 13 thumbnails and a width of maxWidth / 10 * 13.
            thumbCount = (int)(duration * 1.0F / (maxDuration * 1.0F) * 10.0F);
            seekBarWidth = activity.maxWidth / 10 * thumbCount;
            isOverMax = true;
        }

        // The decoration receives the padding and thumbnail count. It is added without removing
        // any decoration added before.
        activity.thumbListView.addItemDecoration(new ThumbItemDecoration(TrimVideoActivity.thumbPaddingPx, thumbCount));
        if (isOverMax) {
            // When rounding went up, the bar spans the exact length. The else branch uses the
            // rounded duration, which is then no larger than that length.
            activity.rangeSeekBar = new RangeSeekBar(this.activity, TrimVideoActivity.maxTrimDurationMs);
            activity.rangeSeekBar.setSelectedMinValue(0L);
            activity.rangeSeekBar.setSelectedMaxValue(TrimVideoActivity.maxTrimDurationMs);
            activity.rangeSeekBar.setSelectedMaxValue(TrimVideoActivity.maxTrimDurationMs);
        } else {
            activity.rangeSeekBar = new RangeSeekBar(activity, duration);
            activity.rangeSeekBar.setSelectedMinValue(0L);
            activity.rangeSeekBar.setSelectedMaxValue(duration);
        }

        // The selection must be at least 3000 ms, and the listener is notified during drags. The
        // bar is attached only after it is configured.
        activity.rangeSeekBar.setMin_cut_time(3000L);
        activity.rangeSeekBar.setNotifyWhileDragging(true);
        activity.rangeSeekBar.setOnRangeSeekBarChangeListener(activity.rangeListener);
        activity.seekBarLayout.addView(activity.rangeSeekBar);
        // The rounded duration is spread over the chosen width: 12000 ms across 1000 px gives 12
        // ms per pixel.
        activity.msPerPixel = activity.durationMs * 1.0F / seekBarWidth * 1.0F;
        // The external cache is used when external storage is mounted, and the internal cache
        // otherwise. Thumbnails go to small_video/thumb below it, which is created if missing.
        File cacheDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? activity.getExternalCacheDir()
                : activity.getCacheDir();
        String separator = File.separator;
        File thumbDir = new File(cacheDir.getAbsolutePath() + separator + "small_video" + separator + "thumb");
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        activity.thumbDir = thumbDir.getAbsolutePath();
        // Each thumbnail is one tenth of maxWidth wide and 62 dp high, so ten of them span
        // maxWidth. The thread receives the rounded duration and thumbCount.
        activity.frameExtractThread = new FrameExtractThread(activity.maxWidth / 10, UIUtils.dpToPx(62), activity.thumbHandler, activity.videoPath, activity.thumbDir, duration, thumbCount);
        activity.frameExtractThread.start();
        activity.surfaceLayout = activity.findViewById(R.id.layout_surface_view);
        activity.selectionStart = 0L;
        // When rounding went up, the selection ends at the exact length rather than the rounded
        // one, matching the bar's maximum.
        if (isOverMax) {
            duration = TrimVideoActivity.maxTrimDurationMs;
        }
        activity.selectionEnd = duration;
        // Integer division, so a selection ending at 12600 ms shows Crop 12 s.
        activity.shootTipView.setText(String.format("Crop %d s", duration / 1000L));
        // The selection is scaled onto the full width: 1000 px over 12000 ms gives about 0.083 px
        // per ms.
        activity.pixelsPerMs = activity.maxWidth * 1.0F / (activity.selectionEnd
                - activity.selectionStart);
        // The remaining setup runs on the main thread after all the fields above have been set.
        activity.runOnUiThread(new TrimVideoInitRunnable(activity));
    }

    @Override
    public final void onComplete() {}

    /**
     * Errors, including a non-numeric duration from the source, are dropped without any message.
     */
    @Override
    public final void onError(Throwable e) {}
}
