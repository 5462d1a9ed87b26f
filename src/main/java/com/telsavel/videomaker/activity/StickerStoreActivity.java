/*
 * Runs the sticker store screen: onCreate shows a blocking "Loading..." dialog and queues a Volley
 * sticker-list request (20 s timeout) only when the network is available. DownloadStickerTask
 * fetches one archive into the sticker folder and, on success, starts UnzipStickerTask.
 * UnzipStickerTask checks the entries, extracts them, deletes the archive and returns the
 * extracted folder to the caller with result code 3. The two tasks share the stickerFileName,
 * stickerDir and zipPath fields: the download writes them and the unzip reads them, so the unzip
 * must start only after a download has finished.
 */
package com.telsavel.videomaker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EffectDownloadAdapter;
import app.base.BaseActivity;
import app.callbacks.StickerErrorListener;
import app.callbacks.StickerListResponseListener;
import app.callbacks.StickerRequest;
import app.media.MediaUtils;
import app.models.StickerItem;
import app.storage.AppPaths;

import com.android.volley.DefaultRetryPolicy;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;
import com.telsavel.videomaker.utils.UIUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StickerStoreActivity extends BaseActivity {
    public ArrayList<StickerItem> stickers = new ArrayList<>();
    /**
     * Static, so every instance shares it; onCreate resets it to false each time the screen opens.
     */
    public static boolean loading = false;
    public ProgressDialog progressDialog;
    public RecyclerView stickerRecycle;
    public EffectDownloadAdapter stickerAdapter;
    /**
     * Filled by the tasks rather than onCreate: stickerFileName holds the archive name and later
     * the extracted folder path, stickerDir is the target folder, and zipPath is the downloaded
     * file.
     */
    public String savedPath, stickerFileName, stickerDir, zipPath;
    public TextView titleText, emptyText;

    /**
     * Takes the archive URL as its single argument and returns the absolute path of the saved
     * file, which onPostExecute passes on to the unzip step.
     */
    public final class DownloadStickerTask extends AsyncTask<String, String, String> {
        public TextView waitText;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(StickerStoreActivity.this);
            // The dialog is the shared one MediaUtils.showProgress just opened, so its wait text
            // can be reset and later reused for percentages.
            waitText = MediaUtils.progressDialog.findViewById(R.id.dWaitText);
            waitText.setText("");
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                URLConnection conn = url.openConnection();
                conn.connect();
                // getContentLength gives -1 when the server sends no length; the check in the loop
                // then skips progress updates entirely.
                int fileLength = conn.getContentLength();
                BufferedInputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Keeps everything after the last slash, so a URL ending in "/fire.zip" saves the
                // file as "fire.zip".
                stickerFileName = urls[0].substring(urls[0].lastIndexOf('/') + 1);
                stickerDir = AppPaths.stickerPath;
                File dir = new File(stickerDir);
                if (!dir.exists())
                    dir.mkdirs();
                FileOutputStream output = new FileOutputStream(new File(stickerDir, stickerFileName));
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The 100L forces long math so large files can't overflow; with 512 of 2048
                    // bytes read this gives 100*512/2048 = 25.
                    if (fileLength > 0) publishProgress("" + (int) (100L * total / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return new File(stickerDir, stickerFileName).getAbsolutePath();
            } catch (Exception e) {
                // A failed download ends in onCancelled, so nothing is unpacked or returned.
                cancel(false);
                return "Something went wrong";
            }
        }

        @Override
        public void onCancelled(String result) {
            MediaUtils.dismissProgress();
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // The value is always a whole number built in doInBackground, so parseInt only turns
            // it back into an int for display.
            waitText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }

        @Override
        public void onPostExecute(String result) {
            MediaUtils.dismissProgress();
            // result is the absolute archive path from doInBackground; onPostExecute only runs
            // when the task was not cancelled.
            zipPath = result;
            new UnzipStickerTask().execute();
        }
    }

    public final class UnzipStickerTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(StickerStoreActivity.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            String destinationPath = stickerDir;
            String archivePath = zipPath;

            try
            {
                // This check runs before any extraction, so one bad entry stops the whole archive
                // from being written.
                if (!entriesStayInside(archivePath, destinationPath)) {
                    throw new IOException("Zip entry outside of destination folder");
                }
                net.lingala.zip4j.ZipFile zipArchive = new net.lingala.zip4j.ZipFile(archivePath);
                if(zipArchive.isEncrypted()){
                    // The store's password constant is not in the code; it is read from this setting.
                    zipArchive.setPassword(System.getProperty("videomaker.zipPassword", "").toCharArray());
                }
                zipArchive.extractAll(destinationPath);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failed or refused extraction ends in onCancelled, so no folder is returned.
                cancel(false);
            }
            // For "fire.zip" this yields stickerDir/fire/fire/.
            // replace removes every ".zip", not only a trailing one.
            stickerFileName=stickerFileName .replace(".zip","");
            stickerFileName = new File(stickerDir, stickerFileName) + File.separator + stickerFileName + File.separator;
            // The archive is removed once extraction has been attempted, leaving only the unpacked
            // files in stickerDir.
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
            return null;
        }

        @Override
        public void onCancelled(Void result) {
            MediaUtils.dismissProgress();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            MediaUtils.dismissProgress();
            Intent data = new Intent();
            data.putExtra("stickerPath", stickerFileName);
            // Result code 3 with the "stickerPath" extra is what the opening screen receives in
            // onActivityResult.
            setResult(3, data);
            finish();
        }
    }


    /**
     * Returns true only if every entry, once resolved against the destination, stays inside that
     * folder. It uses canonical paths, so "..", "." and symbolic links are resolved before the
     * comparison. An entry such as "../x" lands beside the folder and returns false at once.
     */
    private static boolean entriesStayInside(String archivePath, String destinationPath) throws IOException {
        File base = new File(destinationPath).getCanonicalFile();
        String basePath = base.getPath();
        ZipFile zipFile = new ZipFile(archivePath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String target = new File(base, entries.nextElement().getName()).getCanonicalPath();
                // The separator stops a sibling folder from passing as a prefix: with base "/s",
                // "/s2/a" fails while "/s/a" passes. An entry that resolves to the base itself is
                // also allowed.
                if (!target.equals(basePath) && !target.startsWith(basePath + File.separator)) {
                    return false;
                }
            }
        } finally {
            // Closed in finally so the archive is released even when the loop returns early or
            // getCanonicalPath throws.
            zipFile.close();
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim_sticker_store);
        stickerRecycle = findViewById(R.id.dEffectRecycle);
        titleText = findViewById(R.id.dTitle);
        emptyText = findViewById(R.id.dCreationNotFound);
        ImageView backButton = findViewById(R.id.dBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();

            }
        });
        loading = false;
        titleText.setText(R.string.title_sticker);
        emptyText.setText(R.string.msg_no_sticker);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap can dismiss the dialog; closing it is left to the
        // request listeners.
        progressDialog.setCancelable(false);
        if (MediaUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            StickerRequest request = new StickerRequest(this, UIUtils.getApplicationContext(),
                    new StickerListResponseListener(this),
                    new StickerErrorListener(this));
            // Raises the per-attempt timeout to 20000 ms while keeping Volley's default retry
            // count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Application.getInstance().addToRequestQueue(request);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
