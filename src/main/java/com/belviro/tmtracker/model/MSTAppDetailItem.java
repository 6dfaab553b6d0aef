/*
 * Plain public fields with no checks on their values. Because the class is Serializable, an item
 * can be put into an Intent or Bundle as an extra.
 */
package com.belviro.tmtracker.model;

import java.io.Serializable;

/**
 * One app's usage: a summed entry of the usage lists, or a single session of the timeline.
 */
public class MSTAppDetailItem implements Serializable {
    public String mPackageName;
    public String mName;
    public String mNameFormatted;
    public long mEventTime;
    public long mUsageTime;
    public long mMobile;
    public int mEventType;
    public int mCount;
    public int mUsagePercentage;
    public boolean mCanOpen;

    /**
     * Copies every field one at a time; the String fields share their references, and Strings
     * cannot be changed.
     */
    public MSTAppDetailItem copy() {
        MSTAppDetailItem item = new MSTAppDetailItem();
        item.mPackageName = mPackageName;
        item.mName = mName;
        item.mNameFormatted = mNameFormatted;
        item.mEventTime = mEventTime;
        item.mUsageTime = mUsageTime;
        item.mMobile = mMobile;
        item.mEventType = mEventType;
        item.mCount = mCount;
        item.mUsagePercentage = mUsagePercentage;
        item.mCanOpen = mCanOpen;
        return item;
    }
}
