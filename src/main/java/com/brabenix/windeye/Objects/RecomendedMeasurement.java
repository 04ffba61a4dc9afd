/*
 * Holds one recommended time slot as strings: start and end, day name and date, sort key, spot and
 * location, wind speed and direction, and symbol number, plus an icon and a header flag. Fields
 * are set through three constructors or setters, and FromDateSort orders a list by the start
 * string.
 */
package com.brabenix.windeye.Objects;

import java.util.Comparator;

public class RecomendedMeasurement {

    private String from;
    private String SpotName;
    private String to;
    private String dayName;
    private String dayDate;
    private String SortDate;
    private String WindSpeed_ms;
    private String WindDirection_degree;
    private String WindDirection_to;
    private String WindDirection_from;
    private String Location;

    private String SymbolNumber;
    private Integer weatherIcon;
    /**
     * Header is a plain flag independent of the StickyHeader subclass. None of the three
     * constructors set it, so it is false until setHeader(true) is called.
     */
    private boolean Header;

    public String getSymbolNumber() {
        return SymbolNumber;
    }

    public void setSymbolNumber(String symbolNumber) {
        SymbolNumber = symbolNumber;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getSortDate() {
        return SortDate;
    }

    public void setSortDate(String sortDate) {
        SortDate = sortDate;
    }

    public boolean isHeader() {
        return Header;
    }

    public void setHeader(boolean header) {
        Header = header;
    }

    /**
     * Compares start strings case-insensitively by uppercasing both and comparing
     * lexicographically, so values sort as text, not as numbers. For example, "a" ranks before "B"
     * once uppercased, and "10" ranks before "9" because '1' precedes '9'. A null start on either
     * side throws NullPointerException.
     */
    public static Comparator<RecomendedMeasurement> FromDateSort = new Comparator<RecomendedMeasurement>() {
        @Override
        public int compare(RecomendedMeasurement o1, RecomendedMeasurement o2) {
            // toUpperCase uses the default locale, so the uppercase form, and thus the order, can
            // differ between device locales.
            String measurement1 = o1.getFrom().toUpperCase();
            String measurement2 = o2.getFrom().toUpperCase();
            return measurement1.compareTo(measurement2);
        }
    };

    /**
     * Sets the six values passed in. Spot name, location, sort date, direction bounds, symbol and
     * icon stay null.
     */
    public RecomendedMeasurement(String from, String to, String dayName, String dayDate, String windSpeed_ms, String windDirection_degree) {
        this.from = from;
        this.to = to;
        this.dayName = dayName;
        this.dayDate = dayDate;
        WindSpeed_ms = windSpeed_ms;
        WindDirection_degree = windDirection_degree;
    }

    public RecomendedMeasurement(){
    }


    /**
     * Sets only the day name and date, leaving from null. An object built this way throws
     * NullPointerException in FromDateSort until setFrom is called.
     */
    public RecomendedMeasurement(String dayName, String dayDate) {
        this.dayName = dayName;
        this.dayDate = dayDate;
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

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public String getWindSpeed_ms() {
        return WindSpeed_ms;
    }

    public void setWindSpeed_ms(String windSpeed_ms) {
        WindSpeed_ms = windSpeed_ms;
    }

    public String getWindDirection_degree() {
        return WindDirection_degree;
    }

    public void setWindDirection_degree(String windDirection_degree) {
        WindDirection_degree = windDirection_degree;
    }

    public String getSpotName() {
        return SpotName;
    }

    public void setSpotName(String spotName) {
        SpotName = spotName;
    }

    public String getWindDirection_to() {
        return WindDirection_to;
    }

    public void setWindDirection_to(String windDirection_to) {
        WindDirection_to = windDirection_to;
    }

    public String getWindDirection_from() {
        return WindDirection_from;
    }

    public void setWindDirection_from(String windDirection_from) {
        WindDirection_from = windDirection_from;
    }

    public Integer getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(Integer weatherIcon) {
        this.weatherIcon = weatherIcon;
    }
}
