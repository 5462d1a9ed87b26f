package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telsavel.videomaker.activity.MainActivity;

public final class UrlClickListener implements View.OnClickListener {
    public final MoreAppsAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The position is looked up in MainActivity.moreAppsList, the same list the adapter shows.
        int i = this.position;
        try {
            Uri parse = Uri.parse(MainActivity.moreAppsList.get(i).linkUrl);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UrlClickListener(MoreAppsAdapter moreAppsAdapter, int i) {
        this.adapter = moreAppsAdapter;
        this.position = i;
    }

}
