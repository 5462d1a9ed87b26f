/*
 * Serves as the launch screen. It wires buttons for starting a project, opening the home screen,
 * sharing, rating and the privacy page, and sets up a more-apps strip and ads. The two main
 * buttons first check media permissions, then show an interstitial through AdManager, and in its
 * onFinished callback call prepareAssets before starting the next activity. prepareAssets queues
 * three AsyncTasks that copy bundled effect, sticker and cover assets into app folders whose paths
 * the first task's onPreExecute writes into AppPaths, then copies a default music file on the
 * calling thread. Back press asks for confirmation before finishing the task's activities.
 */
package com.telsavel.videomaker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.StartBannerAdListener;
import app.callbacks.StartNativeAdCallback;
import app.adapters.MoreAppsAdapter;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.AdListenerWrapper;
import com.google.android.gms.ads.internal.AdLog;
import com.google.android.gms.ads.internal.AdapterFactory;
import com.google.android.gms.ads.internal.ClientRegistry;
import com.google.android.gms.ads.internal.LoaderBuilder;
import com.google.android.gms.ads.internal.LoaderTask;
import com.google.android.gms.ads.internal.NativeListenerWrapper;
import com.google.android.gms.ads.internal.StubLoader;
import com.google.android.gms.ads.internal.StubLoaderProxy;
import com.google.android.gms.ads.nativead.NativeAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.nativetempltegoogle.EffectOpenADManager;

import media.AssetConverter;

import app.storage.AppPaths;

import promo.AdManager;

