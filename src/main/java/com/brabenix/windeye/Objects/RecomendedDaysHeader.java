/*
 * A RecomendedMeasurement that also implements StickyHeader. Each constructor only forwards to the
 * matching parent constructor and adds no state.
 */
package com.brabenix.windeye.Objects;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;

public class RecomendedDaysHeader extends RecomendedMeasurement implements StickyHeader {

    public RecomendedDaysHeader(String from, String to, String dayName, String dayDate, String windSpeed_ms, String windDirection_degree) {
        super(from, to, dayName, dayDate, windSpeed_ms, windDirection_degree);
    }

    public RecomendedDaysHeader() {
        super();
    }

    public RecomendedDaysHeader(String dayName, String dayDate) {
        super(dayName, dayDate);
    }
}
