/*
 * Volley success callback for the online song list. It parses the response as JSON, and when
 * "success" is true and the "sound" array has elements, each element becomes an OnlineSong
 * appended to the activity's onlineSongs. A vertical LinearLayoutManager and a new
 * OnlineSongAdapter, also kept in the static SongActivity.onlineAdapter, are then set on
 * onlineList. Every outcome hides onlineProgress; a false flag, an empty array or any parse error
 * shows onlineNotFound instead.
 */
package com.telsavel.videomaker.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import model.OnlineSong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SongListResponseListener implements Response.Listener<String> {
    public final SongActivity activity;

    public SongListResponseListener(SongActivity songActivity) {
        this.activity = songActivity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // A body that is not a JSON object throws JSONException, which the catch handles.
            JSONObject json = new JSONObject(response);
            int index = 0;
            // A missing or non-boolean "success" throws and takes the catch path.
            if (json.getBoolean("success")) {
                JSONArray songArray = json.getJSONArray("sound");
                if (songArray.length() > 0) {
                    this.activity.onlineList.setVisibility(View.VISIBLE);
                    this.activity.onlineNotFound.setVisibility(View.GONE);
                    // Index-based loop, since JSONArray exposes elements by position.
                    while (index < songArray.length()) {
                        JSONObject songObject = songArray.getJSONObject(index);
                        OnlineSong song = new OnlineSong();
                        // The id is not kept, but an entry without one aborts parsing.
                        songObject.getString("id");
                        // getString throws on a missing key and turns other values into text, so
                        // "audio_duration": 30 is stored as "30".
                        song.title = songObject.getString("audio_name");
                        song.fileName = songObject.getString("file_name");
                        song.url = songObject.getString("audio_url");
                        song.duration = songObject.getString("audio_duration");
                        // onlineSongs is not cleared here, so each parsed song is added to
                        // whatever the list already holds.
                        this.activity.onlineSongs.add(song);
                        index++;
                    }
                    this.activity.onlineList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
                    // Built after the loop, so the adapter starts with every parsed song.
                    SongActivity.onlineAdapter = this.activity.new OnlineSongAdapter(this.activity.onlineSongs);
                    this.activity.onlineList.setAdapter(SongActivity.onlineAdapter);
                } else {
                    this.activity.onlineList.setVisibility(View.GONE);
                    this.activity.onlineNotFound.setVisibility(View.VISIBLE);
                }
            } else {
                this.activity.onlineList.setVisibility(View.GONE);
                this.activity.onlineNotFound.setVisibility(View.VISIBLE);
            }
            // If any entry is malformed, the catch hides the progress view and shows the not-found
            // text. Entries parsed before it remain in onlineSongs, and no adapter is set.
            this.activity.onlineProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.onlineProgress.setVisibility(View.GONE);
            this.activity.onlineNotFound.setVisibility(View.VISIBLE);
        }
    }
}
