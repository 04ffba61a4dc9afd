// Stand-in for Crashlytics Answers (an analytics service, plain): it logs each event with
// android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logSignUp(SignUpEvent event) {
        Log.i("Answers", "sign up");
    }
}
