/*
 * Caches the day name and date text views and the wind strength image of a day header row, so the
 * adapter can fill them for each list item whose day name is set.
 */
package com.brabenix.windeye.Adapter.NextWeek;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.R;

public class NextWeek_ViewHolder_Spacer extends RecyclerView.ViewHolder {
    public TextView txt_dayname;
    public TextView txt_date;

    public ImageView img_windStrength;

    public NextWeek_ViewHolder_Spacer(View v ) {
        super(v);

        txt_dayname=(TextView)v.findViewById(R.id.txt_location_detail_dayname);
        txt_date=(TextView)v.findViewById(R.id.txt_location_detail_daydate);

        img_windStrength=(ImageView)v.findViewById(R.id.img_location_detail_windicon);

    }
}
