package editor;

import android.content.Context;
import android.net.Uri;

import adapters.FilterAdapter;

import app.adapters.TransitionAdapter;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMoviePlayer;
import com.hw.photomovie.render.MovieRenderer;
import com.telsavel.videomaker.activity.EditMultiActivity;

import models.FilterItem;

/**
 * Presenter of the slideshow preview and export: owns the player, its renderer, the movie built
 * from the picked photos with the chosen transition, the music and the chosen filter.
 */
public class ExportController implements TransitionAdapter.TransitionListener, FilterAdapter.FilterListener, PhotoMoviePlayer.MovieListener {

    /**
     * Implemented by the screen that hosts the controller.
     */
    public interface Callback {
    }

    public final Context context;
    public ExportCallback activity;
    public PhotoMoviePlayer player;
    public MovieRenderer renderer;
    public PhotoMovie movie;
    public Uri musicUri;
    /** The transition type of the movie; 5 (LeftRight) is the first entry of the list. */
    public int movieType = 5;
    /** The filter type picked in the list; 1 is None. */
    public int filterType = 1;
    /**
     * What the PhotoMovie filter of each type draws, as the ffmpeg filter the renderer stand-in takes:
     * None, Cameo, BlackWhite, Watercolour, Snow, then Lut_1 to Lut_5 (their LUT images are not in
     * the project, so these are colour curves).
     */
    static final String[] MOVIE_FILTERS = {null, null, "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131",
            "hue=s=0", "gblur=sigma=2,eq=saturation=1.4", "noise=alls=30:allf=t", "curves=preset=vintage",
            "curves=preset=cross_process", "curves=preset=lighter", "curves=preset=darker", "curves=preset=strong_contrast"};

    public ExportController(EditMultiActivity context) {
        this.context = context;
    }

    @Override
    public void onFilterSelected(FilterItem item) {
        this.filterType = item.type;
        renderer.setMovieFilter(MOVIE_FILTERS[item.type]);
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
