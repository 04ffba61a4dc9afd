/*
 * Keeps references to every part of a recommended spot card that binding changes: name, current
 * wind speed, weather icon, wind arrow, min and max wind, a progress bar, a next-time text, a
 * loading area with its own text, an information area and the card container. The fields are
 * protected, so only this class, its subclasses and classes in this package can reach them.
 */
package com.brabenix.windeye.Adapter.Overview;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabenix.windeye.R;

public class Overview_card_recomendation extends RecyclerView.ViewHolder {
    protected TextView txt_Name;
    protected TextView txt_windspeednow;
    protected ImageView img_weathericonnow;
    protected ImageView img_winddirectionnow;
    protected TextView txt_min_max_wind;
    protected ProgressBar progressBar;

    protected TextView txt_when_is_next_time;

    /**
     * The loading area and the information area are separate containers, so code that binds this
     * card can show either one on its own.
     */
    protected RelativeLayout relative_loading;
    protected ConstraintLayout constraint_information;
    protected TextView txt_loading_text;

    protected RelativeLayout card_recomended_spot;
    public Overview_card_recomendation(View v ) {
        super(v);

        // Get reference to all layout elements
        txt_Name = (TextView) v.findViewById(R.id.txt_Locationname);
        txt_windspeednow = (TextView) v.findViewById(R.id.txt_windNow);
        img_weathericonnow = (ImageView) v.findViewById(R.id.img_weathericon);
        img_winddirectionnow = (ImageView) v.findViewById(R.id.img_windArrow);
        txt_min_max_wind = (TextView) v.findViewById(R.id.txt_min_max_wind);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar2);

        txt_when_is_next_time = (TextView) v.findViewById(R.id.txt_when_is_next_time);

        relative_loading = (RelativeLayout) v.findViewById(R.id.relative_loading);
        constraint_information = (ConstraintLayout) v.findViewById(R.id.constraint_information);
        // No explicit cast is written here; the type comes from the field, so a view of another
        // type under this id would throw ClassCastException at this assignment.
        txt_loading_text = v.findViewById(R.id.txt_loading_text);

        card_recomended_spot  = v.findViewById(R.id.card_recomended_spot);
    }
}
