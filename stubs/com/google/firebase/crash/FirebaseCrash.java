// Stand-in for Firebase Crash Reporting (a crash reporting service, plain): it logs each report
// with android.util.Log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    public static void report(Throwable throwable) {
        Log.w("FirebaseCrash", "report", throwable);
    }
}
