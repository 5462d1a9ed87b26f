/*
 * When save is tapped, shows a progress dialog that cannot be canceled and pauses playback. It
 * then builds a timestamped output path under the public DCIM folder and runs a VideoTrimmer on an
 * IO thread. Results are delivered on the main thread to TrimVideoSubscriber. The selection bounds
 * and videoPath are read from the activity at the moment of the click.
 */
package app.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.paths.PathJoiner;
import app.strings.TextJoiner;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.TrimVideoActivity;
import com.telsavel.videomaker.utils.VideoUtil;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import promo.VideoTrimmer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class TrimSaveClickListener implements View.OnClickListener {
    public final TrimVideoActivity activity;

    public TrimSaveClickListener(TrimVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.progressDialog = new Dialog(activity, R.style.WideDialog);
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Since the dialog cannot be canceled, Back cannot dismiss it, and it stays up until other
        // code closes it.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.progressDialog.setContentView(R.layout.dilaog_save);
        TextView progressText = activity.progressDialog.findViewById(R.id.dVideoProcessPer);
        // The percentage view is stored on the activity before playback is paused.
        activity.progressText = progressText;
        activity.progressDialog.show();
        activity.pausePlayback();
        String inputPath = activity.videoPath;
        int none = VideoUtil.NONE;
        // The output folder is "PhotoEffectMaker/Trim" under the public DCIM directory and is
        // created with its parents if it is missing.
        File mediaStorageDir = new File(PathJoiner.join(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()), File.separator, "PhotoEffectMaker/Trim"));
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // Names follow trimmedVideo_yyyyMMdd_HHmmss.mp4, so two saves within the same second get
        // the same path.
        String outputPath = TextJoiner.concat(mediaStorageDir.getAbsolutePath(), "/", TextJoiner.concat("trimmedVideo_", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()), ".mp4"));
        // The selection bounds are milliseconds turned into seconds; for example, 2500 becomes
        // 2.5.
        double startSeconds = activity.selectionStart / 1000.0;
        double endSeconds = activity.selectionEnd / 1000.0;
        VideoTrimmer videoTrimmer = new VideoTrimmer(startSeconds, endSeconds, inputPath, outputPath);

        // The trimmer is the source passed to Observable.create. Its work runs on the IO
        // scheduler, and the subscriber's callbacks run on the main thread, where they can update
        // the dialog.
        Observable.create(videoTrimmer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TrimVideoSubscriber(activity));
    }
}
