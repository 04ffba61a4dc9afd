/*
 * Binds two kinds of overview cards in a RecyclerView: spot cards showing current wind, and
 * recommendation cards. The card's type value picks the layout and the bind method. A spot card
 * shows recent Vindsiden measurements when the newest one has usable wind values, otherwise the
 * first five YR forecast entries, otherwise it hides its data views. Both paths fill the same
 * views: a wind line chart, min/max text, current speed coloured against the user's minimum wind,
 * a rotated direction arrow and a weather icon. Dragging a card reorders the shared list and saves
 * it through OverviewHelper.
 */
package com.brabenix.windeye.Adapter.Overview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.brabenix.windeye.Objects.OverviewCard;
import com.brabenix.windeye.Objects.RecomendedMeasurement;
import com.brabenix.windeye.Objects.VindsidenMeasurement;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.Overview.OverviewHelper;
import com.brabenix.windeye.R;
import com.brabenix.windeye.helpers.WindColor;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Binds from the list passed in rather than a copy, so reorders made here and reads through
 * getAdapterData see the same list object.
 */
public class Overview_card_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read once in the constructor, so a changed preference only takes effect in a new adapter;
     * WindColor uses it to pick the colour of the current-speed text.
     */
    int minimumWind;
    SharedPreferences prefs;
    private List<OverviewCard> overviewCardList;
    private Activity activity;
    OverviewHelper overviewHelper;

    /**
     * Shared by every card this adapter binds, so only the first RotateArrow call animates and
     * every later arrow is just set to its angle.
     */
    boolean doneAnimation = false;


    /**
     * The activity is kept for strings, colours, drawable lookup and preferences; minimumWind
     * falls back to 8 when "MyPref" has no "minimumWind" entry.
     */
    public Overview_card_adapter(List<OverviewCard> items, Activity activity, OverviewHelper overviewHelper) {
        this.overviewCardList = items;
        this.activity = activity;
        this.overviewHelper = overviewHelper;
        prefs = activity.getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        minimumWind = prefs.getInt("minimumWind", 8);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 inflates the spot layout and 1 the recommendation layout; the type comes
        // from getItemViewType.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 0:
                View v1 = inflater.inflate(R.layout.cards_overview_spot, viewGroup, false);
                viewHolder = new Overview_card_spot(v1);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.cards_overview_recomended, viewGroup, false);
                viewHolder = new Overview_card_recomendation(v2);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Casts by the holder's own view type, which onCreateViewHolder chose for the same card
        // type, so each cast matches the holder class that was created.
        switch (viewHolder.getItemViewType()) {
            case 0:
                Overview_card_spot vh1 = (Overview_card_spot) viewHolder;
                configureViewHolder1(vh1, position);
                break;
            case 1:
                Overview_card_recomendation vh2 = (Overview_card_recomendation) viewHolder;
                configureViewHolder2(vh2, position);
                break;
        }
    }

    /** Gets the view type of the card at the given position
     * @param position
     */

    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to 0 and type 1 to 1; any other card type maps to 2.
        return overviewCardList.get(position).getCardType() == 0 ? 0 : overviewCardList.get(position).getCardType() == 1 ? 1 : 2;
    }



    /** The MainActivity cards.
     * @param ViewHolder
     * @param SpotPosition
     */
    private void configureViewHolder1(Overview_card_spot ViewHolder, int SpotPosition) {
        // Picks one of three paths: Vindsiden data, YR forecast, or nothing. Holders are recycled,
        // so each path sets the visibility, text and image of every view it uses instead of
        // relying on defaults.
        OverviewCard overviewCard = overviewCardList.get(SpotPosition);

        String time_from;
        String time_to;


        /** Sets the Title of the Spot **/
        ViewHolder.txt_Name.setText(overviewCard.getName());

        /** Shows the top view if currently refreshing **/
        if (overviewCard.isRefreshing()) {
            // Both states are set so a recycled holder doesn't keep the refresh bar from a
            // previous card.
            ViewHolder.view_top.setVisibility(View.VISIBLE);
        } else {
            ViewHolder.view_top.setVisibility(View.GONE);
        }

        /** Checks if spot has Vindsiden measurement, and shows the data **/
        if ((overviewCard.getVindsidenMeasurementList() != null) && (!overviewCard.getVindsidenMeasurementList().get(0).getWindAvg().equals("0") && !overviewCard.getVindsidenMeasurementList().get(0).getWindAvg().equals("") && (!overviewCard.getVindsidenMeasurementList().get(0).getWindMax().equals("0")))) {
            // Index 0 is treated as the latest reading: it supplies the end time, the minutes-ago
            // text, the current speed and the arrow angle.
            ViewHolder.chart_next_5_hours.setVisibility(View.VISIBLE);
            ViewHolder.img_weathericonnow.setVisibility(View.VISIBLE);
            ViewHolder.img_winddirectionnow.setVisibility(View.VISIBLE);
            ViewHolder.txt_graph_from.setVisibility(View.VISIBLE);
            ViewHolder.txt_graph_to.setVisibility(View.VISIBLE);
            ViewHolder.txt_min_max_wind.setVisibility(View.VISIBLE);
            ViewHolder.txt_source.setVisibility(View.VISIBLE);
            ViewHolder.txt_updated.setVisibility(View.VISIBLE);
            ViewHolder.txt_windspeednow.setVisibility(View.VISIBLE);


            // Locale.US fixes the decimal point regardless of device locale, e.g. "5.47" becomes
            // "5.5" and never "5,5"; a non-numeric value throws here.
            String min = overviewCard.getVindsidenMeasurementList().get(0).getWindMin();
            float min2 = Float.parseFloat(min);
            String minimum = (String.format(Locale.US, "%.1f", min2));

            String max = overviewCard.getVindsidenMeasurementList().get(0).getWindMax();
            float max2 = Float.parseFloat(max);
            String maximum = (String.format(Locale.US, "%.1f", max2));
            ViewHolder.txt_min_max_wind.setText("\u2191 " + maximum + "m/s " + "\u2193 " + minimum + "m/s");

            // Takes up to the first five entries with a non-empty average in list order, skipping
            // blank ones, so the chart covers the latest five usable readings.
            List<Entry> vindsidenWindAvg = new ArrayList<>();
            List<VindsidenMeasurement> vindsidenTempTop5 = new ArrayList<>();
            int counter3 = 0;
            for (VindsidenMeasurement vindsidenMeasurement : overviewCard.getVindsidenMeasurementList()) {
                if (vindsidenMeasurement.getWindAvg() != null && !vindsidenMeasurement.getWindAvg().equals("")) {
                    if (counter3 < 5) {
                        try {
                            vindsidenTempTop5.add(vindsidenMeasurement);
                            counter3++;
                        } catch (Exception e) {
                            Log.e("Error ", "ERORR", e);
                        }
                    } else {
                        break;
                    }
                }
            }
            // Reverses the newest-first picks so the chart runs oldest to newest: readings A
            // (newest) to E become E,D,C,B,A at x = 0..4.
            Collections.reverse(vindsidenTempTop5);
            int counter2 = 0;
            for (VindsidenMeasurement vindsidenMeasurement : vindsidenTempTop5) {
                if (vindsidenMeasurement.getWindAvg() != null && !vindsidenMeasurement.getWindAvg().equals("")) {
                    if (counter2 < 5) {
                        try {
                            // A value that won't parse is logged and skipped without raising
                            // counter2, so the x positions stay consecutive.
                            vindsidenWindAvg.add(new Entry(counter2, Float.valueOf(vindsidenMeasurement.getWindAvg())));
                            counter2++;
                        } catch (Exception e) {
                            Log.e("Error ", "ERORR", e);
                        }
                    } else {
                        break;
                    }
                }
            }


            // Times arrive as UTC text without zone and are shown as hours and minutes in Oslo
            // time, e.g. 12:00 UTC shows as 13:00 when Oslo is one hour ahead.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH':'mm", Locale.getDefault());
            outputFormat.setTimeZone(TimeZone.getTimeZone("Europe/Oslo"));

            time_from = "";
            time_to = "";
            long whenUpdate = 0;
            try {
                // After the reverse, index 0 of vindsidenTempTop5 is the oldest charted reading,
                // so the labels span from the oldest to the newest measurement.
                time_from = outputFormat.format(inputFormat.parse(vindsidenTempTop5.get(0).getTime()));
                time_to = outputFormat.format(inputFormat.parse(overviewCard.getVindsidenMeasurementList().get(0).getTime()));
                whenUpdate = inputFormat.parse(overviewCard.getVindsidenMeasurementList().get(0).getTime()).getTime();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            long Now = System.currentTimeMillis();
            // whenUpdate stays 0 when any parse above fails, and the fallback text then shows
            // whatever time_to holds, which may be empty.
            if (whenUpdate != 0) {
                // getDateDiff truncates, so a reading 150000 ms old gives 2 minutes ago.
                long diff = getDateDiff(whenUpdate, Now, TimeUnit.MINUTES);
                ViewHolder.txt_updated.setText((activity.getString(R.string.main_last_measurement_minutes_ago, String.valueOf(diff))));
            } else {
                ViewHolder.txt_updated.setText((activity.getString(R.string.main_last_measurement, time_to)));
            }

            if (overviewCard.getVindsidenMeasurementList() != null) {
                // WindColor compares this speed with minimumWind to choose the text colour.
                float windnow = Float.parseFloat(overviewCard.getVindsidenMeasurementList().get(0).getWindAvg());
                String now = (String.format(Locale.US, "%.1f", windnow));
                ViewHolder.txt_windspeednow.setTextColor(WindColor.getTextColor(windnow, minimumWind, activity));
                ViewHolder.txt_windspeednow.setText(activity.getString(R.string.main_windspeed_right_now, now));
            }

            /** If wind direction average is set, Rotate arrow to this wind direction **/
            // The plain arrow replaces a coloured one that a recycled holder kept from a forecast card.
            ViewHolder.img_winddirectionnow.setImageResource(R.drawable.ic_adapter_arrow);
            // No animation or rotation happens when the direction is null, so the arrow keeps the
            // view rotation it already had.
            if (overviewCard.getVindsidenMeasurementList().get(0).getDirectionAvg() != null) {
                RotateArrow(overviewCard.getVindsidenMeasurementList().get(0).getDirectionAvg(), ViewHolder.img_winddirectionnow);
            }

            /** Check if YR data is gathered, if so sets the weathericon **/
            if (overviewCard.getYrMeasurement48HList() != null && overviewCard.getYrMeasurement48HList().size() > 0) {
                if (overviewCard.getYrMeasurement48HList().get(0).getSymbol_number() != null) {
                    // Numbers below 10 get a leading zero in the drawable name, e.g. "3" looks up
                    // icon_weather_03 and "12" looks up icon_weather_12.
                    int symbolnumber = Integer.parseInt(overviewCard.getYrMeasurement48HList().get(0).getSymbol_number());
                    if (symbolnumber < 10) {
                        ViewHolder.img_weathericonnow.setImageResource(activity.getResources().getIdentifier("icon_weather_0" + overviewCard.getYrMeasurement48HList().get(0).getSymbol_number(), "drawable", activity.getPackageName()));

                    } else if (symbolnumber >= 10) {
                        ViewHolder.img_weathericonnow.setImageResource(activity.getResources().getIdentifier("icon_weather_" + overviewCard.getYrMeasurement48HList().get(0).getSymbol_number(), "drawable", activity.getPackageName()));
                    }
                }
            } else {
                // Clears the icon so a recycled holder doesn't show another card's weather.
                ViewHolder.img_weathericonnow.setImageDrawable(null);
            }
            ViewHolder.txt_graph_from.setText(time_from);
            ViewHolder.txt_graph_to.setText(time_to);

            /** Generates and creates the Line-"Wind" Chart **/
            LineDataSet ds_vindsidenAvg = new LineDataSet(vindsidenWindAvg, "Snitt");
            // Uses a smooth line with no point markers or value labels, since the card only shows
            // the trend.
            ds_vindsidenAvg.setColor(ContextCompat.getColor(activity, R.color.colorAccent));
            ds_vindsidenAvg.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ds_vindsidenAvg.setDrawCircles(false);
            ds_vindsidenAvg.setValueTextSize(7);
            ds_vindsidenAvg.setDrawValues(false);
            ds_vindsidenAvg.setLineWidth(1.5f);

            List<ILineDataSet> datasets_vindsiden = new ArrayList<>();
            datasets_vindsiden.add(ds_vindsidenAvg);
            // X labels are off because the positions are plain indexes 0..4; the from and to time
            // texts mark the ends instead.
            XAxis xAxis2 = ViewHolder.chart_next_5_hours.getXAxis();
            xAxis2.setGranularity(1f);
            xAxis2.setDrawLabels(false);
            xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis2.setLabelCount(11);
            xAxis2.setDrawGridLines(false);
            xAxis2.setLabelRotationAngle(0f);

            // Only the right axis shows wind values; the left one is disabled so the scale appears
            // once.
            YAxis yAxisRight = ViewHolder.chart_next_5_hours.getAxisRight();
            yAxisRight.setEnabled(true);
            yAxisRight.setDrawGridLines(true);
            yAxisRight.setGranularity(1f);
            yAxisRight.setTextSize(9f);

            YAxis yAxisLeft = ViewHolder.chart_next_5_hours.getAxisLeft();
            yAxisLeft.setEnabled(false);
            yAxisLeft.setDrawGridLines(true);
            yAxisLeft.setGranularity(1f);

            Legend legend2 = ViewHolder.chart_next_5_hours.getLegend();
            legend2.setEnabled(false);
            legend2.setWordWrapEnabled(true);

            Description description2 = ViewHolder.chart_next_5_hours.getDescription();
            description2.setEnabled(false);

            LineData linedata_vindsiden = new LineData(datasets_vindsiden);
            // setData replaces whatever data a recycled chart had, and invalidate forces the
            // redraw.
            ViewHolder.chart_next_5_hours.setData(linedata_vindsiden);
            ViewHolder.chart_next_5_hours.invalidate();
            ViewHolder.chart_next_5_hours.setClickable(false);
            ViewHolder.chart_next_5_hours.setFocusable(false);
            ViewHolder.chart_next_5_hours.setFocusableInTouchMode(false);
            // Touch is off so the chart doesn't take taps or drags meant for the card and the
            // list.
            ViewHolder.chart_next_5_hours.setTouchEnabled(false);

            ViewHolder.txt_source.setText(R.string.main_measurement_from_vindsiden);
        }
        /** Else if check if the YR data is gathered, if so force showing this data **/
        else if (overviewCard.getYrMeasurement48HList() != null && overviewCard.getYrMeasurement48HList().size() > 0) {
            // Used only when the Vindsiden check above failed and the YR list has entries.
            ViewHolder.chart_next_5_hours.setVisibility(View.VISIBLE);
            ViewHolder.img_weathericonnow.setVisibility(View.VISIBLE);
            ViewHolder.img_winddirectionnow.setVisibility(View.VISIBLE);
            ViewHolder.txt_graph_from.setVisibility(View.VISIBLE);
            ViewHolder.txt_graph_to.setVisibility(View.VISIBLE);
            ViewHolder.txt_min_max_wind.setVisibility(View.VISIBLE);
            ViewHolder.txt_source.setVisibility(View.VISIBLE);
            ViewHolder.txt_updated.setVisibility(View.VISIBLE);
            ViewHolder.txt_windspeednow.setVisibility(View.VISIBLE);

            /** Collects the next 5 YR measurements that have a wind speed into yrNext5 **/
            ArrayList<YRMeasurment> yrNext5 = new ArrayList<>();
            // Keeps the first five entries in list order that have a non-empty speed; blank
            // entries are skipped and don't count.
            int teller = 0;
            for (YRMeasurment yrMeasurment : overviewCard.getYrMeasurement48HList()) {
                if (teller < 5) {
                    if (yrMeasurment.getWindSpeed_ms() != null && !yrMeasurment.getWindSpeed_ms().equals("")) {
                        yrNext5.add(yrMeasurment);
                        teller++;
                    }
                } else {
                    break;
                }
            }

            /** Searches for the lowest and highest wind **/
            float min = 0;
            float max = 0;
            // Seeds min and max from the first entry so a low reading can lower min below 0-based
            // defaults; with no entries both stay 0 and the text reads 0.0. E.g. speeds 4.2, 6.0,
            // 3.1 give max 6.0 and min 3.1.
            if (yrNext5.size() > 0 && yrNext5.get(0).getWindSpeed_ms() != null) {
                min = (Float.valueOf(yrNext5.get(0).getWindSpeed_ms()));
                max = (Float.valueOf(yrNext5.get(0).getWindSpeed_ms()));
            }
            for (YRMeasurment yrmeasurement : yrNext5) {
                if (yrmeasurement.getWindSpeed_ms() != null) {
                    if ((Float.valueOf(yrmeasurement.getWindSpeed_ms())) < min) {
                        min = (Float.valueOf(yrmeasurement.getWindSpeed_ms()));
                    }
                    if ((Float.valueOf(yrmeasurement.getWindSpeed_ms())) > max) {
                        max = (Float.valueOf(yrmeasurement.getWindSpeed_ms()));
                    }
                }
            }
            /** Sets the lowest and highest values of the collected measurements **/
            ViewHolder.txt_min_max_wind.setText(("\u2191 " + (String.format(Locale.US, "%.1f", max))) + "m/s  " + "\u2193 " + (String.format(Locale.US, "%.1f", min)) + "m/s");

            // Unlike the Vindsiden path there is no minutes-ago text, since these are forecast
            // values.
            ViewHolder.txt_updated.setText(R.string.main_next_5_hours);

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH':'mm", Locale.getDefault());
            outputFormat.setTimeZone(TimeZone.getTimeZone("Europe/Oslo"));

            time_from = "";
            time_to = "";

            try {
                // Spans from the start of the first collected entry to the end of the last; if
                // yrNext5 is empty or a time won't parse, the exception is swallowed and both
                // labels become empty.
                time_from = outputFormat.format(inputFormat.parse(yrNext5.get(0).getFrom()));
                time_to = outputFormat.format(inputFormat.parse(yrNext5.get(yrNext5.size() - 1).getTo()));
            } catch (Exception e) {
            }
            if (time_from != null) {
                ViewHolder.txt_graph_from.setText(time_from);
            }
            if (time_to != null) {
                ViewHolder.txt_graph_to.setText(time_to);
            }

            /** Sets the top "windspeed right now" **/
            try {
                // Reads index 0 of the full forecast list, not of yrNext5, so a blank first speed
                // lands in the catch and the previous text stays on a recycled holder.
                String now = (String.format(Locale.US, "%.1f", Float.parseFloat(overviewCard.getYrMeasurement48HList().get(0).getWindSpeed_ms())) + "m/s");
                float windnow = Float.parseFloat(overviewCard.getYrMeasurement48HList().get(0).getWindSpeed_ms());
                ViewHolder.txt_windspeednow.setTextColor(WindColor.getTextColor(windnow, minimumWind, activity));
                ViewHolder.txt_windspeednow.setText(now);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            /** Rotates the Wind direction under the top text **/
            RotateArrow(overviewCard.getYrMeasurement48HList().get(0).getWindDirection_degree(), ViewHolder.img_winddirectionnow);

            // -1 marks a bound the location doesn't define; each bound prefers the
            // WinddirectionTo/From getter and falls back to the Windfirection one.
            int winddirectionto = -1;
            int winddirectionfrom = -1;
            int winddirectionnow = Math.round(Float.valueOf((overviewCard.getYrMeasurement48HList().get(0).getWindDirection_degree())));
            if (overviewCard.getLocation().getWinddirectionTo() != null) {
                winddirectionto = Math.round(Float.valueOf(overviewCard.getLocation().getWinddirectionTo()));
            } else if (overviewCard.getLocation().getWindfirectionTo() != null) {
                winddirectionto = Math.round(Float.valueOf(overviewCard.getLocation().getWindfirectionTo()));
            }
            if (overviewCard.getLocation().getWinddirectionFrom() != null) {
                winddirectionfrom = Math.round(Float.valueOf(overviewCard.getLocation().getWinddirectionFrom()));
            } else if (overviewCard.getLocation().getWindfirectionFrom() != null) {
                winddirectionfrom = Math.round(Float.valueOf(overviewCard.getLocation().getWindfirectionFrom()));
            }
            // Replaces the drawable after RotateArrow; the rotation lives on the view, so the new
            // coloured arrow keeps the angle.
            ViewHolder.img_winddirectionnow.setImageResource(WindColor.getArrowColor(winddirectionfrom, winddirectionto, winddirectionnow));

            /** Sets the weather icon under the top text **/
            if (overviewCard.getYrMeasurement48HList().get(0).getSymbol_number() != null) {
                int symbolnumber = Integer.parseInt(overviewCard.getYrMeasurement48HList().get(0).getSymbol_number());
                if (symbolnumber < 10) {
                    ViewHolder.img_weathericonnow.setImageResource(activity.getResources().getIdentifier("icon_weather_0" + overviewCard.getYrMeasurement48HList().get(0).getSymbol_number(), "drawable", activity.getPackageName()));
                } else if (symbolnumber >= 10) {
                    ViewHolder.img_weathericonnow.setImageResource(activity.getResources().getIdentifier("icon_weather_" + overviewCard.getYrMeasurement48HList().get(0).getSymbol_number(), "drawable", activity.getPackageName()));
                }
            }

            /** Adds the wind speed of each collected measurement as a chart entry **/
            List<Entry> yrnext_5_windspeed = new ArrayList<>();
            // x positions count only entries that parse, so they stay consecutive from 0.
            int counter22 = 0;
            for (YRMeasurment yrMeasurment : yrNext5) {
                if (yrMeasurment.getWindSpeed_ms() != null && !yrMeasurment.getWindSpeed_ms().equals("")) {
                    try {
                        yrnext_5_windspeed.add(new Entry(counter22, (Float.valueOf(yrMeasurment.getWindSpeed_ms()))));
                        counter22++;
                    } catch (Exception e) {

                    }
                }
            }

            /** Generates and creates the Line-"Wind" Chart **/
            LineDataSet ds_yr = new LineDataSet(yrnext_5_windspeed, "Snitt");
            ds_yr.setColor(ContextCompat.getColor(activity, R.color.colorAccent));
            ds_yr.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ds_yr.setDrawCircles(false);
            ds_yr.setValueTextSize(7);
            ds_yr.setDrawValues(false);
            ds_yr.setLineWidth(1.5f);

            List<ILineDataSet> dataSets_yr = new ArrayList<>();
            dataSets_yr.add(ds_yr);
            XAxis xAxis2 = ViewHolder.chart_next_5_hours.getXAxis();
            xAxis2.setGranularity(1f);
            xAxis2.setDrawLabels(false);
            xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis2.setLabelCount(11);
            xAxis2.setDrawGridLines(false);
            xAxis2.setLabelRotationAngle(0f);

            YAxis yAxisRight = ViewHolder.chart_next_5_hours.getAxisRight();
            yAxisRight.setEnabled(true);
            yAxisRight.setDrawGridLines(true);
            yAxisRight.setGranularity(1f);
            yAxisRight.setTextSize(9f);

            YAxis yAxisLeft = ViewHolder.chart_next_5_hours.getAxisLeft();
            yAxisLeft.setEnabled(false);
            yAxisLeft.setDrawGridLines(true);
            yAxisLeft.setGranularity(1f);

            Legend legend2 = ViewHolder.chart_next_5_hours.getLegend();
            legend2.setEnabled(false);
            legend2.setWordWrapEnabled(true);

            Description description2 = ViewHolder.chart_next_5_hours.getDescription();
            description2.setEnabled(false);

            LineData lineData_YR = new LineData(dataSets_yr);
            // Same chart setup as the Vindsiden path; only the data and the source text differ.
            ViewHolder.chart_next_5_hours.setData(lineData_YR);
            ViewHolder.chart_next_5_hours.invalidate();
            ViewHolder.chart_next_5_hours.setClickable(false);
            ViewHolder.chart_next_5_hours.setFocusable(false);
            ViewHolder.chart_next_5_hours.setFocusableInTouchMode(false);
            ViewHolder.chart_next_5_hours.setTouchEnabled(false);

            ViewHolder.txt_source.setText(R.string.main_weatherforecast_from_yr);
        } else {
            // INVISIBLE rather than GONE keeps the card's size when no data is present.
            ViewHolder.chart_next_5_hours.setVisibility(View.INVISIBLE);
            ViewHolder.img_weathericonnow.setVisibility(View.INVISIBLE);
            ViewHolder.img_winddirectionnow.setVisibility(View.INVISIBLE);
            ViewHolder.txt_graph_from.setVisibility(View.INVISIBLE);
            ViewHolder.txt_graph_to.setVisibility(View.INVISIBLE);
            ViewHolder.txt_min_max_wind.setVisibility(View.INVISIBLE);
            ViewHolder.txt_source.setVisibility(View.INVISIBLE);
            ViewHolder.txt_updated.setVisibility(View.INVISIBLE);
            ViewHolder.txt_windspeednow.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Uses only the first recommended measurement; a card with an empty or null list is left as
     * the holder was.
     */
    private void configureViewHolder2(Overview_card_recomendation ViewHolder, int position) {
        OverviewCard overviewCard = overviewCardList.get(position);
        // Text fields below are written only when their value is non-null, so a null value leaves
        // whatever the holder last showed.
        if (overviewCard.getRecomendedMeasurements() != null && overviewCard.getRecomendedMeasurements().size() > 0) {
            if (overviewCard.getRecomendedMeasurements().get(0).getSymbolNumber() != null) {
                ViewHolder.img_weathericonnow.setVisibility(View.VISIBLE);
                int symbolnumber = Integer.parseInt(overviewCard.getRecomendedMeasurements().get(0).getSymbolNumber());
                if (symbolnumber < 10) {
                    ViewHolder.img_weathericonnow.setImageResource(activity.getResources().getIdentifier("icon_weather_0" + overviewCard.getRecomendedMeasurements().get(0).getSymbolNumber(), "drawable", activity.getPackageName()));
                } else if (symbolnumber >= 10) {
                    ViewHolder.img_weathericonnow.setImageResource(activity.getResources().getIdentifier("icon_weather_" + overviewCard.getRecomendedMeasurements().get(0).getSymbolNumber(), "drawable", activity.getPackageName()));
                }
            } else {
                ViewHolder.img_weathericonnow.setVisibility(View.INVISIBLE);
            }
            // Only visibility is toggled here; the arrow is neither rotated nor recoloured in this
            // method.
            if (overviewCard.getRecomendedMeasurements().get(0).getWindDirection_degree() != null) {
                ViewHolder.img_winddirectionnow.setVisibility(View.VISIBLE);
            } else {
                ViewHolder.img_winddirectionnow.setVisibility(View.INVISIBLE);
            }
            if (overviewCard.getRecomendedMeasurements().get(0).getFrom() != null) {
                // The check is on getFrom, but the text shown is the day name and date joined by a
                // space.
                ViewHolder.txt_when_is_next_time.setText(overviewCard.getRecomendedMeasurements().get(0).getDayName() + " " + overviewCard.getRecomendedMeasurements().get(0).getDayDate());
            }
            if (overviewCard.getRecomendedMeasurements().get(0).getSpotName() != null) {
                ViewHolder.txt_Name.setText(overviewCard.getRecomendedMeasurements().get(0).getSpotName());
            }
            if (overviewCard.getRecomendedMeasurements().get(0).getWindSpeed_ms() != null) {
                // The speed is shown as received, with no number formatting, e.g. "7" becomes
                // "7m/s".
                ViewHolder.txt_windspeednow.setText(overviewCard.getRecomendedMeasurements().get(0).getWindSpeed_ms() + "m/s");
            }
        }
    }


    @Override
    public int getItemCount() {
        return overviewCardList.size();
    }

    /**
     * Returns null for a position outside the list, after logging the exception to Crashlytics, so
     * callers must handle null.
     */
    public OverviewCard getItem(int position) {
        OverviewCard location = null;
        try {
            location = overviewCardList.get(position);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return location;
    }
    /**
     * Returns the same list the adapter binds from, so changes made through it need a notify call
     * to show.
     */
    public List<OverviewCard> getAdapterData() {
        return overviewCardList;
    }

    /**
     * Non-numeric text throws from Float.valueOf; the target angle is applied to the view, not the
     * drawable, so it survives a later setImageResource.
     */
    public void RotateArrow(String degrees, ImageView img) {
        float rotation = Float.valueOf(degrees);
        if(!doneAnimation) {
            // The animation runs 1500 ms around the image centre on top of the view rotation set
            // below, from minus the target angle to 0, so the arrow turns from 0 to the target
            // angle and fill-after holds it there.
            RotateAnimation mAnimation = new RotateAnimation(-rotation, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setDuration(1500);
            mAnimation.setFillEnabled(true);
            mAnimation.setFillAfter(true);
            img.startAnimation(mAnimation);
            doneAnimation = true;
        }
        // Set on every call, so later calls after the one animation jump straight to the angle.
        img.setRotation(rotation);
        img.bringToFront();
    }
    /**
     * Uses the absolute difference, so a time in the future also gives a positive count; convert
     * truncates toward zero.
     */
    public static long getDateDiff(long whenUpdate, long Now, TimeUnit timeUnit) {
        long diffInMillies = Math.abs(Now - whenUpdate);
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }


    /**
     * Moves the card by adjacent swaps so the cards between shift by one, e.g. moving 1 to 3 swaps
     * (1,2) then (2,3), leaving the old items at 2 and 3 at 1 and 2.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(overviewCardList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(overviewCardList, i, i - 1);
            }
        }
        // Notifies after the list already holds the new order, then saves the whole reordered list
        // through OverviewHelper on every move; always returns true.
        notifyItemMoved(fromPosition, toPosition);
        overviewHelper.SaveOverviewList(overviewCardList);
        return true;

    }

}
