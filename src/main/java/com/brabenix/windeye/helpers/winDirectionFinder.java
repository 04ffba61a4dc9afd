package com.brabenix.windeye.helpers;

/**
 * Each check is true when its compass point lies within the range from fromDeg to toDeg, ends
 * included. With 30 to 100, only NE and E pass. A fromDeg above toDeg wraps through north, so
 * 300 to 30 passes NW and N.
 */
public class winDirectionFinder {

    static float N = 0.0f;
    static float NE = 45.00f;
    static float E = 90.00f;
    static float SE = 135.00f;
    static float S = 180.00f;
    static float SW = 225.00f;
    static float W = 270.00f;
    static float NW = 315.00f;

    /**
     * True when the direction lies strictly between fromDeg and toDeg, ends excluded. A fromDeg
     * above toDeg wraps through north, so 300 to 30 takes 350 and 10; equal ends take nothing.
     */
    public static boolean isStrictlyInside(float fromDeg, float toDeg, float direction)
    {
        return fromDeg <= toDeg ? direction > fromDeg && direction < toDeg : direction > fromDeg || direction < toDeg;
    }

    /**
     * True when the direction lies between fromDeg and toDeg, ends included, wrapping through north
     * when fromDeg is above toDeg. The eight compass checks below all ask this of their point.
     */
    private static boolean isInsideOrOnEnd(float fromDeg, float toDeg, float direction)
    {
        return fromDeg <= toDeg ? fromDeg <= direction && toDeg >= direction : fromDeg <= direction || toDeg >= direction;
    }

    public static boolean isNgood(float fromDeg, float toDeg)
    {
        return isInsideOrOnEnd(fromDeg, toDeg, N);
    }

    public static boolean isNEgood(float fromDeg, float toDeg)
    {
        return isInsideOrOnEnd(fromDeg, toDeg, NE);
    }

    public static boolean isEgood(float fromDeg, float toDeg)
    {
        return isInsideOrOnEnd(fromDeg, toDeg, E);
    }

    public static boolean isSEgood(float fromDeg, float toDeg)
    {
        return isInsideOrOnEnd(fromDeg, toDeg, SE);
    }

    public static boolean isSgood(float fromDeg, float toDeg)
    {
        return isInsideOrOnEnd(fromDeg, toDeg, S);
    }

    public static boolean isSWgood(float fromDeg, float toDeg)
    {
        return isInsideOrOnEnd(fromDeg, toDeg, SW);
    }

    public static boolean isWgood(float fromDeg, float toDeg)
    {
        return isInsideOrOnEnd(fromDeg, toDeg, W);
    }
    public static boolean isNWgood(float fromDeg, float toDeg)
    {
        return isInsideOrOnEnd(fromDeg, toDeg, NW);
    }

}
