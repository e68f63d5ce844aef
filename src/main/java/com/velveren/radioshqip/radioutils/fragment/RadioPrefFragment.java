/*
 * Shows the signed-in user's preferred radio stations in a grid, and lets the user play a station
 * or unstar it. The number of columns follows the screen shape and is recomputed on configuration
 * changes, and GridSpacingItemDecoration spaces the cells. The list is rebuilt from the user held
 * by the app's radio provider in three cases: when the view is created, when a "refresh_pref"
 * local broadcast arrives, and when a star removal succeeds. A removal also sends "refresh_radio".
 * When there is no user or no preferences, a message container takes the list's place.
 */
package com.velveren.radioshqip.radioutils.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velveren.radioshqip.MainActivity;
import com.velveren.radioshqip.MainApp;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.adapter.PreferuaraAdapter;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.velveren.radioshqip.utils.RadioProvider;

public class RadioPrefFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;

    private LinearLayout no_prefs_container;
    private TextView txt_no_prefs;
    private GridSpacingItemDecoration spacingDecoration;

    /**
     * Registered in onCreateView and unregistered in onDestroy, so a "refresh_pref" broadcast
     * rebuilds the list from whatever user the provider holds at that moment.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            karikoKanalet();
        }
    };

    /**
     * Picks the span count by comparing pixel width and height: a display wider than tall uses
     * Utils.grid_land, anything else, including a square one, uses Utils.grid_port. Each call
     * installs a fresh layout manager.
     */
    private void setGridSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int spanCount = Utils.grid_port;

        if (dm.widthPixels > dm.heightPixels) {
            spanCount = Utils.grid_land;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_pref);
        // Offsets from several decorations add up, so the old one must be removed first; otherwise
        // every call would stack another layer of spacing.
        if (spacingDecoration != null) mRecyclerView.removeItemDecoration(spacingDecoration);
        spacingDecoration = new GridSpacingItemDecoration(spanCount, spacingInPixels, true);
        mRecyclerView.addItemDecoration(spacingDecoration);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preferuar, null);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.cardList);
        mRecyclerView.setHasFixedSize(true);


        no_prefs_container=(LinearLayout)v.findViewById(R.id.no_prefs_container);
        txt_no_prefs=(TextView)v.findViewById(R.id.txt_no_prefs);


        // Must run after mRecyclerView is found, because it sets the RecyclerView's layout manager
        // and decoration.
        setGridSize();

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        // With a user, the progress bar is shown and karikoKanalet fills the list, which hides the
        // bar again in the same call. Without a user, no adapter is set and the login prompt is
        // shown.
        if(MainApp.getRadioProvider().getUser()!=null){
            progressBar.setVisibility(View.VISIBLE);
            karikoKanalet();
            if(MainApp.getRadioProvider().getUser()!=null && MainApp.getRadioProvider().getUser().getPrefKanale()!=null && MainApp.getRadioProvider().getUser().getPrefKanale().size()>0){
                no_prefs_container.setVisibility(View.GONE);
            }
            else{
                no_prefs_container.setVisibility(View.VISIBLE);
                txt_no_prefs.setText(R.string.preferuar_bosh);
            }

        }
        else{
            no_prefs_container.setVisibility(View.VISIBLE);
            txt_no_prefs.setText(R.string.preferuar_login);
        }

        // Pairs with the unregister in onDestroy, which keeps exactly one registration per created
        // view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter("refresh_pref"));

        return v;
    }

    @Override
    public void onDestroy() {

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setGridSize();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets a new PreferuaraAdapter when the user has at least one preferred channel; a click on an
     * item plays it through MainActivity.degjo, and a star press goes to removeStar. Otherwise it
     * clears the adapter and shows the empty state.
     */
    private void karikoKanalet(){
        Utils.log(">> u thirr initCover");

        if(MainApp.getRadioProvider().getUser()!=null && MainApp.getRadioProvider().getUser().getPrefKanale()!=null && MainApp.getRadioProvider().getUser().getPrefKanale().size()>0){

            PreferuaraAdapter adapter = new PreferuaraAdapter(getActivity(),new PreferuaraAdapter.OnPrefEvents() {
                @Override
                public void onClick(Radio radio) {
                    ((MainActivity)getActivity()).degjo(radio);
                }

                @Override
                public void onStarPress(Radio radio) {
                    removeStar(radio);
                }
            });

            mRecyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            no_prefs_container.setVisibility(View.GONE);
        }
        else{
            mRecyclerView.setAdapter(null);
            progressBar.setVisibility(View.GONE);
            no_prefs_container.setVisibility(View.VISIBLE);
            // The text depends on whether a user exists: with a user the list is empty, without
            // one the user must log in.
            txt_no_prefs.setText(MainApp.getRadioProvider().getUser() != null ? R.string.preferuar_bosh : R.string.preferuar_login);
        }
    }

    /**
     * Hands the removal to the provider. On success it rebuilds this list from the updated user
     * and broadcasts "refresh_radio"; on failure it shows the provider's message as a short toast.
     */
    public void removeStar(Radio elem){
        MainApp.getRadioProvider().removeStar(getActivity(), elem, new RadioProvider.RemoveStarEvents() {
            @Override
            public void onRemove() {
                karikoKanalet();
                Intent intent = new Intent("refresh_radio");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Splits the horizontal gap between the columns so that each cell's left and right offsets add
     * up to the same visible gap; integer division truncates when spacing is not a multiple of
     * spanCount.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 3 and spacing 30: column 0 gets left 30 and right 10,
                // column 1 gets 20 and 20, column 2 gets 10 and 30, so every gap between
                // neighbours is 10+20=30 and each outer edge is also 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset, while every item gets a bottom one, so
                // each space between rows is counted once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, using the same numbers, column 0 gets 0 and 20, column 1 gets 10
                // and 10, column 2 gets 20 and 0: the gaps between neighbours stay 30 and the
                // outer edges are 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
