/*
 * Shows a timeline of YRMeasurment items in a RecyclerView with four row kinds, chosen by each
 * item's getID(). Kind 0 is a forecast row, kind 1 a day spacer, kind 2 the top summary card, and
 * kind 3 a regular row filled from getDayDate. getItemViewType turns the ID into a view type, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder casts by type and
 * passes the holder to configureViewHolder1 to 4. The wind threshold used to color forecast speeds
 * is read once from SharedPreferences when the adapter is built.
 */
package com.brabenix.windeye.Adapter.Next48Hours;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Next48Hours_timeline_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<YRMeasurment> yrMeasurmentList;
    private Activity activity;
    private final int USER = 0, IMAGE = 1;
    /**
     * Read once in the constructor, with a default of 8 when unset. A later change to the stored
     * value is only picked up by a newly built adapter.
     */
    int minimumWind;
    SharedPreferences prefs;
    public Next48Hours_timeline_adapter(List<YRMeasurment> items, Activity activity) {
        this.yrMeasurmentList = items;
        this.activity = activity;
        prefs = activity.getSharedPreferences("MyPref", activity.MODE_PRIVATE);
        minimumWind = prefs.getInt("minimumWind",8);


    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // getItemViewType returns only 0 to 3, so one of the cases below always replaces this
        // null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (i) {
            case 2:{
                View v3 = inflater.inflate(R.layout.cards_next48hours_timeline_top, viewGroup, false);
                viewHolder = new Next48Hours_ViewHolder_Top(v3);
                break;
            }
            case 1: {
                View v2 = inflater.inflate(R.layout.cards_next48hours_timeline_spacer, viewGroup, false);
                viewHolder = new Next48Hours_ViewHolder_Spacer(v2);
                break;
            }
            case 0: {
                View v1 = inflater.inflate(R.layout.cards_next48hours_timeline_regular, viewGroup, false);
                viewHolder = new Next48Hours_ViewHolder_Regular(v1);
                break;
            }
            // Kind 3 reuses the regular layout and holder of kind 0. It differs only in how
            // configureViewHolder4 fills the row.
            case 3: {
                View v4 = inflater.inflate(R.layout.cards_next48hours_timeline_regular, viewGroup, false);
                viewHolder = new Next48Hours_ViewHolder_Regular(v4);
                break;
            }
        }

        return viewHolder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Switching on the holder's own type keeps each cast matched to the holder class that
        // onCreateViewHolder built for that type.
        switch (viewHolder.getItemViewType()) {
            case 0:
                Next48Hours_ViewHolder_Regular vh1 = (Next48Hours_ViewHolder_Regular) viewHolder;
                configureViewHolder1(vh1, position);
                break;
            case 1:
                Next48Hours_ViewHolder_Spacer vh2 = (Next48Hours_ViewHolder_Spacer) viewHolder;
                configureViewHolder2(vh2, position);
                break;
            case 2:
                Next48Hours_ViewHolder_Top vh3 = (Next48Hours_ViewHolder_Top) viewHolder;
                configureViewHolder3(vh3, position);
                break;
            case 3:
                Next48Hours_ViewHolder_Regular vh4 = (Next48Hours_ViewHolder_Regular) viewHolder;
                configureViewHolder4(vh4, position);
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {

        // IDs 0 to 3 pass through unchanged, and any other ID falls back to the regular row. For
        // example, ID 5 gives type 0.
        return yrMeasurmentList.get(position).getID() == 0 ? 0 :
                yrMeasurmentList.get(position).getID() == 1 ? 1 :
                        yrMeasurmentList.get(position).getID() == 2 ? 2 :
                        yrMeasurmentList.get(position).getID() == 3 ? 3 :
                        0;
    }
    private void configureViewHolder1(Next48Hours_ViewHolder_Regular vh1, int position) {
        YRMeasurment yrMeasurment =  yrMeasurmentList.get(position);

        // Set time
        if (yrMeasurment.getFrom() != null && yrMeasurment.getTo() != null) {
            try {
                // From
                Date dateFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(yrMeasurment.getFrom());
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE' kl : 'HH");
                String date_Formated = dateFormat.format(dateFrom);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH");
                String time_FormattedFrom = timeFormat.format(dateFrom);

                // To
                Date dateTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(yrMeasurment.getTo());
                String time_FormattedTo = timeFormat.format(dateTo);

                String timeRange =  "kl. " + time_FormattedFrom + "-" + time_FormattedTo;
                vh1.txt_time.setText(timeRange);
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }

        // Add WindSpeed (m/s)
        if (yrMeasurment.getWindSpeed_ms() != null) {
            // The raw speed string is shown as is, then parsed to a float so WindColor can pick
            // the text color against minimumWind.
            vh1.txt_windspeed.setText(yrMeasurment.getWindSpeed_ms() + "m/s");

            float windSpeed_measured = Float.parseFloat(yrMeasurment.getWindSpeed_ms());

            vh1.txt_windspeed.setTextColor(WindColor.getTextColor(windSpeed_measured,minimumWind,activity));
        }

        // Set direction
        if (yrMeasurment.getWindDirection_degree() != null) {
            String windirectioncode = yrMeasurment.getWindDirection_degree();

            int arrowIconColor;
            int windDirectionNow;
            // -1 is passed to getArrowColor when the item has no from or to bound.
            int windDirectionFrom = -1;
            int windDirectionTo = -1;

            // The direction is rounded for the color check, but the rotation below uses the
            // unrounded value. For example, 247.6 gives 248 for the color and 247.6 degrees of
            // rotation.
            windDirectionNow = Math.round(Float.valueOf(windirectioncode));

            if (yrMeasurment.getWindDirectionFrom() != null)
                windDirectionFrom = Math.round(Float.valueOf(yrMeasurment.getWindDirectionFrom()));

            if (yrMeasurment.getWindDirectionTo() != null)
                windDirectionTo = Math.round(Float.valueOf(yrMeasurment.getWindDirectionTo()));

            // Find the arrow color, depending on wind direction
            arrowIconColor = WindColor.getArrowColor(windDirectionFrom, windDirectionTo,windDirectionNow);
            // getArrowColor returns a drawable resource, so the arrow image itself changes with
            // the direction range.
            vh1.img_locationdetails_wind_icon.setImageResource(arrowIconColor);

            // Rotate arrow
            float directionNowRotation = Float.valueOf(windirectioncode);
            vh1.img_locationdetails_wind_icon.setRotation(directionNowRotation);
        }

        // Set icon
        if (yrMeasurment.getSymbol_number() != null) {
            // Numbers below 10 get a leading zero. For example, "3" becomes icon_weather_03 and
            // "12" becomes icon_weather_12. The raw string is used in the name, so a value already
            // padded also gets the extra zero.
            int symbolnumber =  Integer.parseInt(yrMeasurment.getSymbol_number());
            if(symbolnumber <10)
                vh1.img_locationdetails_list_icon.setImageResource(activity.getResources().getIdentifier("icon_weather_0"+yrMeasurment.getSymbol_number(), "drawable", activity.getPackageName()));
            else if  (symbolnumber >= 10){
                vh1.img_locationdetails_list_icon.setImageResource(activity.getResources().getIdentifier("icon_weather_"+yrMeasurment.getSymbol_number(), "drawable", activity.getPackageName()));
            }
        }
    }
    /**
     * When the item has no day name, the recycled label keeps its earlier text.
     */
    private void configureViewHolder2(Next48Hours_ViewHolder_Spacer vh2, int position) {
        // Add spacer (with a name of the day) to separate days in a list
        YRMeasurment yrMeasurment = yrMeasurmentList.get(position);
        if (yrMeasurment.getDayName() != null)
            vh2.label2.setText(yrMeasurment.getDayName());
    }

    /**
     * For this kind, getFrom holds the data source ("YR" or "Vindsiden") rather than a timestamp
     * as in forecast rows.
     */
    private void configureViewHolder3(Next48Hours_ViewHolder_Top vh3, int position) {
        // Top view in the list showing the current wind, measured by Vindsiden or forecast by YR
        YRMeasurment yrMeasurment = yrMeasurmentList.get(position);
        if (yrMeasurment.getWindDirection_degree() != null) {

            String windirectioncode = yrMeasurment.getWindDirection_degree();
            vh3.img_locationdetails_Arrow.setImageResource(R.drawable.ic_arrow);

            //rotate image
            float rotateImageTo = Float.valueOf(windirectioncode);
            vh3.img_locationdetails_Arrow.setRotation(rotateImageTo);
        }


        if (yrMeasurment.getWindSpeed_ms() != null) {
            String lastMeasurement = yrMeasurment.getWindSpeed_ms();
            float lastMeasurement_float = Float.parseFloat(lastMeasurement);
            // Locale.US keeps a dot as the decimal separator whatever the device locale. For
            // example, "6" is shown as "6.0".
            String lastMeasurementFormatted = String.format(Locale.US,"%.1f",lastMeasurement_float);
            vh3.txt_locationdetails_VindsidenWindNow.setText(lastMeasurementFormatted);
        }

        // YR data hides the last-updated line. Vindsiden data shows the measurement time from
        // getDayDate, and only when that value is present.
        if(yrMeasurment.getFrom() != null && yrMeasurment.getFrom().equals("YR")){
            vh3.txt_locationdetails_measured.setText(activity.getResources().getString(R.string.spot_details_next48_forecast_from_yr));
            vh3.txt_locationdetails_lastUpdated.setVisibility(View.INVISIBLE);
        } else if (yrMeasurment.getFrom() != null && yrMeasurment.getFrom().equals("Vindsiden") && yrMeasurment.getDayDate() != null ){
            vh3.txt_locationdetails_measured.setText(activity.getResources().getString(R.string.spot_details_next48_measurement_from_vindsiden));
            vh3.txt_locationdetails_lastUpdated.setText(activity.getResources().getString(R.string.spot_details_next48_last_measurement,yrMeasurment.getDayDate()));
        }

        // Set weather icon
        if (yrMeasurment.getSymbol_name() != null) {
            // Unlike the rows, the name here is built from the parsed int, so "03" also maps to
            // icon_weather_03. A non-numeric value is silently ignored, and the old icon stays.
            try {
                int symbolnumber =  Integer.parseInt(yrMeasurment.getSymbol_name());
                if(symbolnumber <10)
                    vh3.img_locationdetails_weathericon.setImageResource(activity.getResources().getIdentifier("icon_weather_0"+symbolnumber, "drawable", activity.getPackageName()));
                else if  (symbolnumber >= 10){
                    vh3.img_locationdetails_weathericon.setImageResource(activity.getResources().getIdentifier("icon_weather_"+symbolnumber, "drawable", activity.getPackageName()));
                }
            } catch (Exception w) {}

        }

    }
    /**
     * Fills a regular row from getDayDate and a speed formatted to one decimal, without applying
     * the wind color. The direction and icon steps are the same as in configureViewHolder1.
     */
    private void configureViewHolder4(Next48Hours_ViewHolder_Regular vh1, int position) {
        YRMeasurment yrMeasurment =  yrMeasurmentList.get(position);
        if (yrMeasurment.getDayDate() != null) {
            try {
                String time_FormattedFrom =  "kl." + yrMeasurment.getDayDate();
                vh1.txt_time.setText(time_FormattedFrom);
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }

        if (yrMeasurment.getWindSpeed_ms() != null) {
            String lastMeasurement = yrMeasurment.getWindSpeed_ms();
            float lastMeasurement_float = Float.parseFloat(lastMeasurement);
            String lastMeasurementFormatted = String.format(Locale.US,"%.1f",lastMeasurement_float);
            vh1.txt_windspeed.setText(lastMeasurementFormatted + "m/s");
        }

        // Set direction
        if (yrMeasurment.getWindDirection_degree() != null) {
            String windirectioncode = yrMeasurment.getWindDirection_degree();

            int arrowIconColor;
            int windDirectionNow;
            int windDirectionFrom = -1;
            int windDirectionTo = -1;

            windDirectionNow = Math.round(Float.valueOf(windirectioncode));

            if (yrMeasurment.getWindDirectionFrom() != null)
                windDirectionFrom = Math.round(Float.valueOf(yrMeasurment.getWindDirectionFrom()));

            if (yrMeasurment.getWindDirectionTo() != null)
                windDirectionTo = Math.round(Float.valueOf(yrMeasurment.getWindDirectionTo()));

            // find the arrow the way it should look
            arrowIconColor = WindColor.getArrowColor(windDirectionFrom, windDirectionTo,windDirectionNow);
            vh1.img_locationdetails_wind_icon.setImageResource(arrowIconColor);

            // rotate image
            float directionNowRotation = Float.valueOf(windirectioncode);
            vh1.img_locationdetails_wind_icon.setRotation(directionNowRotation);
        }

        // Set icon
        if (yrMeasurment.getSymbol_number() != null) {
            int symbolnumber =  Integer.parseInt(yrMeasurment.getSymbol_number());
            if(symbolnumber <10)
                vh1.img_locationdetails_list_icon.setImageResource(activity.getResources().getIdentifier("icon_weather_0"+yrMeasurment.getSymbol_number(), "drawable", activity.getPackageName()));
            else if  (symbolnumber >= 10){
                vh1.img_locationdetails_list_icon.setImageResource(activity.getResources().getIdentifier("icon_weather_"+yrMeasurment.getSymbol_number(), "drawable", activity.getPackageName()));
            }

        }

    }
    @Override
    public int getItemCount() {
        // One row per list entry, with spacers and the top card counted as entries like any other.
        return yrMeasurmentList.size();
    }
}
