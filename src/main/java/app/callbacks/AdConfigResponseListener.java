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

/**
 * Copies optional keys from the ad configuration into static AdManager fields, may start an
 * interstitial load, then fills MainActivity's link list.
 */
public final class AdConfigResponseListener implements Response.Listener<String> {

    public final MainActivity activity;

    public AdConfigResponseListener(final MainActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public final void onResponse(final String response) {
        final MainActivity activity = this.activity;
        String input = (String) response;

        try {
            JSONObject jsonObject = new JSONObject(input);
            String name_url;
            // Each key is optional; an absent key leaves the previous AdManager value in place.
            if (jsonObject.has("adname")) {
                name_url = jsonObject.getString("adname");
                AdManager.adProvider = name_url;
            }

            if (jsonObject.has("isstart")) {
                name_url = jsonObject.getString("isstart");
                AdManager.nonPersonalizedFlag = name_url;
            }

            if (jsonObject.has("isfirst")) {
                name_url = jsonObject.getString("isfirst");
                AdManager.personalizedFlag = name_url;
            }

            if (jsonObject.has("isservice")) {
                name_url = jsonObject.getString("isservice");
                AdManager.underageFlag = name_url;
            }

            if (jsonObject.has("interstitial")) {
                name_url = jsonObject.getString("interstitial");
                AdManager.interstitialAdUnitId = name_url;
            }

            if (jsonObject.has("banner")) {
                name_url = jsonObject.getString("banner");
                AdManager.bannerAdUnitId = name_url;
            }

            if (jsonObject.has("rewarded")) {
                name_url = jsonObject.getString("rewarded");
            }

            if (jsonObject.has("appopen")) {
                name_url = jsonObject.getString("appopen");
                AdManager.appOpenAdUnitId = name_url;
            }

            if (jsonObject.has("native")) {
                name_url = jsonObject.getString("native");
                AdManager.nativeAdUnitId = name_url;
            }

            // This runs after the id keys are applied, so the interstitial load uses the
            // interstitialId from this response.
            if ("google".equalsIgnoreCase(AdManager.adProvider)) {
                AdManager adManager = AdManager.getInstance();
                adManager.getClass();
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(adRequestBuilder);
                InterstitialAd.load(activity, AdManager.interstitialAdUnitId, adRequest, new AdLoadCallback(adManager));
            }

            // Unlike the ad keys, "data" is required: without it the splash leaves through
            // onRequestFailed.
            JSONArray jSONArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jSONArray.length(); i++) {
                AppLinkItem listDataArrayList = new AppLinkItem();
                JSONObject jSONObject = jSONArray.getJSONObject(i);

                // A missing name_url, img_url or link_url ends the loop; items added before it
                // stay in the list.
                String name_urls = jSONObject.getString("name_url");

                String imgUrl = jSONObject.getString("img_url");

                String AppLink = jSONObject.getString("link_url");

                listDataArrayList.imgUrl = imgUrl;
                listDataArrayList.nameUrl = name_urls;
                listDataArrayList.linkUrl = AppLink;

                String packageName = activity.getPackageName();

                // Links pointing back to this app are not listed
                if (!AppLink.contains(packageName)) {
                    // Nothing here clears the static list, so each response adds its entries
                    // again.
                    MainActivity.moreAppsList.add(listDataArrayList);
                }
            }

            // This is reached only when the whole response parsed. It sends message -1 after 4.5
            // seconds.
            activity.messageHandler.handler.sendEmptyMessageDelayed(-1, 4500L);

        } catch (JSONException e) {
            e.printStackTrace();
            activity.onRequestFailed();
        }
    }
}
