/*
 * Shows a donut pie chart of per-app usage for a month, built from a total time and an app list
 * passed through newInstance. onCreate unpacks those arguments and builds the "total" text.
 * onCreateView inflates the layout, styles the chart, puts the total text in the centre and
 * attaches the data built by generatePieData. The first four apps in the list get their own
 * slices, and any remainder is merged into an "Other" slice. The host context must implement
 * OnFragmentInteractionListener, or onAttach throws.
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

public class MSTFragment30Day extends Fragment {

    /**
     * These are Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View rootView;

    /**
     * The total in milliseconds is formatted for the centre text and also sets the size of the
     * "Other" slice.
     */
    private int totalTime;
    private List<MSTAppDetailItem> appItems;

    /**
     * This stays null when the fragment was created without arguments.
     */
    private String totalTimeMonth;
    private OnFragmentInteractionListener mListener;

    private PieChart chart;

    public MSTFragment30Day() {
        // Required empty public constructor
    }

    /**
     * The values are stored as fragment arguments so they come back when the framework recreates
     * the fragment. The list is cast to Serializable, so the caller must pass a serializable list
     * such as ArrayList.
     */
    public static MSTFragment30Day newInstance(int totalTime, List<MSTAppDetailItem> appItems) {
        MSTFragment30Day fragment = new MSTFragment30Day();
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
            // This unchecked cast restores the list stored under ARG_PARAM2 by newInstance.
            appItems = (List<MSTAppDetailItem>) getArguments().getSerializable(ARG_PARAM2);
            // R.string.total is used as a format string that takes one argument, the formatted
            // total.
            totalTimeMonth = String.format(getResources().getString(R.string.total), MSTUtils.formatMilliSeconds(totalTime));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_30_day, container, false);

        chart = rootView.findViewById(R.id.pieChart1);
        // Percent mode turns each slice value into its share of the sum of all entries.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setRotationEnabled(false);
        chart.setDrawHoleEnabled(true);
        chart.setDrawRoundedSlices(true);
        // The padding leaves room for the entry labels, which generatePieData places outside the
        // slices.
        chart.setExtraOffsets(18, 18, 18, 18);
        chart.setHoleColor(requireContext().getResources().getColor(R.color.white));

        Typeface tfRegular = ResourcesCompat.getFont(requireContext(), R.font.lato_regular);

        Typeface tfBold = Typeface.create(tfRegular, Typeface.BOLD);

        // The centre text relies on totalTimeMonth, which onCreate sets before the view is
        // created.
        chart.setCenterText(generateCenterText());
        // The RelativeSizeSpan in generateCenterText doubles this size for the whole total string.
        chart.setCenterTextSize(8f);
        chart.setCenterTextTypeface(tfBold);

        chart.setEntryLabelTextSize(9f);

        chart.setEntryLabelTypeface(tfBold);

        // An 80 percent hole leaves only a thin ring of slices around the centre text.
        chart.setHoleRadius(80f);
        chart.setTransparentCircleRadius(80f);

        chart.setEntryLabelColor(Color.BLACK);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is configured but then disabled, so it is not drawn.
        l.setEnabled(false);

        // Data is set after styling. generatePieData calls requireContext(), so it only works
        // while the fragment is attached.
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
        // The listener is cleared so the fragment does not keep a reference to the host after
        // detaching.
        mListener = null;
    }

    private SpannableString generateCenterText() {
        SpannableString s = new SpannableString(totalTimeMonth);
        // The size span covers every character of the total text.
        s.setSpan(new RelativeSizeSpan(2f), 0, totalTimeMonth.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), totalTimeMonth.length(), s.length(), 0);
        return s;
    }

    /**
     * Entries and colours are built in the same order, since the data set pairs colour i with
     * entry i. If appItems is empty, the data set ends up with no entries.
     */
    protected PieData generatePieData(Typeface tfRegular) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // With five or more apps, the loop runs from i = 0 to 4. Items 0 to 3 become slices
        // coloured pieColor1 to pieColor4, and their usage is summed. At i = 4 a single "Other"
        // slice is added. Items from index 4 onward are never read one by one.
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
                    // The "Other" slice is the total minus the four listed usages. For example, a
                    // total of 1000 with usages 400, 200, 100 and 50 gives Other = 250.
                    entries.add(new PieEntry((totalTime - cumulativeAmount), "Other"));
                    colors.add(requireContext().getResources().getColor(R.color.pieColor5));
                }
            }
        } else {
            // With four or fewer apps, each gets its own slice and there is no "Other". The fourth
            // slice falls through to pieColor4.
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

        PieDataSet dataSet = new PieDataSet(entries, "Month");

        // Slice value text goes through MSTPercentFormatterCustom, whose getPieLabel returns an
        // empty string.
        dataSet.setValueFormatter(new MSTPercentFormatterCustom(chart));

        dataSet.setColors(colors);
        dataSet.setSliceSpace(2f);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueTypeface(tfRegular);
        dataSet.setValueTextSize(9f);
        dataSet.setSelectionShift(4f);

        // These settings shape the connector lines for labels drawn outside slices. They take
        // effect because the entry labels are set to OUTSIDE_SLICE below.
        dataSet.setValueLinePart1OffsetPercentage(70f);
        dataSet.setValueLinePart1Length(0.15f);
        dataSet.setValueLinePart2Length(0.2f);

        // Percent values sit inside the slices and the app names sit outside them.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData d = new PieData(dataSet);
        d.setValueTypeface(tfRegular);

        return d;
    }
}
