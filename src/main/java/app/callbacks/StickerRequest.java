/*
 * Volley string request for the sticker list. It adds an Authorization header built from
 * VideoUtil.getBaseContext() and a "package" parameter with the app's package name, and results go
 * to the given response and error listeners.
 */
package app.callbacks;

import com.android.volley.toolbox.StringRequest;
import com.telsavel.videomaker.activity.StickerStoreActivity;
import com.telsavel.videomaker.utils.VideoUtil;

import java.util.HashMap;
import java.util.Map;

public final class StickerRequest extends StringRequest {
    public final StickerStoreActivity activity;

    public StickerRequest(StickerStoreActivity activity, String url, StickerListResponseListener listener, StickerErrorListener errorListener) {
        // The three-argument StringRequest constructor issues a GET request.
        super(url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The header value is computed again each time Volley asks for headers.
        headers.put("Authorization", VideoUtil.getBaseContext());
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package", activity.getPackageName());
        return params;
    }
}
