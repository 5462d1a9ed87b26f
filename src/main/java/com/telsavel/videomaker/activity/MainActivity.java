package com.telsavel.videomaker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.base.BaseActivity;
import app.callbacks.AdConfigResponseListener;
import app.callbacks.MainAdDismissListener;
import app.callbacks.AdConfigRequest;
import app.callbacks.MainErrorListener;
import app.callbacks.MainExitRunnable;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import model.AppLinkItem;

import promo.AdManager;

import java.util.ArrayList;

/**
 * Launcher splash. Asks the config server for the ad settings and the more-apps list, then leaves
 * for StartActivity: through the interstitial on message -1, or directly when the request fails.
 */
public class MainActivity extends BaseActivity {
    /**
     * Filled by AdConfigResponseListener, shown by StartActivity's more-apps row.
     */
    public static ArrayList<AppLinkItem> moreAppsList = new ArrayList<>();
    public MessageHandler messageHandler;

    /**
     * Holds the handler whose message -1 shows the interstitial and then opens StartActivity.
     */
    public static final class MessageHandler implements Handler.Callback {
        public final MainActivity activity;
        public final Handler handler;

        public MessageHandler(MainActivity activity) {
            this.activity = activity;
            this.handler = new Handler(Looper.getMainLooper(), this);
        }

        @Override
        public final boolean handleMessage(Message msg) {
            if (msg.what == -1) {
                AdManager.getInstance().showInterstitial(activity, new MainAdDismissListener(activity));
            }
            return true;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        messageHandler = new MessageHandler(this);
        Application.getInstance().addToRequestQueue(new AdConfigRequest(this, new AdConfigResponseListener(this), new MainErrorListener(this)));
    }

    /**
     * No config: leaves without an ad.
     */
    public final void onRequestFailed() {
        messageHandler.handler.post(new MainExitRunnable(this));
    }
}
