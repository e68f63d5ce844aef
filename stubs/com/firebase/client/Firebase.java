/*
 * Stand-in for the Firebase 2.x Android client: the chat database can't be had here, so this is a
 * small in-process tree shared by every Firebase object (see Query). Only the members the app
 * calls.
 */
package com.firebase.client;

import android.content.Context;

public class Firebase extends Query {

    private static long lastPushTime;
    private static int pushCounter;

    public Firebase(String url) {
        super(url.replaceAll("/+$", ""), 0);
    }

    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String pathString) {
        return new Firebase(path + "/" + pathString);
    }

    /** A new child under a key that sorts after every key pushed before it. */
    public Firebase push() {
        long now = System.currentTimeMillis();
        synchronized (Firebase.class) {
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            return child(String.format("%013d-%06d", now, pushCounter));
        }
    }

    public void setValue(Object value) {
        int slash = path.lastIndexOf('/');
        write(path.substring(0, slash), path.substring(slash + 1), MAPPER.convertValue(value, Object.class));
    }
}
