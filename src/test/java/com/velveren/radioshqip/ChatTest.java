/*
 * Drives the chat page against the Firebase chat node. Messages are pushed there before the main
 * screen opens, so the list loads them, and sends go through the message field and its button. The
 * checks cover a row's side, sender, time and emoticon spans, the hundred-message window, the
 * refusal for anonymous users and the emoticon grid.
 */
package com.velveren.radioshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.model.ChatMsg;

import org.junit.Test;

public class ChatTest extends AppTest {

    private static final Firebase CHAT = new Firebase("https://your-app-id.firebaseio.com/").child("chat");

    private static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.page_chat).findViewById(R.id.list);
    }

    private static ChatMsg message(MainActivity main, int position) {
        return (ChatMsg) list(main).getAdapter().getItem(position);
    }

    private static void send(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.shrkuaj)).setText(text);
        main.findViewById(R.id.pergjigju).performClick();
        // Moves the clock 100 ms so the send and the list update it causes have run before the
        // checks.
        idleFor(100);
    }

    @Test
    public void theChatShowsMessagesWithTheirSideEmoticonsAndTimeAndSends() {
        ChatMsg besa = new ChatMsg("Tungjatjeta [smile] dhe [smile]", "Besa", "77");
        // Pushed before login, so the message is already there when the chat list attaches.
        CHAT.push().setValue(besa);
        MainActivity main = loginToMain("1234", "Arta Hoxha");

        assertFalse(visible(main.findViewById(R.id.page_chat).findViewById(R.id.progressBar)));
        View row = list(main).getChildAt(0);
        // The ikona_mbaj tag is FALSE on a row from another Facebook id (77) and TRUE on the
        // signed-in user's own row (1234).
        assertEquals(Boolean.FALSE, row.getTag(R.id.ikona_mbaj));
        assertEquals("Besa", ((TextView) row.findViewById(R.id.kush_txt)).getText().toString());
        assertEquals(Utils.formatData(besa.getKur()), ((TextView) row.findViewById(R.id.kur_txt)).getText().toString());
        Spanned txt = (Spanned) ((TextView) row.findViewById(R.id.txt)).getText();
        // Two [smile] codes give two ImageSpans, one for each occurrence.
        assertEquals(2, txt.getSpans(0, txt.length(), ImageSpan.class).length);

        send(main, "Si jeni?");
        assertEquals(2, list(main).getAdapter().getCount());
        assertEquals("Si jeni?", message(main, 1).getMessage());
        assertEquals("1234", message(main, 1).getFacebook_id());
        assertEquals(Boolean.TRUE, list(main).getChildAt(1).getTag(R.id.ikona_mbaj));
        assertEquals("", ((EditText) main.findViewById(R.id.shrkuaj)).getText().toString());

        // An empty text isn't sent, so the count stays at 2.
        send(main, "");
        assertEquals(2, list(main).getAdapter().getCount());

        EditText field = (EditText) main.findViewById(R.id.shrkuaj);
        field.setText("Mirë");
        // The field's editor action sends just as the button does.
        field.onEditorAction(KeyEvent.KEYCODE_ENTER);
        idleFor(100);
        assertEquals("Mirë", message(main, 2).getMessage());
    }

    @Test
    public void theChatKeepsTheLastHundredMessages() {
        // Pushes 101 messages, 0 to 100; the list keeps the newest 100, so mesazhi 0 drops and
        // mesazhi 1 comes first.
        for (int i = 0; i < 101; i++) {
            CHAT.push().setValue(new ChatMsg("mesazhi " + i, "Besa", "77"));
        }
        MainActivity main = loginToMain("1234", "Arta Hoxha");
        assertEquals(100, list(main).getAdapter().getCount());
        assertEquals("mesazhi 1", message(main, 0).getMessage());

        // One more send moves the window along: mesazhi 1 drops, and the new text is last, at
        // position 99.
        send(main, "i fundit");
        assertEquals(100, list(main).getAdapter().getCount());
        assertEquals("mesazhi 2", message(main, 0).getMessage());
        assertEquals("i fundit", message(main, 99).getMessage());
    }

    @Test
    public void anAnonymousSendAsksForLogin() {
        MainActivity main = skipToMain();
        send(main, "Pershendetje");
        assertEquals(text(R.string.chat_login_msg), toast());
        assertEquals(0, list(main).getAdapter().getCount());
    }

    @Test
    public void theSmileyTogglesTheGridWhoseTapInsertsTheCodeAtTheCursor() {
        MainActivity main = skipToMain();
        GridView grid = (GridView) main.findViewById(R.id.emoGridView);
        EditText field = (EditText) main.findViewById(R.id.shrkuaj);

        main.findViewById(R.id.smiley).performClick();
        assertTrue(visible(grid));
        field.setText("ab");
        field.setSelection(1);
        // Grid position 1 maps to the code [balloon], which goes in at the cursor: "ab" with the
        // cursor at 1 becomes "a[balloon]b".
        grid.performItemClick(null, 1, 1);
        assertEquals("a[balloon]b", field.getText().toString());
        main.findViewById(R.id.smiley).performClick();
        assertFalse(visible(grid));
    }
}
