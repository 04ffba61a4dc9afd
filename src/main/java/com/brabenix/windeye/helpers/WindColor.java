package com.brabenix.windeye.helpers;

import android.app.Activity;
import android.graphics.Color;

import com.brabenix.windeye.R;

public class WindColor {

    /**
     * A value of -1 for either range end means no range is set, and the default arrow is kept.
     * Example with the range 90 to 180: 100 is green, 80 is yellow because it is within the
     * 15-degree margin, and 70 is red. A from above to wraps through north: the range 300 to 30
     * is read as 300 to 390, and a direction below its yellow margin counts 360 higher.
     */
    public static int getArrowColor(int windDirectionFrom, int windDirectionTo, int windDirection)
    {
        int imageInt = R.drawable.ic_adapter_arrow;
        if(windDirectionFrom != -1 && windDirectionTo != -1) {
            if (windDirectionFrom > windDirectionTo) {
                windDirectionTo += 360;
                if (windDirection <= windDirectionFrom - 15)
                    windDirection += 360;
            }
            if (windDirection > windDirectionFrom && windDirection < windDirectionTo)
                imageInt = R.drawable.ic_arrow_green;
            else if ((windDirection > (windDirectionFrom - 15) && windDirection < (windDirectionTo + 15)))
                imageInt = R.drawable.ic_arrow_yellow;
            else
                imageInt = R.drawable.ic_arrow_red;
        }

        return imageInt;
    }

    /**
     * With a minimum of 8: 6.5 gets the bad colour, 7.5 the medium colour, and 8 the good colour.
     * NaN matches no branch and stays black.
     */
    public static int getTextColor(float windspeed, float minSpeed, Activity activity)
    {
        int colorToReturn = Color.BLACK;
        if (windspeed < (minSpeed - 1))
            colorToReturn = activity.getResources().getColor(R.color.BadWind);
        else if (windspeed >= (minSpeed - 1) && windspeed < minSpeed)
            colorToReturn = activity.getResources().getColor(R.color.MediumWind);
        else if (windspeed >= minSpeed)
            colorToReturn = activity.getResources().getColor(R.color.GoodWind);
        return colorToReturn;
    }

}
