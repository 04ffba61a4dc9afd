/*
 * Keeps references to the time and wind speed text views and the wind arrow and weather icon
 * images of one regular timeline row. They are looked up once when the holder is built, so the
 * adapter can fill text, colour, rotation and images on each bind without searching the row again.
 */
package com.brabenix.windeye.Adapter.NextWeek;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.R;

public class NextWeek_ViewHolder_Regular extends RecyclerView.ViewHolder {

    public TextView txt_time;
    public TextView txt_windspeed;
    public ImageView img_locationdetails_wind_icon;

    public ImageView img_locationdetails_list_icon;

    /**
     * Each lookup gives null if its id is not in the inflated layout; the adapter inflates
     * cards_next_week_timeline_regular for this holder.
     */
    public NextWeek_ViewHolder_Regular(View itemView ) {
        super(itemView);

        //Initilizing all views
        txt_time=(TextView)itemView.findViewById(R.id.txt_locactiondetails_time);
        txt_windspeed=(TextView)itemView.findViewById(R.id.txt_locactiondetails_windspeed);
        img_locationdetails_wind_icon=(ImageView)itemView.findViewById(R.id.img_locationdetails_wind_icon);

        img_locationdetails_list_icon=(ImageView)itemView.findViewById(R.id.img_locationdetails_list_icon);

    }
}
