/* Stand-in for the Facebook Android SDK: a sign-in service that is not rebuilt here, with no network (see LoginButton). */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Hands a login's result to the callback registered for it. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
