/*
 * Lets the user pick a stretch of an audio file on a scrollable waveform and save it as the app's
 * music clip. Two draggable markers hold the selection as waveform pixel positions (startPosition,
 * endPosition). Marker drags, typed times and playback are shown through updateDisplay, which
 * moves scrollOffset a step toward targetOffset, pushes the selection to the waveform and places
 * the markers. A self-reposting ticker refreshes the time fields every 100 ms until onDestroy
 * removes it. The Done button converts the selection to frames and hands them to a writer thread.
 */
package com.telsavel.videomaker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.AudioTrimWriterThread;
import app.callbacks.ContinueProgressListener;
import app.callbacks.PlayerPrepareThread;
import app.callbacks.SoundFileDecodeThread;
import app.callbacks.TrimAudioAdListener;
import app.callbacks.TrimAudioCancelListener;
import app.callbacks.TrimAudioDialogCloseListener;
import app.callbacks.TrimAudioProgressListener;

import app.audio.SoundFile;

import app.base.BaseActivity;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.music.MarkerViewCutter;
import com.telsavel.videomaker.music.WaveformView;

import metadata.AudioFileInfo;

import promo.AdManager;

import app.storage.AppPaths;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class TrimeAudioActivity extends BaseActivity implements MarkerViewCutter.MarkerListener, WaveformView.WaveformListener {
    public static final int DEFAULT_INDEX=0;
    public SoundFile soundFile;
    public boolean isTracking;
    /**
     * Milliseconds added to the player's position to get a position in the whole file: playStart
     * when only a byte range was loaded, otherwise 0.
     */
    public int seekBase;
    /**
     * Playback bounds in milliseconds of the file, set by startPlayback; updateDisplay pauses once
     * the position reaches playEnd.
     */
    public int playStart;
    public int playEnd;
    public String audioPath;
    public boolean active;
    public TextView startTimeText;
    public TextView endTimeText;
    /**
     * Selection positions last written by ProgressTicker; the -1 set in onCreate makes the first
     * tick write both fields.
     */
    public int lastStartDisplay;
    public int lastEndDisplay;
    public WaveformView waveform;
    public ImageView playButton;
    public ImageView backButton;
    /**
     * Selection bounds in waveform pixels at the current zoom; markerMoved keeps 0 <=
     * startPosition <= endPosition <= maxOffset.
     */
    public int startPosition;
    public float density;
    public int endPosition ;

    public File audioFile;
    public String audioFilePath;
    public String artist;
    /**
     * Top margin of the start marker, 10 dp in pixels, so 20 px at density 2.0.
     */
    public int markerPadding;
    public long startTime;

    public boolean playing;
    public PlayClickListener playListener = new PlayClickListener();
    public RewindClickListener rewindListener =new RewindClickListener();
    public ForwardClickListener forwardListener= new ForwardClickListener();
    public TrimeAudioActivity activity;
    public MediaPlayer mediaPlayer;
    public TimeTextWatcher timeWatcher = new TimeTextWatcher ();
    public ProgressTicker refreshTask= new ProgressTicker();
    /**
     * Pixel offset the waveform is drawn from; updateDisplay moves it toward targetOffset, or by
     * the fling step while flingVelocity is not 0.
     */
    public int scrollOffset;
    public int frameOffset;
    public long lastUpdateTime;
    /**
     * Fling speed that updateDisplay turns into scroll steps, reduced by 80 per call until it
     * reaches 0.
     */
    public int flingVelocity;
    public float scaleFactor;
    /**
     * While true, setScrollTarget and the scroll step in updateDisplay leave both offsets as they
     * are.
     */
    public boolean scrollLocked;
    public Handler handler;
    public ProgressDialog loadingDialog;
    public int targetOffset;
    /**
     * Reset to false by loadAudio; only when true does startPlayback try to load just the selected
     * byte range.
     */
    public boolean useSegmentPlayback;


    public SeekBar seekBar;

    public boolean endMarkerVisible;
    public MarkerViewCutter endMarker;
    public int zoomLevel;
    public boolean startMarkerVisible;
    public MarkerViewCutter startMarker;
    public int markerWidth;
    /**
     * Pixel width of the whole waveform at its zoom level, the upper bound for offsets and
     * selection positions.
     */
    public int maxOffset;
    public int maxZoomLevel;
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Whole seconds as zero-padded minutes and seconds: 125 gives "02:05" and 600 gives "10:00".
     * Minutes are not capped, so 6000 gives "100:00".
     */
    public static String formatTime(int seconds)
    {
        int minutesPart = seconds / 60;
        int secondsPart = seconds % 60;
        StringBuilder minutesBuilder = new StringBuilder();
        if (minutesPart < 10) {
            minutesBuilder.append("0");
        }else {
            minutesBuilder.append("");
        }
        String minutes = minutesBuilder.append(minutesPart).toString();
        StringBuilder secondsBuilder = new StringBuilder();
        if (secondsPart < 10) {
            secondsBuilder.append("0");
        }else {
            secondsBuilder.append("");
        }
        String secondsText = secondsBuilder.append(secondsPart).toString();
        return minutes + ":" + secondsText;
    }

    /**
     * Pixel position as seconds with two decimals, or an empty string until the waveform is
     * initialized. Hundredths round half up: 2.046 s gives 4.6 + 0.5, so 5 hundredths and "2.05".
     */
    public final String formatSeconds(int pixels)
    {
        String text = "";
        if ((this.waveform == null) || (!this.waveform.initialized)) {
            return text;
        }
        double seconds = this.waveform.pixelsToSeconds(pixels);
        int wholeSeconds = (int)seconds;
        int hundredths = (int) (100 * (seconds - wholeSeconds) + 0.5D);
        // Rounding can reach 100, as for 3.996 s (99.6 + 0.5), which carries into the seconds to
        // give "4.00".
        if (hundredths >= 100)
        {
            hundredths -= 100;
            wholeSeconds++;
            if (hundredths < 10) {
                hundredths *= 10;
            }
        }
        if (hundredths < 10)
        {
            StringBuilder builder = new StringBuilder();
            builder.append(wholeSeconds);
            builder.append(".0");
            builder.append(hundredths);
            text = builder.toString();
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            builder.append(wholeSeconds);
            builder.append(".");
            builder.append(hundredths);
            text = builder.toString();
        }
        return text;
    }

    /**
     * Sets the scroll target half a marker width before the chosen marker's position and clears
     * isTracking, then redraws 100 ms later so the scroll starts moving toward it.
     */
    public final void focusMarker(MarkerViewCutter marker)
    {
        this.isTracking = false;
       if(marker == startMarker){
           setScrollTarget(startPosition - this.markerWidth / 2);
       }else {
           setScrollTarget(endPosition - this.markerWidth / 2);
       }
        this.handler.postDelayed(new Runnable()
        {
            public void run()
            {
                updateDisplay();
            }
        }, 100L);
    }

    /**
     * A dragged marker moves its end of the selection, the start staying within 0..endPosition
     * and the end within startPosition..maxOffset.
     */
    @Override
    public void markerMoved(MarkerViewCutter marker, int dx) {
        if (marker == startMarker) {
            startPosition = Math.max(0, Math.min(endPosition, startPosition + dx));
        } else {
            endPosition = Math.max(startPosition, Math.min(maxOffset, endPosition + dx));
        }
        updateDisplay();
    }

    /**
     * A time field is being typed in. Its shared watcher reads the focused field on any change of
     * either, so while one has focus the display writes neither, or the two would call each other
     * without end.
     */
    public final boolean typing() {
        return startTimeText.hasFocus() || endTimeText.hasFocus();
    }

    /**
     * Each drawn frame of the waveform runs the display on while it plays, scrolls or flings.
     */
    @Override
    public void waveformDraw() {
        if (playing || targetOffset != scrollOffset || flingVelocity != 0) {
            updateDisplay();
        }
    }

    /**
     * Brings the screen in line with the current state in a fixed order: playback position first,
     * then one scroll step, then the waveform, markers and duration text. It is synchronized on
     * the activity, as are startPlayback and pausePlayback, so playback state does not change in
     * the middle of a pass; any exception is printed and the rest of the pass dropped.
     */
    public final synchronized void updateDisplay()
    {
        try {
            if(playing){
                // Adding seekBase turns a player position into a file position when only a byte
                // range was loaded.
                int position = mediaPlayer.getCurrentPosition() + seekBase;
                int playbackPixels = waveform.millisecsToPixels(position);
                seekBar.setProgress(position);
                if (!typing()) {
                    // While playing, the start field shows the elapsed position, 83500 ms as
                    // "01:23", unless it is being typed in.
                    startTimeText.setText(formatTime( position/1000));
                }
                waveform.setPlayback(playbackPixels);
                // Making the playhead the scroll target keeps it in view as it moves.
                setScrollTarget(playbackPixels - this.markerWidth / 2);

                // Stops at the end of the range chosen by startPlayback rather than at the end of
                // the file.
                if (position >= playEnd) {
            pausePlayback();
                }
            }
            int startX;
            int endX;

            if(!scrollLocked){
                int step;
                if (flingVelocity != 0) {
                    // Decelerate an ongoing fling and scroll by a fraction of it
                    step = flingVelocity / 30;
                    if (flingVelocity > 80) {
                        flingVelocity = flingVelocity - 80;
                    } else if (flingVelocity < -80) {
                        flingVelocity = flingVelocity + 80;
                    } else {
                        flingVelocity = 0;
                    }
                    scrollOffset += step;
                    // Hitting either end stops the fling; targetOffset is then matched so the
                    // easing branch does not pull the view back on the next call.
                    if (scrollOffset + markerWidth / 2 > maxOffset) {
                        scrollOffset = (maxOffset - markerWidth / 2);

                        flingVelocity = 0;
                    }
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                        flingVelocity = 0;
                    }
                    targetOffset = scrollOffset;
                }else{
                // Ease the scroll offset toward the target offset
                if (targetOffset > scrollOffset) {
                    // Moves a tenth of the remaining gap, at least 1 px: from 100 to 250 the step
                    // is 15, and a gap of 7 moves 1 px per call.
                    step = targetOffset - scrollOffset;
                    if (step > 10) {
                        step /= 10;
                    } else {
                        step = 1;
                    }
                } else if (targetOffset < scrollOffset) {
                    step = targetOffset - scrollOffset;
                    if (step < -10) {
                        step /= 10;
                    } else {
                        step = -1;
                    }
                } else {
                    step = 0;
                }
                this.scrollOffset = (step + this.scrollOffset);
                }
            }
            this.waveform.selectionStart = this.startPosition;
            this.waveform.selectionEnd = this.endPosition;
            this.waveform.offset = this.scrollOffset;
            this.waveform.invalidate();

            this.startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " " + formatSeconds(this.startPosition));
            this.endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatSeconds(this.endPosition));

            // A start marker entirely left of the view is hidden and pinned at x 0. Showing it
            // again is posted to the handler, so it becomes visible on a later message rather than
            // in this pass.
            startX = this.startPosition - this.scrollOffset;
            if (startX + this.startMarker.getWidth() < 0) {
                if (this.startMarkerVisible) {
                    this.startMarker.setAlpha(0);
                    this.startMarkerVisible = false;
                }
                startX = 0;
            } else {
                if (!this.startMarkerVisible) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            TrimeAudioActivity.this.startMarkerVisible = true;
                            TrimeAudioActivity.this.startMarker.setAlpha(255);
                        }
                    }, 0L);
                }
            }
            // Placed by its right edge, so the end marker's right edge lines up with endPosition;
            // it is hidden only once that edge goes left of the view.
            endX = this.endPosition - this.scrollOffset - this.endMarker.getWidth();
            if (endX + this.endMarker.getWidth() >= 0) {
                if (!this.endMarkerVisible) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            TrimeAudioActivity.this.endMarkerVisible = true;
                            TrimeAudioActivity.this.endMarker.setAlpha(255);
                        }
                    }, 0L);

                }
            } else {
                endX = 0;
                if (this.endMarkerVisible) {
                    this.endMarker.setAlpha(0);
                    this.endMarkerVisible = false;
                }

            }
            TextView durationView = this.endTimeText;
            // The end field shows the selection length, not the end time: if 400 px is 4.0 s, it
            // reads "00:04".
            int duration = this.endPosition - this.startPosition;
            String durationText;
            if ((this.waveform == null) || (!this.waveform.initialized)) {
                durationText = "";
            } else {
                int seconds = (int) this.waveform.pixelsToSeconds(duration);
                durationText = formatTime(seconds);
            }
            if (!typing()) {
                durationView.setText(durationText);
            }

            // The 45 px shifts and the 2 px gap are raw pixels, not scaled by density. The end
            // marker is aligned to the bottom of the waveform.
            RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            startParams.setMargins(startX - 45, this.markerPadding, -this.startMarker.getWidth(), -this.startMarker.getHeight());
            this.startMarker.setLayoutParams(startParams);

            RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            endParams.setMargins(45 + endX, this.waveform.getMeasuredHeight() - this.endMarker.getHeight() - 2, -this.startMarker.getWidth(), -this.startMarker.getHeight());
            this.endMarker.setLayoutParams(endParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Wires the views and listeners, starts the 100 ms ticker and the audio load for the path in
     * the "pos" extra, then posts the banner setup. An exception in the setup is printed and the
     * rest of the try block skipped, while the banner block after it runs either way.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimm_audio);
        activity=TrimeAudioActivity.this;
        try {
            Intent intent = getIntent();
            // The "pos" extra carries the audio file path and "name" the title shown above the
            // waveform; a missing extras bundle throws and ends the setup.
            String path = intent.getExtras().getString("pos");
            String songName = intent.getExtras().getString("name");

            backButton=findViewById(R.id.dBack);
            TextView audioName=findViewById(R.id.dAudioName);
            audioName.setText(songName);
            seekBar=findViewById(R.id.dSeekbar);
            findViewById(R.id.dDone).setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {

                    if(playing){
                        pausePlayback();
                    }
                    if(audioPath==null){
                        Toast.makeText(activity, "Please Select Audio", Toast.LENGTH_SHORT).show();
                    }else {
                        double startSeconds =waveform.pixelsToSeconds(startPosition);
                        double endSeconds = waveform.pixelsToSeconds(endPosition);
                        String startText = String.format(Locale.US, "%.2f", startSeconds);
                        String endText = String.format(Locale.US, "%.2f", endSeconds);
                        // Formatting with Locale.US keeps a '.' decimal separator, which
                        // parseDouble accepts. Flooring then drops the fraction, so 12.78 s
                        // becomes 12000 ms.
                        int startMillis = Double.valueOf(Math.floor(Double.parseDouble(startText)) * 1000).intValue();
                        int endMillis = Double.valueOf(Math.floor(Double.parseDouble(endText)) * 1000).intValue();

                        audioFilePath = audioPath;
                        audioFile = new File(audioFilePath);
                        try {
                            soundFile=SoundFile.create(audioFile.getAbsolutePath(),new ContinueProgressListener());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if(soundFile!=null){
                            waveform.setSoundFile(soundFile);
                        }

                        // The clip goes to a fixed file name in the app's music folder.
                        File dir = new File(AppPaths.musicPath);
                        File file = new File(dir, getString(R.string.music_name));
                        // The clip replaces the music file the editors reload, so the old one is
                        // deleted before the writer starts.
                        if (file.exists()) {
                            com.telsavel.videomaker.utils.VideoUtil.deleteRecursively(file);
                        }
                        String outputPath=file.getAbsolutePath();
                        if (outputPath == null) {
                            showErrorDialog(R.string.no_unique_filename, new Exception());
                        } else {
                            // The whole-second times go back through pixels and seconds to frames,
                            // the unit the writer takes. Its last argument is the clip length in
                            // milliseconds, so 12000 to 42000 gives 30000.
                            int startPos = waveform.millisecsToPixels(startMillis);
                            int endPos = waveform.millisecsToPixels(endMillis);

                            double startTimeFinal = waveform.pixelsToSeconds(startPos);
                            double endTimeFinal = waveform.pixelsToSeconds(endPos);
                            int startFrame = waveform.secondsToFrames(startTimeFinal);
                            int endFrame = waveform.secondsToFrames(endTimeFinal);
                            new AudioTrimWriterThread(TrimeAudioActivity.this, outputPath, startFrame, endFrame, endMillis - startMillis).start();
                        }
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    finish();
                }
            });
            mediaPlayer = null;
            playing=false;
            soundFile=null;
            isTracking=false;
            handler = new Handler();
            // Starts the ProgressTicker loop, which reposts itself every 100 ms until onDestroy
            // removes it.
            handler.postDelayed(refreshTask, 100L);
            // dBack is the same view as backButton, so this listener replaces the finish() one set
            // above.
            findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            density = displayMetrics.density;
            markerPadding = ((int)(10.0F * density));
            startTimeText =  findViewById(R.id.dStartDuration);
            // One watcher serves both fields and works out from focus which one to read.
            startTimeText.addTextChangedListener(timeWatcher);
            endTimeText = findViewById(R.id.dDuration);
            endTimeText.addTextChangedListener(timeWatcher);

            playButton = findViewById(R.id.play);
            playButton.setOnClickListener(playListener);
            findViewById(R.id.dPrevious).setOnClickListener(rewindListener);
            findViewById(R.id.dNext).setOnClickListener(forwardListener);
            updatePlayButton();

            // init the waveform view
            waveform = findViewById(R.id.dWaveform);
            waveform.setListener(this);
            maxOffset = 0;
            lastStartDisplay = -1;
            lastEndDisplay = -1;

            if(soundFile != null){
                waveform.setSoundFile(soundFile);
                waveform.cachedHeights = null;
                waveform.density = density;
                waveform.timecodePaint.setTextSize((int) (density * 12.0F));
                waveform.invalidate();
                maxOffset = waveform.zoomLengths[waveform.zoomLevel];
            }

            startMarker = findViewById(R.id.dStartMarker);
            startMarker.setListener(this);
            startMarker.setAlpha(255);
            startMarker.setFocusable(true);
            startMarker.setFocusableInTouchMode(true);
            startMarker.setMarkerId(0);
            startMarkerVisible = true;
            endMarker =  findViewById(R.id.dEndMarker);
            endMarker.setListener(this);
            endMarker.setAlpha(255);
            endMarker.setFocusable(true);
            endMarker.setFocusableInTouchMode(true);
            endMarker.setMarkerId(1);
            endMarkerVisible = true;

            updateDisplay();
            // audioPath is set only after the views are ready; the Done button treats a null path
            // as no audio chosen.
            audioPath=path;
            startPlayback(-1);
            loadAudio(path);
        }catch (Exception e){

            e.printStackTrace();
        }
        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the container has been laid out and getWidth reports its real width; a width
        // of 0 falls back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if(AdManager.isGoogleProvider()){
                    TrimeAudioActivity activity = TrimeAudioActivity.this;
                    adView = new AdView(activity);
                    adView.setAdUnitId(AdManager.bannerAdUnitId);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float density = outMetrics.density;

                    float adWidthPixels = adContainer.getWidth();

                    float widthPixels = adWidthPixels == 0.0f ? outMetrics.widthPixels : adWidthPixels;
                    // The adaptive banner size takes dp: 1080 px at density 2.75 gives 392.
                    int adWidth = (int) (widthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,adWidth);
                    adView.setAdSize(adSize);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    adView.loadAd(adRequest);
                    adView.setAdListener(new TrimAudioAdListener(activity));
                }else {
                    // When Google is not the ad provider, the banner area is removed from the
                    // layout.
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Shows the pause icon with the "stop" description while playing and the play icon otherwise;
     * startPlayback and pausePlayback call it after they change playing.
     */
    public final void updatePlayButton()
    {
        if(playing){
            playButton.setImageResource(R.drawable.pause);
            playButton.setContentDescription(getResources().getText(R.string.stop));
        }else {
            playButton.setImageResource(R.drawable.play);
            playButton.setContentDescription(getResources().getText(R.string.play));
        }
    }

     private class PlayClickListener implements View.OnClickListener
    {
        PlayClickListener() {}

        public void onClick(View view)
        {
            // Starts from the selection start; a tap while playing pauses instead, since
            // startPlayback toggles.
            startPlayback(startPosition);
        }
    }

     private class RewindClickListener implements View.OnClickListener
    {
        RewindClickListener() {}

        public void onClick(View view)
        {
            if (playing)
            {
                // While playing, jumps back 5 s but not before playStart: at 7000 ms with
                // playStart 4000 it seeks to 4000.
                int target = mediaPlayer.getCurrentPosition() - 5000;
                int limit = playStart;
                if (target < limit) {
                    target = limit;
                }
                mediaPlayer.seekTo(target);
                return;
            }
            // When stopped, the button instead focuses the start marker and scrolls to it.
            startMarker.requestFocus();
            focusMarker(startMarker);
        }
    }

   private class ForwardClickListener implements View.OnClickListener
    {
        ForwardClickListener() {}

        public void onClick(View view)
        {
            if (playing)
            {
                // Jumps 5 s ahead while playing, capped at playEnd; when stopped it focuses and
                // scrolls to the end marker.
                int target = 5000 + mediaPlayer.getCurrentPosition();
                int limit = playEnd;
                if (target > limit) {
                    target = limit;
                }
                mediaPlayer.seekTo(target);
                return;
            }
            endMarker.requestFocus();
            focusMarker(endMarker);
        }
    }

    /**
     * Turns typed text in the focused time field into a selection position in pixels and redraws.
     * Text that is not a number, such as an empty field or "1:30", throws NumberFormatException,
     * which is printed and leaves the position as it was.
     */
    private class TimeTextWatcher implements TextWatcher
    {
        TimeTextWatcher() {}

        public void afterTextChanged(Editable editable)
        {
            if (startTimeText.hasFocus()) {
                try
                {
                    // The field is read as plain seconds, so "12.5" puts the start at 12.5 s.
                    startPosition = waveform.secondsToPixels(Double.parseDouble(startTimeText.getText().toString()));
                    updateDisplay();
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            if (endTimeText.hasFocus()) {
                try
                {
                    // A number typed in the end field sets endPosition to that many seconds from
                    // the start of the file.
                    endPosition = waveform.secondsToPixels(Double.parseDouble(endTimeText.getText().toString()));
                    updateDisplay();
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {}

        public void onTextChanged(CharSequence text, int start, int before, int count)
        {}
    }

    /**
     * Runs every 100 ms on the handler. A field is rewritten only when its position changed since
     * the last tick and the field has no focus, so typing is not overwritten; the start field is
     * reset to "00:00" and the end field gets the selection length.
     */
    private class ProgressTicker implements Runnable
    {
        ProgressTicker() {}

        public void run()
        {
            if (startPosition != lastStartDisplay && !startTimeText.hasFocus()) {
                startTimeText.setText("00:00");
                lastStartDisplay = startPosition;
            }
            if (endPosition != lastEndDisplay && !endTimeText.hasFocus()) {
                int duration = endPosition - startPosition;
                String durationText;
                if ((waveform == null) || (!waveform.initialized)) {
                    durationText = "";
                } else {
                    durationText = formatTime((int) waveform.pixelsToSeconds(duration));
                }
                endTimeText.setText(durationText);
                lastEndDisplay = endPosition;
            }
            // Reposting here keeps the loop going; the removeCallbacks call in onDestroy is what
            // ends it.
            handler.postDelayed(refreshTask, 100L);
        }
    }

    /**
     * Works with no player or a stopped one, since only a playing player is paused. It passes -1
     * as the waveform's playback position and sets the button back to play.
     */
    public final synchronized void pausePlayback()
    {
        if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
            this.mediaPlayer.pause();
        }
        this.waveform.setPlayback(-1);
        this.playing = false;
        updatePlayButton();
    }

    /**
     * Toggles playback: while playing it only pauses. Otherwise, with a player, it plays from
     * pixel start to an end picked by where start falls: before the selection it stops at the
     * selection start, past it at the end of the waveform, and inside it at the selection end. For
     * a 200..600 px selection, start 100 plays to 200 and start 300 plays to 600. A start of -1,
     * or no player yet, changes nothing; failures show the play_error dialog.
     */
    public final synchronized void startPlayback(int start)
    {
        if (playing) {
            pausePlayback();
            return;
        }
       if(mediaPlayer!=null){
           if (start == -1) {
               return;
           }
           try {
               this.playStart = this.waveform.pixelsToMillisecs(start);
               if (start < this.startPosition) {
                   this.playEnd = this.waveform.pixelsToMillisecs(this.startPosition);
               } else {
                   if (start > this.endPosition) {
                       this.playEnd = this.waveform.pixelsToMillisecs(this.maxOffset);
                   } else {
                       this.playEnd = this.waveform.pixelsToMillisecs(this.endPosition);
                   }
               }
               this.seekBase = 0;
               int startFrame = this.waveform.secondsToFrames(0.001 * this.playStart);
               int endFrame = this.waveform.secondsToFrames(0.001 * this.playEnd);
               // Frame indexes become byte offsets in the file; a negative offset rules out the
               // byte-range path.
               int startByte = this.soundFile.getFrameOffset(startFrame);
               int endByte = this.soundFile.getFrameOffset(endFrame);
               // Play only the selected byte range when the file allows it
               if ((this.useSegmentPlayback) && (startByte >= 0) && (endByte >= 0)) {
                   try {
                       this.mediaPlayer.reset();
                       this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                       // The player is given only bytes startByte to endByte, so its position 0
                       // is playStart.
                       this.mediaPlayer.setDataSource(new FileInputStream(this.audioFile.getAbsolutePath()).getFD(), startByte, endByte - startByte);
                       this.mediaPlayer.prepare();
                       this.seekBase = this.playStart;
                   } catch (Exception segmentError) {
                       // If the range cannot be opened, the whole file is loaded instead and
                       // seekBase goes back to 0.
                       this.mediaPlayer.reset();
                       this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                       this.mediaPlayer.setDataSource(this.audioFile.getAbsolutePath());
                       this.mediaPlayer.prepare();
                       this.seekBase = 0;
                   }
               }
               // If the source runs out before playEnd is reached, completion pauses the same way.
               this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                   public void onCompletion(MediaPlayer player) {
                       pausePlayback();
                   }
               });
               this.playing = true;
               // Only a whole-file source needs seeking to playStart; a byte-range source already
               // begins there. Without the byte-range path, the player keeps the data source it
               // already has.
               if (this.seekBase == 0) {
                   this.mediaPlayer.seekTo(this.playStart);
               }
               this.mediaPlayer.start();
               // updateDisplay runs after playing is set, so its first pass already follows the
               // playhead.
               updateDisplay();
               updatePlayButton();
           } catch (Exception e) {
               showErrorDialog(R.string.play_error, e);
           }
       }
    }

    /**
     * Starts loading a file. It sets the window title to the file's title, with " - artist" added
     * when an artist is known, and shows a cancelable progress dialog. It then starts
     * PlayerPrepareThread and SoundFileDecodeThread one after the other, with no wait between
     * them. useSegmentPlayback is reset first, so playback uses the whole file unless something
     * turns it on again.
     */
    public final void loadAudio(String path)
    {
        audioFilePath = path;
        audioFile = new File( audioFilePath);
        AudioFileInfo audioFileInfo=new AudioFileInfo(this, audioFilePath);
        String name=audioFileInfo.title;
        artist=audioFileInfo.artist;
        if(artist!=null && artist.length()>0) {
            name = name + " - " + artist;
        }
        setTitle(name);
        // startTime marks when loading began; active stays true until onDestroy.
        startTime = System.currentTimeMillis();
        active = true;
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadingDialog.setTitle(R.string.progress_dialog_loading);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new TrimAudioCancelListener(TrimeAudioActivity.this));
        loadingDialog.show();
        TrimAudioProgressListener listener = new TrimAudioProgressListener(this);
        useSegmentPlayback = false;
        new PlayerPrepareThread(TrimeAudioActivity.this).start();
        new SoundFileDecodeThread(TrimeAudioActivity.this, listener).start();
    }

    /**
     * Clamps the target to 0..maxOffset - markerWidth/2. The lower bound is checked last, so it
     * wins when maxOffset is small: with maxOffset 0 the target is 0. Does nothing while
     * scrollLocked.
     */
    public final void setScrollTarget(int offset)
    {
        if (!scrollLocked)
        {
            targetOffset = offset;
            if (targetOffset + markerWidth / 2 > maxOffset) {
                targetOffset = (maxOffset - markerWidth / 2);
            }
            if (targetOffset < 0) {
                targetOffset = 0;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its OK button listener.
     */
    public final void showErrorDialog(int msgResId, Exception exception)
    {
        CharSequence message = getResources().getText(msgResId);
        CharSequence title = getResources().getText(R.string.alert_title_failure);
        setResult(RESULT_CANCELED, new Intent());
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.alert_ok_button, new TrimAudioDialogCloseListener(this)).setCancelable(false).show();
    }
    /**
     * Clamps an offset to 0..maxOffset, so -5 gives 0 and maxOffset + 10 gives maxOffset; unlike
     * setScrollTarget, it leaves no room for half a marker.
     */
    public final int clampOffset(int offset)
    {
        if (offset < 0) {
            offset = 0;
        } else if (offset > maxOffset) {
            offset = maxOffset;
        }
        return offset;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Ends the ticker loop, closes the loading dialog and frees the player and the banner.
     * mediaPlayer is set to null, so startPlayback then sees no player.
     */
    @Override
    public final void onDestroy()
    {
        active = false;
        if (handler != null)
        {
            handler.removeCallbacks(refreshTask);
        }
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused and resumed together with the activity.
     */
    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

}
