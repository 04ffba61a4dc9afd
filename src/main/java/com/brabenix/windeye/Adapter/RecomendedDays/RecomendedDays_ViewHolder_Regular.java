/*
 * Holds the views of one regular, non-header row in the recommended-days list. They are looked up
 * once when the holder is created, so binding can set text and images without searching the view
 * tree again.
 */
package com.brabenix.windeye.Adapter.RecomendedDays;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.R;

public class RecomendedDays_ViewHolder_Regular extends RecyclerView.ViewHolder {
    /**
     * These are public so the adapter can write to them directly when it binds a measurement.
     */
    public TextView txt_time,txt_windspeed,txt_spotName;
    public ImageView img_locationdetails_wind_icon,img_locationdetails_list_icon;



    public RecomendedDays_ViewHolder_Regular(View itemView ) {
        super(itemView);
        txt_time = (TextView)itemView.findViewById(R.id.txt_locactiondetails_time);
        txt_windspeed = (TextView)itemView.findViewById(R.id.txt_locactiondetails_windspeed);
        txt_spotName = (TextView)itemView.findViewById(R.id.txt_locationdetails_spot_name);
        img_locationdetails_wind_icon = (ImageView)itemView.findViewById(R.id.img_locationdetails_wind_icon);
        img_locationdetails_list_icon = (ImageView)itemView.findViewById(R.id.img_locationdetails_list_icon);

    }
}
