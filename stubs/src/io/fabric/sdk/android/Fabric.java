/*
 * Stand-in for Fabric, the kit loader that starts Crashlytics; not served by any registry here.
 * It only remembers the kits it was handed, so the app's start runs as it would.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private final List<Object> kits;

    private Fabric(Object... kits) {
        this.kits = Arrays.asList(kits);
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric(kits);
    }
}
