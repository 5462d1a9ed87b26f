/*
 * Runs the video-processing command passed in by the previous screen and meanwhile shows a native
 * ad, or a banner layout when another ad provider is active. onCreate first finishes any open
 * AlbumActivity or AlbumVideoActivity. It then reads the command, output path and duration from
 * the intent and starts EpEditor with a ProcessEditorListener built with this activity. The ad
 * listeners are built with this activity too.
 */
package com.telsavel.videomaker.activity;

import VideoHandle.EpEditor;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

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

import app.base.BaseActivity;

import app.callbacks.ProcessBannerAdListener;
import app.callbacks.ProcessEditorListener;
import app.callbacks.ProcessNativeAdListener;

import com.telsavel.videomaker.R;

import promo.AdManager;

public class ProcessActivity extends BaseActivity {

    public TextView progressText;
    public String commandString;
    public String absolutePath;
    public long duration;
    public NativeAd nativeAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);

        progressText = findViewById(R.id.dProgressPerText);
        // Finishing any album screen that is still open removes it before processing starts.
        if (AlbumActivity.currentInstance != null) {
            AlbumActivity.currentInstance.finish();
        }
        if (AlbumVideoActivity.currentInstance != null) {
            AlbumVideoActivity.currentInstance.finish();
        }
        this.commandString = getIntent().getStringExtra("commandString");
        this.absolutePath = getIntent().getStringExtra("absolutePath");
        // Duration defaults to 0 when the extra is missing; it goes to execCmd along with the
        // command string.
        this.duration = getIntent().getLongExtra("duration", 0);
        EpEditor.execCmd(this.commandString, this.duration, new ProcessEditorListener(this));

        if (AdManager.isGoogleProvider()) {
            String adUnitId = AdManager.nativeAdUnitId;
            ClientFactory factory = ClientRegistry.instance.factory;
            AdapterFactory adapterFactory = new AdapterFactory();
            // The builder is made for the native ad unit id; the native listener and the ad
            // listener are then attached to it one at a time.
            LoaderBuilder adLoaderBuilder = new LoaderTask(factory, this, adUnitId, adapterFactory).run(this, false);
            ProcessNativeAdListener nativeAdListener = new ProcessNativeAdListener(this);
            try {
                // A RemoteException here is only logged, and loading goes on without that
                // listener; the same holds for the ad listener below.
                adLoaderBuilder.setNativeListener(new NativeListenerWrapper(nativeAdListener));
            } catch (RemoteException e) {
                AdLog.print(5);
            }
            ProcessBannerAdListener adListener = new ProcessBannerAdListener(this);
            try {
                adLoaderBuilder.setAdListener(new AdListenerWrapper(adListener));
            } catch (RemoteException e) {
                AdLog.print(5);
            }
            AdLoader adLoader;
            try {
                adLoader = new AdLoader(this, adLoaderBuilder.build());
            } catch (RemoteException e) {
                AdLog.print(6);
                // Fall back to a stub loader when the builder cannot be built
                adLoader = new AdLoader(this, new StubLoaderProxy(new StubLoader()));
            }
            // The request is sent whether the loader came from the builder or from the fallback.
            adLoader.loadAd(new AdRequest(new AdRequest.Builder()));
        } else {
            findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        // onCreate never assigns nativeAd, so it may still be null here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Blocked
    }
}
