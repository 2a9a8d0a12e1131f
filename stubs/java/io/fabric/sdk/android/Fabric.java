// Stand-in for Fabric (not served by Maven Central), which starts the Crashlytics kit: starts
// nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
