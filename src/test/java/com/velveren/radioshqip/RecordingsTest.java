/*
 * Robolectric tests of the recordings screen, RegjistrimeActivity. Each test writes files into a
 * fixed folder on the emulated card, opens the activity, and checks the rows it lists, playback in
 * the bottom bar, the long-press menu and the messages shown on failure. The @Before method leaves
 * the folder empty, marks the storage as mounted and makes every media player report a
 * three-minute length, so the seek-bar values below are fixed numbers. @After empties the folder
 * again. open and openController take the activity through its full start, and rows reads back the
 * row views the list has laid out.
 */
package com.velveren.radioshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velveren.radioshqip.radioutils.ui.RegjistrimeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RecordingsTest extends AppTest {

    /**
     * The folder the tests write recordings into. It is emptied before and after each test, so
     * files from one test never show up as rows in another.
     */
    private static final File FOLDER = new File("/sdcard/laradio");

    @Before
    public void emptyFolderAndThreeMinuteFiles() {
        // Emptying here as well as in @After means each test starts with only the files it writes
        // itself.
        emptyFolder();
        FOLDER.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source reports a duration of 180000 ms (three minutes) and no preparation
        // delay, which is why the seek bar's maximum is 180000 in the first test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // A call that a player's state does not allow, which throws on a device, fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
    }

    @After
    public void emptyFolder() {
        File[] files = FOLDER.listFiles();
        // listFiles gives null while the folder does not exist yet, so the loop then deletes
        // nothing.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Writes a file of the given number of zero bytes. The row shows this byte count as the size,
     * and playback comes from the shadow player, not from the content.
     */
    private static File file(String name, int bytes) throws IOException {
        File file = new File(FOLDER, name);
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    private static RegjistrimeActivity open() {
        return openController().get();
    }

    private static ActivityController<RegjistrimeActivity> openController() {
        // setup() runs create, start, post-create, resume and visible, so the list is filled and
        // laid out before the rows are read.
        ActivityController<RegjistrimeActivity> controller = Robolectric.buildActivity(RegjistrimeActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Only the child views the RecyclerView has laid out are returned, not the adapter's item
     * count.
     */
    private static List<View> rows(RegjistrimeActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void theRecordingsAreListedAndPlayInTheBar() throws IOException {
        file("Radio_Shqip_Pop_1.mp3", 800);
        // The .txt file sits in the same folder, so the single row asserted below shows that it is
        // left out of the list.
        file("shenim.txt", 10);
        RegjistrimeActivity activity = open();
        // A tap on play/stop before any recording is chosen. With the ASSERT behaviour set up, a
        // player call the current state disallows would fail the test here.
        activity.findViewById(R.id.ButtonPlayStop).performClick();

        List<View> rows = rows(activity);
        assertEquals(1, rows.size());
        assertEquals("Radio_Shqip_Pop_1.mp3", PlayerTest.shown(rows.get(0), R.id.post_titulli));
        // The size line is the size label, a space, then the byte count (800 for the file written
        // above).
        assertEquals(text(R.string.regjistruara_madhesia) + " 800", PlayerTest.shown(rows.get(0), R.id.post_teksti));
        assertTrue(PlayerTest.shown(rows.get(0), R.id.post_pershkrimi).startsWith(text(R.string.regjistruara_dataregjistrimit)));

        rows.get(0).performClick();
        assertTrue(visible(activity.findViewById(R.id.lexuesi)));
        assertEquals("Radio_Shqip_Pop_1.mp3", ((TextView) activity.findViewById(R.id.titulli)).getText().toString());
        assertEquals(180000, ((SeekBar) activity.findViewById(R.id.avancimi)).getMax());
        View button = activity.findViewById(R.id.ButtonPlayStop);
        // The pause icon means the recording is playing right after the row tap.
        assertEquals(R.drawable.ic_pause_black_36dp, PlayerTest.background(button));

        button.performClick();
        assertEquals(R.drawable.ic_play_arrow_black_36dp, PlayerTest.background(button));
        button.performClick();
        assertEquals(R.drawable.ic_pause_black_36dp, PlayerTest.background(button));
        idleFor(2000);
        // After 2000 ms of playing on the idle clock, the seek bar's progress is 2000.
        assertEquals(2000, ((SeekBar) activity.findViewById(R.id.avancimi)).getProgress());
    }

    @Test
    public void leavingPausesTheRecordingAndPlayGoesOnFromThereOnReturn() throws IOException {
        file("Radio_Shqip_Pop_1.mp3", 800);
        ActivityController<RegjistrimeActivity> controller = openController();
        rows(controller.get()).get(0).performClick();
        // The recording has played 2000 ms when the activity is paused.
        idleFor(2000);

        controller.pause();
        // While paused, this second must not count: 2000 played before, plus 1000 after the play
        // tap, gives 3000 at the end.
        idleFor(1000);
        controller.resume();
        View button = controller.get().findViewById(R.id.ButtonPlayStop);
        // On return the bar shows the play icon, so playback stayed paused until the user taps.
        assertEquals(R.drawable.ic_play_arrow_black_36dp, PlayerTest.background(button));
        button.performClick();
        idleFor(1000);
        assertEquals(R.drawable.ic_pause_black_36dp, PlayerTest.background(button));
        assertEquals(3000, ((SeekBar) controller.get().findViewById(R.id.avancimi)).getProgress());
    }

    @Test
    public void anUnplayableRecordingSaysSoAndHidesTheBar() throws IOException {
        file("Radio_Shqip_Pop_1.mp3", 800);
        // The second file is empty, and setting its URI as a data source throws IOException, so
        // choosing it cannot play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.fromFile(file("Radio_Shqip_Pop_2.mp3", 0)).toString()),
                new IOException("truncated"));
        RegjistrimeActivity activity = open();
        List<View> rows = rows(activity);
        // Rows are sorted by title so Pop_1 comes first and Pop_2 second, whatever order the list
        // shows them in.
        rows.sort(Comparator.comparing(row -> PlayerTest.shown(row, R.id.post_titulli)));
        rows.get(0).performClick();
        // Pop_1 is playing when the unplayable Pop_2 is chosen, so the test checks that the bar is
        // hidden, not just never shown.
        rows.get(1).performClick();
        idleFor(1000);
        assertEquals(text(R.string.regjistruara_gabim), toast());
        assertFalse(visible(activity.findViewById(R.id.lexuesi)));
    }

    /**
     * Long-clicks the first row and returns the newest alert dialog, which is the row's menu.
     */
    private static AlertDialog longPress(RegjistrimeActivity activity) {
        rows(activity).get(0).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aLongPressPlaysOpensSharesOrDeletes() throws IOException {
        File recording = file("Radio_Shqip_Jazz_2.mp3", 80);
        RegjistrimeActivity activity = open();

        // Menu items by index: 0 plays in the bar, 1 opens in another app, 3 shares and 2 deletes.
        // Delete comes last because it removes the only row each long press needs.
        shadowOf(longPress(activity)).clickOnItem(0);
        assertTrue(visible(activity.findViewById(R.id.lexuesi)));

        shadowOf(longPress(activity)).clickOnItem(1);
        Intent elsewhere = nextStarted();
        assertEquals(Intent.ACTION_VIEW, elsewhere.getAction());
        assertEquals("audio/*", elsewhere.getType());

        shadowOf(longPress(activity)).clickOnItem(3);
        // The started intent wraps the share: the ACTION_SEND intent is carried in its
        // EXTRA_INTENT extra.
        Intent share = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, share.getAction());

        shadowOf(longPress(activity)).clickOnItem(2);
        idle();
        assertFalse(recording.exists());
        assertEquals(text(R.string.regjistruara_eliminua), toast());
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void withoutACardTheListSaysSo() {
        // With the storage unmounted, opening the screen must show the no-card message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        open();
        assertEquals(text(R.string.regjistruara_nosd), toast());
    }
}
