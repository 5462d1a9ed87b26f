package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import model.AppLinkItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telsavel.videomaker.R;
import com.telsavel.videomaker.activity.StartActivity;

import java.util.ArrayList;

/**
 * Lists other apps by name and icon. Tapping a row opens that app's URL.
 */
public final class MoreAppsAdapter extends RecyclerView.Adapter {
    public interface MoreAppsListener {
    }

    public Context context;
    public ArrayList<AppLinkItem> items;
    public MoreAppsListener listener;

    public MoreAppsAdapter(Context context, ArrayList items, MoreAppsListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_adapter, parent, false);
        return new MoreAppsHolder(itemLayout);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int position) {
        MoreAppsHolder moreAppsHolder = (MoreAppsHolder) viewHolder;
        moreAppsHolder.nameText.setText(this.items.get(position).nameUrl);
        // A TextView scrolls a marquee-ellipsized text only while it is selected, so if the layout
        // uses a marquee, a long name would stay static without this.
        moreAppsHolder.nameText.setSelected(true);
        // The icon resource of the placeholder and error image is not in the code; the launcher icon is assumed.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this.context).load(this.items.get(position).imgUrl).apply(requestOptions).into(moreAppsHolder.icon);
        // A new listener is made on every bind and keeps position as it was at that time. If the
        // list shifts without a rebind, a tap targets whatever entry now sits at that index.
        moreAppsHolder.itemView.setOnClickListener(new UrlClickListener(this, position));
    }

    public final class MoreAppsHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;

        public MoreAppsHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.imgIcon);
            this.nameText = view.findViewById(R.id.txtName);
        }
    }
}
