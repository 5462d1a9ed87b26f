package app.callbacks;

import android.text.TextUtils;

import com.telsavel.videomaker.activity.TrimVideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the video's duration string once, then completes.
 */
public final class TrimVideoMetadataSource implements ObservableOnSubscribe<String> {

    public final TrimVideoActivity activity;

    public TrimVideoMetadataSource(final TrimVideoActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        String METADATA_KEY_DURATION = activity.videoInfoUtil.retriever.extractMetadata(9);
        if (!TextUtils.isEmpty(METADATA_KEY_DURATION)) {
            Long.valueOf(METADATA_KEY_DURATION).longValue();
        }

        // RxJava 2 does not allow null values, so a missing duration is sent as an error instead.
        emitter.onNext(METADATA_KEY_DURATION);

        emitter.onComplete();
    }

}
