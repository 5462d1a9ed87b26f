/*
 * On success, parses the effect-store list and rebuilds the activity's effects list. Only entries
 * whose orientation matches and that are not yet installed are kept. It then puts a fresh
 * three-column grid adapter on the recycler, with a selection listener built around this object.
 * The progress dialog is dismissed first whatever the outcome. A false success flag leaves the
 * list and the views untouched.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.EffectDownloadAdapter;
import app.models.StickerItem;
import app.storage.AppPaths;

import com.android.volley.Response;
import com.telsavel.videomaker.activity.AnimStoreActivity;
import com.telsavel.videomaker.activity.AnimStoreSelectListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Effect-store list response. The server answers
 * <pre>
 * {"success": true, "data": [{"name": "hearts", "orientation": "square", "zip": "https://.../hearts.zip",
 *                             "thumb": "https://.../thumb.png"}, ...]}
 * </pre>
 * where "orientation" is "square" or "portrait" and the zip holds the effect's folder name/ (name.gif, png_&lt;fps&gt;/,
 * thumb.png). Effects of this orientation that are not yet under the effects folder are listed for download.
 */
public final class EffectListResponseListener implements Response.Listener<String> {
    public final AnimStoreActivity activity;
    /**
     * Compared exactly with each entry's orientation string, and also used as the subfolder of the
     * effects directory that is checked for installed effects.
     */
    public final String orientation;

    public EffectListResponseListener(AnimStoreActivity activity, String orientation) {
        this.activity = activity;
        this.orientation = orientation;
    }

    @Override
    public final void onResponse(String response) {
        activity.progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                // Cleared only when success is true, so a failed or unsuccessful load keeps the
                // previous entries.
                activity.effects.clear();
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject effect = array.getJSONObject(i);
                    String name = effect.getString("name");
                    // An entry is skipped once effectsDir/orientation/name exists: with
                    // orientation square and name hearts, the presence of effectsDir/square/hearts
                    // hides it.
                    if (orientation.equals(effect.getString("orientation"))
                            && !new File(AppPaths.effectsDir + File.separator + orientation, name).exists()) {
                        StickerItem item = new StickerItem();
                        item.name = name;
                        // The folder is the effect's name, the same as the top folder inside its
                        // zip.
                        item.folder = name;
                        item.downloadUrl = effect.getString("zip");
                        item.thumbUrl = effect.getString("thumb");
                        activity.effects.add(item);
                    }
                }
                activity.storeAdapter = new EffectDownloadAdapter(activity, activity.effects);
                activity.effectRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
                activity.effectRecycler.setItemAnimator(new DefaultItemAnimator());
                activity.effectRecycler.setAdapter(activity.storeAdapter);
                // The selection listener is given this response listener rather than the activity.
                activity.storeAdapter.listener = new AnimStoreSelectListener(this);
                activity.emptyText.setVisibility(activity.effects.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
