package com.belviro.tmtracker.listener;

import com.belviro.tmtracker.model.MSTAppDetailItem;

/**
 * Told which app of the usage report was clicked, with the time text its row shows.
 */
public interface OnUsedAppsClickListener {
    void onUsedAppClick(MSTAppDetailItem item, String appTime);
}
