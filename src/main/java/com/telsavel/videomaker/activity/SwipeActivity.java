/*
 * Lets the user rearrange the selected images before going on. Application.imagePaths is shown in
 * a three-column grid through ArrangeAdapter, and an ItemTouchHelper driven by ItemTouchCallback,
 * which wraps the same adapter, handles touch gestures on the grid. Done first shows an
 * interstitial through AdManager; only when its callback reports finished does it open
 * CoverActivity and close this screen. onResume refreshes the grid each time the screen returns.
 */
package com.telsavel.videomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ArrangeAdapter;
import promo.AdManager;
import app.base.BaseActivity;
import app.media.ItemTouchCallback;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

public class SwipeActivity extends BaseActivity {
    public ImageView doneButton, backButton;
    public ArrangeAdapter arrangeAdapter;
    public RecyclerView arrangeRecycle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe);
        doneButton = (ImageView) findViewById(R.id.dDone);
        backButton = (ImageView) findViewById(R.id.dBack);
        arrangeRecycle = (RecyclerView) findViewById(R.id.dArrangeImageRecycle);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The next screen opens from onFinished, so navigation waits for the ad flow to
                // end instead of running beside it.
                AdManager.getInstance().showInterstitial(SwipeActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(SwipeActivity.this, CoverActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so back from CoverActivity skips the arrange
                        // step.
                        finish();
                    }
                });
            }
        });



        arrangeRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        arrangeRecycle.setItemAnimator(new DefaultItemAnimator());

        // The adapter is given the shared Application.imagePaths list, so the order set here is
        // the order the next screens see.
        arrangeAdapter = new ArrangeAdapter(SwipeActivity.this, Application.imagePaths);
        // The callback wraps the adapter so touch gestures on the grid are passed on to it.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchCallback(arrangeAdapter));
        arrangeAdapter.notifyDataSetChanged();
        // attach the touch helper to the recycler view, detaching it from any previous one
        touchHelper.attachToRecyclerView(arrangeRecycle);
        arrangeRecycle.setAdapter(arrangeAdapter);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the grid on return, so any change made to Application.imagePaths while another
        // screen was in front shows up.
        if (arrangeAdapter != null)
            arrangeAdapter.notifyDataSetChanged();
    }
}
