/*
 * Binds at most the first three apps of a list to compact rows with name, formatted usage time,
 * icon and a usage bar. Unlike the report adapter, it installs no click handling. Which three apps
 * appear depends only on the order of the list passed in.
 */
package com.belviro.tmtracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.belviro.tmtracker.R;
import com.belviro.tmtracker.model.MSTAppDetailItem;
import com.belviro.tmtracker.util.MSTUtils;

import java.util.List;

public class MSTUsedAppsAdapter extends RecyclerView.Adapter<MSTUsedAppsAdapter.AppsViewHolder> {

    private List<MSTAppDetailItem> mData;
    private Context context;



    public MSTUsedAppsAdapter(Context context, List<MSTAppDetailItem> data) {
        this.context = context;
        this.mData = data;

    }

    @Override
    public MSTUsedAppsAdapter.AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_app_item, parent, false);
        return new AppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MSTUsedAppsAdapter.AppsViewHolder holder, int position) {
        MSTAppDetailItem item = getItemInfoByPosition(position);
        holder.name.setText(item.mName);
        holder.duration.setText(MSTUtils.formatMilliSeconds(item.mUsageTime));

        // The icon comes through Glide with disk caching and a cross-fade, as in the report rows.
        Glide.with(context).load(MSTUtils.getPackageIcon(context, item.mPackageName)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.icon);


        // The bar length comes from mUsagePercentage, so it only shows a share once the list's
        // owner has filled that field in.
        holder.progressBar.setProgress(item.mUsagePercentage);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 3: a list of 5 shows positions 0 to 2, a list of 2 shows both, and
        // an empty list shows none.
        if (mData.size() > 3) {
            return 3;
        } else {
            return mData.size();
        }
    }

    /**
     * Returns null past the end of the list; because the count is capped at 3, the positions
     * passed in stay below the list size.
     */
    private MSTAppDetailItem getItemInfoByPosition(int position) {
        if (mData.size() > position)
            return mData.get(position);
        else
            return null;
    }

    public class AppsViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView duration;
        private ImageView button;
        private ProgressBar progressBar;

        public AppsViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            duration = itemView.findViewById(R.id.duration);
            button = itemView.findViewById(R.id.button);
            progressBar = itemView.findViewById(R.id.progressBar);
            // Halves the bar's drawn height, matching the report rows.
            progressBar.setScaleY(0.5f);

        }

    }
}
