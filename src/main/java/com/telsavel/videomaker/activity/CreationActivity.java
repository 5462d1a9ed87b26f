/*
 * Shows the files in the app's output folder as a two-column grid and, when the Google ad provider
 * is active, an adaptive banner. Each file found becomes a FileItem holding its absolute path; an
 * empty or missing folder shows the not-found text instead. The banner is built after layout so
 * its width can be measured. Pause, resume and destroy are passed on to it when it exists.
 */
package com.telsavel.videomaker.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FileAdapter;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import app.base.BaseActivity;

import app.callbacks.CreationAdListener;

import com.telsavel.videomaker.R;

import models.FileItem;

import promo.AdManager;

import app.storage.AppPaths;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends BaseActivity {
    /**
     * These views are held in static fields, so onDestroy sets them to null to stop them holding
     * on to this activity's views.
     */
    public static RecyclerView creationRecycle;
    public FrameLayout adContainer;
    public AdView adView;
    public static TextView notFoundText;
    public ArrayList<FileItem> items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        notFoundText = (TextView) findViewById(R.id.dCreationNotFound);
        creationRecycle = (RecyclerView) findViewById(R.id.dCreationRecycle);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        creationRecycle.setHasFixedSize(true);
        creationRecycle.setLayoutManager(manager);
        File dir = new File(AppPaths.outputDir);
        // A missing folder is treated like an empty one, and listFiles itself may also return
        // null.
        File[] files = dir.exists() ? dir.listFiles() : null;
        if (files != null && files.length > 0) {
            for (File file : files) {
                FileItem item = new FileItem();
                item.path = file.getAbsolutePath();
                this.items.add(item);
            }
            creationRecycle.setAdapter(new FileAdapter(this, this.items));
            notFoundText.setVisibility(View.GONE);
        } else {
            notFoundText.setVisibility(View.VISIBLE);
        }
        adContainer = findViewById(R.id.ad_view_container);
        // Posting waits until the container has been laid out, so getWidth can return its real
        // size.
        adContainer.post(new Runnable() {
            @Override
            public final void run() {
                if (AdManager.isGoogleProvider()) {
                    adView = new AdView(CreationActivity.this);
                    adView.setAdUnitId(AdManager.bannerAdUnitId);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    Display display = CreationActivity.this.getWindowManager().getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    float density = metrics.density;
                    // Falls back to the screen width while the container reports 0. Pixels divided
                    // by density give dp: 1080 px at density 2.625 is 411 dp after the cast.
                    float widthPixels = adContainer.getWidth() == 0 ? metrics.widthPixels : adContainer.getWidth();
                    int adWidth = (int) (widthPixels / density);

                    // The banner size is computed from that dp width for the current orientation.
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CreationActivity.this, adWidth);
                    adView.setAdSize(adSize);
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    adView.loadAd(adRequest);

                    adView.setAdListener(new CreationAdListener(CreationActivity.this));
                } else {
                    // With another ad provider the banner area is hidden.
                    CreationActivity.this.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CreationActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        creationRecycle = null;
        notFoundText = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
