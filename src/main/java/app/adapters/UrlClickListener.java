/*
 * Opens a more-apps link: on a tap it parses the linkUrl of the MainActivity.moreAppsList entry at
 * the stored position and starts an ACTION_VIEW intent from the clicked view's context.
 */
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
        try {
            Uri uri = Uri.parse(MainActivity.moreAppsList.get(this.position).linkUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UrlClickListener(MoreAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
