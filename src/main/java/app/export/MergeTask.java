/*
 * Runs after encoding finishes. It saves the recording through the VideoRecorder, then on the main
 * thread either reports a failure or builds an ffmpeg command that layers the recording, a sticker
 * image, a numbered PNG effect sequence and a frame image at the app's video size. The effect
 * folder is found by orientation and selected effect name, and its png_ subfolder's name supplies
 * the frame rate. Inputs come from static fields of EditMultiActivity and Application. The
 * command, output path and duration go to an ExportAction that is handed to AdManager with the
 * activity.
 */
package app.export;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telsavel.videomaker.activity.EditMultiActivity;
import com.telsavel.videomaker.other.Application;

import editor.ExportAction;
import editor.ExportProgressListener;

import promo.AdManager;

import app.storage.AppPaths;

import app.media.MediaUtils;

import util.BuilderUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MergeTask implements Runnable {
    public final MergeCallback owner;

    public MergeTask(MergeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // True only if save returned without an IOException; any other exception leaves run before
        // the listener is reached.
        boolean saved;
        try {
            MergeCallback mergeCallback = this.owner;
            mergeCallback.recorder.save(mergeCallback.listener);
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        // With no listener, nothing is reported and no export command is built.
        VideoRecorder.Listener listener = this.owner.listener;
        if (listener != null) {
            // Copied into a final local so the anonymous Runnable can capture it.
            final boolean savedResult = saved;
            // Toasts and activity work need the main thread, so the result is always posted to the
            // main Looper, whatever thread this Handler uses.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    // The listener is taken to be an ExportProgressListener; any other type throws
                    // ClassCastException here.
                    ExportProgressListener finishListener = (ExportProgressListener) MergeTask.this.owner.listener;
                    File file = finishListener.outputFile;
                    if (savedResult) {
                        MediaUtils.dismissProgress();
                        Activity activity = finishListener.activity;
                        String recordingPath = file.getAbsolutePath();
                        // Dereferences recordController, so a null controller throws
                        // NullPointerException here.
                        finishListener.recordController.getClass();
                        String orientation = "portrait";
                        // Picks the folder variant, giving effectsDir/square/<effect> or
                        // effectsDir/portrait/<effect>.
                        if (Application.isSquare.booleanValue()) {
                            orientation = "square";
                        }
                        File effectDir = new File(AppPaths.effectsDir, new StringBuilder().append(orientation).append(File.separator).append(EditMultiActivity.selectedEffectName).toString());
                        String pngFolderName = null;
                        if (effectDir.exists()) {
                            // If several subfolders start with png_, the last one listed wins, and
                            // listFiles gives no fixed order.
                            for (File child : effectDir.listFiles()) {
                                if (child.isDirectory()) {
                                    if (child.getName().startsWith("png_")) {
                                        pngFolderName = child.getName();
                                    }
                                }
                            }
                        }
                        // Without a png_ frame folder there is nothing to overlay, so the export
                        // stops here with a message instead of crashing.
                        if (pngFolderName == null) {
                            // This return also skips the audio-error check at the end.
                            Toast.makeText(activity.getApplicationContext(), "Effect not found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Splits on underscores, so png_25 gives split[1] = "25", which is used as
                        // the PNG sequence's input rate.
                        String[] split = pngFolderName.split("_");
                        File outputDir = new File(AppPaths.outputDir);
                        if (!outputDir.exists()) {
                            outputDir.mkdirs();
                        }
                        // Timestamped to the second. Two exports in the same second get one name,
                        // and -y lets ffmpeg overwrite the file.
                        String outputPath = new File(AppPaths.outputDir, new StringBuilder("Video_").append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())).append(".mp4").toString()).getAbsolutePath();
                        long durationMs;
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(recordingPath);
                            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            retriever.release();
                        } catch (Exception e) {
                            // Any failure, such as a missing duration key where parseLong receives
                            // null, leaves the duration at 0.
                            durationMs = 0L;
                        }
                        // Integer division truncates, so 12750 ms gives 12 s and a 0 duration
                        // gives -t 0.
                        long durationSec = durationMs / 1000L;
                        // ffmpeg command: overlays the recording, sticker, effect frames and frame image
                        StringBuilder command = new StringBuilder();
                        command.append("-y -i ");
                        command.append(recordingPath);
                        command.append(" -i ");
                        command.append(EditMultiActivity.stickerImagePath);
                        // A folder name with no second part, such as "png_", throws an index
                        // exception and falls back to 20 fps.
                        try {
                            command.append(" -r ");
                            command.append(split[1]);
                        } catch (Exception e) {
                            command.append(" -r 20");
                        }
                        // Both -r and -loop 1 apply to the next input, the PNG sequence, which
                        // repeats until -t ends the output.
                        command.append(" -loop 1 -i ");
                        // %03d matches three-digit frame numbers, such as <effect>_001.png.
                        command.append(effectDir.getAbsolutePath() + File.separator + pngFolderName + File.separator + EditMultiActivity.selectedEffectName + "_%03d.png");
                        command.append(" -i ");
                        command.append(EditMultiActivity.frameImagePath);
                        command.append(" -filter_complex ");
                        // Inputs 0 to 3 (recording, sticker, effect frames, frame image) are each
                        // scaled to videoWidth:videoHeight with setsar=1.
                        command.append("[0]scale=");
                        command.append(Application.videoWidth);
                        command.append(":");
                        BuilderUtils.appendAll(command, Application.videoHeight, ",setsar=1[0_scalled];", "[1]scale=");
                        command.append(Application.videoWidth);
                        command.append(":");
                        BuilderUtils.appendAll(command, Application.videoHeight, ",setsar=1[1_scalled];", "[2]scale=");
                        command.append(Application.videoWidth);
                        command.append(":");
                        BuilderUtils.appendAll(command, Application.videoHeight, ",setsar=1[2_scalled];", "[3]scale=");
                        command.append(Application.videoWidth);
                        command.append(":");
                        // The scaled inputs are stacked at 0:0 in input order, so the frame image
                        // ends up on top.
                        BuilderUtils.appendAll(command, Application.videoHeight, ",setsar=1[3_scalled];", "[0_scalled][1_scalled]overlay=0:0[a1];[a1][2_scalled]overlay=0:0[a2];[a2][3_scalled]overlay=0:0 -c:v libx264 -t ");
                        // The output is cut to the recording's whole seconds; yuv420p gives the
                        // H.264 stream a widely decodable pixel format.
                        StringBuilder fullCommand = command.append(durationSec).append(" -pix_fmt yuv420p ").append(outputPath);
                        AdManager.getInstance().showInterstitial(activity, new ExportAction(activity, fullCommand, outputPath, durationSec));
                    } else {
                        // On save failure, the recorder's context is cast to EditMultiActivity, so
                        // this branch requires that activity.
                        Context context = finishListener.recordController.context;
                        EditMultiActivity editMultiActivity = (EditMultiActivity) context;
                        editMultiActivity.getClass();
                        Toast.makeText(editMultiActivity.getApplicationContext(), "record error!", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after either branch, so an audio error is also shown when the video
                    // saved and the command was built.
                    if (finishListener.audioRecorder.error != null) {
                        Context context = finishListener.recordController.context;
                        EditMultiActivity editMultiActivity = (EditMultiActivity) context;
                        editMultiActivity.getClass();
                        Toast.makeText(editMultiActivity.getApplicationContext(), new StringBuilder("record audio failed:").append(finishListener.audioRecorder.error.toString()).toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
