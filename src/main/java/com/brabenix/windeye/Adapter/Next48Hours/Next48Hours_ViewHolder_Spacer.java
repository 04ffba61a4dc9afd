/*
 * Holds the single day-name label of a spacer row that separates days in the timeline.
 */
package com.brabenix.windeye.Adapter.Next48Hours;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabenix.windeye.R;

public class Next48Hours_ViewHolder_Spacer extends RecyclerView.ViewHolder {
    public TextView label2;


    public Next48Hours_ViewHolder_Spacer(View v) {
        super(v);
        label2 = (TextView) v.findViewById(R.id.txt_location_detail_dayname);

    }
}
