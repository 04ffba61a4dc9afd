// Stand-in for Fabric (the start of the Crashlytics service, plain): it logs the kits it is given
// with android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.d("Fabric", "with " + Arrays.toString(kits));
    }
}
