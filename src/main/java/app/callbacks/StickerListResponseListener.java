/*
 * Parses the sticker-store JSON response and keeps only entries whose folder does not yet exist
 * under the sticker path. It shows them in a three-column grid whose item selection goes to
 * StickerStoreSelectListener. The progress dialog is dismissed first in every case. A response
 * with "success" false leaves the list and views untouched, and parse errors are only printed.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.EffectDownloadAdapter;
import app.models.StickerItem;
import com.telsavel.videomaker.activity.StickerStoreActivity;
import com.telsavel.videomaker.activity.StickerStoreSelectListener;
import app.storage.AppPaths;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerListResponseListener implements Response.Listener<String> {
    public final StickerStoreActivity activity;

    public StickerListResponseListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        activity.progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if (success) {
                // The old list is cleared only when the response reports success.
                activity.stickers.clear();
                JSONArray array = object.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject folderObj = array.getJSONObject(i);
                        File stickerDir = new File(AppPaths.stickerPath, folderObj.getString("folder"));
                        // An existing folder is treated as already downloaded, so that entry is
                        // skipped.
                        if (!stickerDir.exists()) {
                            StickerItem item = new StickerItem();

                            item.id = folderObj.getString("id");
                            // The name is read but not stored; a missing "name" key still throws
                            // and aborts the parse.
                            folderObj.getString("name");
                            item.downloadUrl = folderObj.getString("zip");
                            item.thumbUrl = folderObj.getString("thumb");
                            item.folder = folderObj.getString("folder");
                            activity.stickers.add(item);
                            activity.stickerRecycle.setVisibility(View.VISIBLE);
                            activity.emptyText.setVisibility(View.GONE);
                            // loading is static and is not reset in this method, so its value
                            // carries over between responses.
                            StickerStoreActivity.loading = true;
                        } else {
                            // With entries [new, on-disk], the first sets loading, so the second
                            // keeps the grid visible. With [on-disk, new] and loading false, the
                            // empty text shows first and the second entry swaps it back to the
                            // grid.
                            if (!StickerStoreActivity.loading) {
                                activity.emptyText.setVisibility(View.VISIBLE);
                                activity.stickerRecycle.setVisibility(View.GONE);
                            } else {
                                activity.stickerRecycle.setVisibility(View.VISIBLE);
                                activity.emptyText.setVisibility(View.GONE);
                            }
                        }
                    }

                    // The adapter is rebuilt even if every entry was skipped, which leaves the
                    // grid empty.
                    activity.stickerAdapter = new EffectDownloadAdapter(activity, activity.stickers);
                    activity.stickerRecycle.setLayoutManager(new GridLayoutManager(activity, 3));
                    activity.stickerRecycle.setItemAnimator(new DefaultItemAnimator());
                    activity.stickerRecycle.setAdapter(activity.stickerAdapter);
                    // The selection listener is given this response listener rather than the
                    // activity.
                    activity.stickerAdapter.listener = new StickerStoreSelectListener(this);
                } else {
                    // An empty "data" array shows the empty text and hides the grid.
                    activity.emptyText.setVisibility(View.VISIBLE);
                    activity.stickerRecycle.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
