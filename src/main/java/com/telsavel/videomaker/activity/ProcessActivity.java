package com.telsavel.videomaker.activity;

import VideoHandle.EpEditor;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import adclient.AdListenerWrapper;
import adclient.ClientFactory;
import adclient.ClientRegistry;
import adclient.LoaderBuilder;
import adclient.LoaderTask;
import adclient.StubLoader;
import adclient.StubLoaderProxy;

import ads.ContentLoader;
import ads.LoadRequest;

import base.BaseActivity;

import app.callbacks.ProcessBannerAdListener;
import app.callbacks.ProcessEditorListener;
import app.callbacks.ProcessNativeAdListener;

import com.telsavel.videomaker.R;

import nativeads.AdController;

import promo.AdManager;

import shared.AdLog;
import shared.AdapterFactory;
import shared.NativeListenerWrapper;

/**
 * Runs the editor command passed in the intent and shows its progress. A native ad is loaded
 * alongside when the Google provider is active.
 */
public class ProcessActivity extends BaseActivity {

    public TextView progressText;
    public String commandString;
    public String absolutePath;
    public long duration;
    public AdController adController;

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
            String adUnitId = AdManager.rewardedAdUnitId;
            ClientFactory factory = ClientRegistry.instance.factory;
            AdapterFactory adapterFactory = new AdapterFactory();
            LoaderBuilder adLoaderBuilder = (LoaderBuilder) new LoaderTask(factory, this, adUnitId, adapterFactory).run(this, false);
            ProcessNativeAdListener nativeAdListener = new ProcessNativeAdListener(this);
            // Each listener is set in its own try, so a RemoteException on one still lets the
            // other be set. Both failures are only logged.
            try {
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
            ContentLoader adLoader;
            try {
                adLoader = new ContentLoader(this, adLoaderBuilder.build());
            } catch (RemoteException e) {
                AdLog.print(6);
                // Fall back to a stub loader when the builder cannot be built
                adLoader = new ContentLoader(this, new StubLoaderProxy(new StubLoader()));
            }
            // The load runs with either the built loader or the stub.
            adLoader.load(new LoadRequest(new LoadRequest.Builder()));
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
