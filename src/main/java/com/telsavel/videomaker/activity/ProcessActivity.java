package com.telsavel.videomaker.activity;

import VideoHandle.EpEditor;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import d7.f0_2;
import d7.i_2;
import d7.m_2;
import d7.o_2;
import d7.p3_2;
import d7.x2_2;
import d7.y2_2;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.base.BaseActivity;

import app.callbacks.ProcessBannerAdListener;
import app.callbacks.ProcessEditorListener;
import app.callbacks.ProcessNativeAdListener;

import com.telsavel.videomaker.R;

import com.google.android.gms.ads.nativead.NativeAd;

import promo.AdManager;

import e8.f10;
import e8.w30;
import e8.z90;

/**
 * Runs the editor command passed in the intent and shows its progress. A native ad is loaded
 * alongside when the Google provider is active.
 */
public class ProcessActivity extends BaseActivity {

    public TextView progressText;
    public String commandString;
    public String absolutePath;
    public long duration;
    public NativeAd adController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);

        progressText = findViewById(R.id.dProgressPerText);
        // Finishes any album screens still held, so they are not left under this one.
        if (AlbumActivity.currentInstance != null) {
            AlbumActivity.currentInstance.finish();
        }
        if (AlbumVideoActivity.currentInstance != null) {
            AlbumVideoActivity.currentInstance.finish();
        }
        this.commandString = getIntent().getStringExtra("commandString");
        this.absolutePath = getIntent().getStringExtra("absolutePath");
        // A missing duration is passed on as 0.
        this.duration = getIntent().getLongExtra("duration", 0);
        EpEditor.execCmd(this.commandString, this.duration, new ProcessEditorListener(this));

        if (AdManager.isGoogleProvider()) {
            String adUnitId = AdManager.nativeAdUnitId;
            m_2 factory = o_2.f.b;
            f10 adapterFactory = new f10();
            f0_2 adLoaderBuilder = new i_2(factory, this, adUnitId, adapterFactory).d(this, false);
            ProcessNativeAdListener nativeAdListener = new ProcessNativeAdListener(this);
            // Each listener is set in its own try, so a RemoteException on one still lets the
            // other be set. Both failures are only logged.
            try {
                adLoaderBuilder.r2(new w30(nativeAdListener));
            } catch (RemoteException e) {
                z90.g(5);
            }
            ProcessBannerAdListener adListener = new ProcessBannerAdListener(this);
            try {
                adLoaderBuilder.m1(new p3_2(adListener));
            } catch (RemoteException e) {
                z90.g(5);
            }
            AdLoader adLoader;
            try {
                adLoader = new AdLoader(this, adLoaderBuilder.c());
            } catch (RemoteException e) {
                z90.g(6);
                // Fall back to a stub loader when the builder cannot be built
                adLoader = new AdLoader(this, new x2_2(new y2_2()));
            }
            // The load runs with either the built loader or the stub.
            adLoader.loadAd(new AdRequest(new AdRequest.Builder()));
        } else {
            findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        // onCreate never assigns adController, so it may still be null here.
        if (adController != null) {
            adController.destroy();
        }
        super.onDestroy();
    }

    /**
     * super is not called, so the back key never closes this screen.
     */
    @Override
    public final void onBackPressed() {
        // Blocked
    }
}
