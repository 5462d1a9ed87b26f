/*
 * Lists downloadable effects for the current frame format and, once one is chosen, downloads its
 * archive, unpacks it and returns the unpacked folder to the caller. onCreate picks "square" or
 * "portrait" from Application.isSquare and queues a Volley request whose listeners receive the
 * list. DownloadTask saves the archive and, on success, starts UnzipTask, which reads the
 * targetDir, fileName and zipPath fields that the download set, so it must run only after a
 * completed download. A failure in either task cancels it, which closes the progress dialog
 * without setting a result.
 */
package com.telsavel.videomaker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EffectDownloadAdapter;
import app.callbacks.EffectListErrorListener;
import app.callbacks.EffectListRequest;
import app.callbacks.EffectListResponseListener;

import com.android.volley.DefaultRetryPolicy;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;
import com.telsavel.videomaker.utils.ExtractVideoInfoUtil;

import app.models.StickerItem;

import app.storage.AppPaths;

import app.base.BaseActivity;

import app.media.MediaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import net.lingala.zip4j.ZipFile;

public class AnimStoreActivity extends BaseActivity {

    /**
     * Static flag, reset to false on every creation; nothing in this class sets it to true.
     */
    public static boolean busy = false;
    /**
     * DownloadTask sets targetDir and fileName, and UnzipTask rewrites fileName into the effect
     * folder path it returns.
     */
    public String targetDir, fileName, orientation, spareText;
    public String zipPath;
    public String effectUrl;
    public ArrayList<StickerItem> effects = new ArrayList<>();
    public EffectDownloadAdapter storeAdapter;
    public ProgressDialog progressDialog;
    public RecyclerView effectRecycler;
    public TextView titleText;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim_sticker_store);
        effectRecycler = findViewById(R.id.dEffectRecycle);
        effectRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        titleText = findViewById(R.id.dTitle);
        emptyText = findViewById(R.id.dCreationNotFound);
        ImageView backButton = findViewById(R.id.dBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        busy = false;
        titleText.setText(R.string.title_effect);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);


        // The orientation names the subfolder that downloads go to and is passed to the list
        // response listener.
        if (Application.isSquare) {
            orientation = "square";
        } else {
            orientation = "portrait";
        }
        progressDialog.show();
        EffectListRequest request = new EffectListRequest(this, ExtractVideoInfoUtil.getContext(), new EffectListResponseListener(this,orientation), new EffectListErrorListener(this));

        // Each attempt may wait up to 20000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Application.getInstance().addToRequestQueue(request);
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Downloads the URL given to execute and hands the saved file path to onPostExecute.
     */
    public final class DownloadTask extends AsyncTask<String, String, String> {
        public TextView progressText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(AnimStoreActivity.this);
            progressText = MediaUtils.progressDialog.findViewById(R.id.dWaitText);
            progressText.setText("");
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // progress[0] is the whole percentage that doInBackground publishes.
            progressText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }

        protected String doInBackground(String... urls) {
            String failure = "Something went wrong";
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int contentLength = connection.getContentLength();
                // The input is buffered in 8192-byte blocks and copied through a 1024-byte array.
                BufferedInputStream input = new BufferedInputStream(url.openStream(), 8192);
                // The saved file keeps the URL's last path segment; for example, a URL ending in
                // /hearts.zip saves as hearts.zip under effectsDir/portrait/ when portrait is
                // chosen.
                fileName = urls[0].substring(urls[0].lastIndexOf('/') + 1);
                targetDir = AppPaths.effectsDir + File.separator + orientation + File.separator;
                File dir = new File(targetDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream output = new FileOutputStream(targetDir + fileName);
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    total += count;
                    // The percentage is computed as a long before narrowing, so 512000 of 1024000
                    // bytes gives 50; when the length is unknown (not positive), no progress is
                    // published.
                    if (contentLength > 0) publishProgress("" + (int) ((100 * total) / contentLength));
                    output.write(buffer, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return targetDir + fileName;
            } catch (Exception e) {
                // A failed download ends in onCancelled, so nothing is unpacked or returned.
                cancel(false);
                return failure;
            }
        }

        @Override
        protected void onCancelled(String result) {
            MediaUtils.dismissProgress();
        }

        /**
         * Runs only after a successful download, so result is the archive path; this dialog closes
         * before UnzipTask opens its own.
         */
        protected void onPostExecute(String result) {
            MediaUtils.dismissProgress();
            zipPath = result;
            new UnzipTask().execute();
        }
    }

    /**
     * Unpacks the downloaded archive into targetDir, deletes the archive and returns the effect
     * folder path as the activity result.
     */
    public final class UnzipTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(AnimStoreActivity.this);
        }

        public Void doInBackground(Void... params) {
            String archivePath = zipPath;
            String destinationPath = targetDir;
            try {
                ZipFile zipArchive = new ZipFile(archivePath);
                if (zipArchive.isEncrypted()) {
                    // The store's password constant is not in the code; it is read from this setting.
                    zipArchive.setPassword(System.getProperty("videomaker.zipPassword", "").toCharArray());
                }
                zipArchive.extractAll(destinationPath);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed extraction ends in onCancelled, so no effect path is returned.
                cancel(false);
            }

            // Every ".zip" is removed from the name, and the path nests that name twice:
            // hearts.zip under targetDir becomes targetDir + "hearts/hearts/".
            fileName = fileName.replace(".zip", "");
            fileName = targetDir + fileName + File.separator + fileName + File.separator;
            // This also runs after a failed extraction, so the archive is removed either way.
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
            return null;
        }

        @Override
        protected void onCancelled(Void result) {
            MediaUtils.dismissProgress();
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            MediaUtils.dismissProgress();
            Intent intent = new Intent();
            intent.putExtra("effectPath", fileName);
            // Result code 1 with the "effectPath" extra hands the folder path back to the activity
            // that started this one.
            setResult(1, intent);
            finish();
        }
    }
}
