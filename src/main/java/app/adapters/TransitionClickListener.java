/*
 * Handles a tap on a transition row by first recording that row as selected. If the adapter has a
 * listener, the listener is treated as an ExportController, and its movie is rebuilt from the
 * current movie's photoSource with the tapped transition's type. The player then gets the new
 * movie, gets music again when musicUri is set, gets a new PlayerListener, and is prepared again.
 * notifyDataSetChanged runs on every tap, with or without a listener, so the selector moves either
 * way.
 */
package app.adapters;

import android.view.View;

import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.PhotoMoviePlayer;
import editor.ExportController;
import editor.PlayerListener;
import app.transitions.TransitionItem;

import com.telsavel.videomaker.activity.EditMultiActivity;

public final class TransitionClickListener implements View.OnClickListener {
    public final TransitionAdapter adapter;
    public final TransitionItem transition;
    public final int position;

    @Override
    public final void onClick(View view) {
        TransitionAdapter adapter = this.adapter;
        adapter.selectedPosition = this.position;
        TransitionAdapter.TransitionListener transitionListener = adapter.listener;
        if (transitionListener != null) {
            // Every TransitionListener given to the adapter must be an ExportController, or this
            // cast throws.
            ExportController preview = (ExportController) transitionListener;
            preview.movieType = this.transition.type;
            PhotoMoviePlayer player = preview.player;
            // rebuild the movie with the chosen transition and restart playback
            if (player.state >= PhotoMoviePlayer.STATE_PREPARED) {
                player.pause();
                player.seekTo(0);
            }
            preview.movie = PhotoMovieFactory.generatePhotoMovie(preview.movie.photoSource, preview.movieType);
            preview.player.setDataSource(preview.movie);
            // Music is set after the new data source and before prepare; preview.activity must be
            // an EditMultiActivity here, or the cast throws.
            if (preview.musicUri != null) {
                PhotoMoviePlayer musicPlayer = preview.player;
                EditMultiActivity editMultiActivity = (EditMultiActivity) preview.activity;
                musicPlayer.setMusic(editMultiActivity, preview.musicUri);
            }
            // Each click replaces the previous ready listener before prepare() is called.
            preview.player.onPreparedListener = new PlayerListener(preview);
            preview.player.prepare();
        }
        this.adapter.notifyDataSetChanged();
    }

    public TransitionClickListener(TransitionAdapter adapter, int position, TransitionItem transition) {
        this.adapter = adapter;
        this.position = position;
        this.transition = transition;
    }

}
