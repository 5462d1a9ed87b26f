package app.callbacks;

import android.text.TextUtils;

import com.telsavel.videomaker.activity.TrimVideoActivity;

/**
 * Emits the video's duration string once, then completes.
 */
public final class TrimVideoMetadataSource implements ac.c_2<String> {

    public final TrimVideoActivity activity;

    public TrimVideoMetadataSource(final TrimVideoActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public final void a(ic.b_2.a_2 emitter) {
        ec.b_2 DISPOSED = ec.b_2.DISPOSED;
        String METADATA_KEY_DURATION = activity.metadataExtractor.retriever.extractMetadata(9);
        if (!TextUtils.isEmpty(METADATA_KEY_DURATION)) {
            Long.valueOf(METADATA_KEY_DURATION).longValue();
        }

        // RxJava 2 does not allow null values, so a missing duration is sent through emitter.a as
        // an error instead.
        if (METADATA_KEY_DURATION == null) {
            emitter.a(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
        } else if (emitter.get() != DISPOSED) {
            emitter.a.d(METADATA_KEY_DURATION);
        }

        // Completion is sent only if not disposed. The emitter is disposed afterwards even if
        // completion throws.
        if (emitter.get() != DISPOSED) {
            try {
                emitter.a.a();
            } finally {
                ec.b_2.c(emitter);
            }
        }
    }

}
