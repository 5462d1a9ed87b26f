/*
 * Cuts a time range out of an MP4 file with mp4parser and reports the output path through an
 * RxJava emitter. subscribe reads all tracks and moves the start and end to sync-sample times from
 * the single track that has them. It then maps the times to sample indices for each track and
 * writes the movie rebuilt from CroppedTrack pieces to outputPath. Any exception goes to onError,
 * and onComplete is called after either onNext or onError.
 */
package promo;

import com.telsavel.videomaker.utils.VideoUtil;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Trims the video
 */
public final class VideoTrimmer implements ObservableOnSubscribe<String> {

    public final double startSeconds;
    public final double endSeconds;
    public final String inputPath;
    public final String outputPath;


    public VideoTrimmer(double startSeconds, double endSeconds, String inputPath, String outputPath) {
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        try {
            double startTimeCorrected = startSeconds;
            double endTimeCorrected = endSeconds;
            Movie movie = MovieCreator.build(inputPath);
            List<Track> tracks = movie.getTracks();
            // The original tracks stay in the tracks list and are added back one by one, cropped,
            // below.
            movie.setTracks(new ArrayList<Track>());

            boolean timeCorrected = false;

            // Here we try to find a track that has sync samples. Since it is supposed to always have at least
            // one video track we "can" adjust the cut times to match the sync samples.
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    if (timeCorrected) {
                        // A second track with sync samples throws here, and the catch below sends
                        // the error to onError.
                        throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    }
                    // The start and end are moved by VideoUtil.findSampleTime using this track's
                    // samples.
                    startTimeCorrected = VideoUtil.findSampleTime(track, startTimeCorrected, false);
                    endTimeCorrected = VideoUtil.findSampleTime(track, endTimeCorrected, true);
                    timeCorrected = true;
                }
            }

            // When the corrected span is over 10 seconds, the end is reset to the corrected start
            // plus the requested length cut to whole seconds. Example: start 2.0 and end 15.5,
            // corrected to 1.8 and 16.2, give a span of 14.4, so the end becomes 13 + 1.8 = 14.8.
            if (endTimeCorrected - startTimeCorrected > 10) {
                endTimeCorrected = ((int) (endSeconds - startSeconds)) + startTimeCorrected;
            }

            // The same fallback applies when the correction gives 0 for the end.
            if (endTimeCorrected == 0) {
                endTimeCorrected = ((int) (endSeconds - startSeconds)) + startTimeCorrected;
            }

            for (Track track : tracks) {
                long startSample = -1;
                long endSample = -1;

                long currentSample = 0;
                double currentTime = 0;
                double lastTime = -1;
                for (int i = 0; i < track.getSampleDurations().length; i++) {
                    long delta = track.getSampleDurations()[i];
                    // The currentTime > lastTime test skips a sample that starts at the same time
                    // as the one before it. Example: with 1-second samples and a start of 2.5, the
                    // starts are 0, 1, 2 and 3, so startSample ends as 2.
                    if (currentTime > lastTime && currentTime <= startTimeCorrected) {
                        // current sample is still before the new starttime
                        startSample = currentSample;
                    }
                    if (currentTime > lastTime && currentTime <= endTimeCorrected) {
                        // current sample is after the new start time and still before the new endtime
                        endSample = currentSample;
                    }
                    lastTime = currentTime;
                    // Durations are in timescale units. For example, a delta of 3000 at a
                    // timescale of 90000 adds 1/30 second.
                    currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                    currentSample++;
                }

                // startSample or endSample stays -1 when no sample starts at or before the
                // corrected time.
                movie.addTrack(new CroppedTrack(track, startSample, endSample));

                // The container is written again after each added track
                Container container = (new DefaultMp4Builder()).build(movie);
                // Each pass overwrites outputPath, so the file written after the last track holds
                // all the cropped tracks.
                FileOutputStream outputStream = new FileOutputStream(outputPath);
                FileChannel channel = outputStream.getChannel();
                try {
                    container.writeContainer(channel);
                } finally {
                    outputStream.close();
                }
                channel.close();
                outputStream.close();
            }

            emitter.onNext(outputPath);
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onComplete();
    }
}
