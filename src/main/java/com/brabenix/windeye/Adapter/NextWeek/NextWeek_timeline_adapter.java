/*
 * Shows one list of YRMeasurment items as two row kinds: a day header for items with a day name
 * and a regular time slot row for items without one. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder sends the
 * holder to the matching configure method, which reads the same list index again. The preference
 * minimumWind is read once in the constructor and shared by every regular row for text colouring.
 */
package com.brabenix.windeye.Adapter.NextWeek;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.R;
import com.brabenix.windeye.helpers.WindColor;
import com.google.firebase.crash.FirebaseCrash;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NextWeek_timeline_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two constants are the only view types getItemViewType returns: USER marks a regular
     * row and IMAGE marks a day header.
     */
    private final int USER = 0, IMAGE = 1;
    private Activity activity;
    private List<YRMeasurment> yrMeasurmentList;
    SharedPreferences prefs;
    int minimumWind;
    // Provide a suitable constructor (depends on the kind of dataset)
    public NextWeek_timeline_adapter(List<YRMeasurment> items,Activity parentActivity ) {
        yrMeasurmentList = items;
        activity = parentActivity;
        // The preference is read only here, so a change to minimumWind shows only in adapters
        // built after it; 8 is used when no value is stored.
        prefs = activity.getSharedPreferences("MyPref", activity.MODE_PRIVATE);
        minimumWind = prefs.getInt("minimumWind",8);
    }
    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Any other viewType would return a null holder, but getItemViewType gives only USER or
        // IMAGE.
        switch (viewType) {
            case USER:
                View v1 = inflater.inflate(R.layout.cards_next_week_timeline_regular, viewGroup, false);
                viewHolder = new NextWeek_ViewHolder_Regular(v1);
                break;
            case IMAGE:
                View v2 = inflater.inflate(R.layout.cards_next_week_timeline_spacer, viewGroup, false);
                viewHolder = new NextWeek_ViewHolder_Spacer(v2);

                break;

        }

        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The holder's view type was set from getItemViewType when it was created, so each cast
        // below matches the holder built in onCreateViewHolder.
        switch (viewHolder.getItemViewType()) {
            case USER:
                NextWeek_ViewHolder_Regular vh1 = (NextWeek_ViewHolder_Regular) viewHolder;
                configureViewHolder1(vh1, position);
                break;
            case IMAGE:
                NextWeek_ViewHolder_Spacer vh2 = (NextWeek_ViewHolder_Spacer) viewHolder;
                configureViewHolder2(vh2, position);
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {
        int viewtype = USER;
        YRMeasurment yrMeasurment = yrMeasurmentList.get(position);
        // A null day name means a time slot row; any non-null day name, even an empty one, makes a
        // day header.
        if(yrMeasurment.getDayName() == null){
            viewtype = USER;
        }else{
            viewtype = IMAGE;
        }
        return viewtype;
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return yrMeasurmentList.size();
    }

    private void configureViewHolder1(NextWeek_ViewHolder_Regular vh1, int position) {
        YRMeasurment yrMeasurment = yrMeasurmentList.get(position);
        //Setting time based on yrMeasurement.From and yrMeasurement.To
        if(yrMeasurment.getFrom() != null && yrMeasurment.getTo() != null){
            try {
                // Both times are parsed with the device's default locale and time zone. A parse
                // error goes to the crash report, and the row keeps whatever time text the
                // recycled view showed before.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                Date dateFrom = formatter.parse(yrMeasurment.getFrom());
                SimpleDateFormat dateFormatDayName = new SimpleDateFormat("EEE' kl : 'HH");
                String time_Formatted = dateFormatDayName.format(dateFrom);

                SimpleDateFormat dateFormatHour = new SimpleDateFormat("HH");
                String time_FormattedFrom = dateFormatHour.format(dateFrom);

                Date dateTo = formatter.parse(yrMeasurment.getTo());
                String time_FormattedTo = dateFormatHour.format(dateTo);

                // For example, a slot from 14:00:00 to 17:00:00 gives "kl. 14 - 17".
                String timeRange = "kl. "+time_FormattedFrom+" - "+time_FormattedTo;
                vh1.txt_time.setText(timeRange);

            }catch (Exception e){
                FirebaseCrash.report(e);
            }


        }


        //Setting Wind Speed
        if(yrMeasurment.getWindSpeed_ms() != null){
            // The raw string is shown with "m/s" added. It is then parsed for the colour, and a
            // non-numeric value throws NumberFormatException here, because only the time block is
            // inside the try.
            vh1.txt_windspeed.setText(yrMeasurment.getWindSpeed_ms()+"m/s");
            float windSpeed = Float.parseFloat(yrMeasurment.getWindSpeed_ms());
            vh1.txt_windspeed.setTextColor(WindColor.getTextColor(windSpeed,minimumWind,activity));
        }

        if(yrMeasurment.getWindDirection_degree() != null){
            String windirectioncode = yrMeasurment.getWindDirection_degree();
            // The rounded direction is used only to pick the arrow image; 247.6 becomes 248.
            int windDirectionNow = Math.round(Float.valueOf(windirectioncode));

            // -1 tells getArrowColor that the from or to direction is not there.
            int windDirectionFrom=-1, windDirectionTo=-1;

            if(yrMeasurment.getWindDirectionFrom() != null){
                windDirectionFrom = Math.round(Float.valueOf(yrMeasurment.getWindDirectionFrom()));
            }
            if(yrMeasurment.getWindDirectionTo() != null){
                windDirectionTo = Math.round(Float.valueOf(yrMeasurment.getWindDirectionTo()));
            }

            vh1.img_locationdetails_wind_icon.setImageResource(WindColor.getArrowColor(windDirectionFrom,windDirectionTo,windDirectionNow));

            // The rotation uses the unrounded degrees, so the arrow points at the exact direction
            // while the colour is chosen from the rounded value.
            float  f =  Float.valueOf(windirectioncode);
            vh1.img_locationdetails_wind_icon.setRotation(f);
        }

        if(yrMeasurment.getSymbol_number() != null){
            // Numbers below 10 get a leading zero in the drawable name, so "3" becomes
            // icon_weather_03 and "12" stays icon_weather_12; the name is looked up at run time
            // with getIdentifier.
            int symbolnumber = Integer.parseInt(yrMeasurment.getSymbol_number());
            if(symbolnumber < 10){
                vh1.img_locationdetails_list_icon.setImageResource(activity.getResources().getIdentifier("icon_weather_0"+yrMeasurment.getSymbol_number(), "drawable", activity.getPackageName()));
            }else if(symbolnumber >= 10 ){
                vh1.img_locationdetails_list_icon.setImageResource(activity.getResources().getIdentifier("icon_weather_"+yrMeasurment.getSymbol_number(), "drawable", activity.getPackageName()));
            }

        }
    }

    private void configureViewHolder2(NextWeek_ViewHolder_Spacer vh2, int position) {
        YRMeasurment yrMeasurment = yrMeasurmentList.get(position);

        if(yrMeasurment.getDayName() != null){
            vh2.txt_dayname.setText(yrMeasurment.getDayName());
            vh2.txt_date.setText(yrMeasurment.getDayDate());

            // The icon is hidden first, so a recycled header that showed an icon before does not
            // keep it when the new speed is below 6 or missing.
            vh2.img_windStrength.setVisibility(View.GONE);

            if(yrMeasurment.getWindSpeed_ms() != null) {
                float windspeed = Float.parseFloat(yrMeasurment.getWindSpeed_ms());

                // These are half-open bands: 5.9 shows nothing, 6 to under 10 shows the little
                // wind icon, 10 to under 13 the medium one (11.2 falls here), and 13 or more the
                // big one.
                if (windspeed < 6) {
                    //View is already hidden

                }else if(windspeed >= 6 && windspeed < 10) {

                    vh2.img_windStrength.setVisibility(View.VISIBLE);
                    vh2.img_windStrength.setImageResource(R.drawable.icon_wind_little_wind);

                }else if(windspeed >= 10 && windspeed < 13) {
                    vh2.img_windStrength.setVisibility(View.VISIBLE);
                    vh2.img_windStrength.setImageResource(R.drawable.icon_wind_medium_wind);

                }else if (windspeed >=13) {
                    vh2.img_windStrength.setVisibility(View.VISIBLE);
                    vh2.img_windStrength.setImageResource(R.drawable.icon_wind_big_wind);
                }
            }
        }
    }

}
