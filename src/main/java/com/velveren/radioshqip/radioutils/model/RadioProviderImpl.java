/*
 * Implements RadioProvider on top of Backendless. It loads the station list, finds or creates the
 * user record by Facebook id, raises play counters, and adds or removes preferred stations. The
 * loaded user sits in the public field user, which every star operation reads and then replaces
 * with the object the server returns from a successful save. Results reach the caller through the
 * event interfaces it passes in, from inside the Backendless callbacks. loadRadios is the only
 * method here that calls Backendless.initApp.
 */
package com.velveren.radioshqip.radioutils.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.velveren.radioshqip.BuildConfig;
import com.velveren.radioshqip.MainApp;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.utils.RadioProvider;
import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.BackendlessDataQuery;
import com.backendless.persistence.QueryOptions;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.List;

public class RadioProviderImpl implements RadioProvider {

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    public Perdorues user;



    public RadioProviderImpl(Context context) {
        mContext = context;
        // Read by loadUserProfile for the keys "fb_id" and "username"; nothing in this class
        // writes them.
        mSharedPreferences = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    @Override
    public Perdorues getUser(){
        return user;
    }

    @Override
    public void loadFacebookUserProfile(final Profile profile, final Context context, final LoadProfileEvents events) {
        QueryOptions queryOptions = new QueryOptions();
        // Loads the prefKanale relation together with the user, which the star methods and the
        // preferences screen read.
        queryOptions.addRelated("prefKanale");

        BackendlessDataQuery dataQuery = new BackendlessDataQuery();

        // The id is joined without quotes, so a profile id of 12345 gives the clause "fb_id =
        // 12345".
        dataQuery.setWhereClause("fb_id = " + profile.getId());
        dataQuery.setQueryOptions(queryOptions);
        // Only the first match is used, so one row is enough.
        dataQuery.setPageSize(1);


        Backendless.Persistence.of( Perdorues.class ).find( dataQuery, new AsyncCallback<BackendlessCollection<Perdorues>>(){
            @Override
            public void handleFault( BackendlessFault fault ) {
                //useri nuk u gjet, e shtojme si te ri
                Perdorues useri = new Perdorues();
                useri.setFb_id(profile.getId());
                useri.setUsername(profile.getName());
                Utils.log("saving user :" + useri.getFb_id() + "_" + useri.getUsername());

                Backendless.Persistence.save(useri, new AsyncCallback<Perdorues>() {
                    public void handleResponse(Perdorues response) {
                        user=response;
                        events.onLoaded();
                    }

                    public void handleFault(BackendlessFault fault) {
                        events.onError(context.getString(R.string.splash_login_error) + fault.toString());
                    }
                });
            }

            @Override
            public void handleResponse( BackendlessCollection<Perdorues> users ) {
                if(users!=null && users.getCurrentPage().size()>0) {
                    Utils.log("useri u karikua me sukses");
                    user=users.getCurrentPage().get(0);
                    events.onLoaded();
                }
                else{
                    Utils.log("asnje kanal!! "+users.getTotalObjects());
                    //useri nuk u gjet, e shtojme si te ri
                    Perdorues useri = new Perdorues();
                    useri.setFb_id(profile.getId());
                    useri.setUsername(profile.getName());
                    Utils.log("saving user :" + useri.getFb_id() + "_" + useri.getUsername());

                    Backendless.Persistence.save(useri, new AsyncCallback<Perdorues>() {
                        public void handleResponse(Perdorues response) {
                            user=response;
                            events.onLoaded();
                        }

                        public void handleFault(BackendlessFault fault) {
                            events.onError(context.getString(R.string.splash_login_error) + fault.toString());
                        }
                    });
                }
            }

        });
    }

    @Override
    public void loadUserProfile(final Context context, final LoadProfileEvents events) {
        QueryOptions queryOptions = new QueryOptions();
        queryOptions.addRelated("prefKanale");

        BackendlessDataQuery dataQuery = new BackendlessDataQuery();
        // With nothing stored, getString returns null and string joining produces "fb_id = null".
        dataQuery.setWhereClause("fb_id = " + mSharedPreferences.getString("fb_id", null));
        dataQuery.setQueryOptions(queryOptions);
        dataQuery.setPageSize(1);


        Backendless.Persistence.of( Perdorues.class ).find( dataQuery, new AsyncCallback<BackendlessCollection<Perdorues>>(){
            @Override
            public void handleFault( BackendlessFault fault ) {
                Utils.log("gabim load user:" + fault.toString());

                //useri nuk u gjet, e shtojme si te ri
                Perdorues useri = new Perdorues();
                String fb_id = mSharedPreferences.getString("fb_id", null);
                String username = mSharedPreferences.getString("username", null);

                if (fb_id != null) {
                    useri.setFb_id(fb_id);
                    useri.setUsername(username);
                    Utils.log("saving user :" + useri.getFb_id() + "_" + useri.getUsername());

                    Backendless.Persistence.save(useri, new AsyncCallback<Perdorues>() {
                        public void handleResponse(Perdorues response) {
                            user=response;
                            events.onLoaded();
                        }

                        public void handleFault(BackendlessFault fault) {
                            events.onError(context.getString(R.string.splash_login_error) + fault.toString());
                        }
                    });
                }
                else{
                    events.onError(context.getString(R.string.splash_login_profil) + fault.toString());
                }
            }

            @Override
            public void handleResponse( BackendlessCollection<Perdorues> users ) {
                if(users!=null && users.getCurrentPage().size()>0) {
                    Utils.log("useri u karikua me sukses");
                    user=users.getCurrentPage().get(0);
                    events.onLoaded();
                }
                else{
                    Utils.log("asnje kanal!! "+users.getTotalObjects());
                    events.onError(context.getString(R.string.splash_login_profil));
                }
            }

        });
    }

    @Override
    public void degjoPlusNje(Radio kanali, final CounterEvents events){
        kanali.setDegjime_android(kanali.getDegjime_android()+1);

        Backendless.Persistence.of( Radio.class ).save(kanali, new AsyncCallback<Radio>() {
            public void handleResponse( Radio savedRadio )
            {
                events.onUpdated(savedRadio);
            }

            public void handleFault( BackendlessFault fault )
            {
                events.onError("gaim ne plus njed egjim");
            }
        });

    }

    //legacy support
    @Override
    public void degjoPlusNjeLegacy(Radio kanali, final CounterEvents events){
        // Same flow as degjoPlusNje, but it raises degjuar through the legacy setter.
        kanali.setDegjuar_new(kanali.getDegjuar_new()+1);

        Backendless.Persistence.of( Radio.class ).save(kanali, new AsyncCallback<Radio>() {
            public void handleResponse( Radio savedRadio )
            {
                events.onUpdated(savedRadio);
            }

            public void handleFault( BackendlessFault fault )
            {
                events.onError("gaim ne plus njed egjim");
            }
        });

    }

    @Override
    public void loadRadios(Context context, final RadioLoaderEvents events) {
        Backendless.initApp( context, BuildConfig.YOUR_APP_ID, BuildConfig.YOUR_SECRET_KEY,Utils.appVersion);

        ArrayList<String> sortBy = new ArrayList<String>();
        sortBy.add("degjime desc");

        QueryOptions queryOptions = new QueryOptions();
        queryOptions.setSortBy(sortBy);

        BackendlessDataQuery dataQuery = new BackendlessDataQuery();
        dataQuery.setQueryOptions( queryOptions );
        dataQuery.setPageSize( 100 );

        Backendless.Persistence.of( Radio.class ).find( dataQuery, new AsyncCallback<BackendlessCollection<Radio>>(){
            @Override
            public void handleFault( BackendlessFault fault ) {
                events.onError(fault.getMessage());
            }

            @Override
            public void handleResponse( BackendlessCollection<Radio> resultKanl ) {

                if(resultKanl!=null && resultKanl.getCurrentPage().size()>0) {
                    ArrayList<Radio> radios = new ArrayList<Radio>();

                    // Copies the current page into a new ArrayList, the type onLoad receives.
                    for(int i = 0;i<resultKanl.getCurrentPage().size();i++){
                        radios.add(resultKanl.getCurrentPage().get(i));
                    }

                    if(radios==null || radios.size()==0){
                        events.onError("No results!");
                    }
                    else{
                        events.onLoad(radios);
                    }

                }
                else{
                    events.onError("No results!");
                }

            }

        });
    }

    @Override
    public void removeStar(Context context, Radio elem, final RemoveStarEvents events) {
        if(MainApp.getRadioProvider().getUser()==null){
            events.onError(context.getString(R.string.preferuar_login));
        }
        else{
            if (MainApp.getRadioProvider().getUser().getPrefKanale() != null) {
                Radio elToDelete = null;
                for (Radio r : MainApp.getRadioProvider().getUser().getPrefKanale()) {
                    if (r.getObjectId().equalsIgnoreCase(elem.getObjectId())) {
                        elToDelete=r;
                        break;
                    }
                }

                // The entry leaves the in-memory list before the save, and the failure branch
                // leaves it removed.
                user.getPrefKanale().remove(elToDelete);
                Backendless.Persistence.save(user,new AsyncCallback<Perdorues>() {
                    public void handleResponse(Perdorues savedContact) {
                        Utils.log("ok u hoq nga pref");
                        user=savedContact;
                        events.onRemove();
                    }

                    public void handleFault(BackendlessFault fault) {
                        events.onError("Error removing star");
                    }
                });


            } else {
                events.onError(context.getString(R.string.preferuar_bosh_toast));
            }
        }
    }

    @Override
    public void addStar(Context context, Radio elem, final AddStarEvents events) {
        if (user == null) {
            events.onError(mContext.getString(R.string.preferuar_login));
        } else {

            List<Radio> allPrefs = user.getPrefKanale();
            if (allPrefs == null) allPrefs = new ArrayList<Radio>();
            allPrefs.add(elem);

            user.setPrefKanale(allPrefs);
            Backendless.Persistence.save(user,new AsyncCallback<Perdorues>() {
                public void handleResponse(Perdorues savedContact) {
                    Utils.log("ok u shtua tek te preferuarat: "+savedContact.getPrefKanale().size());
                    user=savedContact;
                    events.onAdded();
                }

                public void handleFault(BackendlessFault fault) {
                    Utils.log("gabim ne shtimin e yllit: "+String.valueOf(fault.getClass()));
                    // On failure the local addition is undone: Radio does not override equals, so
                    // this removes the first entry that is this very object.
                    user.getPrefKanale().remove(elem);
                    events.onError("Error adding star");
                }
            });
        }
    }


}