import app.media.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class StartActivity extends AppCompatActivity {
    /**
     * Static, so the name set in initializeDirectoryPaths can be read without an activity
     * instance; it is null until the first EffectCopyTask is queued.
     */
    public static String cacheFolderName;
    /**
     * Folder under the app's internal cache directory that holds the hidden effect and sticker
     * folders; assigned in initializeDirectoryPaths.
     */
    public File cacheDir;
    public View startLayout;
    public View createLayout;
    public LinearLayout shareLayout, rateLayout;
    /**
     * Default permission set; onCreate always replaces it with an array chosen by API level before
     * any click handler can read it.
     */
    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Released in onDestroy when it is non-null.
     */
    public NativeAd nativeAd;
    public MoreAppsAdapter moreAppsAdapter;
    public RecyclerView recAds;

    /**
     * Activity Events
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Builds the screen: binds the four action views, picks the permission set, installs click
        // handlers, fills the more-apps strip, then sets up ads and the visibility of the ad areas
        // from AdManager's flags.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        startLayout = findViewById(R.id.dStart);
        createLayout = findViewById(R.id.dCreation);
        shareLayout = findViewById(R.id.dShare);
        rateLayout = findViewById(R.id.dRate);

        // On API 33 and later the broad storage permissions no longer cover media reads, so the
        // granular image, audio and video permissions are requested; older releases keep read and
        // write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        // Both main buttons follow the same chain: permission check, then interstitial, then asset
        // preparation and navigation inside onFinished, so prepareAssets never runs before the
        // permissions are granted. They differ only in the activity they open.
        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Permissions.check(StartActivity.this, permissions, null/* optional */, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // prepareAssets runs before the next activity starts, so the AppPaths
                        // values are assigned by then; it runs again on every click, and the copy
                        // tasks skip thumbs and folders whose contents are already in place.
                        AdManager.getInstance().showInterstitial(StartActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onFinished() {
                                prepareAssets();
                                startActivity(new Intent(StartActivity.this, CreationActivity.class));
                            }
                        });

                    }

                    @Override
                    public void onDenied(final Context context) {
                        // A refusal only shows a toast; nothing is retried until the user taps
                        // again.
                        Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Permissions.check(StartActivity.this, permissions, null/* optional */, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        AdManager.getInstance().showInterstitial(StartActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onFinished() {
                                prepareAssets();
                                // Same flow as the creation button, but the target is
                                // HomeActivity.
                                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                            }
                        });

                    }

                    @Override
                    public void onDenied(final Context context) {
                        Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shares a plain-text message made of the app name and a store page address
                    // built from the package name; any exception while building or launching the
                    // intent is caught and shown as a retry toast.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(
                            Intent.EXTRA_TEXT,
                            getResources().getString(R.string.app_name) + ":-\n" + "Please download via below link. "
                                    + "\n" + "https://play.google.com/store/apps/details?id="
                                    + getPackageName());
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error , Please try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                // The market scheme opens the store app's page for this package; when no app
                // handles that scheme, ActivityNotFoundException is caught and a toast is shown.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                                + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Play Store is not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The adapter reads the static more-apps list held by MainActivity; the listener is passed
        // with no overridden methods.
        moreAppsAdapter = new MoreAppsAdapter(StartActivity.this, MainActivity.moreAppsList, new MoreAppsAdapter.MoreAppsListener() {
        });

        recAds = findViewById(R.id.recAds);
        // Lays the more-apps list out as a horizontal, non-reversed strip.
        recAds.setLayoutManager(new LinearLayoutManager(StartActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recAds.setFocusable(false);
        recAds.setAdapter(moreAppsAdapter);


        // Opens the privacy page in whatever app handles a view intent for that web address.
        findViewById(R.id.dTextPrivacyPolicy).setOnClickListener(view -> {
            Uri webpage = Uri.parse("https://privacy.example/policy");
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(webpage);
            startActivity(intent);
        });

        // Ad loading only happens for the Google provider; otherwise, and when the personalized
        // flag is not "true" in any letter case, the banner layout is made visible instead of
        // loading a native ad.
        if (AdManager.isGoogleProvider()) {

            // The static flag ensures EffectOpenADManager is built only once while the flag stays
            // set, even if this activity is created again.
            if (!AdManager.initialized) {
                AdManager.initialized = true;
                new EffectOpenADManager(this);
            }

            if (AdManager.personalizedFlag.equalsIgnoreCase("true")) {

                // Native ad loading goes through the internal loader classes directly: a
                // LoaderTask yields a LoaderBuilder, which gets the native and ad listeners, is
                // built, and is wrapped in an AdLoader that then loads a request.
                String refreshBtnAdId = AdManager.nativeAdUnitId;
                LoaderTask builder = new LoaderTask(ClientRegistry.instance.factory, this, refreshBtnAdId, new AdapterFactory());
                // run's result is cast to LoaderBuilder, so a different return type would throw
                // ClassCastException here.
                LoaderBuilder adLoader = (LoaderBuilder) builder.run(this, false);
                try {
                    // Each listener is set in its own try, so a RemoteException on the first still
                    // lets the second be attached; failures are only logged through AdLog.
                    adLoader.setNativeListener(new NativeListenerWrapper(new StartNativeAdCallback(this)));
                } catch (RemoteException e) {
                    AdLog.print(5);
                }
                try {
                    adLoader.setAdListener(new AdListenerWrapper(new StartBannerAdListener(this)));
                } catch (RemoteException e) {
                    AdLog.print(5);
                }

                AdLoader adLoader1;
                try {
                    // If building throws RemoteException, the code logs and wraps a StubLoader in
                    // a StubLoaderProxy, so adLoader1 is always assigned before loadAd.
                    adLoader1 = new AdLoader(this, adLoader.build());
                } catch (RemoteException e) {
                    AdLog.print(6);
                    adLoader1 = new AdLoader(this, new StubLoaderProxy(new StubLoader()));
                }
                // The request comes from a fresh builder with nothing set on it.
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                adLoader1.loadAd(adRequest);
            } else {
                findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
        }
        // Whichever ad path ran above, the ad container is made non-focusable and focus is
        // requested on the banner layout.
        findViewById(R.id.linAds).setFocusable(false);
        findViewById(R.id.dBannerLayout).requestFocus();

        // Visibility of the ad container follows AdManager.underageFlag alone: only the text
        // "true", in any letter case, shows it; any other value hides it without reserving space.
        if (AdManager.underageFlag.equalsIgnoreCase("true")) {
            findViewById(R.id.linAds).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linAds).setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: executeOnExecutor runs onPreExecute on this thread before it returns. That
     * means EffectCopyTask must be queued first so AppPaths and MediaUtils.gifExtension are set
     * before the other tasks and the music copy read them.
     */
    public final void prepareAssets() {
        new EffectCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new StickerCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new CoverCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        try {
            // Copies the bundled default music into the music folder on the calling thread, after
            // the tasks are queued; the buffer is refilled on each read and only the count bytes
            // actually read are written. An existing file of that name is overwritten on every
            // call.
            byte[] data = new byte[3000000];
            InputStream input = getResources().openRawResource(
                    R.raw._default_music);
            // The folder behind AppPaths.musicPath is created by initializeAppFolder while the
            // first task is being queued.
            FileOutputStream output = new FileOutputStream(new File(AppPaths.musicPath, getString(R.string.music_name)));
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each back press builds a new exit dialog instead of finishing right away; it is cancelable,
     * so pressing back again closes it the same way No does.
     */
    @Override
    public final void onBackPressed() {
        final Dialog exitDialog = new Dialog(StartActivity.this, R.style.WideDialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own drawing shows around the
        // dialog content.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.exit_dilaog);
        (exitDialog.findViewById(R.id.dNo)).setOnClickListener(new DismissDialogListener(exitDialog));
        (exitDialog.findViewById(R.id.dYes)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // finishAffinity finishes this activity and every activity below it in the task
                // with the same affinity, so the app closes instead of returning to an earlier
                // screen.
                finishAffinity();
            }
        });
        exitDialog.show();
    }


    /**
     * Asset Handler
     */
    public final class EffectCopyTask extends AsyncTask<Void, Void, Void> {

        /**
         * Copies each bundled effect, laid out in assets as effect, then style, then entries, into
         * effectsDir with the same tree. This task is the only place in the class that assigns
         * AppPaths and MediaUtils.gifExtension.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            initializeDirectoryPaths();
            initializeAppFolder();
        }

        @Override
        public final Void doInBackground(Void... voids) {
            // An IOException from an asset listing outside the inner try blocks lands in the outer
            // catch and ends the whole walk, so effects after the failing one are not copied on
            // this run.
            try {
                String mAssetEffectPath = getString(R.string.asset_effect);
                String[] mEffects = getAssets().list(mAssetEffectPath);
                String mEffectPath = AppPaths.effectsDir;
                // A null listing ends the task with nothing copied.
                if (mEffects == null)
                    return null;
                int mLength = mEffects.length;
                for (int e = 0; e < mLength; e++) {
                    String mCurrentEffect = mEffects[e];
                    // The PNG folder name carries over between styles of the same effect
                    String mPNGFolder = "";
                    String mExtractionPath = mEffectPath + File.separator + mCurrentEffect;
                    File mNewFile = new File(mExtractionPath);
                    if (!mNewFile.exists())
                        mNewFile.mkdir();
                    String mAssetCurrentEffectPath = mAssetEffectPath + File.separator + mCurrentEffect;
                    String[] mStyles = getAssets().list(mAssetCurrentEffectPath);
                    // Sorting by name fixes the visit order, which decides which earlier style's
                    // png folder name a later style without one inherits.
                    Arrays.sort(mStyles);
                    int mStyleLength = mStyles.length;
                    for (int s = 0; s < mStyleLength; s++) {
                        String mCurrentStyle = mStyles[s];

                        String mAssetCurrentStylePath = mAssetCurrentEffectPath + File.separator + mCurrentStyle;
                        String mExtractionStylePath = mExtractionPath + File.separator + mCurrentStyle;
                        mNewFile = new File(mExtractionStylePath);
                        if (!mNewFile.exists())
                            mNewFile.mkdir();
                        String[] mCurrentStylePaths = getAssets().list(mAssetCurrentStylePath);
                        int mStylePathLength = mCurrentStylePaths.length;
                        // Picks the entry whose name starts with "png_"; if several match, the
                        // last in listing order wins. For the first style with no match, the png
                        // path ends up being the style folder itself.
                        for (int sp = 0; sp < mStylePathLength; sp++) {
                            String mCurrentEntry = mCurrentStylePaths[sp];
                            if (mCurrentEntry.startsWith("png_"))
                                mPNGFolder = mCurrentEntry;
                        }
                        // Store the PNG Files
                        String mCurrentPNGPath = mExtractionStylePath + File.separator + mPNGFolder;
                        mNewFile = new File(mCurrentPNGPath);
                        if (!mNewFile.exists())
                            mNewFile.mkdir();
                        String mAssetCurrentPNG = mAssetCurrentStylePath + File.separator + mPNGFolder;
                        int mAssetPNGCount = 0;
                        try {
                            String[] fileNames = getAssets().list(mAssetCurrentPNG);
                            if (fileNames != null) {
                                mAssetPNGCount = fileNames.length;
                            }
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }

                        int mStoredPNGCount = 0;
                        try {
                            File[] filesArray = new File(mCurrentPNGPath).listFiles();
                            if (filesArray != null) {
                                mStoredPNGCount = filesArray.length;
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        // The png folder is copied again only when the counts differ, e.g. 24
                        // assets against 0 stored files on a first run triggers a copy, while 24
                        // against 24 skips it; names are not compared, so a same-sized folder with
                        // different files is left alone.
                        if (mAssetPNGCount != mStoredPNGCount) {
                            MediaUtils.copyAssetDir(StartActivity.this,
                                    mAssetCurrentPNG,
                                    mCurrentPNGPath
                            );
                        }
                        // Copy Thumb
                        String mSourceThumb = mAssetCurrentStylePath + File.separator +
                                getString(R.string.effect_thumb);
                        String mDestinationThumb = mExtractionStylePath + File.separator +
                                getString(R.string.effect_thumb);
                        // The thumb is copied once and never refreshed while the file exists.
                        if (!new File(mDestinationThumb).exists())
                            MediaUtils.copyAssetFile(StartActivity.this,
                                    mSourceThumb,
                                    mDestinationThumb
                            );

                        // Copy style file
                        String mSourceTmpFile = mAssetCurrentStylePath + File.separator + mCurrentStyle;
                        // The style file is the asset named like its style folder, e.g. style s of
                        // effect e is read from e/s/s under the effect asset folder and written as
                        // e/s/s plus gifExtension under effectsDir.
                        String mDestTmpFile = mExtractionStylePath + File.separator + mCurrentStyle + MediaUtils.gifExtension;
                        // AssetConverter.convert is called on every run, before the existence
                        // check; the plain asset copy only happens when the destination is still
                        // missing after it.
                        AssetConverter.convert(StartActivity.this, mSourceTmpFile, mDestTmpFile);
                        if (!new File(mDestTmpFile).exists())
                            MediaUtils.copyAssetFile(StartActivity.this,
                                    mSourceTmpFile,
                                    mDestTmpFile
                            );
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        /**
         * Sets every AppPaths entry from three roots: the public DCIM folder for exported output,
         * the internal cache directory for effects and stickers, and the files directory, or the
         * external cache when it does not exist, for music, covers, slideshow data and temporary
         * files.
         */
        private void initializeDirectoryPaths() {
            // Create a Directory to store the Exported VIDEO
            String mExportPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            File dir = new File(mExportPath);
            // Only the DCIM folder itself is created here; the output folder inside it is only
            // assigned.
            if (!dir.exists())
                dir.mkdir();

            // Initialize CACHE DIR
            String mDestinationParentPath;
            if (getFilesDir().exists())
                mDestinationParentPath = getFilesDir().getAbsolutePath();
            else
                mDestinationParentPath = getExternalCacheDir().getAbsolutePath();
            cacheFolderName = "FireVideoMaker";
            // The cache root is always under getCacheDir, whichever parent was chosen above.
            cacheDir = new File(getCacheDir().getAbsolutePath(), cacheFolderName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            AppPaths.effectsDir = cacheDir + File.separator + ".effect";
            AppPaths.stickerPath = cacheDir + File.separator + ".sticker";

            // Folder names start with a dot, so they are hidden from ordinary listings; e.g. with
            // files directory F, music goes to F/.music and covers to F/.cover.
            String mAppMediaFolderMainPath = mDestinationParentPath + File.separator;
            AppPaths.musicPath = mAppMediaFolderMainPath + ".music";
            AppPaths.coverPath = mAppMediaFolderMainPath + ".cover";
            AppPaths.slideshowImagePath = mAppMediaFolderMainPath + ".slideshowImage";
            AppPaths.TEMPDIR = mAppMediaFolderMainPath + ".vTempFolder";
            AppPaths.slideshowVideoPath = mAppMediaFolderMainPath + ".slideshowVideo";
            AppPaths.outputDir = mExportPath + File.separator + cacheFolderName;
        }

        /**
         * Creates only the effect, sticker, cover and music folders, using mkdirs so missing
         * parents are created too; the slideshow, temp and output paths are not created here.
         */
        private void initializeAppFolder() {
            File dir = new File(AppPaths.effectsDir);
            if (!dir.exists())
                dir.mkdirs();
            dir = new File(AppPaths.stickerPath);
            if (!dir.exists())
                dir.mkdirs();
            dir = new File(AppPaths.coverPath);
            if (!dir.exists())
                dir.mkdirs();
            dir = new File(AppPaths.musicPath);
            if (!dir.exists())
                dir.mkdirs();

            // Extension of the copied style files
            MediaUtils.gifExtension = ".gif";
        }
    }

    /**
     * Copies each sticker set X from assets X/X into stickerPath/X/X, plus the set's thumb from
     * assets X into stickerPath/X. It reads stickerPath, which EffectCopyTask's onPreExecute has
     * already assigned by the time this task is queued.
     */
    public final class StickerCopyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void... voids) {
            try {
                String mAssetStickerPath = getString(R.string.asset_sticker);
                String[] mStickers = getAssets().list(mAssetStickerPath);
                String mStickerPath = AppPaths.stickerPath;
                // A null listing ends the task; an IOException outside the counting blocks ends
                // the loop for all remaining stickers.
                if (mStickers == null)
                    return null;
                int mLength = mStickers.length;
                for (int e = 0; e < mLength; e++) {
                    String mCurrentSticker = mStickers[e];
                    // Create Directory MainFolder
                    String mExtractionPath = mAssetStickerPath + File.separator + mCurrentSticker;
                    String mDestPath = mStickerPath + File.separator + mCurrentSticker;
                    File mNewFile = new File(mDestPath);
                    if (!mNewFile.exists())
                        mNewFile.mkdir();
                    // Create Directory Sub Folder
                    mNewFile = new File(mDestPath + File.separator + mCurrentSticker);
                    if (!mNewFile.exists())
                        mNewFile.mkdir();

                    String assetCurrentStickerPath = mAssetStickerPath + File.separator + mCurrentSticker + File.separator + mCurrentSticker;
                    String destCurrentStickerPath = mStickerPath + File.separator + mCurrentSticker + File.separator + mCurrentSticker;
                    int mAssetFileCount = 0;
                    try {
                        String[] fileNames = getAssets().list(assetCurrentStickerPath);
                        if (fileNames != null) {
                            mAssetFileCount = fileNames.length;
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                    int mDestFileCount = 0;
                    try {
                        File[] filesArray = new File(destCurrentStickerPath).listFiles();
                        if (filesArray != null) {
                            mDestFileCount = filesArray.length;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // Same count rule as the effects: copy when the asset and stored counts
                    // differ, e.g. 12 against 0 copies, 12 against 12 skips.
                    if (mAssetFileCount != mDestFileCount) {
                        MediaUtils.copyAssetDir(StartActivity.this,
                                assetCurrentStickerPath,
                                destCurrentStickerPath
                        );
                    }

                    // Copy Thumb
                    String mSourceThumb = mExtractionPath + File.separator +
                            getString(R.string.effect_thumb);
                    String mDestinationThumb = mDestPath + File.separator +
                            getString(R.string.effect_thumb);
                    // The thumb is copied only when it is missing.
                    if (!new File(mDestinationThumb).exists())
                        MediaUtils.copyAssetFile(StartActivity.this,
                                mSourceThumb,
                                mDestinationThumb
                        );
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Copies covers from the cover asset folder into coverPath. Entries other than square and
     * portrait are treated as single files; those two are treated as folders whose images are
     * copied one by one.
     */
    public final class CoverCopyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void... voids) {
            try {
                String mCoversRootPath = AppPaths.coverPath;
                String mAssetCoverPath = getString(R.string.asset_cover);
                String[] mCovers = getAssets().list(mAssetCoverPath);
                if (mCovers == null)
                    return null;
                int mLength = mCovers.length;
                for (int i = 0; i < mLength; i++) {
                    String mCurrentCoverFolder = mCovers[i];
                    String mCurrentCoverPath = mCoversRootPath + File.separator + mCurrentCoverFolder;
                    File mNewFile = new File(mCoversRootPath, mCurrentCoverFolder);
                    // For a file entry this copy creates coverPath/name, so the folder branch
                    // below sees it as existing and skips it.
                    if (!mNewFile.getName().equals("square") && !mNewFile.getName().equals("portrait")) {
                        String mSourceCoverPath = mAssetCoverPath + File.separator + mCurrentCoverFolder;
                        if (!new File(mCurrentCoverPath).exists())
                            MediaUtils.copyAssetFile(StartActivity.this,
                                    mSourceCoverPath,
                                    mCurrentCoverPath
                            );
                    }
                    // The folder branch runs only when the destination folder does not exist yet,
                    // so square and portrait are filled only on the run that creates them; a later
                    // run with the folder present copies nothing into it, even if images are
                    // missing.
                    if (!mNewFile.exists()) {
                        mNewFile.mkdir();
                        String mCoverGroupFolderPath = mAssetCoverPath + File.separator + mNewFile.getName();
                        String[] mGroupCovers = getAssets().list(mCoverGroupFolderPath);
                        // A null listing skips only this group, not the remaining covers.
                        if (mGroupCovers == null)
                            continue;
                        int mGroupLength = mGroupCovers.length;
                        for (int j = 0; j < mGroupLength; j++) {
                            String mCurrentGroupCoverImage = mCoverGroupFolderPath + File.separator + mGroupCovers[j];
                            String mCurrentGroupCoverImagePath = mCurrentCoverPath + File.separator
                                    + mGroupCovers[j];
                            if (!new File(mCurrentGroupCoverImagePath).exists())
                                MediaUtils.copyAssetFile(StartActivity.this,
                                        mCurrentGroupCoverImage,
                                        mCurrentGroupCoverImagePath
                                );
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Destroys the native ad, if one is set, before the activity's own teardown runs.
     */
    @Override
    public final void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
