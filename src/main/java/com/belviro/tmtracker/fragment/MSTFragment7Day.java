/*
 * Shows a donut pie chart of per-app usage for a week, fed by a total time and an app list passed
 * in through newInstance. onCreate reads those arguments and formats the total into a string.
 * onCreateView inflates the layout, styles the chart, writes that string into the hole and sets
 * the data from generatePieData. The first four apps in the list become slices, and a fifth slice
 * called "Other" takes the rest of the total when there are more apps. Attaching to a context that
 * does not implement OnFragmentInteractionListener throws.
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

public class MSTFragment7Day extends Fragment {
    /**
     * These keys are written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The total usage in milliseconds drives both the centre label and the "Other" slice value.
     */
    private int totalTime;
    private List<MSTAppDetailItem> appItems;
    private OnFragmentInteractionListener mListener;

    private PieChart chart;
    private View rootView;

    /**
     * This is null whenever no arguments were supplied.
     */
    private String totalTimeWeek;

    public MSTFragment7Day() {
        // Required empty public constructor
    }

    /**
     * Fragment arguments survive recreation by the framework. The list is cast to Serializable, so
     * a non-serializable list type fails with a ClassCastException here.
     */
    public static MSTFragment7Day newInstance(int totalTime, List<MSTAppDetailItem> appItems) {
        MSTFragment7Day fragment = new MSTFragment7Day();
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
            // This unchecked cast reads back the list that newInstance put under ARG_PARAM2.
            appItems = (List<MSTAppDetailItem>) getArguments().getSerializable(ARG_PARAM2);
            // The total string resource is treated as a format string taking the formatted
            // duration as its single argument.
            totalTimeWeek = String.format(getResources().getString(R.string.total), MSTUtils.formatMilliSeconds(totalTime));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_7_day, container, false);

        chart = rootView.findViewById(R.id.pieChart1);
        // With percent values on, each slice's value becomes its share of the sum of all entries.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setRotationEnabled(false);
        chart.setDrawHoleEnabled(true);
        chart.setDrawRoundedSlices(true);
        // The extra space on every side keeps the outside entry labels from being clipped.
        chart.setExtraOffsets(18, 18, 18, 18);
        chart.setHoleColor(requireContext().getResources().getColor(R.color.white));

        Typeface tfRegular = ResourcesCompat.getFont(requireContext(), R.font.lato_regular);

        // The bold face is derived from the regular Lato font rather than loaded separately.
        Typeface tfBold = Typeface.create(tfRegular, Typeface.BOLD);

        // This relies on totalTimeWeek, which onCreate fills before onCreateView runs.
        chart.setCenterText(generateCenterText());
        chart.setCenterTextSize(8f);
        chart.setCenterTextTypeface(tfBold);

        chart.setEntryLabelTextSize(9f);

        chart.setEntryLabelTypeface(tfBold);

        // A hole radius of 80 percent turns the pie into a narrow ring, leaving the middle for the
        // total.
        chart.setHoleRadius(80f);
        chart.setTransparentCircleRadius(80f);

        chart.setEntryLabelColor(Color.BLACK);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is set up but disabled, so nothing from it is drawn.
        l.setEnabled(false);


        // populate pie values
        chart.setData(generatePieData(tfRegular));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding on to the host after detaching.
        mListener = null;
    }

    private SpannableString generateCenterText() {
        SpannableString s = new SpannableString(totalTimeWeek);
        // The size span doubles the whole total string relative to the 8f centre text size.
        s.setSpan(new RelativeSizeSpan(2f), 0, totalTimeWeek.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), totalTimeWeek.length(), s.length(), 0);
        return s;
    }

    /**
     * Colours are added in lockstep with entries because the data set matches them by index. An
     * empty list produces a chart with no slices.
     */
    protected PieData generatePieData(Typeface tfRegular) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // The condition is true only for five or more apps. The loop then always runs exactly five
        // times: four named slices in pieColor1 to pieColor4, plus one "Other" slice in pieColor5.
        if (appItems.size() > 4) {
            long cumulativeAmount = 0;
            for (int i = 0; i < 5; i++) {
                if (i < 4) {
                    entries.add(new PieEntry(appItems.get(i).mUsageTime, appItems.get(i).mNameFormatted));
                    cumulativeAmount += appItems.get(i).mUsageTime;
                    if (i == 0) {
                        colors.add(requireContext().getResources().getColor(R.color.pieColor1));
                    } else if (i == 1) {
                        colors.add(requireContext().getResources().getColor(R.color.pieColor2));
                    } else if (i == 2) {
                        colors.add(requireContext().getResources().getColor(R.color.pieColor3));
                    } else {
                        colors.add(requireContext().getResources().getColor(R.color.pieColor4));
                    }
                } else {
                    // "Other" is what remains of the total after the first four apps. For example,
                    // a total of 600 minus usages of 300, 120, 60 and 20 leaves 100.
                    entries.add(new PieEntry((totalTime - cumulativeAmount), "Other"));
                    colors.add(requireContext().getResources().getColor(R.color.pieColor5));
                }
            }
        } else {
            // Four or fewer apps each get their own slice with no "Other" slice. The colour choice
            // stops at pieColor4.
            for (int i = 0; i < appItems.size(); i++) {
                entries.add(new PieEntry(appItems.get(i).mUsageTime, appItems.get(i).mNameFormatted));
                if (i == 0) {
                    colors.add(requireContext().getResources().getColor(R.color.pieColor1));
                } else if (i == 1) {
                    colors.add(requireContext().getResources().getColor(R.color.pieColor2));
                } else if (i == 2) {
                    colors.add(requireContext().getResources().getColor(R.color.pieColor3));
                } else {
                    colors.add(requireContext().getResources().getColor(R.color.pieColor4));
                }
            }
        }

        // "Week" is the data set label, but the legend that would show it is disabled.
        PieDataSet dataSet = new PieDataSet(entries, "Week");

        // Slice value text comes from MSTPercentFormatterCustom, whose getPieLabel blanks it.
        dataSet.setValueFormatter(new MSTPercentFormatterCustom(chart));

        dataSet.setColors(colors);
        dataSet.setSliceSpace(2f);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueTypeface(tfRegular);
        dataSet.setValueTextSize(9f);
        dataSet.setSelectionShift(4f);

        // The connector line settings apply because entry labels are drawn outside the slices.
        dataSet.setValueLinePart1OffsetPercentage(70f);
        dataSet.setValueLinePart1Length(0.15f);
        dataSet.setValueLinePart2Length(0.2f);

        // Values are drawn inside the slices and app names outside them.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData d = new PieData(dataSet);
        d.setValueTypeface(tfRegular);

        return d;
    }
}
