package com.telsavel.videomaker.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ArrangeAdapter;
import promo.AdManager;
import app.base.BaseActivity;
import app.helpers.ItemTouchCallback;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import java.util.ArrayList;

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
                // Navigation waits for the ad callback. finish() removes this screen, so going
                // back from CoverActivity does not return here.
                AdManager.getInstance().show(SwipeActivity.this, new AdManager.Callback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(SwipeActivity.this, CoverActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });



        arrangeRecycle.setLayoutManager(new GridLayoutManager(3));
        arrangeRecycle.setItemAnimator(new DefaultItemAnimator());

        arrangeAdapter = new ArrangeAdapter(SwipeActivity.this, Application.selectedImages);
        ItemTouchHelper mRecycleTouchHelper = new ItemTouchHelper(new ItemTouchCallback(arrangeAdapter));
        arrangeAdapter.d();
        // attach the touch helper to the recycler view, detaching it from any previous one
        RecyclerView recyclerView = arrangeRecycle;
        // The stored view is compared by identity, so attaching the same view again changes
        // nothing.
        RecyclerView previousView = mRecycleTouchHelper.o;
        if (previousView != recyclerView) {
            if (previousView != null) {
                previousView.Z(mRecycleTouchHelper);
                RecyclerView oldView = mRecycleTouchHelper.o;
                RecyclerView.q_2 touchListener = mRecycleTouchHelper.w;
                oldView.v.remove(touchListener);
                if (oldView.w == touchListener) {
                    oldView.w = null;
                }
                ArrayList attachListeners = mRecycleTouchHelper.o.H;
                if (attachListeners != null) {
                    attachListeners.remove(mRecycleTouchHelper);
                }
                int size = mRecycleTouchHelper.n.size();
                while (--size >= 0) {
                    ItemTouchHelper.f_2 recoverAnimation = (ItemTouchHelper.f_2) mRecycleTouchHelper.n.get(0);
                    mRecycleTouchHelper.k.a(recoverAnimation.e);
                }
                mRecycleTouchHelper.n.clear();
                mRecycleTouchHelper.t = null;
                // The tracker is released once and the field is cleared, so it cannot be used
                // again after recycling.
                VelocityTracker velocityTracker = mRecycleTouchHelper.q;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    mRecycleTouchHelper.q = null;
                }
                ItemTouchHelper.e_2 gestureListener = mRecycleTouchHelper.v;
                if (gestureListener != null) {
                    gestureListener.a = false;
                    mRecycleTouchHelper.v = null;
                }
                if (mRecycleTouchHelper.u != null) {
                    mRecycleTouchHelper.u = null;
                }
            }
            // The new view is stored first, because every registration below reads it back through
            // the helper.
            mRecycleTouchHelper.o = recyclerView;
            if (recyclerView != null) {
                Resources resources = recyclerView.getResources();
                resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                ViewConfiguration.get(mRecycleTouchHelper.o.getContext()).getScaledTouchSlop();
                mRecycleTouchHelper.o.g(mRecycleTouchHelper);
                mRecycleTouchHelper.o.h(mRecycleTouchHelper.w);
                RecyclerView attachedView = mRecycleTouchHelper.o;
                // The list is created only when absent, so existing entries are kept.
                if (attachedView.H == null) {
                    attachedView.H = new ArrayList<>();
                }
                attachedView.H.add(mRecycleTouchHelper);
                mRecycleTouchHelper.v = mRecycleTouchHelper.new e_2();
                mRecycleTouchHelper.u = new n0.e_2(mRecycleTouchHelper.o.getContext(), mRecycleTouchHelper.v);
            }
        }
        // The adapter is set only after the touch helper is wired to this view.
        arrangeRecycle.setAdapter(arrangeAdapter);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (arrangeAdapter != null)
            arrangeAdapter.d();
    }
}
