/*
 * Stand-in for the Backendless SDK: the data server can't be had here, so Persistence is a small
 * in-process store (see PersistenceService). Only the members the app calls.
 */
package com.backendless;

import android.content.Context;

public final class Backendless {

    public static final PersistenceService Persistence = new PersistenceService();

    private Backendless() {
    }

    /** Loads the start's data on the first call; later calls keep what is stored. */
    public static void initApp(Context context, String applicationId, String secretKey, String version) {
        Persistence.open();
    }
}
