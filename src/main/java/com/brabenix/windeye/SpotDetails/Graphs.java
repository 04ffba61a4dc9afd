/*
 * Builds three wind-speed line charts for one spot from lists held by the host
 * Location_Detail_Tabs activity. The first shows recent measured wind (min, average and max) from
 * the Vindsiden list, the second the next hours from the 48-hour YR list, and the third the week
 * from the longer YR list. All work happens in onCreateView, after onAttach has stored the
 * activity, so the activity's lists must be filled by then. Each chart skips rows with an empty
 * wind value, adds an Entry whose x is a running counter, and adds a label at the same index for
 * the axis formatter to look up.
 */
package com.brabenix.windeye.SpotDetails;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.VindsidenMeasurement;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.R;
import com.brabenix.windeye.helpers.convertDegreesToCode;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Graphs extends Fragment {

    SharedPreferences preferences;
    /**
     * Both flags are read once per onCreateView: show_thick_lines chooses a 1.5 or 1 width for
     * every line, and showMSValues turns on the numbers printed at each point.
     */
    boolean show_thick_lines;
    boolean showMSValues;

    LineChart chart_vindsiden_windspeed;
    LineChart chart_next_10_hours;
    LineChart chart_next_week;

    /**
     * These are references to the activity's objects, except vindsidenMeasuremts, which is a fresh
     * copy, so the reversal below never reorders the activity's list.
     */
    Location location;
    ArrayList<YRMeasurment> yr48HList;
    ArrayList<VindsidenMeasurement> vindsidenMeasuremts;
    ArrayList<YRMeasurment> yrForecastList;

    TextView txt_vindsiden;

    /**
     * The axis formatters read these at draw time, and index i holds the label for the entry with
     * x = i, so labels must be added in the same order as entries.
     */
    String[] vindsidentimes;
    String[] timesNext10;
    String[] timesNeextWeek;

    boolean reverseYr48H;
    boolean reverseVindsiden;

    /**
     * Set in onAttach and used for the data lists, the preferences and as the Context for
     * direction names.
     */
    private Location_Detail_Tabs mListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must be a Location_Detail_Tabs
        try {
            // Casting here makes a host of any other type fail as soon as the fragment is
            // attached, rather than later in onCreateView.
            mListener = (Location_Detail_Tabs) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnRageComicSelected.");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState){
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.content_graps, container, false);

        chart_next_10_hours = (LineChart) view.findViewById(R.id.chart_next_10_hours);
        chart_vindsiden_windspeed = (LineChart) view.findViewById(R.id.chart_wind_speed_today);
        txt_vindsiden = (TextView) view.findViewById(R.id.txt_graps_vindsiden);
        chart_next_week = (LineChart) view.findViewById(R.id.chart_next_week);

        location = mListener.location;
        yr48HList = mListener.yr48HList;
        yrForecastList = mListener.yrForecastList;
        vindsidenMeasuremts = new ArrayList<>(mListener.vindsidenMeasurementList);

        preferences = mListener.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Missing keys give no value labels and thick lines.
        showMSValues = preferences.getBoolean("show_ms_in_graphs", false);
        show_thick_lines = preferences.getBoolean("show_thick_line_in_graphs", true);

        // This event is logged every time the view is created, including when the view is rebuilt.
        Answers.getInstance().logCustom(new CustomEvent("User checked graph"));

        // One converter serves all three charts and turns a degree string into a short direction
        // code, with the activity as its Context.
        convertDegreesToCode convertDegreesToCode = new convertDegreesToCode();

        //Vindsiden:
        if(vindsidenMeasuremts.size() > 0) {
            List<Entry> vindsidenWindAvg = new ArrayList<>();
            List<Entry> vindsidenWindMax = new ArrayList<>();
            List<Entry> vindsidenWindMin = new ArrayList<>();
            ArrayList<String> vindsidenLabels = new ArrayList<>();

            // This reverses this view's copy of the activity's list, so the oldest comes first
            // each time the view is made.
            Collections.reverse(vindsidenMeasuremts);

            // Keeps at most the 18 newest rows. With 30 rows the start is 12 and subList(12, 30)
            // holds 18; with 10 rows the start is 0 and all 10 are kept.
            int last18Start = Math.max(0, vindsidenMeasuremts.size() - 18);
            ArrayList<VindsidenMeasurement> vindsidenMeasurementsLast18 = new ArrayList<VindsidenMeasurement>(vindsidenMeasuremts.subList(last18Start, vindsidenMeasuremts.size()));

            vindsidenLabels.clear();
            vindsidenWindAvg.clear();
            vindsidenWindMax.clear();
            vindsidenWindMin.clear();

            // counter2 counts only rows that reach the chart, so x values run 0, 1, 2 with no gaps
            // even when rows are skipped.
            int counter2 = 0;
            // -1 until the first row is labelled, because hour 0 is midnight.
            int lastHour = -1;

            for (VindsidenMeasurement vindsidenMeasurement : vindsidenMeasurementsLast18) {
                // A row whose average is null or empty gets neither an entry nor a label.
                if (vindsidenMeasurement.getWindAvg() != null && !(vindsidenMeasurement.getWindAvg().equals(""))) {
                    try {
                        // Timestamps are read as UTC and the hour is printed in Oslo time, so
                        // 12:00 UTC shows as 13 in winter and 14 in summer.
                        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                        SimpleDateFormat destFormat = new SimpleDateFormat("HH", Locale.getDefault());
                        destFormat.setTimeZone(TimeZone.getTimeZone("Europe/Oslo"));
                        // The time is parsed before any entry is added, so a bad timestamp drops
                        // the row from all three series and from the labels.
                        String time_Formatted = destFormat.format(sourceFormat.parse(vindsidenMeasurement.getTime()));

                        vindsidenWindAvg.add(new Entry(counter2, Float.valueOf(vindsidenMeasurement.getWindAvg())));
                        vindsidenWindMax.add(new Entry(counter2, Float.valueOf(vindsidenMeasurement.getWindMax())));
                        vindsidenWindMin.add(new Entry(counter2, Float.valueOf(vindsidenMeasurement.getWindMin())));

                        String code = convertDegreesToCode.getWindDirectionNameSimplefromDegree(vindsidenMeasurement.getDirectionAvg(), mListener);

                        // The hour is shown only when it changes, and other rows show the
                        // direction code. Readings at 10:20, 10:40, 11:00 and 11:20 give kl:10,
                        // code, kl:11, code.
                        int currentHour = Integer.parseInt(time_Formatted);
                        if (lastHour == -1) {
                            lastHour = Integer.parseInt(time_Formatted);
                            vindsidenLabels.add("kl:" + time_Formatted);
                        } else if (lastHour == currentHour) {
                            vindsidenLabels.add(code);
                        } else {
                            lastHour = Integer.parseInt(time_Formatted);
                            vindsidenLabels.add("kl:" + time_Formatted);
                        }

                        counter2++;
                    } catch (Exception e) {
                        // A failed row is logged, and counter2 is not advanced for it.
                        Log.e("Error ", "ERORR", e);
                    }
                }
            }

            // The three series share the same styling apart from colour: min is blue, average
            // green and max red.
            LineDataSet ds_vindsidenAvg = new LineDataSet(vindsidenWindAvg, getString(R.string.spot_details_graph_average));
            ds_vindsidenAvg.setColor(Color.GREEN);
            ds_vindsidenAvg.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ds_vindsidenAvg.setDrawCircles(false);
            ds_vindsidenAvg.setValueTextSize(7f);
            ds_vindsidenAvg.setDrawValues(showMSValues);

            LineDataSet ds_vindsidenMax = new LineDataSet(vindsidenWindMax, getString(R.string.spot_details_graph_max));
            ds_vindsidenMax.setColor(Color.RED);
            ds_vindsidenMax.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ds_vindsidenMax.setDrawCircles(false);
            ds_vindsidenMax.setValueTextSize(7f);
            ds_vindsidenMax.setDrawValues(showMSValues);

            LineDataSet ds_vindsidenMin = new LineDataSet(vindsidenWindMin, getString(R.string.spot_details_graph_min));
            ds_vindsidenMin.setColor(Color.BLUE);
            ds_vindsidenMin.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ds_vindsidenMin.setDrawCircles(false);
            ds_vindsidenMin.setValueTextSize(7f);
            ds_vindsidenMin.setDrawValues(showMSValues);

            if (show_thick_lines) {
                ds_vindsidenMin.setLineWidth(1.5f);
                ds_vindsidenMax.setLineWidth(1.5f);
                ds_vindsidenAvg.setLineWidth(1.5f);
            } else {
                ds_vindsidenMin.setLineWidth(1f);
                ds_vindsidenMax.setLineWidth(1f);
                ds_vindsidenAvg.setLineWidth(1f);
            }

            // The legend lists the series in the order they are added here: min, average, max.
            List<ILineDataSet> datasets_vindsiden = new ArrayList<>();
            datasets_vindsiden.add(ds_vindsidenMin);
            datasets_vindsiden.add(ds_vindsidenAvg);
            datasets_vindsiden.add(ds_vindsidenMax);

            // The array is sized to the label count, so toArray fills it in place with exactly one
            // label per entry.
            vindsidentimes = new String[vindsidenLabels.size()];

            vindsidentimes = vindsidenLabels.toArray(vindsidentimes);

            IAxisValueFormatter formatter2 = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Granularity 1 makes the axis ask only for whole x values, so (int) 3.0 reads
                    // index 3.
                    return vindsidentimes[(int) value];
                }

                public int getDecimalDigits() {
                    return 0;
                }
            };

            XAxis xAxis2 = chart_vindsiden_windspeed.getXAxis();
            xAxis2.setGranularity(1f);
            xAxis2.setValueFormatter(formatter2);
            xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Asks for one label per plotted row, for example 18 when all 18 rows parsed.
            xAxis2.setLabelCount(counter2);

            Legend legend2 = chart_vindsiden_windspeed.getLegend();
            legend2.setEnabled(true);
            // Word wrap lets the three legend entries break onto more lines on narrow screens.
            legend2.setWordWrapEnabled(true);

            Description description2 = chart_vindsiden_windspeed.getDescription();
            description2.setEnabled(false);

            LineData linedata_vindsiden = new LineData(datasets_vindsiden);
            chart_vindsiden_windspeed.setData(linedata_vindsiden);
            chart_vindsiden_windspeed.invalidate();
        }else{
            // With no Vindsiden rows, the chart and its heading are hidden instead of showing an
            // empty chart.
            chart_vindsiden_windspeed.setVisibility(View.GONE);
            txt_vindsiden.setVisibility(View.GONE);
        }

        //YR GRAPH NEXT 10 HOURS
        ArrayList<YRMeasurment> yrNext10 = new ArrayList<YRMeasurment>(yr48HList.subList(0, Math.min(11, yr48HList.size())));

        // yrNext10 holds up to the first 11 forecast rows: 11 when the list is longer, all of them
        // when it is shorter, none when it is empty.
        List<Entry> yrnext_10_windspeed = new ArrayList<>();
        ArrayList<String> yrnext_10_labels = new ArrayList<>();

        int counter = 0;

        for (YRMeasurment yrMeasurment : yrNext10) {
            if (yrMeasurment.getWindSpeed_ms() != null && !(yrMeasurment.getWindSpeed_ms().equals(""))) {
                try {
                    // Parsing and formatting both use the device's default time zone, so the hour
                    // shown is the hour written in the timestamp, unlike the Oslo conversion
                    // above.
                    Date dateFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(yrMeasurment.getFrom());

                    String time_FormattedFrom = new SimpleDateFormat("HH").format(dateFrom);

                    yrnext_10_windspeed.add(new Entry(counter, Float.valueOf(yrMeasurment.getWindSpeed_ms())));
                    String code = convertDegreesToCode.getWindDirectionNameSimplefromDegree(yrMeasurment.getWindDirection_degree(), mListener);
                    // Every row is labelled with its direction and hour, for example "code kl:
                    // 14".
                    yrnext_10_labels.add(code + " kl: " + time_FormattedFrom);

                    counter++;
                } catch (Exception e) {
                    // A failed row is reported to Crashlytics and skipped without advancing
                    // counter.
                    Crashlytics.logException(e);
                }
            }
        }

        timesNext10 = new String[yrnext_10_labels.size()];

        // timesNext10 has the exact size, so toArray fills it in place.
        yrnext_10_labels.toArray(timesNext10);

        LineDataSet yrnext_10_ds_windspeed = new LineDataSet(yrnext_10_windspeed, getString(R.string.spot_details_graph_windstrenght));
        yrnext_10_ds_windspeed.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        yrnext_10_ds_windspeed.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        yrnext_10_ds_windspeed.setValueTextSize(7f);
        yrnext_10_ds_windspeed.setDrawCircles(false);
        yrnext_10_ds_windspeed.setDrawValues(showMSValues);

        if (show_thick_lines) {
            yrnext_10_ds_windspeed.setLineWidth(1.5f);
        } else {
            yrnext_10_ds_windspeed.setLineWidth(1f);
        }

        List<ILineDataSet> yrnext_10_lds_windspeed = new ArrayList<>();
        yrnext_10_lds_windspeed.add(yrnext_10_ds_windspeed);

        IAxisValueFormatter yrnext_10_formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return timesNext10[(int) value];
            }

            public int getDecimalDigits() {
                return 0;
            }
        };

        XAxis yrnext_10_xaxis = chart_next_10_hours.getXAxis();
        yrnext_10_xaxis.setGranularity(1f);
        yrnext_10_xaxis.setValueFormatter(yrnext_10_formatter);
        yrnext_10_xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Ten labels are requested however many rows were plotted.
        yrnext_10_xaxis.setLabelCount(10);

        Legend yrnext_10_legend = chart_next_10_hours.getLegend();
        yrnext_10_legend.setEnabled(true);

        Description yrnext_10_description = chart_next_10_hours.getDescription();
        yrnext_10_description.setEnabled(false);

        LineData yrnext_10_data = new LineData(yrnext_10_lds_windspeed);
        chart_next_10_hours.setData(yrnext_10_data);
        chart_next_10_hours.invalidate();


        //YR GRAPH NEXT WEEK
        List<Entry> yrnext_week_windspeed = new ArrayList<>();
        ArrayList<String> yrnext_week_labels = new ArrayList<>();

        int counter3 = 0;

        try {
            // subList(0, 32) needs at least 32 rows. With fewer it throws, the outer catch logs
            // it, and the chart gets an empty data set.
            ArrayList<YRMeasurment> yrNextWeek = new ArrayList<YRMeasurment>(yrForecastList.subList(0, 32));
            // An empty string marks that no day has been labelled yet.
            String lastDay = "";

            for (YRMeasurment yrMeasurment : yrNextWeek) {
                if (yrMeasurment.getWindSpeed_ms() != null && !(yrMeasurment.getWindSpeed_ms().equals(""))) {
                    try {
                        Date dateFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(yrMeasurment.getFrom());
                        // The "E" pattern gives the short weekday name in the default locale.
                        String time_FormattedFrom = new SimpleDateFormat("E").format(dateFrom);

                        yrnext_week_windspeed.add(new Entry(counter3, Float.valueOf(yrMeasurment.getWindSpeed_ms())));

                        String code = convertDegreesToCode.getWindDirectionNameSimplefromDegree(yrMeasurment.getWindDirection_degree(), mListener);

                        // The weekday appears only on the first row of each day, and later rows
                        // show just the direction, for example "code Mon", code, code, "code Tue".
                        String currentDay = time_FormattedFrom;
                        if (lastDay.equals("")) {
                            lastDay = currentDay;
                            yrnext_week_labels.add(code + " " + time_FormattedFrom);
                        } else if (lastDay.equals(currentDay)) {
                            yrnext_week_labels.add(code);
                        } else {
                            lastDay = time_FormattedFrom;
                            yrnext_week_labels.add(code + " " + time_FormattedFrom);
                        }

                        counter3++;
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }

            }
        } catch (Exception e) {
            // The outer catch covers the subList call. Per-row failures are caught inside the loop
            // and do not stop it.
            Crashlytics.logException(e);
        }

        timesNeextWeek = new String[yrnext_week_labels.size()];

        yrnext_week_labels.toArray(timesNeextWeek);

        LineDataSet yrnext_week_ds_windspeed = new LineDataSet(yrnext_week_windspeed, getString(R.string.spot_details_graph_windstrenght));
        yrnext_week_ds_windspeed.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        yrnext_week_ds_windspeed.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        yrnext_week_ds_windspeed.setValueTextSize(7f);
        yrnext_week_ds_windspeed.setDrawCircles(false);
        yrnext_week_ds_windspeed.setDrawValues(showMSValues);

        if (show_thick_lines) {
            yrnext_week_ds_windspeed.setLineWidth(1.5f);
        } else {
            yrnext_week_ds_windspeed.setLineWidth(1f);
        }

        List<ILineDataSet> yrnext_week_lds_windspeed = new ArrayList<>();
        yrnext_week_lds_windspeed.add(yrnext_week_ds_windspeed);

        IAxisValueFormatter yrnext_week_formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return timesNeextWeek[(int) value];
            }

            public int getDecimalDigits() {
                return 0;
            }
        };

        XAxis yrnext_week_xaxis = chart_next_week.getXAxis();
        yrnext_week_xaxis.setGranularity(1f);
        yrnext_week_xaxis.setValueFormatter(yrnext_week_formatter);
        yrnext_week_xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // One label is requested per plotted row.
        yrnext_week_xaxis.setLabelCount(counter3);

        Legend yrnext_week_legend = chart_next_week.getLegend();
        yrnext_week_legend.setEnabled(true);

        Description yrnext_week_description = chart_next_week.getDescription();
        yrnext_week_description.setEnabled(false);

        LineData yrnext_week_data = new LineData(yrnext_week_lds_windspeed);
        chart_next_week.setData(yrnext_week_data);
        chart_next_week.invalidate();

        return view;
    }
}
