/*
 * Home screen with three buttons, for multiple images, a single image or a video. Each button gets
 * its own listener, built with this activity.
 */
package com.telsavel.videomaker.activity;

import android.os.Bundle;

import app.base.BaseActivity;

import app.callbacks.MultiImageClickListener;
import app.callbacks.SelectVideoClickListener;
import app.callbacks.SingleImageClickListener;

import com.telsavel.videomaker.R;

public final class HomeActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.dMultiImage).setOnClickListener(new MultiImageClickListener(this));
        findViewById(R.id.dSingleImage).setOnClickListener(new SingleImageClickListener(this));
        findViewById(R.id.dSelectVideo).setOnClickListener(new SelectVideoClickListener(this));
    }
}
