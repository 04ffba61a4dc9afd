/*
 * Shows a list of recommended measurements as a timeline, where header entries become day rows and
 * all other entries become measurement rows. getItemViewType picks each position's view type from
 * the entry's isHeader flag, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then casts the holder back and hands it to the matching configure method. The list passed in is
 * held rather than copied, and that same list is given to the sticky-header handling through
 * getAdapterData.
 */
package com.brabenix.windeye.Adapter.RecomendedDays;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.brabenix.windeye.Objects.RecomendedMeasurement;
import com.brabenix.windeye.R;
import com.google.firebase.crash.FirebaseCrash;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecomendedDays_timeline_adapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHandler  {




    /**
     * Used only to reach the resources and the package name when looking up weather icons.
     */
    private Activity activity;
    /**
     * getItemCount reports this list's size, and every binding method indexes into it by position.
     */
    private List<RecomendedMeasurement> recomendedMeasurements;


    public RecomendedDays_timeline_adapter(List<RecomendedMeasurement> items,Activity activity) {
        this.recomendedMeasurements = items;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Type 1 inflates the header layout and type 0 the regular row; getItemViewType only ever
        // returns these two values.
        switch (viewType) {
            case 0:
                View v1 = inflater.inflate(R.layout.cards_recomended_days_regular, viewGroup, false);
                 vh = new RecomendedDays_ViewHolder_Regular(v1);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.cards_recomended_days_spacer, viewGroup, false);
                vh = new RecomendedDays_ViewHolder_Spacer(v2);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own view type picks the cast, so it matches the class that
        // onCreateViewHolder built for that type.
        switch (viewHolder.getItemViewType()) {
            case 0:
                RecomendedDays_ViewHolder_Regular vh1 = (RecomendedDays_ViewHolder_Regular) viewHolder;
                configureViewHolder1(vh1, position);
                break;
            case 1:
                RecomendedDays_ViewHolder_Spacer vh2 = (RecomendedDays_ViewHolder_Spacer) viewHolder;
                configureViewHolder2(vh2, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose isHeader is true gets type 1 and the spacer layout, and every other entry
        // gets type 0.
        return recomendedMeasurements.get(position).isHeader() ? 1 : 0;
    }

    /**
     * Binds one measurement row, setting each field only when its value is not null; the time text
     * needs both from and to.
     */
    private void configureViewHolder1(RecomendedDays_ViewHolder_Regular vh1, int position) {
        RecomendedMeasurement recomendedMeasurement = recomendedMeasurements.get(position);


         String time_FormattedFrom = null;

        // The time text is cleared first and set only when both ends are present and parse, so a
        // recycled holder never shows another measurement's time range.
        vh1.txt_time.setText("");
        if (recomendedMeasurement.getFrom() != null && recomendedMeasurement.getTo() != null) {

            try {
                //Getting the Date A and formatting it
                SimpleDateFormat dateFormatFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date dateA = dateFormatFrom.parse(recomendedMeasurement.getFrom());
                SimpleDateFormat dateFormatFrom2 = new SimpleDateFormat("EEE' kl : 'HH");
                String date_FormattedFrom = dateFormatFrom2.format(dateA);
                 SimpleDateFormat timeFormatFrom = new SimpleDateFormat("HH");
                 time_FormattedFrom = timeFormatFrom.format(dateA);
                //End formating date A


                //Getting the Date Z and formating it
                SimpleDateFormat dateFormatTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date dateZ = dateFormatTo.parse(recomendedMeasurement.getTo());
                SimpleDateFormat timeFormatTo = new SimpleDateFormat("HH");
                String time_FormattedTo = timeFormatTo.format(dateZ);
                // Only the hour of each end is shown, so a from time of 14:00:00 and a to time of
                // 17:00:00 give "kl. 14 - 17".
                String time_Formatted = "kl. " + time_FormattedFrom + " - " + time_FormattedTo;
                vh1.txt_time.setText(time_Formatted);



            } catch (Exception ex) {
                // A parse failure is reported, and the row shows no time text.
                FirebaseCrash.report(ex);
            }


        }

        if(recomendedMeasurement.getWindSpeed_ms() != null)
        {
            // The raw string gets the unit appended, so "7" displays as "7m/s".
            vh1.txt_windspeed.setText(recomendedMeasurement.getWindSpeed_ms() + "m/s");

        }
        if(recomendedMeasurement.getWindDirection_degree() != null)
        {

         String windirectioncode = recomendedMeasurement.getWindDirection_degree();
        vh1.img_locationdetails_wind_icon.setImageResource(R.drawable.ic_adapter_arrow);
        // The direction string is read as degrees and turns the arrow clockwise by that amount, so
        // "90" rotates it a quarter turn.
        float rot = Float.valueOf(windirectioncode);
        vh1.img_locationdetails_wind_icon.setRotation(rot);
        }
        if(recomendedMeasurement.getSpotName() != null)
        {
            vh1.txt_spotName.setText(recomendedMeasurement.getSpotName());
        }

        // Weather icons are looked up by name: icon_weather_01 .. icon_weather_NN
        if(recomendedMeasurement.getSymbolNumber() != null)
        {
            int symbolnumber = Integer.parseInt(recomendedMeasurement.getSymbolNumber());

            // A number below 10 gets a leading zero, so "3" looks up icon_weather_03 and "12"
            // looks up icon_weather_12. The name is built from the original string, not from the
            // parsed number.
            if(symbolnumber < 10)
            {

                vh1.img_locationdetails_list_icon.setImageResource(this.activity.getResources().getIdentifier("icon_weather_0"+recomendedMeasurement.getSymbolNumber(),"drawable",this.activity.getPackageName()));

            }
            else if(symbolnumber >= 10)
            {
                vh1.img_locationdetails_list_icon.setImageResource(this.activity.getResources().getIdentifier("icon_weather_"+recomendedMeasurement.getSymbolNumber(),"drawable",this.activity.getPackageName()));

            }


        }

        }

    /**
     * Fills a header row with its day name and date, setting each only when it is not null.
     */
    private void configureViewHolder2(RecomendedDays_ViewHolder_Spacer vh2, int position) {
        RecomendedMeasurement recomendedMeasurement = recomendedMeasurements.get(position);




        if(recomendedMeasurement.getDayName() != null )
        {
            vh2.txt_dayname.setText(recomendedMeasurement.getDayName());
        }
        if(recomendedMeasurement.getDayDate() != null )
        {
            vh2.txt_dayDate.setText(recomendedMeasurement.getDayDate());
        }

    }

    @Override
    public int getItemCount() {
        return recomendedMeasurements.size();
    }

    /**
     * Gives callers the entry behind a position, which is the same entry the binding methods read.
     */
    public RecomendedMeasurement getItem(int position) {
        return recomendedMeasurements.get(position);
    }

    @Override
    public List<?> getAdapterData() {
        // The held list is returned as it is, so changes made through it change what the adapter
        // binds.
        return recomendedMeasurements;
    }
}
