/*
 * Holds the four child views of a regular timeline row (time, wind speed, wind arrow and weather
 * icon), looked up once from the inflated layout so the timeline adapter can fill them on each
 * bind.
 */
package com.brabenix.windeye.Adapter.Next48Hours;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.R;

public class Next48Hours_ViewHolder_Regular extends RecyclerView.ViewHolder {
    public TextView txt_time;
    public TextView txt_windspeed;
    public ImageView img_locationdetails_wind_icon;
    public ImageView img_locationdetails_list_icon;

    public Next48Hours_ViewHolder_Regular(View itemView) {
        super(itemView);

        txt_time = (TextView) itemView.findViewById(R.id.txt_locactiondetails_time);
        txt_windspeed = (TextView) itemView.findViewById(R.id.txt_locactiondetails_windspeed);
        img_locationdetails_wind_icon = (ImageView) itemView.findViewById(R.id.img_locationdetails_wind_icon);
        img_locationdetails_list_icon = (ImageView) itemView.findViewById(R.id.img_locationdetails_list_icon);
    }
}
