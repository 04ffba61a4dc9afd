/*
 * Holds the views of the top card in the timeline: the source label, the last-updated text, the
 * wind arrow with its background, the current wind value and the weather icon. Each view is looked
 * up once when the card is inflated.
 */
package com.brabenix.windeye.Adapter.Next48Hours;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.R;

public class Next48Hours_ViewHolder_Top extends RecyclerView.ViewHolder {
    public TextView txt_locationdetails_measured;
    public ImageView img_locationdetails_weathericon;
    public ImageView img_locationdetails_Arrow;
    public ImageView img_locationdetails_ArrowBG;
    public TextView txt_locationdetails_VindsidenWindNow,textView5;
    public TextView txt_locationdetails_lastUpdated;
    /**
     * The lookups only succeed if the inflated layout contains every listed id; an id that is
     * missing leaves its field null.
     */
    public Next48Hours_ViewHolder_Top(View v) {
        super(v);

        img_locationdetails_weathericon = (ImageView) v.findViewById(R.id.img_locationdetails_weathericon);
        img_locationdetails_Arrow = (ImageView) v.findViewById(R.id.img_locationdetails_Arrow);
        txt_locationdetails_measured = (TextView) v.findViewById(R.id.txt_locationdetails_measured);
        txt_locationdetails_lastUpdated = (TextView) v.findViewById(R.id.txt_locationdetails_lastUpdated);
        textView5 = (TextView) v.findViewById(R.id.textView5);
        img_locationdetails_ArrowBG = (ImageView) v.findViewById(R.id.img_locationdetails_ArrowBG);
        txt_locationdetails_VindsidenWindNow = (TextView) v.findViewById(R.id.txt_locationdetails_VindsidenWindNow);

    }
}
