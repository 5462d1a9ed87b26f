/*
 * Plays back a finished video, lets the user share it, shows an ad, and may show a rate prompt.
 * The path comes from the "absolutePath" intent extra and feeds the JZ player, a Glide thumbnail,
 * and four share buttons that each wrap the file in a FileProvider content URI inside an
 * ACTION_SEND intent. Three buttons restrict the intent to one app package and one leaves the
 * target open. onCreate also either loads a native ad through the Google Mobile Ads loader classes
 * or reveals a fallback banner layout, then counts launches in shared preferences and posts a
 * review task one second later when the thresholds pass. onPause releases every video player, and
 * back first leaves full screen if the current player is in it.
 */
package com.telsavel.videomaker.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.callbacks.ShareBannerAdListener;
import app.callbacks.ShareNativeAdCallback;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.AdListenerWrapper;
import com.google.android.gms.ads.internal.AdLog;
import com.google.android.gms.ads.internal.AdapterFactory;
import com.google.android.gms.ads.internal.ClientFactory;
import com.google.android.gms.ads.internal.ClientRegistry;
import com.google.android.gms.ads.internal.LoaderBuilder;
import com.google.android.gms.ads.internal.LoaderTask;
import com.google.android.gms.ads.internal.NativeListenerWrapper;
import com.google.android.gms.ads.internal.StubLoader;
import com.google.android.gms.ads.internal.StubLoaderProxy;
import com.google.android.gms.ads.nativead.NativeAd;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.player.JZVideoPlayerStandard;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import java.io.File;
import java.util.AbstractMap;
import java.util.Date;
import java.util.LinkedHashMap;

import promo.AdManager;
import promo.RateConfig;
import promo.ReviewRequestTask;

public class ShareActivity extends AppCompatActivity {

    public View facebookView;
    public View instagramView;
    public View moreAppsView;
    public ImageView homeView;
    public String videoPath;
    /**
     * Destroyed in onDestroy if set; nothing in this class assigns it.
     */
    public NativeAd nativeAd;
    public View whatsappView;
    public ImageView backView;
    public JZVideoPlayerStandard videoPlayer;

