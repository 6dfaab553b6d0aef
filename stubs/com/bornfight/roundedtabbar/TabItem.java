// Stand-in for the RoundedTabBar library's tab item (not served here).
package com.bornfight.roundedtabbar;

public class TabItem {
    private final long id;
    private final String title;

    public TabItem(long id, String title) { this.id = id; this.title = title; }
    public long getId() { return id; }
    public String getTitle() { return title; }
}
