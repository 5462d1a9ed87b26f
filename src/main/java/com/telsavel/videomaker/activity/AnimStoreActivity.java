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

import app.media.DialogHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import net.lingala.zip4j.ZipFile;

public class AnimStoreActivity extends BaseActivity {

    public static boolean busy = false;
    public String targetDir, fileName, orientation, spareText;
    public String zipPath;
    public String musicPath;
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
        ImageView ivBack = findViewById(R.id.dBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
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


        if (Application.isSquare) {
            orientation = "square";
        } else {
            orientation = "portrait";
        }
        progressDialog.show();
        EffectListRequest jsObjRequest = new EffectListRequest(this, ExtractVideoInfoUtil.getContext(), new EffectListResponseListener(this,orientation), new EffectListErrorListener(this));

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Application.getInstance().addToRequestQueue(jsObjRequest);
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public final class DownloadTask extends AsyncTask<String, String, String> {
        public TextView progressText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showProgress(AnimStoreActivity.this);
            progressText = DialogHelper.progressDialog.findViewById(R.id.dWaitText);
            progressText.setText("");
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            progressText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }

        protected String doInBackground(String... strArr) {
            String str = "Something went wrong";
            try {
                URL url2 = new URL(strArr[0]);
                URLConnection openConnection = url2.openConnection();
                openConnection.connect();
                int contentLength = openConnection.getContentLength();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(url2.openStream(), 8192);
                fileName = strArr[0].substring(strArr[0].lastIndexOf(47) + 1);
                targetDir = AppPaths.effectsDir + File.separator + orientation + File.separator;
                File file = new File(targetDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(targetDir + fileName);
                byte[] bArr = new byte[1024];
                long j = 0;
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    j += (long) read;
                    if (contentLength > 0) publishProgress(new String[]{"" + ((int) ((100 * j) / ((long) contentLength)))});
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
                return targetDir + fileName;
            } catch (Exception e) {
                e.getMessage();
                // A failed download ends in onCancelled, so nothing is unpacked or returned.
                cancel(false);
                return str;
            }
        }

        @Override
        protected void onCancelled(String str) {
            DialogHelper.dismissProgress();
        }

        protected void onPostExecute(String str) {
            DialogHelper.dismissProgress();
            zipPath = str;
            new UnzipTask().execute(new Void[0]);
        }
    }

    public final class UnzipTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showProgress(AnimStoreActivity.this);
        }

        public Void doInBackground(Void... voidArr) {
            String str = zipPath;
            String str2 = targetDir;
            try {
                ZipFile zipArchive = new ZipFile(str);
                if (zipArchive.isEncrypted()) {
                    // The store's password constant is not in the code; it is read from this setting.
                    zipArchive.setPassword(System.getProperty("videomaker.zipPassword", "").toCharArray());
                }
                zipArchive.extractAll(str2);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed extraction ends in onCancelled, so no effect path is returned.
                cancel(false);
            }

            fileName = fileName.replace(".zip", "");
            fileName = targetDir + fileName + File.separator + fileName + File.separator;
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
            return null;
        }

        @Override
        protected void onCancelled(Void voidR) {
            DialogHelper.dismissProgress();
        }

        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            DialogHelper.dismissProgress();
            Intent intent = new Intent();
            intent.putExtra("effectPath", fileName);
            setResult(1, intent);
            finish();
        }
    }
}
