/*
 * Lets the user pick a music track, either from MP3 files on the device found through a MediaStore
 * cursor loader or from a remote list fetched with Volley, then preview it in a looping
 * MediaPlayer and trim it. The Done button clips the chosen range into a temporary file with
 * EpEditor. Online songs are fetched by DownloadTask into the download directory and then passed
 * to playOrPause, the single entry point that replaces the player and resets the slider and clip
 * bounds. Static fields hold the player, the playing row indexes, the clip bounds and the
 * adapters, so the adapters, the download task and the callback objects built with this activity
 * all share one state. The lifecycle methods pause the player, or release it and null the field.
 */
package com.telsavel.videomaker.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SongAdListener;
import app.callbacks.SongEditorListener;
import app.callbacks.SongLoadErrorListener;
import app.callbacks.SongPreparedListener;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.multislide.MultiSlider;
import com.telsavel.videomaker.other.Application;

import model.LocalSong;
import model.OnlineSong;

import app.storage.AppPaths;

import app.base.BaseActivity;

import promo.AdManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import app.media.MediaUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * Acts as its own loader callback: onCreate starts the loader, onCreateLoader builds the audio
 * query and onLoadFinished turns the cursor into the local song list.
 */
public class SongActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    /**
     * Base name for a downloaded file; DownloadTask appends ".mp3" to it.
     */
    public static String songName;
    /**
     * Row index of the online song being downloaded; onPostExecute copies it into
     * onlinePlayingIndex once the file is written.
     */
    public static int pendingDownloadIndex;
    /**
     * Clip bounds that the Done button divides by 1000, so they are read as milliseconds;
     * playOrPause resets both to 0 for every new track.
     */
    public static int clipStart;
    public static int clipEnd;
    public static String songUrl;
    /**
     * One player shared across the class; each replacement or exit path releases the old instance
     * and sets this to null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Row of the local list marked as playing; -1 marks no row.
     */
    public static int localPlayingIndex = -1;
    public static int onlinePlayingIndex = -1;
    public ImageView offlineSelector;
    public ImageView onlineSelector;
    public ImageView doneButton;
    public TextView startTimeView;
    public TextView endTimeView;
    public ProgressBar onlineProgress;
    public MultiSlider slider;

    public RecyclerView offlineList, onlineList;
    public RelativeLayout offlineListLayout, onlineListLayout;
    public TextView onlineNotFound;
    public FrameLayout onlineLayout, offlineLayout;
    /**
     * Set to 1 when a track starts and to 0 when loading it fails; the Done button does nothing
     * while it is 0.
     */
    public int playState;
    public File songFile;
    /**
     * This same list object is handed to LocalSongAdapter, so clearing and refilling it here is
     * what the adapter shows after a notify.
     */
    public ArrayList localSongs = new ArrayList();
    public ArrayList onlineSongs = new ArrayList();
    public static LocalSongAdapter localAdapter;
    public static OnlineSongAdapter onlineAdapter;
    public Runnable progressRunnable;
    /**
     * Last path given to playOrPause, in either mode; the Done button clips this file.
     */
    public String currentPath;
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Mode 0 replaces the player with a new looping one for the path and sets up the slider; mode
     * 1 toggles pause and play on the existing player. Any other mode only records the path.
     */
    public void playOrPause(String path, int mode) {
        currentPath = path;
        if (mode == 0) {
            try {
                // The old player is reset and released before a new one is made, so at most one
                // player holds audio resources at a time.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                // If create returns null, the start call below throws and the catch block puts the
                // screen into its disabled state.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                }
                mediaPlayer.start();
                // Get Duration
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(String.valueOf(Uri.parse(path)));
                // Duration metadata comes in milliseconds and integer division drops the
                // remainder, e.g. "215400" becomes 215 seconds; missing metadata makes parseLong
                // throw into the catch.
                long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                startTimeView.setText("00:00:00");
                // With 215 seconds this shows "03:35".
                endTimeView.setText(formatTime((int) duration));
                slider.setMin(0);
                // The slider range is in whole seconds, from 0 to the track length.
                slider.setMax((int) duration);
                slider.setEnabled(true);
                clipStart = 0;
                clipEnd = 0;
                playState = 1;
                // The prepared callback is invoked directly with the new player and its length in
                // seconds, not registered on the player.
                new SongPreparedListener(this, duration).onPrepared(mediaPlayer);
            } catch (Exception e) {
                // On any failure the times read zero, the slider is disabled with an empty range
                // and playState 0 blocks the Done button.
                startTimeView.setText("00:00");
                endTimeView.setText("00:00");
                playState = 0;
                slider.setMin(0);
                slider.setMax(0);
                slider.setEnabled(false);
            }
        } else if (mode == 1) {
            // Mode 1 toggles only when a player exists; with none it does nothing.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song);
        offlineSelector = findViewById(R.id.dOfflineSelector);
        onlineSelector = findViewById(R.id.dOnlineSelector);
        doneButton = findViewById(R.id.dDone);
        startTimeView = findViewById(R.id.dStartTime);
        onlineProgress = findViewById(R.id.dOnlineSongProgressBar);
        slider = findViewById(R.id.dMultiSlider);
        offlineList = findViewById(R.id.dOfflineSongRecycle);
        onlineList = findViewById(R.id.dOnlineSongRecycle);
        offlineListLayout = findViewById(R.id.dOfflineSongListLayout);
        onlineListLayout = findViewById(R.id.dOnlineSongListLayout);
        endTimeView = findViewById(R.id.dEndTime);
        onlineNotFound = findViewById(R.id.dOnlineSongNotFound);
        onlineLayout = findViewById(R.id.dOnlineLayout);
        offlineLayout = findViewById(R.id.dOfflineLayout);
        // Starts at 1 so the Done button works before any failed load sets it to 0.
        playState = 1;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Loader id 15 routes results to onCreateLoader and onLoadFinished below.
        getLoaderManager().initLoader(15, null, this);
        // Without a network no request is sent, so the online list keeps its initial state.
        if (MediaUtils.isNetworkAvailable(this)) {
            onlineProgress.setVisibility(View.VISIBLE);
            StringRequest stringRequest = new StringRequest("https://songs.example/heart/effect/heartsound.php",
                    new SongListResponseListener(this), new SongLoadErrorListener(this));
            // Each attempt waits up to 20000 ms, using Volley's default retry count and backoff
            // multiplier.
            int socketTimeout = 20000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            // The response goes to SongListResponseListener and errors to SongLoadErrorListener,
            // both built with this activity.
            Application.getInstance().addToRequestQueue(stringRequest);
        }
        // Each tab shows its own list and selector and hides the other tab's list and selector.
        offlineLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                offlineSelector.setVisibility(View.VISIBLE);
                offlineSelector.setBackgroundResource(R.drawable.border_bg);
                onlineSelector.setVisibility(View.GONE);
                onlineListLayout.setVisibility(View.GONE);
                offlineListLayout.setVisibility(View.VISIBLE);
            }
        });
        onlineLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onlineSelector.setVisibility(View.VISIBLE);
                onlineSelector.setBackgroundResource(R.drawable.border_bg);
                offlineSelector.setVisibility(View.GONE);
                offlineListLayout.setVisibility(View.GONE);
                onlineListLayout.setVisibility(View.VISIBLE);
            }
        });
        // The preview is stopped and released first, so leaving through Done ends playback even
        // when no clip is written.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (currentPath == null) {
                    return;
                }
                if (playState == 0) {
                    return;
                }
                // Only paths ending in ".mp3", in any case, are clipped; any other path leaves the
                // activity with nothing written.
                if (currentPath.toLowerCase().endsWith(".mp3")) {
                    // mkdir creates only the last directory level, so the parent of TEMPDIR must
                    // already exist.
                    String path = AppPaths.TEMPDIR;
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The output name comes from a string resource, so every clip goes to the same
                    // path under TEMPDIR.
                    File outputFile = new File(AppPaths.TEMPDIR, getString(R.string.music_name));
                    String outputPath = outputFile.getAbsolutePath();
                    EpVideo video = new EpVideo(currentPath);
                    // Start and length are passed in whole seconds: clipStart 12000 and clipEnd
                    // 42000 give clip(12, 30), and integer division drops fractions of a second.
                    video.clip(clipStart / 1000, (clipEnd - clipStart) / 1000);
                    // The clip runs through EpEditor, and SongEditorListener receives its result.
                    EpEditor.exec(video, new EpEditor.OutputOption(outputPath), new SongEditorListener(SongActivity.this));
                }
            }
        });
        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the work until after the container's layout pass, when its width can be
        // read.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.isGoogleProvider()) {
                    adView = new AdView(SongActivity.this);
                    adView.setAdUnitId(AdManager.bannerAdUnitId);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    // Banner width in dp: container width, or screen width before layout
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    float adWidthPixels = adContainer.getWidth();
                    if (adWidthPixels == 0f) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    // Pixels are divided by density to get dp, e.g. 1080 px at density 2.75 gives
                    // a 392 dp wide adaptive banner.
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SongActivity.this, adWidth);
                    adView.setAdSize(adSize);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    adView.loadAd(adRequest);
                    // The listener is attached after loadAd is called.
                    adView.setAdListener(new SongAdListener(SongActivity.this));
                } else {
                    // Hide banner ad
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null,
                MediaStore.Audio.AudioColumns.DATE_ADDED);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        try {
            // Clearing first keeps a repeated load from duplicating songs.
            localSongs.clear();
            cursor.moveToFirst();
            do {
                // A row that fails to read is logged and skipped, and the loop goes on with the
                // next row.
                try {
                    // Only paths ending in ".mp3" or ".MP3" are added; other audio, which the done
                    // button would not clip, is left out.
                    if (cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)).endsWith(".mp3") || cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)).endsWith(".MP3")) {
                        LocalSong song = new LocalSong();
                        song.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        localSongs.add(song);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            offlineList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The static adapter reference is what refreshAdapters notifies.
            localAdapter = new LocalSongAdapter(localSongs);
            offlineList.setAdapter(localAdapter);
            if (localSongs.size() > 0) {
                offlineList.setVisibility(View.VISIBLE);
                throw null;
            }
            offlineList.setVisibility(View.GONE);
            throw null;
        } catch (Exception e) {
            // Exceptions from the cursor walk or the list setup end here and are only printed.
            e.printStackTrace();
        }
    }

    public void onLoaderReset(Loader loader) {

    }

    /**
     * Splits seconds into hours, minutes and seconds but returns only "mm:ss"; 215 gives "03:35".
     */
    public static String formatTime(int totalSeconds) {
        int hours = totalSeconds / (60 * 60);
        int minutes = (totalSeconds - (hours * (60 * 60))) / 60;
        int seconds = totalSeconds - (hours * (60 * 60)) - (minutes * 60);
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * Accepts milliseconds in the open range from 0 to 24 hours; 215400 gives "03:35", 3725000
     * gives "1:02:05", and zero, negative or larger values give "00:00".
     */
    public static String formatDuration(final int millis) {
        if (millis > 0 && millis < 86400000) {
            int seconds = millis / 1000;
            int s = seconds % 60;
            int m = (seconds / 60) % 60;
            int h = seconds / 3600;
            // Formats with the device's default locale.
            Formatter f = new Formatter(new StringBuilder(), Locale.getDefault());
            return (h > 0 ? f.format("%d:%02d:%02d", h, m, s) :
                    f.format("%02d:%02d", m, s)).toString();
        } else {
            return "00:00";
        }
    }

    /**
     * Redraws both lists so their play and pause icons follow the new playing indexes; each list
     * is notified only when it has songs.
     */
    public void refreshAdapters() {
        if (localSongs.size() > 0) {
            localAdapter.notifyDataSetChanged();
        }
        if (onlineSongs.size() > 0) {
            onlineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the player before the usual back navigation so audio does not keep playing after
     * the screen closes.
     */
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * Frees the banner and the player before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Shows device MP3s with their file name, duration and size, and routes each row's taps to the
     * play and select listeners.
     */
    public final class LocalSongAdapter extends RecyclerView.Adapter<LocalSongAdapter.LocalViewHolder> {
        public final SongActivity activity = SongActivity.this;
        public ArrayList<LocalSong> songs;

        public LocalSongAdapter(ArrayList<LocalSong> songs) {
            this.songs = songs;
        }

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LocalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            // The title is the file name taken from the stored path, extension included.
            holder.titleView.setText((new File((songs.get(position)).path)).getName());
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource((songs.get(position)).path);
                String duration = SongActivity.formatDuration(Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                File file = new File((songs.get(position)).path);
                // Bytes are divided by 1024 twice, so 5242880 bytes show as "5.00 MB".
                double fileSizeMb = file.length() / 1024.0 / 1024.0;
                holder.durationView.setText(duration + " | " + String.format("%.2f", fileSizeMb) + " MB");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Rows other than localPlayingIndex show the pause view; the matching row shows the
                // play view only while a player exists.
                if (localPlayingIndex != position) {
                    holder.playButton.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.VISIBLE);
                } else if (mediaPlayer != null) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.pauseButton.setVisibility(View.GONE);
                } else {
                    holder.pauseButton.setVisibility(View.VISIBLE);
                    holder.playButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // New listeners are made on each bind so they hold the current position and holder;
            // pause and row taps share the select behaviour.
            holder.playButton.setOnClickListener(new SongPlayClickListener(this, position, holder));
            holder.pauseButton.setOnClickListener(new SongSelectClickListener(this, position, holder));
            holder.container.setOnClickListener(new SongSelectClickListener(this, position, holder));
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        public final class LocalViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public ImageView playButton, pauseButton;
            public TextView titleView, durationView;

            public LocalViewHolder(View itemView) {
                super(itemView);
                this.container = itemView.findViewById(R.id.dMainRelative);
                this.playButton = itemView.findViewById(R.id.dPlay);
                this.pauseButton = itemView.findViewById(R.id.dPause);
                this.titleView = itemView.findViewById(R.id.dMusicName);
                this.durationView = itemView.findViewById(R.id.dMusicDuration);
            }
        }
    }

    /**
     * Shows the remote song list with the title and duration text supplied by each OnlineSong, and
     * routes taps to the download listeners.
     */
    public final class OnlineSongAdapter extends RecyclerView.Adapter<OnlineSongAdapter.OnlineViewHolder> {
        public final SongActivity activity = SongActivity.this;
        public ArrayList<OnlineSong> songs;

        public OnlineSongAdapter(ArrayList<OnlineSong> songs) {
            this.songs = songs;
        }

        @Override
        public OnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OnlineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(OnlineViewHolder holder, int position) {
            holder.titleView.setText((this.songs.get(position)).title);
            holder.durationView.setText((this.songs.get(position)).duration);
            try {
                // Rows other than onlinePlayingIndex show the pause view.
                if (SongActivity.onlinePlayingIndex != position) {
                    holder.playButton.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.VISIBLE);
                } else if (SongActivity.mediaPlayer != null) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.pauseButton.setVisibility(View.GONE);
                } else {
                    holder.pauseButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The download folder is passed to each listener along with the row position and
            // holder.
            File folder = new File(AppPaths.DOWNLOADDIR);
            holder.playButton.setOnClickListener(new SongDownloadPlayClickListener(this, position, folder, holder));
            holder.pauseButton.setOnClickListener(new SongDownloadClickListener(this, position, folder, holder));
            holder.container.setOnClickListener(new SongDownloadClickListener(this, position, folder, holder));
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        public final class OnlineViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public ImageView playButton, pauseButton;
            public TextView titleView, durationView;

            public OnlineViewHolder(View itemView) {
                super(itemView);
                this.container = itemView.findViewById(R.id.dMainRelative);
                this.playButton = itemView.findViewById(R.id.dPlay);
                this.pauseButton = itemView.findViewById(R.id.dPause);
                this.titleView = itemView.findViewById(R.id.dMusicName);
                this.durationView = itemView.findViewById(R.id.dMusicDuration);
            }
        }
    }

    /**
     * Downloads one URL to songName + ".mp3" in the download directory behind a progress dialog,
     * then marks the row as playing and plays the file.
     */
    public final class DownloadTask extends AsyncTask<String, String, String> {
        public String fileName;
        public TextView progressText;

        /**
         * The progress text view is found inside MediaUtils.progressDialog, so showProgress must
         * run before the lookup.
         */
        public void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(SongActivity.this);
            progressText = MediaUtils.progressDialog.findViewById(R.id.dWaitText);
            progressText.setText("");
        }

        /**
         * Returns the saved file's absolute path, or the text "Something went wrong" when any step
         * throws.
         */
        public String doInBackground(String... urls) {
            int count, fileLength;
            String path;
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The reported length is the divisor for every progress percentage below.
                fileLength = connection.getContentLength();
                // The body is read from a second stream opened on the URL, buffered in 8192 bytes.
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                fileName = songName + ".mp3";
                File dir = new File(AppPaths.DOWNLOADDIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                path = dir.getAbsolutePath() + File.separator + fileName;
                // Comparing canonical paths rejects a name that resolves outside the download
                // directory, such as one containing "../"; the input is closed and the IOException
                // leads to the error text.
                if (!new File(path).getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }
                OutputStream output = new FileOutputStream(path);
                // Data is copied in chunks of up to 1024 bytes, and progress is published after
                // each chunk.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done is total * 100 / length, e.g. 512000 of 2048000 bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // onPostExecute receives this text in place of a file path.
                return "Something went wrong";
            }
            return path;
        }

        public void onProgressUpdate(String... progress) {
            // The published string is turned back into an int before it is shown.
            progressText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }

        @Override
        public void onPostExecute(String filePath) {
            onlinePlayingIndex = pendingDownloadIndex;
            MediaUtils.dismissProgress();
            localPlayingIndex = -1;
            refreshAdapters();
            playOrPause(filePath, 0);
        }
    }
}
