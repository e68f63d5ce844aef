/*
 * Exercises the station list and PlayerView: list order and row content, playing a station and the
 * listen counters stored in Backendless, play, pause and stop, collapsing, and following tabs and
 * orientation. It also covers volume, incoming calls, the sleep timer and recording a stream to
 * the card. The static helpers read rows and views and are shared with FavouritesTest. Timed
 * behaviour is stepped on the looper's clock, but recording is waited on in real time.
 */
package com.velveren.radioshqip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.backendless.Backendless;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.velveren.radioshqip.view.PlayerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class PlayerTest extends AppTest {

    static List<View> stationRows(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.page_radio).findViewById(R.id.cardList);
        List<View> rows = new ArrayList<>();
        // Only attached children count, so a station scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    static View stationRow(MainActivity main, String name) {
        for (View row : stationRows(main)) {
            if (title(row).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static int background(View view) {
        // Gives the drawable resource the background was loaded from, so icons are compared by
        // resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Radio stored(String objectId) {
        return rows(Radio.class, "objectId = " + objectId).get(0);
    }

    /** Taps a station and lets the player get prepared. */
    static PlayerView play(MainActivity main, String name) {
        stationRow(main, name).performClick();
        idle();
        return (PlayerView) main.findViewById(R.id.player);
    }

    @Test
    public void theStationsComeMostListenedFirst() {
        MainActivity main = skipToMain();
        List<String> titles = new ArrayList<>();
        for (View row : stationRows(main)) {
            titles.add(title(row));
        }
        // Folk leads with 340 listens, as its degjuar text below shows.
        assertEquals("[Radio Shqip Folk, Radio Shqip Jazz, Radio Shqip Pop, Radio Shqip Lajme]", titles.toString());

        View folk = stationRows(main).get(0);
        assertEquals("Këngë popullore", shown(folk, R.id.description));
        assertEquals("Dëgjuar 340 herë", shown(folk, R.id.degjuar));
        // Skip means no signed-in user, so the star shows off.
        assertEquals(R.drawable.but_star_off, background(folk.findViewById(R.id.but_pref)));
    }

    @Test
    public void anEmptyStoreGivesTheErrorToast() {
        // Resets again with false after the @Before reset, so the main screen finds no stations
        // and shows the error toast.
        Backendless.Persistence.reset(false);
        MainActivity main = skipToMain();
        assertTrue(toast().startsWith(text(R.string.preferuar_gabim)));
        assertTrue(stationRows(main).isEmpty());
    }

    @Test
    public void tappingAStationPlaysItAndCountsTheListen() {
        MainActivity main = skipToMain();
        PlayerView player = play(main, "Radio Shqip Folk");

        assertTrue(visible(player));
        assertEquals("Radio Shqip Folk", shown(player, R.id.emri));
        assertEquals("Këngë popullore", shown(player, R.id.pershkrimi));
        assertEquals("https://folk.radioshqip.example", shown(player, R.id.web));
        // The player shows 340, the count before this tap, while the stored degjuar is already
        // 341.
        assertEquals("340", shown(player, R.id.degjuar));
        assertTrue(player.player.isPlaying());
        assertEquals(R.drawable.but_pause, background(player.findViewById(R.id.stopPlay)));
        assertEquals(341, stored("R-FOLK").getDegjuar());
        // Right after the tap, degjime_android is still 200.
        assertEquals(200, stored("R-FOLK").getDegjime_android());

        // After 31 s on the looper's clock the Android counter is 201, while degjime still reads
        // 340 and still finds Folk.
        idleFor(31000);
        assertEquals(201, stored("R-FOLK").getDegjime_android());
        assertEquals("Radio Shqip Folk", rows(Radio.class, "degjime = 340").get(0).getEmri());
    }

    @Test
    public void thePlayingStationsRowShowsTheMovingEqualizer() {
        MainActivity main = loginToMain("1234", "Arta Hoxha");
        play(main, "Radio Shqip Pop");
        // Starring another station changes the list while Pop plays, and the checks come after
        // that change.
        stationRow(main, "Radio Shqip Folk").findViewById(R.id.but_pref).performClick();
        idleFor(100);

        Drawable playing = ((ImageView) stationRow(main, "Radio Shqip Pop").findViewById(R.id.play_eq)).getDrawable();
        // The playing row shows a running AnimationDrawable, and other rows show a still drawable.
        assertTrue(playing instanceof AnimationDrawable && ((AnimationDrawable) playing).isRunning());
        Drawable still = ((ImageView) stationRow(main, "Radio Shqip Folk").findViewById(R.id.play_eq)).getDrawable();
        assertFalse(still instanceof AnimationDrawable);
    }

    @Test
    public void playPauseTogglesAndStopHidesThePlayer() {
        MainActivity main = skipToMain();
        PlayerView player = play(main, "Radio Shqip Jazz");

        player.findViewById(R.id.stopPlay).performClick();
        assertFalse(player.player.isPlaying());
        assertEquals(R.drawable.but_play, background(player.findViewById(R.id.stopPlay)));
        // The toast joins the main_stop text, a space and the station name.
        assertEquals(text(R.string.main_stop) + " Radio Shqip Jazz", toast());

        player.findViewById(R.id.stopPlay).performClick();
        // Resuming is checked only after the queued work has run.
        idle();
        assertTrue(player.player.isPlaying());
        assertEquals(R.drawable.but_pause, background(player.findViewById(R.id.stopPlay)));

        player.findViewById(R.id.stop).performClick();
        assertFalse(player.player.isPlaying());
        // Stop also hides the whole player.
        assertFalse(visible(player));
    }

    @Test
    public void thePlayerCollapsesExpandsAndFollowsTabsAndOrientation() {
        MainActivity main = loginToMain("1234", "Arta Hoxha");
        PlayerView player = play(main, "Radio Shqip Pop");

        player.findViewById(R.id.ikona_mbyll).performClick();
        assertFalse(visible(player.findViewById(R.id.info_container)));
        assertTrue(visible(player.findViewById(R.id.name_small)));
        player.findViewById(R.id.ikona_hap).performClick();
        assertTrue(visible(player.findViewById(R.id.info_container)));
        // Expanding also hides the hap_mbyll control.
        assertFalse(visible(player.findViewById(R.id.hap_mbyll)));

        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Tab 2 hides the volume container, and tab 0 brings it back.
        pager.setCurrentItem(2);
        assertFalse(visible(player.findViewById(R.id.zeri_container)));
        pager.setCurrentItem(0);
        assertTrue(visible(player.findViewById(R.id.zeri_container)));

        RuntimeEnvironment.setQualifiers("+land");
        mainController.configurationChange();
        // In landscape the player's top container is hidden.
        assertFalse(visible(player.findViewById(R.id.top_container)));
    }

    @Test
    public void theVolumeBarSetsTheMusicVolumeAndACallStopsPlayback() {
        MainActivity main = skipToMain();
        PlayerView player = play(main, "Radio Shqip Pop");
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);

        ((SeekBar) player.findViewById(R.id.volumi)).setProgress(3);
        // Setting the bar's progress to 3 must leave STREAM_MUSIC at index 3.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call, set through the TelephonyManager shadow, stops playback with no idle
        // needed.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+355690000000");
        assertFalse(player.player.isPlaying());
        assertEquals(R.drawable.but_play, background(player.findViewById(R.id.stopPlay)));
    }

    private static void pickSleepTime(PlayerView player, int hour, int minute) {
        player.findViewById(R.id.txt_timer_timer).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour and minute are a duration, not a time of day: 0 and 1 count down from 00:01:00.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theSleepTimerCountsDownThenStopsAndCloses() {
        MainActivity main = skipToMain();
        PlayerView player = play(main, "Radio Shqip Pop");

        // A zero duration gives the time-over toast.
        pickSleepTime(player, 0, 0);
        assertEquals(text(R.string.main_radio_time_over), toast());

        pickSleepTime(player, 0, 1);
        assertEquals("00:01:00", shown(player, R.id.txt_timer_timer));
        idleFor(1000);
        // After one second the timer reads 00:00:59, and the title changes to the almost-over
        // message.
        assertEquals("00:00:59", shown(player, R.id.txt_timer_timer));
        assertEquals(text(R.string.main_radio_almost_over_msg), shown(player, R.id.tit_timer_timer));

        // Another 60 s passes the end: the almost-over text shows, playback stops and the activity
        // is finishing.
        idleFor(60000);
        assertEquals(text(R.string.main_radio_almost_over), shown(player, R.id.txt_timer_timer));
        assertFalse(player.player.isPlaying());
        assertTrue(main.isFinishing());
    }

    private static File[] recordings() {
        // Matches files named Radio_Loopback_, then digits, then .mp3.
        File[] files = new File("/sdcard/laradio").listFiles((dir, name) -> name.matches("Radio_Loopback_\\d+\\.mp3"));
        // listFiles returns null when the folder is missing, so an empty array stands in.
        return files == null ? new File[0] : files;
    }

    /** Waits for a recording other than the earlier one to hold the stream's first bytes. */
    private static File recording(File earlier) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about 5 s of real time, because the file fills in real time
        // rather than on the looper's clock.
        for (int i = 0; i < 100; i++) {
            for (File file : recordings()) {
                // 18 bytes is the length of "ID3-radio-loopback", the first thing the server
                // sends.
                if (!file.equals(earlier) && file.length() >= 18) {
                    return file;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing recorded");
    }

    @Test
    public void recordingWritesTheStreamToTheCardUntilTheSecondTapAndRecordsAgain() throws Exception {
        // Port 0 takes a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool serves each connection on its own thread, so a second recording's request
        // doesn't wait behind a stream still being sent.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/stream", exchange -> {
            // A length of 0 sends the body chunked, with no fixed end.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ID3-radio-loopback".getBytes(StandardCharsets.UTF_8));
                // Then 400 dots 25 ms apart, about 10 s of stream, enough to outlast the checks.
                for (int i = 0; i < 400; i++) {
                    out.write('.');
                    out.flush();
                    Thread.sleep(25);
                }
            } catch (Exception streamClosed) {
                // the recorder or the test hung up
            }
        });
        server.start();
        try {
            Radio loopback = new Radio();
            loopback.setEmri("Radio Loopback");
            // Points the station at this server through the address and port it bound.
            loopback.setUrl_streaming_1("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/stream");
            // Saved before the main screen opens, so the station is in the list that screen loads.
            save(loopback);
            PlayerView player = play(skipToMain(), "Radio Loopback");

            player.findViewById(R.id.rec).performClick();
            assertEquals(text(R.string.main_rec_start) + " Radio Loopback", toast());
            idle();
            assertEquals(text(R.string.main_regjistrim), shown(player, R.id.tit_timer_rec_play));
            File file = recording(null);
            // The file starts with the stream's first bytes, so it holds the stream as sent.
            assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("ID3-radio-loopback"));

            player.findViewById(R.id.rec).performClick();
            assertEquals(text(R.string.main_rec_stop) + " Radio Loopback", toast());
            // Two sizes read 200 ms apart must match, which shows writing stopped at the second
            // tap.
            Thread.sleep(200);
            long size = file.length();
            Thread.sleep(200);
            assertEquals(size, file.length());

            // A second of looper time passes before the next recording.
            idleFor(1000);
            player.findViewById(R.id.rec).performClick();
            // The new recording must be a different file from the first.
            recording(file);
            player.findViewById(R.id.rec).performClick();
        } finally {
            // Stops the server at once and deletes every matching file, so a later run can't pick
            // up a leftover file when recording(null) accepts any match.
            server.stop(0);
            for (File file : recordings()) {
                file.delete();
            }
        }
    }
}
