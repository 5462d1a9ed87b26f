/*
 * Volley string request for the JSON that carries the ad settings and app list for MainActivity.
 * The caller supplies the reply and error listeners, which are AdConfigResponseListener and
 * MainErrorListener.
 */
package app.callbacks;

import com.android.volley.toolbox.StringRequest;
import com.telsavel.videomaker.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public final class AdConfigRequest extends StringRequest {

        public final MainActivity activity;

        public AdConfigRequest(final MainActivity activity, final AdConfigResponseListener responseListener, final MainErrorListener errorListener) {
            super("https://appconfig.example/photoeffect/photoeffectvideomaker.php", responseListener, errorListener);
            this.activity = activity;
        }

        @Override
        public final Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // getParams builds a new map on each call, holding only the activity's package name
            // under the key package.
            params.put("package", this.activity.getPackageName());
            return params;
        }
}
