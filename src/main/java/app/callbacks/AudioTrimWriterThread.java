/*
 * Writes a trimmed span of the activity's loaded sound to a file on a worker thread, then reports
 * back through the activity's handler. run writes the clip and parses the new file again with a
 * listener that never cancels. On success it posts a task that sets result code 4444 with a true
 * "result" extra and finishes the activity. On any exception it checks whether the message is the
 * device-full text and posts an error dialog instead. The activity's soundFile and handler must be
 * set before start is called.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.Intent;

import app.audio.SoundFile;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.TrimeAudioActivity;
import com.telsavel.videomaker.other.Application;

import java.io.File;

public final class AudioTrimWriterThread extends Thread {
    public final TrimeAudioActivity activity;
    public final String filePath;
    public final int startTime;
    public final int endTime;
    public final int duration;

    public AudioTrimWriterThread(TrimeAudioActivity activity, String filePath, int startTime, int endTime, int duration) {
        this.activity = activity;
        this.filePath = filePath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    @Override
    public final void run() {
        final File outFile = new File(filePath);
        try {
            SoundFile soundFile = activity.soundFile;
            // writeFile takes a start and a length, so the length is endTime minus startTime; for
            // example, start 100 and end 350 pass 100 and 250.
            soundFile.writeFile(outFile, startTime, endTime - startTime);
            // Reparsing the written file means a file that cannot be read back fails in the catch
            // below, and then the success task is never posted.
            SoundFile.create(filePath, new ContinueProgressListener());
            // Work that touches the activity is posted to its handler because run executes on this
            // worker thread.
            activity.handler.post(new Runnable() {
                @Override
                public final void run() {
                    long fileSize = outFile.length();
                    CharSequence artistText = activity.getResources().getText(R.string.artist_name);
                    String artistName = String.valueOf(artistText);
                    // Column values describing the written file: its path, size read after
                    // writing, MIME type audio/mpeg, artist text from resources, the duration
                    // passed in and a music flag.
                    ContentValues values = new ContentValues();
                    values.put("_data", filePath);
                    values.put("title", "charSequence");
                    values.put("_size", fileSize);
                    values.put("mime_type", "audio/mpeg");
                    values.put("artist", artistName);
                    values.put("duration", duration);
                    values.put("is_music", true);
                    Application context = Application.getInstance();
                    Intent outIntent = new Intent();
                    outIntent.putExtra("result", true);
                    // The caller sees result code 4444 with the "result" extra set to true.
                    activity.setResult(4444, outIntent);
                    activity.finish();
                }
            });
        } catch (Exception e) {
            CharSequence errorMessage;
            Exception error;
            // Only an exact match on this message takes the no-space path, and it leaves error
            // null so the dialog gets no exception.
            if ("No space left on device".equals(e.getMessage())) {
                errorMessage = activity.getResources().getText(R.string.no_space_error);
                error = null;
            } else {
                errorMessage = activity.getResources().getText(R.string.write_error);
                error = e;
            }

            activity.handler.post(new Runnable() {
                @Override
                public final void run() {
                    // A null error selects the no-space message; any other exception is passed
                    // along with the write-error message.
                    activity.showErrorDialog(error == null ? R.string.no_space_error : R.string.write_error, error);
                }
            });
        }
    }
}
