/*
 * A Volley string request for the effect-store list that adds an Authorization header and the
 * app's package name as a parameter. Its result and failure go to the EffectListResponseListener
 * and EffectListErrorListener passed to the constructor.
 */
package app.callbacks;

import com.android.volley.toolbox.StringRequest;
import com.telsavel.videomaker.activity.AnimStoreActivity;
import com.telsavel.videomaker.utils.VideoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Effect-store list request; sends the same Authorization header and package parameter as StickerRequest.
 */
public final class EffectListRequest extends StringRequest {
    public final AnimStoreActivity activity;

    public EffectListRequest(AnimStoreActivity activity, String url, EffectListResponseListener listener, EffectListErrorListener errorListener) {
        super(url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A new map is built on every call, so the header value is read from
        // VideoUtil.getBaseContext each time Volley asks for headers.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", VideoUtil.getBaseContext());
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // The package name comes from the activity held by this request, so the request must be
        // built with the store activity.
        params.put("package", activity.getPackageName());
        return params;
    }
}
