/* Stand-in for the Facebook Android SDK: a sign-in service that is not rebuilt here, with no network (see LoginButton). */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
