// Stand-in for Firebase Performance's start trace (a monitoring service, plain): it logs each mark
// with android.util.Log.
package com.google.firebase.perf.metrics;

import android.util.Log;

public class AppStartTrace {
    public static void setLauncherActivityOnCreateTime(String activity) {
        Log.d("AppStartTrace", "onCreate " + activity);
    }

    public static void setLauncherActivityOnStartTime(String activity) {
        Log.d("AppStartTrace", "onStart " + activity);
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
        Log.d("AppStartTrace", "onResume " + activity);
    }
}
