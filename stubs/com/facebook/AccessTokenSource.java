/* Stand-in for the Facebook Android SDK: a sign-in service that is not rebuilt here, with no network (see LoginButton). */
package com.facebook;

public enum AccessTokenSource {
    FACEBOOK_APPLICATION_WEB
}
