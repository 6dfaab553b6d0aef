/*
 * Binds the full report list of apps to rows showing name, formatted usage time, icon and a usage
 * bar, and forwards row-button taps to an OnUsedAppsClickListener. Rows are read by position from
 * the list given to the constructor, and the listener comes from setListener.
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
import com.belviro.tmtracker.listener.OnUsedAppsClickListener;
import com.belviro.tmtracker.model.MSTAppDetailItem;
import com.belviro.tmtracker.util.MSTUtils;

import java.util.List;

public class MSTUsageReportAppAdapter extends RecyclerView.Adapter<MSTUsageReportAppAdapter.AppsViewHolder> {

    /**
     * Holds the list passed to the constructor; the item count and every bind read it directly.
     */
    private List<MSTAppDetailItem> mData;
    private Context context;
    private OnUsedAppsClickListener listener;

    public MSTUsageReportAppAdapter(Context context, List<MSTAppDetailItem> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public MSTUsageReportAppAdapter.AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_usage_report_app_item, parent, false);
        return new AppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MSTUsageReportAppAdapter.AppsViewHolder holder, int position) {
        MSTAppDetailItem item = getItemInfoByPosition(position);
        holder.name.setText(item.mName);
        holder.duration.setText(MSTUtils.formatMilliSeconds(item.mUsageTime));
        // The icon is loaded through Glide from whatever MSTUtils.getPackageIcon returns for the
        // package, cached on disk and shown with a cross-fade.
        Glide.with(context).load(MSTUtils.getPackageIcon(context, item.mPackageName)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.icon);
        // The same formatted string is shown in the row and passed on with the click, so the
        // details screen receives exactly the displayed time.
        holder.setOnClickListener(item, MSTUtils.formatMilliSeconds(item.mUsageTime));

        // mUsagePercentage is the share the activity computed before it created this adapter.
        holder.progressBar.setProgress(item.mUsagePercentage);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns null for a position at or past the end of the list.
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
            // Halves the bar's drawn height without changing its layout size.
            progressBar.setScaleY(0.5f);

            MSTUtils.setMaterialRipple(button);
        }

        /**
         * Captures the item and its time on each bind, so a recycled holder always reports the row
         * it currently shows; listener is read at tap time, so setListener must be called before
         * any tap.
         */
        private void setOnClickListener(MSTAppDetailItem item, String appTime) {
            button.setOnClickListener(v -> listener.onUsedAppClick(item, appTime));
        }
    }

    public void setListener(OnUsedAppsClickListener listener) {
        this.listener = listener;
    }
}
