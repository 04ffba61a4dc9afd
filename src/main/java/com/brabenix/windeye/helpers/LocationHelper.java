/*
 * Works out whether the present moment is in summer or winter, from fixed month-and-day bounds
 * built for the current year, and returns the answer as a label. The constructor opens the app's
 * private "MyPref" preferences, which RecomendedDaysHelper reads through the preferences field. It
 * also starts Crashlytics, which FindSeasonNow uses to log a bound that fails to parse.
 */
package com.brabenix.windeye.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocationHelper {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public LocationHelper(Context context)
    {
        this.context = context;
        // Private, so only this app can read the file.
        preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        Fabric.with(context, new Crashlytics());
    }


    /**
     * Returns "Summer", "Winter" or "Failed". Both tests are strict against bounds at midnight
     * UTC. So the two end days, the first instant of May 1 and any moment after a parse failure
     * all give "Failed".
     */
    public String FindSeasonNow()
    {
        Date dateNow = new Date();
        boolean Summer;
        boolean Winter;
        boolean failed = false;
        String returnVal = "";
        Date summerStart = new Date();
        Date summerEnd = new Date();
        Date winterStart = new Date();
        Date winterEnd = new Date();
        // The bounds are taken in this year; a winter runs over new year, so from July on it is
        // the one that starts this autumn, before that the one that ends this spring.
        Calendar calendarNow = Calendar.getInstance();
        int year = calendarNow.get(Calendar.YEAR);
        int winterStartYear = calendarNow.get(Calendar.MONTH) >= Calendar.JULY ? year : year - 1;
        String SummerStart = year + "-05-01";
        String SummerEnd = year + "-09-30";
        String WinterStart = winterStartYear + "-10-01";
        String WinterEnd = (winterStartYear + 1) + "-4-30";


        String pattern = "yyyy-MM-dd";
          SimpleDateFormat sourceFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Parsing in UTC pins each bound to midnight UTC, whatever zone the device is set to.
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        try {
            summerStart = sourceFormat.parse(SummerStart);
            summerEnd = sourceFormat.parse(SummerEnd);
            winterStart = sourceFormat.parse(WinterStart);
            winterEnd = sourceFormat.parse(WinterEnd);
        }catch (Exception e)
        {
            Summer = false;
            Winter = false;
            // On a parse error both flags end up false, so the label falls through to "Failed".
            Crashlytics.logException(e);
            failed = true;
        }


        if(failed == false) {

            Summer = dateNow.after(summerStart) && dateNow.before(summerEnd);
            Winter = dateNow.after(winterStart) && dateNow.before(winterEnd);
        }
        else
        {
            Summer = false;
            Winter = false;
        }

        if(Summer)
            returnVal = "Summer";
        else if(Winter)
            returnVal = "Winter";
        else
            returnVal = "Failed";

        return returnVal;

    }

}
