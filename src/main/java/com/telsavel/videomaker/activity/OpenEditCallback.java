package com.telsavel.videomaker.activity;

import android.content.Intent;

import promo.AdManager;

/**
 * Runs after the ad flow and opens EditSingleActivity. The task's outputFile must already be set,
 * because its absolute path goes in the "imagePath" extra.
 */
public final class OpenEditCallback implements AdManager.AdCallback {
    public final AlbumActivity.SaveSelectedImageTask activity;

    @Override
    public final void onFinished() {
        Intent selectedImageActivity = new Intent(this.activity.activity.getApplicationContext(), EditSingleActivity.class);
        selectedImageActivity.putExtra("imagePath", this.activity.outputFile.getAbsolutePath());
        this.activity.activity.startActivity(selectedImageActivity);
    }

    public OpenEditCallback(AlbumActivity.SaveSelectedImageTask albumActivity1) {
        this.activity = albumActivity1;
    }
}
