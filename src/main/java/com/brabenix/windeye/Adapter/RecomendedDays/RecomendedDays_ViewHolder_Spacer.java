/*
 * Holds the day name and date views of a header row, and implementing StickyHeader marks this
 * holder type for the sticky-header handling that the adapter takes part in.
 */
package com.brabenix.windeye.Adapter.RecomendedDays;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brabenix.windeye.R;

public class RecomendedDays_ViewHolder_Spacer extends RecyclerView.ViewHolder implements StickyHeader {
    public TextView txt_dayname,txt_dayDate;

    public RecomendedDays_ViewHolder_Spacer(View v) {
        super(v);

        txt_dayname = (TextView)v.findViewById(R.id.txt_location_detail_dayname);
        txt_dayDate = (TextView)v.findViewById(R.id.txt_location_detail_date);




                    }
}
