/*
 * Caches the parts of a spot card in the overview list: name, current wind, weather and direction
 * icons, min and max wind, a line chart with its from and to labels, and the source and last
 * updated texts. The foreground and top containers are public, unlike the protected fields, so
 * code outside this package can reach them, for example to move the foreground over a background.
 */
package com.brabenix.windeye.Adapter.Overview;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.R;
import com.github.mikephil.charting.charts.LineChart;

public class Overview_card_spot extends RecyclerView.ViewHolder {

    protected TextView txt_Name;

    protected TextView txt_windspeednow;
    protected ImageView img_weathericonnow;
    protected ImageView img_winddirectionnow;
    protected TextView txt_min_max_wind;
    protected LineChart chart_next_5_hours;
    protected TextView txt_graph_from;
    protected TextView txt_graph_to;
    protected TextView txt_source;
    protected TextView txt_updated;
    /**
     * Only view_foreground and view_top are assigned in the constructor.
     */
    public ConstraintLayout view_background, view_foreground, view_top;
    public Overview_card_spot(View v ) {
        super(v);

        txt_Name = (TextView) v.findViewById(R.id.txt_Locationname);

        txt_windspeednow = (TextView) v.findViewById(R.id.txt_windNow);
        img_weathericonnow = (ImageView) v.findViewById(R.id.img_weathericon);
        img_winddirectionnow = (ImageView) v.findViewById(R.id.img_windArrow);
        txt_min_max_wind = (TextView) v.findViewById(R.id.txt_min_max_wind);
        // The chart is an MPAndroidChart LineChart, found under the id chart_wind_speed_today.
        chart_next_5_hours = (LineChart) v.findViewById(R.id.chart_wind_speed_today);
        txt_graph_from = (TextView) v.findViewById(R.id.txt_graph_from);
        txt_graph_to = (TextView) v.findViewById(R.id.txt_graph_to);
        txt_source = (TextView) v.findViewById(R.id.txt_source);
        txt_updated =(TextView) v.findViewById(R.id.txt_lastUpdated);

        view_foreground = (ConstraintLayout) v.findViewById(R.id.view_foreground);
        view_top = (ConstraintLayout) v.findViewById(R.id.view_top);
    }


}
