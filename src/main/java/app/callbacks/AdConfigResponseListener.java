/*
 * Parses the configuration reply. Each ad key that is present is copied as a string into a static
 * field of AdManager. If the provider is google, an interstitial load starts. Each entry of the
 * data array then becomes an AppLinkItem in MainActivity.moreAppsList. After success the
 * activity's handler gets a delayed message. Any JSONException sends the activity to
 * onRequestFailed. Fields and list items set before the exception stay as they are.
 */
package app.callbacks;

import com.android.volley.Response;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.telsavel.videomaker.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppLinkItem;
import promo.AdLoadCallback;
import promo.AdManager;

public final class AdConfigResponseListener implements Response.Listener<String> {

    public final MainActivity activity;

    public AdConfigResponseListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String value;
            // An absent key leaves the AdManager field holding whatever value it had before this
            // reply.
            if (jsonObject.has("adname")) {
                value = jsonObject.getString("adname");
                AdManager.adProvider = value;
            }

            if (jsonObject.has("isstart")) {
                value = jsonObject.getString("isstart");
                AdManager.nonPersonalizedFlag = value;
            }

            if (jsonObject.has("isfirst")) {
                value = jsonObject.getString("isfirst");
                AdManager.personalizedFlag = value;
            }

            if (jsonObject.has("isservice")) {
                value = jsonObject.getString("isservice");
                AdManager.underageFlag = value;
            }

            if (jsonObject.has("interstitial")) {
                value = jsonObject.getString("interstitial");
                AdManager.interstitialAdUnitId = value;
            }

            if (jsonObject.has("banner")) {
                value = jsonObject.getString("banner");
                AdManager.bannerAdUnitId = value;
            }

            if (jsonObject.has("rewarded")) {
                value = jsonObject.getString("rewarded");
            }

            if (jsonObject.has("appopen")) {
                value = jsonObject.getString("appopen");
                AdManager.appOpenAdUnitId = value;
            }

            if (jsonObject.has("native")) {
                value = jsonObject.getString("native");
                AdManager.nativeAdUnitId = value;
            }

            // This runs after the fields above, so a provider sent in this reply decides.
            // equalsIgnoreCase is false for null, so with no provider no load starts.
            if ("google".equalsIgnoreCase(AdManager.adProvider)) {
                AdManager adManager = AdManager.getInstance();
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(adRequestBuilder);
                // The unit id used is the one just read, or the earlier one if the reply had no
                // interstitial key. AdLoadCallback receives the AdManager singleton.
                InterstitialAd.load(activity, AdManager.interstitialAdUnitId, adRequest, new AdLoadCallback(adManager));
            }

            // Unlike the ad keys, "data" is required: without it the splash leaves through
            // onRequestFailed.
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                AppLinkItem item = new AppLinkItem();
                JSONObject entry = dataArray.getJSONObject(i);

                // A missing name_url, img_url or link_url throws JSONException and ends the loop.
                // Items already appended stay in the list, and onRequestFailed is called.
                String nameUrl = entry.getString("name_url");

                String imgUrl = entry.getString("img_url");

                String linkUrl = entry.getString("link_url");

                item.imgUrl = imgUrl;
                item.nameUrl = nameUrl;
                item.linkUrl = linkUrl;

                String packageName = activity.getPackageName();

                // Links pointing back to this app are not listed
                if (!linkUrl.contains(packageName)) {
                    // The list is static and nothing here clears it, so each reply appends to the
                    // items already there.
                    MainActivity.moreAppsList.add(item);
                }
            }

            // This is reached only if every entry parsed. The handler gets an empty message with
            // what set to -1, 4500 ms later.
            activity.messageHandler.handler.sendEmptyMessageDelayed(-1, 4500L);

        } catch (JSONException e) {
            e.printStackTrace();
            activity.onRequestFailed();
        }
    }
}
