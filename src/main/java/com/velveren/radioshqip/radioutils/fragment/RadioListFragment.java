/*
 * Shows the channel list in a vertical RecyclerView. The list is loaded through
 * RadioProvider.loadRadios when the view is created, and again on each local "refresh_radio"
 * broadcast. Every successful load installs a new RadioListAdapter whose row taps go to
 * MainActivity.degjo. The provider callbacks switch to the UI thread and do nothing once the
 * activity is gone or finishing.
 */
package com.velveren.radioshqip.radioutils.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velveren.radioshqip.MainActivity;
import com.velveren.radioshqip.MainApp;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.adapter.RadioListAdapter;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.velveren.radioshqip.utils.RadioProvider;

import java.util.List;

public class RadioListFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private RadioListAdapter adapter;

    public RadioListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, null);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.cardList);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        karikoKanalet();
        // The receiver is registered here and unregistered in onDestroy, so it keeps reloading
        // across view recreation until the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("refresh_radio"));

        return v;
    }


    @Override
    public void onDestroy() {
        // Unregister the refresh receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void karikoKanalet() {

        MainApp.getRadioProvider().loadRadios(getActivity(), new RadioProvider.RadioLoaderEvents() {
            @Override
            public void onLoad(final List<Radio> radios) {

                // A load can finish after the fragment has detached (getActivity() is then null)
                // or after the activity has started finishing, so such results are dropped.
                // runOnUiThread keeps the view updates on the main thread, whichever thread the
                // provider calls back on.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            // A new adapter replaces the old one on every load, so a refresh swaps
                            // the whole list instead of merging into it.
                            adapter = new RadioListAdapter(getActivity(), new RadioListAdapter.OnRadioEvents() {
                                @Override
                                public void onClick(Radio radio) {
                                    degjo(radio);
                                }
                            }, radios);
                            mRecyclerView.setAdapter(adapter);
                            Utils.log("kanalet " + radios.size() + " stacione");
                        }
                    });
                }


            }

            @Override
            public void onError(final String error) {

                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The provider's error text is appended to the preferuar_gabim string
                            // and shown as a long toast; the progress bar is hidden in this case
                            // as well.
                            Toast.makeText(getActivity(), getString(R.string.preferuar_gabim) + error, Toast.LENGTH_LONG).show();

                            Utils.log("gabim:" + error);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }


            }
        });

    }

    /**
     * Runs the same load as onCreateView whenever "refresh_radio" is broadcast locally.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            karikoKanalet();
        }

    };

    /**
     * The host activity must be a MainActivity, because the cast here throws for any other host.
     */
    private void degjo(Radio radio) {
        ((MainActivity) getActivity()).degjo(radio);
    }


}
