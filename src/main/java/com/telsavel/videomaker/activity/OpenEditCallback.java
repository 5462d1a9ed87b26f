/*
 * When the ad callback finishes, opens EditSingleActivity and passes the absolute path of the
 * SaveSelectedImageTask's outputFile as the "imagePath" extra.
 */
package com.telsavel.videomaker.activity;

import android.content.Intent;

import promo.AdManager;

public final class OpenEditCallback implements AdManager.AdCallback {
    public final AlbumActivity.SaveSelectedImageTask task;

    @Override
    public final void onFinished() {
        Intent intent = new Intent(this.task.activity.getApplicationContext(), EditSingleActivity.class);
        intent.putExtra("imagePath", this.task.outputFile.getAbsolutePath());
        // Started from the activity itself, so the intent needs no new-task flag even though it
        // was built with the application context.
        this.task.activity.startActivity(intent);
    }

    public OpenEditCallback(AlbumActivity.SaveSelectedImageTask task) {
        this.task = task;
    }
}
