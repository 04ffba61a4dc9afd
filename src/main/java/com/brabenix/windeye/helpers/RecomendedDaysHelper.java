/*
 * Builds the list of upcoming forecast periods worth showing for the user's spots.
 * FindRecomendedMeasurements asks LocationHelper for the season and the ignore_seasons preference.
 * It then filters each spot's forecast periods by season, wind speed, direction range and period.
 * Each match is copied into a RecomendedMeasurement with a sort date and a day label (today,
 * tomorrow or a weekday name). RecomendedSorter then orders the list by that sort date.
 */
package com.brabenix.windeye.helpers;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.brabenix.windeye.Objects.OverviewCard;
import com.brabenix.windeye.Objects.RecomendedMeasurement;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecomendedDaysHelper {

    /**
     * Used to build LocationHelper and to read the today and tomorrow strings.
     */
    Context context;

    public  RecomendedDaysHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Collects forecast periods that have enough wind from a spot's allowed direction range, in
     * the current season (any season with "ignore_seasons" on), and returns them sorted by date.
     * A "Failed" season matches no spot, which gives an empty list.
     */
    public ArrayList<RecomendedMeasurement> FindRecomendedMeasurements(List<OverviewCard> userSpots, int windspeed)
    {
        LocationHelper locationHelper = new LocationHelper(this.context);
        String nowSeason = locationHelper.FindSeasonNow();
        // With "ignore seasons" set in Settings, a spot qualifies in any season.
        boolean ignoreSeasons = locationHelper.preferences.getBoolean("ignore_seasons", false);

        int min_windspeed = windspeed;
        boolean periodOK;
        float windDirectionFrom, windDirectionTo, windDirection, windSpeed;
        ArrayList<RecomendedMeasurement> recomendedMeasurements = new ArrayList<RecomendedMeasurement>();

        for(OverviewCard overviewCard:userSpots) {
            // Only cards of type 0 are checked; every other card is skipped.
            if (overviewCard.getCardType() == 0)
            {
                // A spot counts when ignore_seasons is on, or when the current season is one its
                // location is marked for.
                if(ignoreSeasons || (nowSeason.equals("Summer") && overviewCard.getLocation().isSummer()) || (nowSeason.equals("Winter") && overviewCard.getLocation().isWinter()))
                {
                    // A spot with a null or empty forecast list adds nothing.
                    if (overviewCard.getYrMeasurementForecastList() != null && overviewCard.getYrMeasurementForecastList().size() > 0)
                    {
                        for (YRMeasurment yrMeasurment : overviewCard.getYrMeasurementForecastList()) {
                                // A period is skipped when its speed or direction is null, or when
                                // the spot lacks either end of its direction range.
                                if (yrMeasurment.getWindSpeed_ms() != null && overviewCard.getLocation().getWinddirectionFrom() != null && overviewCard.getLocation().getWinddirectionTo() != null && yrMeasurment.getWindDirection_degree() != null) {

                                    windDirectionFrom = 0.0f;
                                    windDirectionTo = 0.0f;

                                    // The test above already requires both range ends, so these
                                    // branches read them. Float.parseFloat throws
                                    // NumberFormatException on text that is not a number, and
                                    // nothing in this method catches it.
                                    if (overviewCard.getLocation().getWinddirectionTo() != null) {
                                        windDirectionTo = Float.parseFloat(overviewCard.getLocation().getWinddirectionTo());
                                    } else if (overviewCard.getLocation().getWindfirectionTo() != null) {
                                        windDirectionTo = Float.parseFloat(overviewCard.getLocation().getWindfirectionTo());
                                    }

                                    if (overviewCard.getLocation().getWinddirectionFrom() != null) {
                                        windDirectionFrom = Float.parseFloat(overviewCard.getLocation().getWinddirectionFrom());
                                    } else if (overviewCard.getLocation().getWindfirectionTo() != null) {
                                        windDirectionFrom = Float.parseFloat(overviewCard.getLocation().getWindfirectionFrom());
                                    }
                                    windSpeed = Float.parseFloat(yrMeasurment.getWindSpeed_ms());
                                    windDirection = Float.parseFloat(yrMeasurment.getWindDirection_degree());
                                    periodOK = false;
                                    // Only periods whose value is "2" or "3" can qualify.
                                    if (yrMeasurment.getPeriod().equals("2") || yrMeasurment.getPeriod().equals("3")) {
                                        periodOK = true;
                                    }

                                    // All of these tests are strict. With a minimum of 8, a speed
                                    // of exactly 8 is rejected, and so is a direction equal to
                                    // either range end. A From above To wraps through north, so
                                    // 300 to 30 takes 350 and 10.
                                    if (windSpeed > min_windspeed && winDirectionFinder.isStrictlyInside(windDirectionFrom, windDirectionTo, windDirection) && periodOK) {

                                        // The result copies the period's times, speed, direction
                                        // and symbol, and the spot's name and direction range, all
                                        // as the text they came in.
                                        RecomendedMeasurement temp = new RecomendedMeasurement();
                                        temp.setSpotName(overviewCard.getName());
                                        temp.setFrom(yrMeasurment.getFrom());
                                        temp.setTo(yrMeasurment.getTo());
                                        temp.setWindSpeed_ms(yrMeasurment.getWindSpeed_ms());
                                        temp.setWindDirection_degree(yrMeasurment.getWindDirection_degree());
                                        temp.setWindDirection_from(overviewCard.getLocation().getWinddirectionFrom());
                                        temp.setWindDirection_to(overviewCard.getLocation().getWinddirectionTo());
                                        temp.setSymbolNumber(yrMeasurment.getSymbol_number());

                                        // Captures the yyyy-MM-dd date of the first date-time with
                                        // a T separator in the from text; the time part is matched
                                        // but not used.
                                        String regex = "(\\d\\d\\d\\d-\\d\\d-\\d\\d)([T])(\\d\\d:\\d\\d:\\d\\d)";
                                        Pattern r = Pattern.compile(regex);
                                        Matcher m1 = r.matcher(temp.getFrom());
                                        m1.find();
                                        SimpleDateFormat dayNameformat = new SimpleDateFormat("EEEE");
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("d.MMM");
                                        // Group 1 is parsed as a local date. If the parse throws,
                                        // the error is logged and c keeps the present time, so the
                                        // entry is labelled as today.
                                        DateFormat df = new SimpleDateFormat("yyyy-MM-d");
                                        Calendar c = Calendar.getInstance();
                                        try {
                                            c.setTime(df.parse(m1.group(1)));
                                        }
                                        catch (Exception e)
                                        {
                                            Crashlytics.logException(e);
                                        }
                                        Date date1 = c.getTime();

                                        Calendar today = Calendar.getInstance();
                                        Calendar tomorow = Calendar.getInstance();
                                        // Calendar.add rolls over month and year ends, so tomorrow
                                        // is correct on the last day of a month.
                                        tomorow.add(Calendar.DATE, 1);
                                        Date date = today.getTime();
                                        Date tomorowDateDate = tomorow.getTime();
                                        // All three dates are formatted as day and short month, so
                                        // the match with today or tomorrow ignores the year.
                                        String recomendedDate = dateFormat.format(date1);
                                        String todayDate = dateFormat.format(date);
                                        String tomorowDate = dateFormat.format(tomorowDateDate);
                                        // Kept as yyyy-MM-dd text, whose string order matches date
                                        // order; RecomendedSorter relies on this.
                                        temp.setSortDate(m1.group(1));


                                        // A period today gets the app_today string and today's
                                        // day-and-month text; a period tomorrow gets app_tomorow
                                        // the same way.
                                        if (recomendedDate.equals(todayDate)) {
                                            temp.setDayName(context.getString(R.string.app_today));
                                            temp.setDayDate(todayDate);
                                        } else if (recomendedDate.equals(tomorowDate)) {
                                            temp.setDayName(context.getString(R.string.app_tomorow));
                                            temp.setDayDate(tomorowDate);
                                        } else {
                                            // Other days get a weekday name in the device's
                                            // default locale, as the "EEEE" pattern gives it.
                                            temp.setDayDate(dateFormat.format(date1));
                                            temp.setDayName(dayNameformat.format(date1));
                                        }

                                        recomendedMeasurements.add(temp);
                                    }
                                }




                        }
                    }
                }
            }
        }
        // Sorts the list in place and returns that same list.
        RecomendedSorter sorter = new RecomendedSorter();

        return sorter.sort(recomendedMeasurements);
    }
}
