/*
 * Runs a chat screen: ChatAdapter shows the messages stored under the Firebase "chat" child, and
 * new ChatMsg entries are pushed to that same reference. An emoji grid, toggled by the smiley
 * icon, inserts codes from MainApp.emos at the cursor of the input field. username and fb_id are
 * read from the provider's user when the view is created; without fb_id, sending only shows a
 * login toast. The adapter is created in onStart and cleaned up in onStop, so onStart depends on
 * list and ref being set in onCreateView.
 */
package com.velveren.radioshqip.radioutils.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velveren.radioshqip.MainApp;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.adapter.ChatAdapter;
import com.velveren.radioshqip.radioutils.adapter.EmoGridAdapter;
import com.velveren.radioshqip.radioutils.model.ChatMsg;
import com.velveren.radioshqip.radioutils.view.ShkruajView;
import com.firebase.client.Firebase;

public class ChatFragment extends Fragment {

    private ListView list;
    private FloatingActionButton pergjigju;
    private ShkruajView shrkuaj;
    private ChatAdapter chatListAdapter;
    private String username, fb_id;
    private GridView emoGridView;
    private ImageView smiley;
    private ProgressBar progressBar;
    private Firebase ref;

    public ChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat,null);

        emoGridView = (GridView) v.findViewById(R.id.emoGridView);

        emoGridView.setAdapter(new EmoGridAdapter(getActivity()));

        emoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped grid position picks the key at the same index in the iteration order
                // of MainApp.emos.keySet(), so the grid's items must follow that same order.
                futEmo((String)MainApp.emos.keySet().toArray()[position]);
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        smiley = (ImageView) v.findViewById(R.id.smiley);

        smiley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emoGridView.getVisibility() == View.VISIBLE) {
                    emoGridView.setVisibility(View.GONE);
                } else {
                    emoGridView.setVisibility(View.VISIBLE);
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        list = (ListView) v.findViewById(R.id.list);
        // Always-scroll transcript mode together with stacking from the bottom keeps the newest
        // message in view as messages arrive.
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setStackFromBottom(true);

        // Without a logged-in user, both fields stay null, and sendMessage then refuses to send.
        if (MainApp.getRadioProvider().getUser() != null) {
            username = MainApp.getRadioProvider().getUser().getUsername();
            fb_id = MainApp.getRadioProvider().getUser().getFb_id();
        }

        pergjigju = (FloatingActionButton) v.findViewById(R.id.pergjigju);
        shrkuaj = (ShkruajView) v.findViewById(R.id.shrkuaj);

        emoGridView = (GridView) v.findViewById(R.id.emoGridView);
        emoGridView.setAdapter(new EmoGridAdapter(getActivity()));
        emoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                futEmo((String)MainApp.emos.keySet().toArray()[position]);
            }
        });

        smiley = (ImageView) v.findViewById(R.id.smiley);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // This one reference serves both reading, through ChatAdapter in onStart, and writing, in
        // sendMessage.
        ref = new Firebase("https://your-app-id.firebaseio.com/").child("chat");

        shrkuaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // && binds tighter than ||, so this sends either when actionId equals
                // KEYCODE_ENTER, or when it is IME_NULL with a key-down event. Returning true
                // consumes every editor action, including the ones that do not send.
                if (actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_NULL
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    sendMessage();
                }
                return true;
            }
        });




        // The label is registered under the KEYCODE_ENTER value as its action id, which is the id
        // the listener above checks for.
        shrkuaj.setImeActionLabel("Pergjigju", KeyEvent.KEYCODE_ENTER);

        pergjigju.requestFocus();


        pergjigju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               sendMessage();
            }
        });



        smiley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emoGridView.getVisibility() == View.VISIBLE) {
                    emoGridView.setVisibility(View.GONE);
                } else {
                    emoGridView.setVisibility(View.VISIBLE);
                }
            }
        });

        return v;
    }

    private void futEmo(String kodi) {

        // Replacing the text between min and max handles a selection made backwards, where start
        // is after end. With no selection, both indexes are the cursor, so the code is simply
        // inserted there.
        int indeksi_1 = shrkuaj.getSelectionStart();
        int indeksi_2 = shrkuaj.getSelectionEnd();
        shrkuaj.getText().replace(Math.min(indeksi_1, indeksi_2),
                Math.max(indeksi_1, indeksi_2),
                kodi, 0, kodi.length());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter reads a query capped at 100 entries of the chat reference. Each onStart
        // builds a fresh adapter, and the observer hides the progress bar on its first data
        // change.
        chatListAdapter = new ChatAdapter(ref.limit(100), getActivity(), username, fb_id);
        list.setAdapter(chatListAdapter);
        chatListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with the adapter creation in onStart, so the adapter's data hookup lasts only
        // while the fragment is started.
        chatListAdapter.cleanup();
    }

    private void sendMessage() {

        // Empty input is ignored. push() adds a new child under a generated key, and the input and
        // the emoji grid are then cleared.
        if (fb_id != null) {
            String input = shrkuaj.getText().toString();
            if (!input.equals("")) {
                progressBar.setVisibility(View.VISIBLE);
                ChatMsg chat = new ChatMsg(input, username, fb_id);
                ref.push().setValue(chat);
                shrkuaj.setText("");

                emoGridView.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);
            }
        } else
            Toast.makeText(getActivity(), R.string.chat_login_msg, Toast.LENGTH_SHORT).show();

    }



}
