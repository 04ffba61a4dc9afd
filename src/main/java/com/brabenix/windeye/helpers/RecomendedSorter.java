/*
 * Orders recommended forecasts by their sort date text, compared in lower case, and places entries
 * without a date last.
 */
package com.brabenix.windeye.helpers;

import com.brabenix.windeye.Objects.RecomendedMeasurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecomendedSorter implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        RecomendedMeasurement recomendedMeasurement1 = (RecomendedMeasurement) o1;
        RecomendedMeasurement recomendedMeasurement2 = (RecomendedMeasurement) o2;
        // A null sort date sorts after every date, and two null dates count as equal.
        if (recomendedMeasurement1.getSortDate() == null || recomendedMeasurement2.getSortDate() == null) {
            return Boolean.compare(recomendedMeasurement1.getSortDate() == null, recomendedMeasurement2.getSortDate() == null);
        }
        // Plain string order; for yyyy-MM-dd text this is date order, so earlier days come first.
        return recomendedMeasurement1.getSortDate().toLowerCase().compareTo(recomendedMeasurement2.getSortDate().toLowerCase());
    }


    public ArrayList<RecomendedMeasurement> sort(ArrayList<RecomendedMeasurement> input) {
        // Collections.sort is stable, so entries with the same date keep the order they were added
        // in. The list is sorted in place.
        Collections.sort(input, new RecomendedSorter());

        return input;
    }

}
