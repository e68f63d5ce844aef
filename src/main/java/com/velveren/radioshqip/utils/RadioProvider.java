/*
 * Declares the operations behind the radio list, stars, listen counters and the user profile, each
 * reporting back through a callback interface passed in rather than a return value. loadRadios
 * delivers the list through onLoad, and every other callback reports failure as an error string;
 * getUser is the one method that returns its result directly.
 */
package com.velveren.radioshqip.utils;

import android.content.Context;

import com.velveren.radioshqip.radioutils.model.Perdorues;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.facebook.Profile;

import java.util.List;

public interface RadioProvider {
    void loadRadios(Context ctx, RadioLoaderEvents doneLoadingListener);

    void addStar(Context context, Radio currentRadio, AddStarEvents onAddStar);

    void removeStar(Context context, Radio currentRadio, RemoveStarEvents onRemoveStar);

    void degjoPlusNje(Radio currentRadio, CounterEvents updateDegimeEvent);

    void degjoPlusNjeLegacy(Radio currentRadio, CounterEvents updateLegacy);

    /**
     * Unlike loadUserProfile, this also takes a Facebook SDK Profile; both report through the same
     * LoadProfileEvents.
     */
    void loadFacebookUserProfile(Profile profile, Context context, LoadProfileEvents loadProfileEvents);

    void loadUserProfile(Context context, LoadProfileEvents loadProfileEvents);

    Perdorues getUser();

    interface AddStarEvents {
        void onAdded();

        void onError(String error);
    }

    interface RadioLoaderEvents {
        void onError(String error);

        void onLoad(List<Radio> radios);
    }

    interface RemoveStarEvents {
        void onRemove();

        void onError(String error);

    }

    /**
     * Shared by degjoPlusNje and degjoPlusNjeLegacy, so both report back through onUpdated and
     * onError.
     */
    interface CounterEvents {

        void onUpdated(Radio currentRadio);

        void onError(String err);
    }

    interface LoadProfileEvents {
        void onLoaded();

        void onError(String error);
    }
}
