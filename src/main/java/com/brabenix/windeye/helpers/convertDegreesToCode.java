/*
 * Converts wind directions between degree and compass forms. From degree text it gives localized
 * 16-point names or one of eight arrow characters. From 16-point codes such as "NNE" it gives
 * degree angles. The methods keep no state and do not call each other, so each can be used alone.
 * getWindDirectionNamefromDegree reads its names from the Activity's string resources.
 */
package com.brabenix.windeye.helpers;

import android.app.Activity;

import com.brabenix.windeye.R;

public class convertDegreesToCode {

    /**
     * Each of the 16 names covers a 22.5-degree sector centred on its point. For example, 200 lies
     * between 191.25 and 213.75 and gets the south-southwest string. North is split across 0 to
     * 11.25 and 348.75 to 360. Negative input gives an empty string, and input above 360 gives a
     * fixed fallback text.
     */
    public String getWindDirectionNamefromDegree(String degrees, Activity activity)
    {
        String direction;
        // Double.parseDouble throws NumberFormatException for text that is not a number and
        // NullPointerException for null; neither is caught here.
        double intDegrees = Double.parseDouble(degrees);

        if (intDegrees >= 0 && intDegrees < 11.25)
            direction = activity.getResources().getString(R.string.app_Winddirection_North);
        else if (intDegrees > 11.25 && intDegrees < 33.75)
            direction = activity.getResources().getString(R.string.app_Winddirection_North_NorthEast);
        else if (intDegrees > 33.75 && intDegrees < 56.25)
            direction = activity.getResources().getString(R.string.app_Winddirection_NorthEast);
        else if (intDegrees > 56.25 && intDegrees < 78.75)
            direction = activity.getResources().getString(R.string.app_Winddirection_East_NorthEast);
        else if (intDegrees > 78.75 && intDegrees < 101.25)
            direction = activity.getResources().getString(R.string.app_Winddirection_East);
        else if (intDegrees > 101.25 && intDegrees < 123.75)
            direction = activity.getResources().getString(R.string.app_Winddirection_East_SouthEast);
        else if (intDegrees > 123.75 && intDegrees < 146.25)
            direction = activity.getResources().getString(R.string.app_Winddirection_SouthEast);
        else if (intDegrees > 146.25 && intDegrees < 168.75)
            direction = activity.getResources().getString(R.string.app_Winddirection_South_SouthEast);
        else if (intDegrees > 168.75 && intDegrees < 191.25)
            direction = activity.getResources().getString(R.string.app_Winddirection_South);
        else if (intDegrees > 191.25 && intDegrees < 213.75)
            direction = activity.getResources().getString(R.string.app_Winddirection_South_SouthWest);
        else if (intDegrees > 213.75 && intDegrees < 236.25)
            direction = activity.getResources().getString(R.string.app_Winddirection_SouthWest);
        else if (intDegrees > 236.25 && intDegrees < 258.75)
            direction = activity.getResources().getString(R.string.app_Winddirection_West_SouthWest);
        else if (intDegrees > 258.75 && intDegrees < 281.25)
            direction = activity.getResources().getString(R.string.app_Winddirection_West);
        else if (intDegrees > 281.25 && intDegrees < 303.75)
            direction = activity.getResources().getString(R.string.app_Winddirection_West_NorthWest);
        else if (intDegrees > 303.75 && intDegrees < 326.25)
            direction = activity.getResources().getString(R.string.app_Winddirection_NorthWest);
        else if (intDegrees > 326.25 && intDegrees < 348.75)
            direction = activity.getResources().getString(R.string.app_Winddirection_North_NorthWest);
        else if (intDegrees > 348.75 && intDegrees <= 360)
            direction = activity.getResources().getString(R.string.app_Winddirection_North);
        else if (intDegrees < 0)
            direction = "";
        else
            direction = "Feil";

        // Every branch assigns a value, so the result is never null.
        return direction;
    }