    /**
     * User-action callback whose handler ignores every event.
     */
    public final class PlayerActionListener implements JZUserAction {
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        this.videoPath = getIntent().getStringExtra("absolutePath");
        this.backView = (ImageView) findViewById(R.id.dBack);
        this.homeView = (ImageView) findViewById(R.id.imgHome);
        this.whatsappView = findViewById(R.id.dWhatsapp);
        this.facebookView = findViewById(R.id.dFacebook);
        this.instagramView = findViewById(R.id.dInstagram);
        this.moreAppsView = findViewById(R.id.dMoreApps);
        // Installs a VM policy built with no detections enabled, replacing the process's current
        // VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) findViewById(R.id.djcVideoPlayerStandard);
        this.videoPlayer = player;
        String path = this.videoPath;
        Object[] extras = {""};
        AbstractMap urlMap = new LinkedHashMap<>();
        urlMap.put("URL_KEY_DEFAULT", path);
        // The path goes in as a one-entry ordered map under "URL_KEY_DEFAULT" wrapped in a
        // one-element array, with 0 for both int arguments.
        player.setUp(new Object[]{urlMap}, 0, 0, extras);
        // Glide can decode a frame from a local video file, so the video path itself gives the
        // thumbnail.
        Glide.with(this).load(this.videoPath).into(this.videoPlayer.thumbImageView);
        // The setter is static, so this no-op listener applies to all JZ players, not only this
        // one.
        JZVideoPlayer.setJzUserAction(new PlayerActionListener());
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed makes this button leave full screen first when the
                // player is in it.
                ShareActivity.this.onBackPressed();
            }
        });
        this.homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home icon behaves exactly like back; it does not start another screen.
                ShareActivity.this.onBackPressed();
            }
        });
        this.whatsappView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareActivity shareActivity = ShareActivity.this;
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws; the content URI replaces a raw file path.
                Uri uri = FileProvider.getUriForFile(shareActivity, shareActivity.getPackageName() + ".provider", new File(ShareActivity.this.videoPath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                StringBuilder message = new StringBuilder("Make your own video using https://play.google.com/store/apps/details?id=");
                message.append(ShareActivity.this.getPackageName());
                intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is absent, which the catch turns into a
                // toast.
                intent.setPackage("com.whatsapp");
                try {
                    ShareActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.facebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareActivity shareActivity = ShareActivity.this;
                Uri uri = FileProvider.getUriForFile(shareActivity, shareActivity.getPackageName() + ".provider", new File(ShareActivity.this.videoPath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                StringBuilder message = new StringBuilder("Make your own video using \nhttps://play.google.com/store/apps/details?id=");
                message.append(ShareActivity.this.getPackageName());
                intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("com.facebook.katana");
                try {
                    ShareActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "FB have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.instagramView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareActivity shareActivity = ShareActivity.this;
                Uri uri = FileProvider.getUriForFile(shareActivity, shareActivity.getPackageName() + ".provider", new File(ShareActivity.this.videoPath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                StringBuilder message = new StringBuilder("Make your own video using \nhttps://play.google.com/store/apps/details?id=");
                message.append(ShareActivity.this.getPackageName());
                intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage("com.instagram.android");
                try {
                    ShareActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.moreAppsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareActivity shareActivity = ShareActivity.this;
                Uri uri = FileProvider.getUriForFile(shareActivity, shareActivity.getPackageName() + ".provider", new File(ShareActivity.this.videoPath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                StringBuilder message = new StringBuilder("Make your own video using \nhttps://play.google.com/store/apps/details?id=");
                message.append(ShareActivity.this.getPackageName());
                intent.putExtra(Intent.EXTRA_TEXT, message.toString());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    ShareActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Load a native ad when ads are enabled, otherwise show the fallback banner layout
        if (AdManager.isGoogleProvider()) {
            String adUnitId = AdManager.nativeAdUnitId;
            // The loader is built from the registry's shared client factory and this screen's
            // native ad unit id.
            ClientFactory clientBuilder = ClientRegistry.instance.factory;
            AdapterFactory adapterCreator = new AdapterFactory();
            LoaderBuilder adLoaderClient = (LoaderBuilder) new LoaderTask(clientBuilder, this, adUnitId, adapterCreator).run(this, false);
            try {
                // The native and banner-style listeners are set in separate try blocks, so a
                // RemoteException on one still lets the other be set.
                adLoaderClient.setNativeListener(new NativeListenerWrapper(new ShareNativeAdCallback(this)));
            } catch (RemoteException e) {
                AdLog.print(5);
            }
            try {
                adLoaderClient.setAdListener(new AdListenerWrapper(new ShareBannerAdListener(this)));
            } catch (RemoteException e) {
                AdLog.print(5);
            }
            AdLoader adLoader;
            try {
                // If building the loader fails, a loader over a StubLoaderProxy(StubLoader) client is used so the
                // load call below still has a target.
                adLoader = new AdLoader(this, adLoaderClient.build());
            } catch (RemoteException e) {
                AdLog.print(6);
                // A loader over a stub client is used here, so loadAd below still has a target.
                StubLoaderProxy fallbackClient = new StubLoaderProxy(new StubLoader());
                adLoader = new AdLoader(this, fallbackClient);
            }
            adLoader.loadAd(new AdRequest(new AdRequest.Builder()));
        } else {
            // With ads off, the advertisement label is hidden and the banner layout shown.
            findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
            findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
        }
        // Rate prompt: record install date and launch count, then show the dialog once the thresholds are met
        boolean showRateDialog = true;
        // Double-checked lazy creation of the RateConfig singleton, taking this activity as its
        // context on first use.
        if (RateConfig.instance == null) {
            synchronized (RateConfig.class) {
                if (RateConfig.instance == null) {
                    RateConfig.instance = new RateConfig(this);
                }
            }
        }
        RateConfig rateConfig = RateConfig.instance;
        // These four settings are rewritten on every onCreate; below, launchThreshold is read as
        // the days since install, reviewThreshold as the minimum launch count and reviewCount as
        // the days since the remind date.
        rateConfig.launchThreshold = 0;
        rateConfig.reviewThreshold = 3;
        rateConfig.reviewCount = 1;
        rateConfig.forceShow = false;
        // A zero install date means none has been stored yet, so the current time is stored once
        // and kept on later launches.
        if (rateConfig.context.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0L) == 0L) {
            SharedPreferences.Editor installEditor = rateConfig.context.getSharedPreferences("android_rate_pref_file", 0).edit();
            installEditor.putLong("android_rate_install_date", new Date().getTime());
            installEditor.apply();
        }
        Context rateContext = rateConfig.context;
        // The launch counter goes up by one on every creation of this screen, including
        // recreation.
        int launchTimes = rateContext.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = rateContext.getSharedPreferences("android_rate_pref_file", 0).edit();
        launchEditor.putInt("android_rate_launch_times", launchTimes);
        launchEditor.apply();
        RateConfig currentConfig = RateConfig.instance;
        // forceShow was just set false on this same instance, so the threshold checks always run
        // here.
        if (!currentConfig.forceShow) {
            boolean conditionsMet = false;
            // Worked case: on the third creation the count becomes 3, which meets 3; with 0
            // install days and no stored remind date, which defaults to 0, both elapsed-time tests
            // pass and the dialog is posted; on the first and second creation it is not.
            if (currentConfig.context.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0) >= currentConfig.reviewThreshold) {
                long installDate = currentConfig.context.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0L);
                int installDays = currentConfig.launchThreshold;
                // The day count becomes milliseconds, so 1 day is 86,400,000 ms.
                if (new Date().getTime() - installDate >= installDays * 24 * 60 * 60 * 1000) {
                    long remindDate = currentConfig.context.getSharedPreferences("android_rate_pref_file", 0)
                            .getLong("android_rate_remind_interval", 0L);
                    int remindDays = currentConfig.reviewCount;
                    if (new Date().getTime() - remindDate >= remindDays * 24 * 60 * 60 * 1000) {
                        conditionsMet = true;
                    }
                }
            }
            if (!conditionsMet) {
                showRateDialog = false;
            }
        }
        if (showRateDialog) {
            RateConfig dialogConfig = RateConfig.instance;
            // Skips posting when the activity is already finishing; the Handler created on the
            // main thread runs the review task after 1000 ms.
            if (!isFinishing()) {
                new Handler().postDelayed(new ReviewRequestTask(dialogConfig, this), 1000L);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // When the current player is in full screen, back is turned into a click on the player's
        // back button instead of closing the screen.
        if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            // A click on the player's own back button leaves full screen and keeps this activity
            // open.
            this.videoPlayer.backButton.performClick();
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        NativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releases all JZ players when the screen is no longer in the foreground, so playback does
        // not continue behind other screens.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
