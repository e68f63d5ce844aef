/* Stand-in for Fabric / Crashlytics: a crash-report service that is not rebuilt here; it reports nothing. */
package io.fabric.sdk.android;

public abstract class Kit {
}