    /**
     * Each angle is getWindDeg's value less 90, wrapped into 0 to 359, so it is counted clockwise
     * from east instead of from north. E gives 0, S gives 90 and N gives 270; for example, NNE is
     * 22 - 90 + 360 = 292.
     */
    public float getCircleWindDeg(String input){
        float degree = 0;
        // Codes match case-sensitively. An unknown code leaves 0, the same as E, and a null code
        // throws NullPointerException.
        switch(input){
            case "N":
                degree = 270;
                break;
            case "NNE":
                degree = 292;
                break;
            case "NE":
                degree = 315;
                break;
            case "ENE":
                degree = 337;
                break;
            case "E":
                degree = 0;
                break;
            case "ESE":
                degree = 22;
                break;
            case "SE":
                degree = 45;
                break;
            case "SSE":
                degree = 67;
                break;
            case "S":
                degree = 90;
                break;
            case "SSW":
                degree = 112;
                break;
            case "SW":
                degree = 135;
                break;
            case "WSW":
                degree = 157;
                break;
            case "W":
                degree = 180;
                break;
            case "WNW":
                degree = 202;
                break;
            case "NW":
                degree = 225;
                break;
            case "NNW":
                degree = 247;
                break;
        }

        return degree;
    }

    /**
     * Gives degrees clockwise from north in 22.5-degree steps with the half degree dropped, so ENE
     * is 67 rather than 67.5.
     */
    public float getWindDeg(String input){
        // An unknown code leaves -10, outside 0 to 359, so it cannot be mistaken for N. The int is
        // widened to float on return.
        int degree = -10;

        switch(input){
            case "N":
                degree = 0;
                break;
            case "NNE":
                degree = 22;
                break;
            case "NE":
                degree = 45;
                break;
            case "ENE":
                degree = 67;
                break;
            case "E":
                degree = 90;
                break;
            case "ESE":
                degree = 112;
                break;
            case "SE":
                degree = 135;
                break;
            case "SSE":
                degree = 157;
                break;
            case "S":
                degree = 180;
                break;
            case "SSW":
                degree = 202;
                break;
            case "SW":
                degree = 225;
                break;
            case "WSW":
                degree = 247;
                break;
            case "W":
                degree = 270;
                break;
            case "WNW":
                degree = 292;
                break;
            case "NW":
                degree = 315;
                break;
            case "NNW":
                degree = 337;
                break;
        }

        return degree;
    }

    /**
     * Returns one of eight arrows, each covering 45 degrees. The arrows point the way the wind
     * blows toward, so wind from 0 up to 22.5 degrees gets a downward arrow. A boundary such as
     * 22.5 belongs to the arrow after it.
     */
    public String getWindDirectionNameSimplefromDegree(String degrees, Activity activity) {
        String direction;
        double intDegrees = Double.parseDouble(degrees);

        // Input below 0 gives an empty string and input above 360 a fixed text; 360 itself, like
        // 0, gets the downward arrow. For example, 100 falls in 67.5 to 112.5 and gets the
        // leftward arrow.
        if (intDegrees >= 0 && intDegrees < 22.5)
            direction = "\u2193";
        else if (intDegrees >= 22.5 && intDegrees < 67.5)
            direction = "\u2199";
        else if (intDegrees >= 67.5 && intDegrees < 112.5)
            direction = "\u2190";
        else if (intDegrees >= 112.5 && intDegrees < 157.5)
            direction = "\u2196";
        else if (intDegrees >= 157.5 && intDegrees < 202.5)
            direction = "\u2191";
        else if (intDegrees >= 202.5 && intDegrees < 247.5)
            direction = "\u2197";
        else if (intDegrees >= 247.5 && intDegrees < 292.5)
            direction = "\u2192";
        else if (intDegrees >= 292.5 && intDegrees < 337.5)
            direction = "\u2198";
        else if (intDegrees >= 337.5 && intDegrees <= 360)
            direction = "\u2193";
        else if (intDegrees < 0)
            direction = "";
        else
            direction = "Noe feil m\u00e5 ha skjedd her";

        // The result is always one of the eight arrow characters, the empty string or the fixed
        // text, never null.
        return direction;
    }
}
