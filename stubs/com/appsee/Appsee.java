// Stand-in for Appsee (a session recording service, plain): it logs its start with android.util.Log.
package com.appsee;

import android.util.Log;

public class Appsee {
    public static void start(String apiKey) {
        Log.d("Appsee", "start");
    }
}
