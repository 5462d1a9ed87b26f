/*
 * Lets the user choose a start and an end cover frame for a video, then hands them to the
 * multi-image editor. onCreate builds two horizontal frame lists. They share one entry with index
 * -1, and each gets five numbered entries when the per-format cover folder holds any file. The
 * Start and End buttons switch which list is visible and set isStartCover. DownloadTask saves a
 * frame into that folder under a name built from isStartCover and frameIndex, and on success calls
 * loadFrame, which records the path and shows the frame. Done puts the start path first and the
 * end path last in Application.imagePaths, then opens EditMultiActivity.
 */
package com.telsavel.videomaker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FrameAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.base.BaseActivity;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import app.media.MediaUtils;

import models.FrameItem;

import promo.AdManager;

import app.storage.AppPaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class CoverActivity extends BaseActivity implements View.OnClickListener {
    public ImageView doneButton;
    public TextView endCoverButton;
    public TextView startCoverButton;
    public ImageView endFrameImage;
    public ImageView startFrameImage;
    public ImageView backButton;
    public LinearLayout endNoPreview;
    public LinearLayout startNoPreview;
    public LinearLayout endLayout;
    public LinearLayout startLayout;
    /**
     * rootDir is the cover folder with a trailing separator; workDir adds the square or portrait
     * subfolder, where numbered frames are read and downloads are written.
     */
    public String rootDir;
    public String workDir;
    public FrameAdapter endFrameAdapter;
    public FrameAdapter startFrameAdapter;
    public RecyclerView endFrameRecycle;
    public RecyclerView startFrameRecycle;
    public TextView titleText;
    /**
     * Position in the active list that DownloadTask.onPostExecute marks loaded and selects, so it
     * must hold the right value before the download finishes.
     */
    public int selectedIndex;
    public String endFramePath = "";
    public String videoFormat;
    /**
     * Frame files are named prefix + number + extension, so start_2.jpg and end_2.jpg are frame 2
     * of each list.
     */
    public String endPrefix = "end_";
    public String frameExtension = ".jpg";
    /**
     * Used for the download's file name and again for the file loadFrame shows afterwards, so it
     * must not change while a download runs.
     */
    public int frameIndex = 0;
    /**
     * Chooses which list, preview and recorded path the download task and loadFrame act on; the
     * Start and End cover buttons toggle it.
     */
    public boolean isStartCover = true;
    public ArrayList<FrameItem> endFrames = new ArrayList<>();
    public ArrayList<FrameItem> startFrames = new ArrayList<>();
    public String startFramePath = "";
    public String startPrefix = "start_";
    public String pendingPath;
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
        this.doneButton = (ImageView) findViewById(R.id.dDone);
        this.endCoverButton = (TextView) findViewById(R.id.dEndCover);
        this.startCoverButton = (TextView) findViewById(R.id.dStartCover);
        this.endFrameImage = (ImageView) findViewById(R.id.dEndFrameImage);
        this.startFrameImage = (ImageView) findViewById(R.id.dStartFrameImage);
        this.backButton = (ImageView) findViewById(R.id.dBack);
        this.endNoPreview = (LinearLayout) findViewById(R.id.dEndNoPreview);
        this.startNoPreview = (LinearLayout) findViewById(R.id.dStartNoPreview);
        this.endLayout = (LinearLayout) findViewById(R.id.dEndLayout);
        this.startLayout = (LinearLayout) findViewById(R.id.dStartLayout);
        this.endFrameRecycle = (RecyclerView) findViewById(R.id.dEndFrameRecycle);
        this.startFrameRecycle = (RecyclerView) findViewById(R.id.dStartFrameRecycle);
        this.titleText = (TextView) findViewById(R.id.dTitle);

        this.doneButton.setOnClickListener(this);
        this.endCoverButton.setOnClickListener(this);
        this.startCoverButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        this.titleText.setText(getString(R.string.title_start_video));
        // videoFormat picks the subfolder and is passed to both adapters and to EditMultiActivity,
        // which keeps the three in step.
        this.videoFormat = Application.isSquare ? "square" : "portrait";

        this.rootDir = AppPaths.coverPath + File.separator;

        this.workDir = this.rootDir + this.videoFormat + File.separator;

        // The screen opens on the start list with no frame chosen for either end; the empty paths
        // make Done add nothing.
        showLayout(this.startLayout);

        this.startFramePath = "";
        this.startNoPreview.setVisibility(View.VISIBLE);
        this.startFrameImage.setVisibility(View.GONE);

        this.endFramePath = "";
        this.endNoPreview.setVisibility(View.VISIBLE);
        this.endFrameImage.setVisibility(View.GONE);

        this.startFrames.clear();
        this.endFrames.clear();

        // Entry with index -1, shared by the start and end lists
        String firstPath = this.rootDir + File.separator + this.startPrefix + "-1" + this.frameExtension;
        // The same object sits in both lists, so a change to its fields through one list shows in
        // the other. Its path is built from rootDir, not workDir.
        FrameItem firstItem = new FrameItem();
        firstItem.index = -1;
        firstItem.startPath = firstPath;
        firstItem.endPath = firstPath;
        firstItem.loaded = true;
        this.startFrames.add(firstItem);
        this.endFrames.add(firstItem);

        // listFiles returns null when the folder is missing or unreadable; then each list holds
        // only the shared entry. Any file at all adds the five numbered entries, which are marked
        // loaded whether or not their own files exist.
        File[] coverFiles = new File(workDir).listFiles();
        if (coverFiles != null && coverFiles.length > 0) {
            int frameCount = 5;
            for (int i = 0; i < frameCount; i++) {
                FrameItem startItem = new FrameItem();
                startItem.index = i;
                startItem.startPath = workDir + this.startPrefix + i + this.frameExtension;
                startItem.loaded = true;
                this.startFrames.add(startItem);

                // Start entries fill only startPath and end entries only endPath.
                FrameItem endItem = new FrameItem();
                endItem.index = i;
                endItem.endPath = workDir + this.endPrefix + i + this.frameExtension;
                endItem.loaded = true;
                this.endFrames.add(endItem);
            }
        }

        //Set Start Adapter
        this.startFrameAdapter = new FrameAdapter(this, this.startFrames, true, this.videoFormat);
        // Both lists scroll horizontally; the third adapter argument is true for the start list
        // and false for the end list.
        this.startFrameRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.startFrameRecycle.setItemAnimator(new DefaultItemAnimator());
        this.startFrameRecycle.setAdapter(this.startFrameAdapter);
        this.startFrameAdapter.frameListener = new StartFrameClickListener(this);

        //Set End Adapter
        this.endFrameAdapter = new FrameAdapter(this, this.endFrames, false, this.videoFormat);
        this.endFrameRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.endFrameRecycle.setItemAnimator(new DefaultItemAnimator());
        this.endFrameRecycle.setAdapter(this.endFrameAdapter);
        this.endFrameAdapter.frameListener = new EndFrameClickListener(this);
    }

    /**
     * Hides both cover lists, then shows only the given one; passing null leaves both hidden.
     */
    public final void showLayout(LinearLayout layout) {
        this.startLayout.setVisibility(View.GONE);
        this.endLayout.setVisibility(View.GONE);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public final void onBackPressed() {
        finish();
    }

    public void onClick(View v){
        switch (v.getId()) {
            case R.id.dBack:
                onBackPressed();
                break;
            case R.id.dDone:
                // The start frame goes to the front of Application.imagePaths and the end frame to
                // the back. A null or empty path is skipped, so with nothing chosen the list stays
                // as it was.
                if (this.startFramePath != null && !this.startFramePath.equals("")) {
                    Application.imagePaths.add(0, this.startFramePath);
                }
                if (this.endFramePath != null && !this.endFramePath.equals("")) {
                    Application.imagePaths.add(this.endFramePath);
                }
                // Done takes one tap: a second one before the screen finishes would add the paths again.
                this.doneButton.setEnabled(false);
                // EditMultiActivity opens only from the interstitial callback, after the ad flow
                // ends; this screen then finishes, so Back does not return to it.
                AdManager.getInstance().showInterstitial(this, new AdManager.AdCallback() {
                    @Override
                    public final void onFinished() {
                        Intent intent = new Intent(CoverActivity.this, EditMultiActivity.class);
                        intent.putExtra("videoFormat", CoverActivity.this.videoFormat);
                        CoverActivity.this.startActivity(intent);
                        CoverActivity.this.finish();
                    }
                });
                break;
            // Switching lists changes only the visible list, the title and the button highlight;
            // the paths already chosen for both ends are kept.
            case R.id.dEndCover:
                this.isStartCover = false;
                showLayout(this.endLayout);
                this.titleText.setText(getString(R.string.title_end_video));

                this.endCoverButton.setBackgroundResource(R.drawable.background_bg);
                this.startCoverButton.setBackgroundResource(R.drawable.border_bg);
                break;
            case R.id.dStartCover:
                this.isStartCover = true;
                showLayout(this.startLayout);
                this.titleText.setText(getString(R.string.title_start_video));

                this.startCoverButton.setBackgroundResource(R.drawable.background_bg);
                this.endCoverButton.setBackgroundResource(R.drawable.border_bg);
                break;
        }
    }

    /**
     * Downloads one cover frame into workDir behind a progress dialog. The URL is the first
     * parameter, and the file name comes from the activity's fields when the task runs.
     */
    public final class DownloadTask extends AsyncTask<String, String, String> {
        public TextView waitText;

        public final void onPreExecute() {
            super.onPreExecute();
            MediaUtils.showProgress(CoverActivity.this);
            // The wait text is looked up inside MediaUtils.progressDialog, so showProgress must
            // run first to create the dialog.
            this.waitText = (TextView) MediaUtils.progressDialog.findViewById(R.id.dWaitText);
            this.waitText.setText("");
        }

        public final String doInBackground(String... urls) {
            // These fields are read on the background thread when the task runs. For example, with
            // the start list active and frameIndex 3 the target is workDir + start_3.jpg.
            boolean isStartCover = CoverActivity.this.isStartCover;
            String workDir = CoverActivity.this.workDir;
            File fileToDownload = isStartCover ? new File(workDir, CoverActivity.this.startPrefix + CoverActivity.this.frameIndex + CoverActivity.this.frameExtension) : new File(workDir, CoverActivity.this.endPrefix + CoverActivity.this.frameIndex + CoverActivity.this.frameExtension);
            try {
                URL url = new URL(urls[0]);
                // This connection is used only to read the content length; the bytes are read
                // through url.openStream, which is a second request.
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                BufferedInputStream input = new BufferedInputStream(url.openStream(), 8192);
                FileOutputStream output = new FileOutputStream(fileToDownload);
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    total += (long) count;
                    // Progress is a whole percent: 512 of 2048 bytes gives 51200 / 2048 = 25. It
                    // is skipped when the length is unknown or zero, which avoids dividing by
                    // zero, and long math keeps total * 100 from overflowing.
                    if (fileLength > 0) publishProgress(new String[]{"" + ((int) ((total * 100) / ((long) fileLength)))});
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return null;
            } catch (Exception e) {
                e.getMessage();
                // A failed download ends in onCancelled, so no frame is marked loaded or recorded.
                cancel(false);
            }
            return null;
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancel, so only the dialog is
         * removed and the lists and paths stay unchanged.
         */
        public final void onCancelled(String result) {
            MediaUtils.dismissProgress();
        }

        public final void onProgressUpdate(String... progress) {
            // The value arrives as the string built in doInBackground and is parsed back to an int
            // for the label.
            this.waitText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }

        /**
         * Marks the selected entry of the active list as loaded and swaps the placeholder
         * for the preview. It then loads frameIndex so that its path is
         * recorded for Done.
         */
        public final void onPostExecute(String result) {
            FrameItem currentItem;
            MediaUtils.dismissProgress();
            if (CoverActivity.this.isStartCover) {
                currentItem = CoverActivity.this.startFrames.get(CoverActivity.this.selectedIndex);
                currentItem.loaded = true;
                // Writing the item back and notifying the adapter redraws that row as loaded
                // before it is selected; the end branch below does the same for the end list.
                CoverActivity.this.startFrames.set(CoverActivity.this.selectedIndex, currentItem);
                CoverActivity.this.startFrameAdapter.notifyItemChanged(CoverActivity.this.selectedIndex);
                CoverActivity.this.startFrameAdapter.setSelection(CoverActivity.this.selectedIndex);
                CoverActivity.this.startNoPreview.setVisibility(View.GONE);
                CoverActivity.this.startFrameImage.setVisibility(View.VISIBLE);
            } else {
                currentItem = CoverActivity.this.endFrames.get(CoverActivity.this.selectedIndex);
                currentItem.loaded = true;
                CoverActivity.this.endFrames.set(CoverActivity.this.selectedIndex, currentItem);
                CoverActivity.this.endFrameAdapter.notifyItemChanged(CoverActivity.this.selectedIndex);
                CoverActivity.this.endFrameAdapter.setSelection(CoverActivity.this.selectedIndex);
                CoverActivity.this.endNoPreview.setVisibility(View.GONE);
                CoverActivity.this.endFrameImage.setVisibility(View.VISIBLE);
            }
            // frameIndex must still be the number used for the download, or loadFrame records and
            // shows a different file.
            CoverActivity.this.loadFrame(CoverActivity.this.frameIndex, CoverActivity.this.isStartCover);
        }
    }

    /**
     * Builds the path from workDir, the list's prefix, the position and .jpg, stores it as that
     * list's path for Done, and shows it in that list's preview; position 4 on the end list gives
     * workDir + end_4.jpg.
     */
    public final void loadFrame(int position, boolean startCover) {
        String framePath = this.workDir + (startCover ? this.startPrefix : this.endPrefix) + position + this.frameExtension;
        if (startCover) {
            this.startFramePath = framePath;
        } else {
            this.endFramePath = framePath;
        }

        RequestBuilder<Drawable> glideRequest;
        ImageView targetView;

        if (startCover) {
            // Glide's disk cache is turned off, so a file rewritten under the same name is decoded
            // again rather than served from a disk-cached copy.
            glideRequest = (RequestBuilder<Drawable>) Glide.with(this).load(this.startFramePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            targetView = this.startFrameImage;
        } else {
            glideRequest = (RequestBuilder<Drawable>) Glide.with(this).load(this.endFramePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            targetView = this.endFrameImage;
        }

        glideRequest.into(targetView);
    }
}
