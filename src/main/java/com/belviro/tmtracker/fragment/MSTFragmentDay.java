/*
 * Shows one day's app usage as a ring-shaped pie chart whose center reads the formatted total
 * time. newInstance packs the total in milliseconds and the usage items into the arguments Bundle.
 * onCreate unpacks them and builds the center string, then onCreateView styles the chart and fills
 * it from generatePieData. Because onCreateView reads the fields set in onCreate, the arguments
 * must be set before the fragment is created. The host Context must implement
 * OnFragmentInteractionListener, and the reference to it is held only between attach and detach.
 */
package com.belviro.tmtracker.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.belviro.tmtracker.R;
import com.belviro.tmtracker.custom.MSTPercentFormatterCustom;
import com.belviro.tmtracker.listener.OnFragmentInteractionListener;
import com.belviro.tmtracker.model.MSTAppDetailItem;
import com.belviro.tmtracker.util.MSTUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MSTFragmentDay extends Fragment {

    private View v;
    private PieChart chart;
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Total usage in milliseconds; it feeds the center text and sets the size of the Other slice.
     */
    private int totalTime;
    /**
     * Usage items in the order they were passed in; the first four become named slices.
     */
    private List<MSTAppDetailItem> appItems;
    /**
     * Center text, built in onCreate from the total string resource with totalTime formatted by
     * MSTUtils.
     */
    private String total;

    public MSTFragmentDay() {
        // Required empty public constructor
    }

    /**
     * totalTime is the total time in milliseconds and feeds the center text. appItems goes into the
     * Bundle as Serializable, so the list passed in must itself be Serializable, such as an
     * ArrayList.
     */
    public static MSTFragmentDay newInstance(int totalTime, List<MSTAppDetailItem> appItems) {

        MSTFragmentDay fragment = new MSTFragmentDay();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, totalTime);
        args.putSerializable(ARG_PARAM2, (Serializable) appItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            totalTime = getArguments().getInt(ARG_PARAM1);
            // Unchecked cast of whatever Serializable list newInstance stored under this key.
            appItems = (List<MSTAppDetailItem>) getArguments().getSerializable(ARG_PARAM2);
            total = String.format(getResources().getString(R.string.total), MSTUtils.formatMilliSeconds(totalTime));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_day, container, false);
        chart = v.findViewById(R.id.pieChart1);

        // Slice values are drawn as percentages of the sum of all slices rather than as raw
        // milliseconds.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);

        chart.setRotationEnabled(false);

        chart.setDrawHoleEnabled(true);
        chart.setDrawRoundedSlices(true);

        chart.setExtraOffsets(18.f, 18.f, 18.f, 18.f);
        chart.setHoleColor(requireContext().getResources().getColor(R.color.white));
        Typeface tfRegular = ResourcesCompat.getFont(requireContext(), R.font.lato_regular);
        // The bold face is derived from the Lato regular font, so labels and center text share one
        // family.
        Typeface tfBold = Typeface.create(tfRegular, Typeface.BOLD);
        chart.setCenterText(generateCenterText());
        chart.setCenterTextSize(8f);
        chart.setCenterTextTypeface(tfBold);

        chart.setEntryLabelTextSize(9f);
        chart.setEntryLabelTypeface(tfBold);
        // A hole and transparent circle at 80 percent of the radius leave only a thin ring of
        // slices around the center text.
        chart.setHoleRadius(80f);
        chart.setTransparentCircleRadius(80f);
        chart.setEntryLabelColor(Color.BLACK);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is positioned and then disabled, so slices are identified only by their entry
        // labels.
        l.setEnabled(false);
        // This runs after chart is assigned because the value formatter in generatePieData is
        // given the chart.
        chart.setData(generatePieData(tfRegular));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a Context that lacks the listener throws here, so a wrong host fails at
        // attach time.
        if (context instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Wraps total and enlarges every character to twice the center text size set in onCreateView;
     * total must already be built by onCreate.
     */
    private SpannableString generateCenterText() {
        SpannableString s = new SpannableString(total);
        s.setSpan(new RelativeSizeSpan(2f), 0, total.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), total.length(), s.length(), 0);
        return s;
    }

    /**
     * Builds one data set from appItems. With five or more items, the first four get their own
     * slices and a fifth Other slice takes totalTime minus their sum; with four or fewer, each
     * item gets a slice. For example, totalTime 100000 ms and first four items of 40000, 25000,
     * 15000 and 10000 ms give an Other slice of 10000 ms. An empty list yields a data set with no
     * entries.
     */
    protected PieData generatePieData(Typeface font) {

        ArrayList<PieEntry> entries1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        if (appItems.size() > 4) {
            long runningSum = 0;
            // Index 4 is never read from the list; that pass only adds the Other slice.
            for (int i = 0; i < 5; i++) {
                if (i < 4) {
                    entries1.add(new PieEntry(appItems.get(i).mUsageTime, appItems.get(i).mNameFormatted));
                    runningSum = runningSum + appItems.get(i).mUsageTime;
                    // Colors follow slice position: pieColor1 to pieColor4 for the named slices,
                    // and pieColor5 for Other.
                    if (i == 0)
                        colors.add(requireContext().getResources().getColor(R.color.pieColor1));
                    else if (i == 1)
                        colors.add(requireContext().getResources().getColor(R.color.pieColor2));
                    else if (i == 2)
                        colors.add(requireContext().getResources().getColor(R.color.pieColor3));
                    else
                        colors.add(requireContext().getResources().getColor(R.color.pieColor4));
                } else {
                    // If the first four items add up to more than totalTime, this Other value is
                    // negative.
                    entries1.add(new PieEntry((float) totalTime - runningSum, "Other"));
                    colors.add(requireContext().getResources().getColor(R.color.pieColor5));
                }

            }
        } else {
            for (int i = 0; i < appItems.size(); i++) {
                entries1.add(new PieEntry(appItems.get(i).mUsageTime, appItems.get(i).mNameFormatted));
                // The final else is reached only at i == 3, because this branch handles at most
                // four items.
                if (i == 0)
                    colors.add(requireContext().getResources().getColor(R.color.pieColor1));
                else if (i == 1)
                    colors.add(requireContext().getResources().getColor(R.color.pieColor2));
                else if (i == 2)
                    colors.add(requireContext().getResources().getColor(R.color.pieColor3));
                else
                    colors.add(requireContext().getResources().getColor(R.color.pieColor4));
            }
        }
        PieDataSet ds1 = new PieDataSet(entries1, "Day");
        ds1.setValueFormatter(new MSTPercentFormatterCustom(chart));
        ds1.setColors(colors);
        ds1.setSliceSpace(2f);
        ds1.setValueTextColor(Color.BLACK);
        ds1.setValueTypeface(font);
        ds1.setValueTextSize(9f);
        ds1.setSelectionShift(4f);
        ds1.setValueLinePart1OffsetPercentage(70f);
        ds1.setValueLinePart1Length(0.15f);
        ds1.setValueLinePart2Length(0.2f);
        // Percent values sit inside the slices while the app names are drawn outside, joined by
        // value lines whose part lengths are set above.
        ds1.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        ds1.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(ds1);
        pieData.setValueTypeface(font);
        return pieData;
    }
}
