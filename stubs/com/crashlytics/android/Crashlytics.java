/* Stand-in for Fabric / Crashlytics: a crash-report service that is not rebuilt here; it reports nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
