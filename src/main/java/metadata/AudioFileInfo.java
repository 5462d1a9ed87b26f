package metadata;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Title and artist of an audio file, read from its tags; the title falls back to the file name.
 */
public class AudioFileInfo {
    public String title;
    public String artist;

    public AudioFileInfo(Activity activity, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            this.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            this.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.title == null || this.title.isEmpty()) {
            String name = new File(path).getName();
            this.title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        }
    }
}
