/*
 * Keeps the five text values of one Measurement element and returns them unchanged through
 * getters; being Serializable lets a Location carrying these readings travel in the "Location"
 * Intent extra.
 */
package com.brabenix.windeye.Objects;

import java.io.Serializable;

/**
 * One reading of a Vindsiden station, with every value kept as the text of the feed.
 */
public class VindsidenMeasurement implements Serializable {

    /**
     * Null when the feed's Measurement element lacked this child, and empty when the child was
     * empty.
     */
    private String Time;
    private String WindAvg;
    private String WindMax;
    private String WindMin;
    private String DirectionAvg;

    public VindsidenMeasurement(String time, String windAvg, String windMax, String windMin, String directionAvg) {
        Time = time;
        WindAvg = windAvg;
        WindMax = windMax;
        WindMin = windMin;
        DirectionAvg = directionAvg;
    }

    public String getTime() {
        return Time;
    }

    public String getWindAvg() {
        return WindAvg;
    }

    public String getWindMax() {
        return WindMax;
    }

    public String getWindMin() {
        return WindMin;
    }

    public String getDirectionAvg() {
        return DirectionAvg;
    }
}
