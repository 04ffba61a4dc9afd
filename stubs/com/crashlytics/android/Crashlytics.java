// Stand-in for Crashlytics (a crash reporting service, plain): it logs each exception with
// android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
