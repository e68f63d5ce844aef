package com.velveren.radioshqip;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velveren.radioshqip.radioutils.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The start: Robolectric hosts the app on a phone-sized screen as a device would. The application
 * comes from the manifest, the splash is launched, Skip is pressed, and the main screen that opens
 * prints its tabs and the stations its list shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.buttonSkip).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView stations = (RecyclerView) main.findViewById(R.id.page_radio).findViewById(R.id.cardList);
        for (int i = 0; i < stations.getChildCount(); i++) {
            System.out.println("station: " + ((TextView) stations.getChildAt(i).findViewById(R.id.title)).getText());
        }
    }
}
