/*
 * Robolectric tests for recommended sailing days. They cover the season helper, the filter in
 * RecomendedDaysHelper.FindRecomendedMeasurements, the recommended card that main puts on its
 * overview list, and the RecomendedDays screen with its calendar intent. Every test starts from
 * TestSupport.reset(). setUp then stores one spot, Huk, with a YR forecast of 11.5 m/s from 221
 * degrees, and signs in. The filter tests build OverviewCard objects by hand through row and card.
 * The screen tests go through refreshedOverview, which needs main's refresh to have written a
 * non-zero lastUpdate before anything is read.
 */
package com.brabenix.windeye;

import static com.brabenix.windeye.TestSupport.database;
import static com.brabenix.windeye.TestSupport.idle;
import static com.brabenix.windeye.TestSupport.idleUntil;
import static com.brabenix.windeye.TestSupport.prefs;
import static com.brabenix.windeye.TestSupport.savedCards;
import static com.brabenix.windeye.TestSupport.signedIn;
import static com.brabenix.windeye.TestSupport.spot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.OverviewCard;
import com.brabenix.windeye.Objects.RecomendedMeasurement;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.helpers.LocationHelper;
import com.brabenix.windeye.helpers.RecomendedDaysHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecomendedDaysTest {
    /**
     * Spot JSON for Huk, built in setUp and saved as the user's card by refreshedOverview.
     */
    JsonObject huk;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        huk = spot("1", "Huk", "Oslo", "Oslo", "google-anna");
        // The empty Vindsiden_URL is the same setting SpotDetailsTest gives its forecast-only
        // spot, so here Huk's cards are fed by the YR data below.
        huk.addProperty("Vindsiden_URL", "");
        TestSupport.yr("1", "11.5", "221");
        database(huk);
        signedIn("anna");
    }

    /**
     * Only day, period, speed and direction vary. Every other constructor value is fixed, and each
     * row spans 12:00 to 18:00 of its day.
     */
    private static YRMeasurment row(String day, String period, String speed, String direction) {
        return new YRMeasurment("Sol", "1", "0", "0", "0", "celsius", "5", direction, "SW", speed,
                day + "T12:00:00", day + "T18:00:00", period);
    }

    /**
     * Every card gets the wind range 180 to 270 degrees; a test can overwrite it afterwards, as
     * throughNorth does.
     */
    private static OverviewCard card(String name, boolean summer, boolean winter, YRMeasurment... rows) {
        Location location = new Location("1");
        location.setWinddirectionFrom("180");
        location.setWinddirectionTo("270");
        location.setSummer(summer);
        location.setWinter(winter);
        OverviewCard card = new OverviewCard();
        card.setName(name);
        card.setLocation(location);
        card.setYrMeasurementForecastList(new ArrayList<>(Arrays.asList(rows)));
        return card;
    }

    /**
     * Calls the helper with 6 as the second argument. The tests' 6 m/s row sits exactly on that
     * value and their 9 m/s rows lie above it.
     */
    private static List<String> found(OverviewCard... cards) {
        List<String> found = new ArrayList<>();
        for (RecomendedMeasurement m : new RecomendedDaysHelper(RuntimeEnvironment.getApplication())
                .FindRecomendedMeasurements(Arrays.asList(cards), 6)) {
            // Flattens each result to text such as "Huk 2030-01-02 9", so a whole result list can
            // be compared with one assertEquals.
            found.add(m.getSpotName() + " " + m.getSortDate() + " " + m.getWindSpeed_ms());
        }
        return found;
    }

    @Test
    public void theSeasonIsTakenInTheYearsAroundToday() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so MAY through SEPTEMBER covers months 4 to 8; mid-July
        // expects "Summer" and February expects "Winter".
        String expected = month >= Calendar.MAY && month <= Calendar.SEPTEMBER ? "Summer" : "Winter";
        // On 30 April and 30 September the helper is expected to return "Failed", so for example
        // 30 September does not give "Summer".
        if ((month == Calendar.APRIL || month == Calendar.SEPTEMBER) && day == 30) {
            expected = "Failed";
        }
        assertEquals(expected, new LocationHelper(RuntimeEnvironment.getApplication()).FindSeasonNow());
    }

    @Test
    public void onlyAfternoonAndEveningPeriodsAboveTheMinimumInsideTheRangeCount() {
        // The season is read at run time so that inSeason always matches today, whichever season
        // the test runs in, and otherSeason always opposes it.
        boolean summer = "Summer".equals(new LocationHelper(RuntimeEnvironment.getApplication()).FindSeasonNow());
        OverviewCard inSeason = card("Huk", summer, !summer,
                row("2030-01-03", "2", "9", "250"), row("2030-01-02", "1", "9", "220"), row("2030-01-02", "3", "9", "220"),
                row("2030-01-02", "2", "6", "220"), row("2030-01-02", "2", "9", "180"), row("2030-01-02", "2", "9", "270"));
        OverviewCard otherSeason = card("Hvaler", !summer, summer, row("2030-01-02", "2", "9", "220"));
        // Several rows on 2030-01-02 are candidates, yet each day yields a single Huk entry.
        // Hvaler is left out only because of its season flags.
        assertEquals(Arrays.asList("Huk 2030-01-02 9", "Huk 2030-01-03 9"), found(inSeason, otherSeason));

        // With ignore_seasons set, Hvaler joins in. The results stay ordered by date across cards:
        // Huk and Hvaler on the 2nd, then Huk on the 3rd.
        prefs().edit().putBoolean("ignore_seasons", true).commit();
        assertEquals(Arrays.asList("Huk 2030-01-02 9", "Hvaler 2030-01-02 9", "Huk 2030-01-03 9"), found(inSeason, otherSeason));

        // Both season flags are set, so only direction decides here. The range 300 to 30 wraps
        // through north: 10 degrees counts and 100 degrees does not.
        OverviewCard throughNorth = card("Nordstrand", true, true, row("2030-01-04", "2", "9", "10"), row("2030-01-05", "2", "9", "100"));
        throughNorth.getLocation().setWinddirectionFrom("300");
        throughNorth.getLocation().setWinddirectionTo("30");
        assertEquals(Arrays.asList("Nordstrand 2030-01-04 9"), found(throughNorth));
    }

    /**
     * Saves Huk as the user's card, launches main and waits until the refresh has written a
     * non-zero lastUpdate, so the adapter holds refreshed cards when the caller reads it.
     */
    private main refreshedOverview() throws Exception {
        savedCards(huk);
        main overview = Robolectric.buildActivity(main.class).setup().get();
        idleUntil(() -> prefs().getLong("lastUpdate", 0) != 0);
        return overview;
    }

    @Test
    public void theRecommendedCardComesFirstAndGoesWhenNothingQualifies() throws Exception {
        main overview = refreshedOverview();
        // Two items: the recommended card, then Huk's own card.
        assertEquals(2, overview.adapter.getItemCount());
        OverviewCard recommended = overview.adapter.getItem(0);
        assertEquals(1, recommended.getCardType());
        assertEquals(16, recommended.getRecomendedMeasurements().size());
        RecyclerView list = (RecyclerView) overview.findViewById(R.id.cardList);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Huk", ((TextView) card.findViewById(R.id.txt_Locationname)).getText().toString());
        assertEquals("11.5m/s", ((TextView) card.findViewById(R.id.txt_windNow)).getText().toString());
        // The next-time text of the recommended card must begin with "idag ".
        assertTrue(((TextView) card.findViewById(R.id.txt_when_is_next_time)).getText().toString().startsWith("idag "));

        TestSupport.tap(list, 0);
        assertEquals(RecomendedDays.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());

        // Drops the forecast to 3.0 m/s. Setting lastUpdate to 1 lets the wait below see the
        // refresh write a new value.
        TestSupport.yr("1", "3.0", "221");
        prefs().edit().putLong("lastUpdate", 1).commit();
        overview.refreshSpots(true);
        idleUntil(() -> prefs().getLong("lastUpdate", 0) != 1);
        // Once nothing qualifies, the recommended card is gone and only the plain card, of type 0,
        // remains.
        assertEquals(1, overview.adapter.getItemCount());
        assertEquals(0, overview.adapter.getItem(0).getCardType());
    }

    @Test
    public void screenListsTheDaysUnderHeadersAndATapOpensTheCalendar() throws Exception {
        refreshedOverview();
        RecomendedDays screen = Robolectric.buildActivity(RecomendedDays.class).setup().get();
        idle();
        // Opening the screen marks its intro as seen.
        assertTrue(prefs().getBoolean("recomendedday_intro_seen", false));
        List<?> rows = screen.getAdapterData();
        // The 16 recommended measurements plus 8 day headers. Rows 1 and 2 fall under today's
        // header at 0, and tomorrow's header is at 3.
        assertEquals(8 + 16, rows.size());
        RecomendedMeasurement today = (RecomendedMeasurement) rows.get(0);
        assertTrue(today.isHeader());
        assertEquals("idag", today.getDayName());
        assertEquals("imorgen", ((RecomendedMeasurement) rows.get(3)).getDayName());
        assertTrue(((RecomendedMeasurement) rows.get(3)).isHeader());

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recv_spot_details_next_week);
        // Row 1 is the first measurement under today's header, so tapping it must start a calendar
        // insert.
        TestSupport.tap(list, 1);
        Intent insert = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Huk", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Huk", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        long begin = insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // 6 * 3600 * 1000 = 21,600,000 ms, so the event must last exactly six hours.
        assertEquals(6 * 3600 * 1000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);
        assertTrue(insert.getStringExtra(CalendarContract.Events.DESCRIPTION).startsWith("Vindstyrke: 11.5m/s"));

        TestSupport.tap(list, 0);
        // Tapping the header at row 0 must start no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withNoCardsTheScreenShowsItsInfoText() {
        RecomendedDays screen = Robolectric.buildActivity(RecomendedDays.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_Recomendeddays_info).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.recv_spot_details_next_week).getVisibility());
        assertFalse(((TextView) screen.findViewById(R.id.txt_Recomendeddays_info)).getText().toString().isEmpty());
    }
}
