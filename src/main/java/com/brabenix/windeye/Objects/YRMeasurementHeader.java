package com.brabenix.windeye.Objects;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;

/**
 * StickyHeader marks it for pinning. Every constructor passes only two strings up to the
 * YRMeasurment constructor.
 */
public class YRMeasurementHeader extends YRMeasurment implements StickyHeader {
    public YRMeasurementHeader(String day, String time) {
        super(day, time);
    }

    public YRMeasurementHeader(String dayToSort, String day, int ID) {
        super(dayToSort, day);
    }

    public YRMeasurementHeader(String dayToSort, String day, String windSpeed, int ID) {
        super(dayToSort, day);
    }
}
