// Stand-in for the RoundedTabBar library (not served here): a row of text tabs, the selected one filled purple.
package com.bornfight.roundedtabbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.List;

public class DemoRoundedTabBar extends LinearLayout {
    public interface ItemBinder { Object bind(TabItem item, TabViewHolder holder); }
    public interface Listener { void onTabSelected(TabItem item); }

    public static class TabViewHolder {
        private final TextView name;
        TabViewHolder(TextView name) { this.name = name; }
        public TextView getTabNameView() { return name; }
    }

    private Listener listener;

    public DemoRoundedTabBar(Context c) { this(c, null); }
    public DemoRoundedTabBar(Context c, AttributeSet a) { super(c, a); setOrientation(HORIZONTAL); }

    public void setListener(Listener l) { listener = l; }

    public void setItems(List<TabItem> items, ItemBinder binder) {
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (TabItem item : items) {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER);
            t.setPadding(pad, pad, pad, pad);
            t.setOnClickListener(v -> {
                select(v);
                if (listener != null) listener.onTabSelected(item);
            });
            addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            binder.bind(item, new TabViewHolder(t));
        }
        if (getChildCount() > 0) select(getChildAt(0));
    }

    private void select(View selected) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            boolean on = t == selected;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(t.getPaddingTop() * 3);
            bg.setColor(on ? 0xFF8E37D7 : 0);
            t.setBackground(bg);
            t.setTextColor(on ? 0xFFFFFFFF : 0xFF333333);
        }
    }
}
