/*
 * Lets the user pick an audio file from a list fragment, preview it with the AudioWife singleton
 * player, and send it to TrimeAudioActivity for trimming. The list fragment sits in a one-page
 * ViewPager, and the shared Application.audioPosition index into Application.audioList is what the
 * next and previous buttons move, notifying the fragment's static adapter after each move.
 * playAudio releases and re-initialises the singleton player and binds this screen's play, pause,
 * seek and time views to it. When the trim screen reports success, this activity returns code 101
 * with result=true and finishes; the back paths return RESULT_OK with result=false.
 */
package com.telsavel.videomaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import fragment.AudioListFragment;

import nl.changer.audiowife.AudioWife;
import nl.changer.audiowife.PauseListener;
import nl.changer.audiowife.PauseViewClickListener;
import nl.changer.audiowife.PlayListener;
import nl.changer.audiowife.PlayViewClickListener;
import nl.changer.audiowife.SeekBarListener;

public class SelectAudioActivity extends AppCompatActivity implements AudioListFragment.AudioSelectListener {
    /**
     * Static, so it is shared by every instance and keeps the view of the most recently created
     * one; onCreate assigns it.
     */
    public static TextView audioNameText;
    public LinearLayout playAudioLayout;
    public LinearLayout trimAudioLayout;
    /**
     * Self-reference set in onCreate and used as the Toast context in the trim click handler.
     */
    public SelectAudioActivity activity;
    /**
     * Stays null until playAudio runs; the trim button checks this to decide between launching the
     * trimmer and showing a toast.
     */
    public String selectedAudioPath;
    public AudioListFragment audioListFragment;
    public ImageView pauseView;
    public ImageView nextView;
    public ImageView playView;
    public ImageView previousView;
    public TextView startDurationText;
    public String nextAudioPath;
    public String previousAudioPath;
    public ProgressBar progressBar;
    public TextView durationText;
    public SeekBar seekBar;
    public ViewPager viewPager;
    /**
     * Only the value 0 makes the next and previous buttons call playAudio; with the initial -1
     * they only move the position and refresh the list.
     */
    public int playMode = -1;
    /**
     * Registered in a field initializer, so it runs during construction, before the activity is
     * started, which registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> audioTrimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public final void onActivityResult(ActivityResult result) {
            // Both the custom result code 4444 and a true "result" extra are needed before this
            // screen passes success up to its own caller.
            if (result.getResultCode() == 4444 && result.getData().getBooleanExtra("result", false)) {
                Intent intent = new Intent();
                intent.putExtra("result", true);
                setResult(101, intent);
                finish();
            }
        }
    });

    /**
     * Single-page adapter whose constructor creates the list fragment and stores it in the outer
     * audioListFragment field, so each new adapter replaces that field.
     */
    public final class AudioPagerAdapter extends FragmentPagerAdapter {

        public int pageCount;

        public AudioPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            audioListFragment = new AudioListFragment(SelectAudioActivity.this);
            this.pageCount = 1;
        }

        @Override
        public final int getCount() {
            return this.pageCount;
        }

