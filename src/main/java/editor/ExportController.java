package editor;

import android.content.Context;
import android.net.Uri;

import adapters.FilterAdapter;

import app.adapters.TransitionAdapter;

import com.telsavel.videomaker.activity.EditMultiActivity;

import models.FilterItem;

/**
 * Presenter of the slideshow preview and export: owns the player, its renderer, the movie built
 * from the picked photos with the chosen transition, the music and the chosen filter.
 */
public class ExportController implements TransitionAdapter.TransitionListener, FilterAdapter.FilterListener, sa.f_2.MovieListener {

    /**
     * Implemented by the screen that hosts the controller.
     */
    public interface Callback {
    }

    public final Context context;
    public ExportCallback activity;
    public sa.f_2 player;
    public ab.c_2 renderer;
    public sa.a_2 movie;
    public Uri musicUri;
    /** The transition type of the movie; 5 (LeftRight) is the first entry of the list. */
    public int movieType = 5;
    /** The filter type picked in the list; 1 is None. */
    public int filterType = 1;

    public ExportController(EditMultiActivity context) {
        this.context = context;
    }

    @Override
    public void onFilterSelected(FilterItem item) {
        this.filterType = item.type;
    }

    @Override
    public void onMovieUpdate(int elapsedTime) {
    }

    @Override
    public void onMovieStarted() {
    }

    @Override
    public void onMoviedPaused() {
    }

    @Override
    public void onMovieResumed() {
    }
}
