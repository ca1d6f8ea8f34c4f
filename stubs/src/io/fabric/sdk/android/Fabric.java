/*
 * Stand-in for Fabric, the kit loader that starts Crashlytics; not served by any registry here.
 * The Crashlytics stand-in needs no starting, so there is nothing to load.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
