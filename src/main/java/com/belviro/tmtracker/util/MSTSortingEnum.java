package com.belviro.tmtracker.util;

/**
 * The time ranges behind the numbers passed to MSTAppDataManager: 0 today, 2 the last 7 days,
 * 3 the last 30 days.
 */
public enum MSTSortingEnum {
    TODAY(0), WEEK(2), MONTH(3);

    private final int mValue;

    MSTSortingEnum(int value) {
        mValue = value;
    }

    public static MSTSortingEnum getSortEnum(int value) {
        for (MSTSortingEnum sortEnum : values()) {
            if (sortEnum.mValue == value)
                return sortEnum;
        }
        return TODAY;
    }
}
