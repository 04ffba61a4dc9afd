/*
 * Robolectric tests for the Settings screen and the navigation drawer that BaseActivity screens
 * share. The first test seeds some preferences and leaves the rest unset, so the switches are
 * checked against both stored values and defaults. It then toggles each switch and reads the
 * preference back at once. It also moves the minimum-wind seek bar and builds main to see the
 * stored value. The drawer test starts from a screen, picks an item and checks which activity
 * starts and that the drawer has closed.
 */
package com.brabenix.windeye;

import static com.brabenix.windeye.TestSupport.database;
import static com.brabenix.windeye.TestSupport.idle;
import static com.brabenix.windeye.TestSupport.prefs;
import static com.brabenix.windeye.TestSupport.savedCards;
import static com.brabenix.windeye.TestSupport.signedIn;
import static com.brabenix.windeye.TestSupport.spot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDrawerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void settingsStartFromTheirValuesAndStoreEachChangeAtOnce() {
        // Only three keys are seeded. The remaining switches show their defaults: thick lines off,
        // recommended notifications on, and ignore seasons off.
        prefs().edit().putBoolean("show_ms_in_graphs", false).putBoolean("notifications_now", false).putInt("minimumWind", 9).commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        int[] switches = {R.id.settings_show_ms_in_graph, R.id.settings_show_thick_lines, R.id.setting_notification_now,
                R.id.setting_notification_recomended, R.id.setting_ignore_seasons};
        String[] keys = {"show_ms_in_graphs", "show_thick_line_in_graphs", "notifications_now", "notifications_recomended", "ignore_seasons"};
        boolean[] shown = {false, false, false, true, false};
        for (int i = 0; i < switches.length; i++) {
            Switch toggle = (Switch) settings.findViewById(switches[i]);
            assertEquals(keys[i], shown[i], toggle.isChecked());
            toggle.toggle();
            // The old value is the fallback, so this passes only if the toggle itself wrote the
            // new value straight away.
            assertEquals(keys[i], !shown[i], prefs().getBoolean(keys[i], shown[i]));
        }
        SeekBar minimumWind = (SeekBar) settings.findViewById(R.id.seekbar_minimum_wind);
        assertEquals(9, minimumWind.getProgress());
        assertTrue(((TextView) settings.findViewById(R.id.tv_settings_wind_notification)).getText().toString().contains("9 m/s"));
        // Moving the bar to 12 must update the label, written without a space as "12m/s", and must
        // store the value, since main built afterwards reads 12.
        minimumWind.setProgress(12);
        assertEquals("12m/s", ((TextView) settings.findViewById(R.id.tv_minimum_wind)).getText().toString());

        signedIn("anna");
        main overview = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(12, overview.minimumWind);

        // The home item must close the settings screen.
        settings.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    /**
     * Drains intents started earlier and then picks the item. Twenty steps of 50 ms advance the
     * looper by one second, and each computeScroll call moves the drawer's close animation on, so
     * the drawer can be checked as closed.
     */
    private static void assertDrawerOpens(BaseActivity screen, int item, Class<?> expected) {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // Leaves only what the drawer starts.
        }
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so the menu action runs against an open drawer
        // straight away.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = (NavigationView) screen.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        JsonObject huk = spot("1", "Huk", "Oslo", "Oslo", "google-anna");
        database(huk);
        savedCards(huk);
        // Unlike the other test classes, lastUpdate is preset to now and the test only idles
        // instead of waiting for it to change.
        prefs().edit().putLong("lastUpdate", System.currentTimeMillis()).commit();
        signedIn("anna");
        main overview = Robolectric.buildActivity(main.class).setup().get();
        idle();
        // Picking Overview while already on main still starts main.
        assertDrawerOpens(overview, R.id.Overview, main.class);
        assertDrawerOpens(overview, R.id.add_spot, add_spot_from_library.class);
        assertDrawerOpens(overview, R.id.nav_recomended_days, RecomendedDays.class);
        assertDrawerOpens(overview, R.id.nav_settings, Settings.class);
        // The drawer is checked from two more screens, each built fresh, not only from main.
        assertDrawerOpens(Robolectric.buildActivity(add_spot_from_library.class).setup().get(), R.id.Overview, main.class);
        assertDrawerOpens(Robolectric.buildActivity(RecomendedDays.class).setup().get(), R.id.nav_settings, Settings.class);
    }
}
