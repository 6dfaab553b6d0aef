// Stand-in for the chart library used by the app: chart description, drawn if enabled and non-empty.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) { this.text = text == null ? "" : text; }
    public String getText() { return text; }
}
