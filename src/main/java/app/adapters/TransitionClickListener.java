package app.adapters;

import android.view.View;

import editor.ExportController;
import editor.PlayerListener;
import app.transitions.TransitionItem;

import com.telsavel.videomaker.activity.EditMultiActivity;

/**
 * Marks the tapped transition as selected and, when a listener is set, rebuilds and restarts the
 * preview with it.
 */
public final class TransitionClickListener implements View.OnClickListener {
    public final TransitionAdapter adapter;
    public final TransitionItem transition;
    public final int position;

    @Override
    public final void onClick(View view) {
        TransitionAdapter adapter = this.adapter;
        // This is set before notifyDataSetChanged, so the rebind moves the selector to this row.
        adapter.selectedPosition = this.position;
        TransitionAdapter.TransitionListener transitionListener = adapter.listener;
        // With no listener, only the highlight changes.
        if (transitionListener != null) {
            // Every TransitionListener given to the adapter must be an ExportController, or this
            // cast throws.
            ExportController preview = (ExportController) transitionListener;
            preview.movieType = this.transition.type;
            sa.f_2 player = preview.player;
            // rebuild the movie with the chosen transition and restart playback
            if (player.a >= 2) {
                player.h();
                player.c(0);
            }
            // The movie is rebuilt from the existing one with the new type, so earlier clicks do
            // not stack up.
            preview.movie = d3.c_2.m(preview.movie.a, preview.movieType);
            preview.player.k(preview.movie);
            if (preview.musicUri != null) {
                sa.f_2 musicPlayer = preview.player;
                // The preview's activity must be an EditMultiActivity.
                EditMultiActivity editMultiActivity = (EditMultiActivity) preview.activity;
                musicPlayer.l(editMultiActivity, preview.musicUri);
            }
            // Each click replaces the previous ready listener before i() is called.
            preview.player.g = new PlayerListener(preview);
            preview.player.i();
        }
        this.adapter.notifyDataSetChanged();
    }

    public TransitionClickListener(TransitionAdapter adapter, int position, TransitionItem transition) {
        this.adapter = adapter;
        this.position = position;
        this.transition = transition;
    }

}
