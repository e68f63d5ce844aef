/* Stand-in for Vitamio: a native media engine that is not rebuilt here; it decodes and sounds nothing (see MediaPlayer). */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
