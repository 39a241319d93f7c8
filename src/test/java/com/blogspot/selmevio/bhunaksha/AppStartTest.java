/*
 * Robolectric tests of the splash screen, started through the package manager's launch intent so
 * that a wrong manifest entry fails them. They check that the splash moves on to the list when
 * online, stays on the internet placeholder when offline, and that the automatic theme chooses a
 * black or default background by the hour. The network and clock helpers come from
 * MainActivityListTest.
 */
package com.blogspot.selmevio.bhunaksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.blogspot.selmevio.bhunaksha.settings.MySettings;

import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app the way the launcher does: from the manifest's MAIN/LAUNCHER intent. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private ActivityController<SplashActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher intent from the installed manifest; the assertion fails if a
        // different activity is marked as the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives create, start, resume and visible, as a real launch would.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    @Test
    public void withNetworkTheSplashOpensTheList() throws Exception {
        SplashActivity splash = launch().get();
        // The splash moves on only after a delay, so this polls until it finishes and then reads
        // the activity it started.
        MainActivityListTest.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityList.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheSplashShowsTheInternetPlaceholderAndStays() throws Exception {
        MainActivityListTest.setOffline();
        SplashActivity splash = launch().get();
        ImageView image = splash.findViewById(R.id.imageView_shreeram);
        assertEquals(R.drawable.internet, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Waits past any delayed hand-off and runs posted main-thread work, so any start would
        // have been recorded by now.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withAutoThemeOnTheSplashPicksNightByTheHour() throws Exception {
        // The default time zone is process-wide; it is saved here and restored in finally so later
        // tests see the real one.
        TimeZone zone = TimeZone.getDefault();
        MainActivityListTest.setOffline();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean(MySettings.KEY_AUTO_THEME_ENABLED, true).apply();
            // At 23:00 local time the automatic theme must choose night: a black background and
            // MODE_NIGHT_YES as the default mode.
            MainActivityListTest.atHour(23);
            RelativeLayout back = launch().get().findViewById(R.id.splash_back_view);
            assertEquals(Color.BLACK, ((ColorDrawable) back.getBackground()).getColor());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

            MainActivityListTest.atHour(7);
            // At 07:00 it must choose day, leaving the layout with no background.
            assertNull(launch().get().findViewById(R.id.splash_back_view).getBackground());
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