        @Override
        public final androidx.fragment.app.Fragment getItem(int position) {
            // The position is ignored; with a count of 1 only position 0 is asked for.
            return audioListFragment;
        }
    }

    /**
     * Takes a full path and shows only its last segment, e.g. "/storage/Music/song.mp3" gives
     * "song.mp3"; with no slash, lastIndexOf returns -1 and the whole string is shown.
     */
    public final void playAudio(String str) {
        this.selectedAudioPath = str;
        audioNameText.setText(str.substring(str.lastIndexOf("/") + 1));
        try {
            // Frees the previous track first; an exception is only printed, so a call with nothing
            // loaded still goes on to init.
            AudioWife.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AudioWife player = AudioWife.getInstance();
            player.init(this, Uri.parse(str));
            ImageView playImage = this.playView;
            if (playImage == null) {
                // Thrown inside the try, so a missing view only prints a trace and the remaining
                // setup and the final play() call are skipped.
                throw new NullPointerException("PlayView cannot be null");
            }
            player.mPlayButton = playImage;
            // The listener is inserted at the head of the list, so it comes before any listeners
            // already registered.
            player.mPlayListeners.add(0, new PlayListener(player));
            player.mPlayButton.setOnClickListener(new PlayViewClickListener(player));
            ImageView pauseImage = this.pauseView;
            if (pauseImage == null) {
                throw new NullPointerException("PauseView cannot be null");
            }
            player.mPauseButton = pauseImage;
            player.mPauseListeners.add(0, new PauseListener(player));
            player.mPauseButton.setOnClickListener(new PauseViewClickListener(player));
            // Assigns and tests in one step; with no seek bar, the max, progress and listener
            // setup are skipped.
            if ((player.mSeekBar = this.seekBar) != null) {
                long duration = player.mMediaPlayer.getDuration();
                // getDuration is in milliseconds, so the seek bar's range is in milliseconds too.
                player.mSeekBar.setMax((int) duration);
                player.mSeekBar.setProgress(0);
                player.mSeekBar.setOnSeekBarChangeListener(new SeekBarListener(player));
            }
            player.mRunTime = this.startDurationText;
            // Resets the elapsed-time text to zero before playback starts.
            player.updateRuntime(0);
            player.setTotalTimeView(this.durationText);
            AudioWife.getInstance().play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This repeats the launcher callback's rule for results delivered through
        // this path.
        if (resultCode == RESULT_OK) {
            intent.getBooleanExtra("result", false);
            // Here 4444 is the request code under RESULT_OK, whereas the launcher callback tests
            // 4444 as the result code.
            if (requestCode == 4444 && intent.getBooleanExtra("result", false)) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", true);
                setResult(101, resultIntent);
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The same pause() then release() sequence as onDestroy, run before the result is set.
        AudioWife.getInstance().pause();
        AudioWife.getInstance().release();
        Intent intent = new Intent();
        intent.putExtra("result", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_audio);
        this.activity = this;
        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("result", false);
                SelectAudioActivity.this.setResult(RESULT_OK, intent);
                SelectAudioActivity.this.finish();
            }
        });
        // Resets the shared index, so the first next click reads entry 0 and the first previous
        // click does nothing.
        Application.audioPosition = -1;
        this.progressBar = findViewById(R.id.dProgressBar);
        this.seekBar = findViewById(R.id.dSeekbar);
        this.pauseView = findViewById(R.id.dPause);
        this.playView = findViewById(R.id.dPlay);
        this.trimAudioLayout = findViewById(R.id.dTrimmAudio);
        this.viewPager = findViewById(R.id.dViewPager);
        this.startDurationText = findViewById(R.id.dStartDuration);
        this.durationText = findViewById(R.id.dDuration);
        audioNameText = findViewById(R.id.dAudioName);
        this.playAudioLayout = findViewById(R.id.dPlayAudioLayout);
        this.nextView = findViewById(R.id.dNext);
        this.previousView = findViewById(R.id.dPrevious);
        this.nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last entry the path is set empty, and the empty check below then leaves
                // everything unchanged.
                if (Application.audioPosition == Application.audioList.size() - 1) {
                    SelectAudioActivity.this.nextAudioPath = "";
                } else {
                    SelectAudioActivity selectAudioActivity = SelectAudioActivity.this;
                    selectAudioActivity.nextAudioPath = Application.audioList.get(Application.audioPosition + 1).path;
                    // One entry with an empty path is stepped over by reading the entry after it;
                    // e.g. at position 1 with entry 2 empty, entry 3 is used, but the position
                    // below still only advances to 2.
                    if (SelectAudioActivity.this.nextAudioPath.equalsIgnoreCase("")) {
                        selectAudioActivity.nextAudioPath = Application.audioList.get(Application.audioPosition + 2).path;
                    }
                }
                if (!SelectAudioActivity.this.nextAudioPath.equalsIgnoreCase("")) {
                    Application.audioPosition++;
                    SelectAudioActivity selectAudioActivity = SelectAudioActivity.this;
                    int mode = selectAudioActivity.playMode;
                    if (mode == 0) {
                        selectAudioActivity.playAudio(selectAudioActivity.nextAudioPath);
                    } else if (mode == 1) {
                        // nothing is played in this mode
                    }
                    // The fragment's adapter is static, so it is reached without a fragment
                    // reference and can redraw from the new audioPosition.
                    AudioListFragment.adapter.notifyDataSetChanged();
                }
            }
        });
        this.previousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions 0 and -1 both give an empty path, so previous never moves below 0.
                if (Application.audioPosition <= 0) {
                    SelectAudioActivity.this.previousAudioPath = "";
                } else {
                    SelectAudioActivity selectAudioActivity = SelectAudioActivity.this;
                    selectAudioActivity.previousAudioPath = Application.audioList.get(Application.audioPosition - 1).path;
                    if (SelectAudioActivity.this.previousAudioPath.equalsIgnoreCase("")) {
                        // Same one-step skip of an empty entry as the next button, here reading
                        // two entries back.
                        selectAudioActivity.previousAudioPath = Application.audioList.get(Application.audioPosition - 2).path;
                    }
                }
                if (!SelectAudioActivity.this.previousAudioPath.equalsIgnoreCase("")) {
                    Application.audioPosition--;
                    SelectAudioActivity selectAudioActivity = SelectAudioActivity.this;
                    int mode = selectAudioActivity.playMode;
                    if (mode == 0) {
                        selectAudioActivity.playAudio(selectAudioActivity.previousAudioPath);
                    } else if (mode == 1) {
                        // nothing is played in this mode
                    }
                    AudioListFragment.adapter.notifyDataSetChanged();
                }
            }
        });
        // The player controls start hidden.
        this.playAudioLayout.setVisibility(View.GONE);
        // Creating the adapter also creates audioListFragment, which is built with this activity
        // as its listener.
        this.viewPager.setAdapter(new AudioPagerAdapter(getSupportFragmentManager()));
        this.trimAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectAudioActivity selectAudioActivity = SelectAudioActivity.this;
                if (selectAudioActivity.selectedAudioPath != null) {
                    // Playback is paused so the preview does not keep playing under the trim
                    // screen.
                    AudioWife.getInstance().pause();
                    String path = SelectAudioActivity.this.selectedAudioPath;
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    Intent intent = new Intent(SelectAudioActivity.this, TrimeAudioActivity.class);
                    // The "pos" extra carries the full path, not an index; "name" carries the file
                    // name computed above.
                    intent.putExtra("pos", SelectAudioActivity.this.selectedAudioPath);
                    intent.putExtra("name", fileName);
                    // Going through the launcher sends the trim result to the callback registered
                    // at field initialisation.
                    SelectAudioActivity.this.audioTrimLauncher.launch(intent);
                    return;
                }
                Toast.makeText(selectAudioActivity.activity, "Please Select Audio File", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Pausing before release matches onBackPressed, so the singleton player is left released
        // when this screen goes away.
        AudioWife.getInstance().pause();
        AudioWife.getInstance().release();
        super.onDestroy();
    }
}
