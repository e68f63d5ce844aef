/* Stand-in for the Facebook Android SDK: a sign-in service that is not rebuilt here, with no network (see LoginButton). */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
