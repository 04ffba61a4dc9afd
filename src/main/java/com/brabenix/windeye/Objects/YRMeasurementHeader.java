package com.brabenix.windeye.Objects;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;

/**
 * StickyHeader marks it for pinning. Every constructor passes two strings up to the
 * YRMeasurment constructor, and the longer ones also keep the ID and the wind speed.
 */
public class YRMeasurementHeader extends YRMeasurment implements StickyHeader {
    public YRMeasurementHeader(String day, String time) {
        super(day, time);
    }

    public YRMeasurementHeader(String dayToSort, String day, int ID) {
        super(dayToSort, day);
        setID(ID);
    }

    public YRMeasurementHeader(String dayToSort, String day, String windSpeed, int ID) {
        super(dayToSort, day);
        setWindSpeed_ms(windSpeed);
        setID(ID);
    }
}
