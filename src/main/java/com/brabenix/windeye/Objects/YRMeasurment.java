/*
 * Holds one time slot's readings as plain strings: symbol, precipitation range, temperature, wind
 * direction and speed, the from/to bounds, day labels and period. Nothing is parsed or validated,
 * so callers convert values themselves. Instances are filled through one of four constructors,
 * each covering a different subset of fields, or through setters, and can be partly reset with
 * clear. Implementing Serializable lets a filled instance be written out with its string fields. A
 * nested view holder looks up the four views of a list row so an adapter can show an entry.
 */
package com.brabenix.windeye.Objects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.R;

import java.io.Serializable;

public class YRMeasurment implements Serializable {

    private String Symbol_name;
    private String Symbol_number;
    private String Precipitation_avg;
    private String Precipitation_max;
    private String Precipitation_min;
    private String Temperature_unit;
    private String Temperature_number;
    private String WindDirection_degree;
    private String WindDirection_code;
    private String WindSpeed_ms;
    private String from;
    private String to;
    private String dayName;
    private String dayDate;
    private String period;

    /**
     * Stays 0 unless setID is called or a YRMeasurementHeader constructor is given an ID.
     */
    private int ID;
    /**
     * These two fields are public as well as having getters and setters, so other code may write
     * them directly without going through setWindDirectionFrom or setWindDirectionTo.
     */
    public String windDirectionFrom;
    public String windDirectionTo;

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public String getWindDirectionFrom() {
        return windDirectionFrom;
    }

    public void setWindDirectionFrom(String windDirectionFrom) {
        this.windDirectionFrom = windDirectionFrom;
    }

    public String getWindDirectionTo() {
        return windDirectionTo;
    }

    public void setWindDirectionTo(String windDirectionTo) {
        this.windDirectionTo = windDirectionTo;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Nulls the twelve reading and time-range fields but keeps dayName, dayDate, period, ID and
     * the two windDirection fields. A cleared object therefore still carries its day labels and
     * identity and can be refilled through the setters.
     */
    public void clear(){


        this.Symbol_name = null;
        this.Symbol_number = null;
        this.Precipitation_avg = null;
        this.Precipitation_max = null;
        this.Precipitation_min = null;
        this.Temperature_number = null;
        this.Temperature_unit = null;
        this.WindDirection_code = null;
        this.WindDirection_degree = null;
        this.WindSpeed_ms = null;
        this.from = null;
        this.to = null;
    }

    /**
     * Sets only the time bounds, wind speed, wind degree and temperature. Symbol, precipitation,
     * unit, code, period and the day fields stay null, so their getters return null on objects
     * built this way.
     */
    public YRMeasurment(String timefrom, String timeto, String windSpeed_ms, String windDirection_degree, String temprature) {
        this.from = timefrom;
        this.to = timeto;
        this.WindSpeed_ms = windSpeed_ms;
        this.WindDirection_degree = windDirection_degree;
        this.Temperature_number = temprature;
    }

    public YRMeasurment(){

    }

    /**
     * Compares by reference only, and hashCode is left as Object's, so two instances with
     * identical field values are unequal. Collection lookups or removals that rely on equals match
     * only the very same object.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    /**
     * Sets every reading and time field plus period. dayName, dayDate and the windDirection pair
     * stay null, and ID stays 0.
     */
    public YRMeasurment(String symbol_name, String symbol_number, String Precipitation_avg,
                        String Precipitation_max, String Precipitation_min, String temperature_unit,
                        String temperature_number, String windDirection_degree, String windDirection_code,
                        String windSpeed_ms, String from, String to, String period) {
        Symbol_name = symbol_name;
        Symbol_number = symbol_number;
        this.Precipitation_avg = Precipitation_avg;
        this.Precipitation_max = Precipitation_max;
        this.Precipitation_min = Precipitation_min;
        Temperature_unit = temperature_unit;
        Temperature_number = temperature_number;
        WindDirection_degree = windDirection_degree;
        WindDirection_code = windDirection_code;
        WindSpeed_ms = windSpeed_ms;
        this.from = from;
        this.to = to;
        this.period = period;
    }


    public void setSymbol_name(String symbol_name) {
        Symbol_name = symbol_name;
    }

    public String getSymbol_number() {
        return Symbol_number;
    }

    public void setSymbol_number(String symbolNumber) {
        Symbol_number = symbolNumber;
    }

    public String getPrecipitation_avg() {
        return Precipitation_avg;
    }

    public void setPrecipitation_avg(String Precipitation_avg) {
        this.Precipitation_avg = Precipitation_avg;
    }

    public String getPrecipitation_max() {
        return Precipitation_max;
    }

    public void setPrecipitation_max(String precipitation_max) {
        Precipitation_max = precipitation_max;
    }

    public String getPrecipitation_min() {
        return Precipitation_min;
    }

    public void setPrecipitation_min(String precipitation_min) {
        Precipitation_min = precipitation_min;
    }

    public String getTemperature_unit() {
        return Temperature_unit;
    }

    public void setTemperature_unit(String temperature_unit) {
        Temperature_unit = temperature_unit;
    }

    public String getTemperature_number() {
        return Temperature_number;
    }

    public void setTemperature_number(String temperature_number) {
        Temperature_number = temperature_number;
    }

    public String getWindDirection_degree() {
        return WindDirection_degree;
    }

    public void setWindDirection_degree(String windDirection_degree) {
        WindDirection_degree = windDirection_degree;
    }

    public String getWindDirection_code() {
        return WindDirection_code;
    }

    public void setWindDirection_code(String windDirection_code) {
        WindDirection_code = windDirection_code;
    }

    public String getWindSpeed_ms() {
        return WindSpeed_ms;
    }

    public void setWindSpeed_ms(String windSpeed_ms) {
        WindSpeed_ms = windSpeed_ms;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    /**
     * The second argument is stored in dayDate, not in from. For example, YRMeasurment("Mon", "x")
     * gives getDayName "Mon", getDayDate "x" and getFrom null, so this form carries only day
     * labels.
     */
    public YRMeasurment(String dayName, String timeFrom) {
        this.dayName = dayName;
        this.dayDate = timeFrom;
    }

    public String getSymbol_name() {
        return Symbol_name;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Being a non-static inner class, each holder can only be created from an existing
     * YRMeasurment, as in outer.new Location_Details_ViewHolder_Regular(view), and keeps a
     * reference to that instance.
     */
    public class Location_Details_ViewHolder_Regular extends RecyclerView.ViewHolder {

        public TextView txt_time;
        public TextView txt_windspeed;
        public ImageView img_locationdetails_wind_icon;
        public ImageView img_locationdetails_list_icon;


        /**
         * Resolves the four row views once at construction so binding code can reuse them. If the
         * passed row layout lacks one of these ids, findViewById returns null and the matching
         * field stays null.
         */
        public Location_Details_ViewHolder_Regular(View itemView) {
            super(itemView);

            txt_time = (TextView) itemView.findViewById(R.id.txt_locactiondetails_time);
            txt_windspeed = (TextView) itemView.findViewById(R.id.txt_locactiondetails_windspeed);
            img_locationdetails_wind_icon = (ImageView) itemView.findViewById(R.id.img_locationdetails_wind_icon);
            img_locationdetails_list_icon = (ImageView) itemView.findViewById(R.id.img_locationdetails_list_icon);
        }
    }
}
