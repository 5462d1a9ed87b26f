/*
 * RxJava source that reads the duration tag from the activity's shared MediaMetadataRetriever. It
 * emits the tag as one string, then completes. TrimVideoMetadataSubscriber reads the tag again
 * itself rather than using the emitted value.
 */
package app.callbacks;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.telsavel.videomaker.activity.TrimVideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class TrimVideoMetadataSource implements ObservableOnSubscribe<String> {

    public final TrimVideoActivity activity;

    public TrimVideoMetadataSource(final TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        String durationText = activity.videoInfoUtil.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!TextUtils.isEmpty(durationText)) {
            // The parsed number is discarded. This line only throws NumberFormatException for a
            // non-numeric tag, which create delivers to the observer as onError instead of onNext.
            Long.valueOf(durationText).longValue();
        }

        // RxJava 2 does not allow null values, so a missing duration is sent as an error instead.
        emitter.onNext(durationText);

        emitter.onComplete();
    }

}
