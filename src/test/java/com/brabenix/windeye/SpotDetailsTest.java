/*
 * Robolectric tests for a spot's detail screen, opened by tapping a card on main. They read the
 * four tabs: hourly rows, the week, the charts and the editable spot info. setUp stores two spots.
 * Huk has a wind range of 200 to 230, a description, a difficulty, six Vindsiden readings and a
 * forecast of 11.5 m/s. Sjøsanden has an empty Vindsiden_URL and a forecast of 4.0 m/s. Helpers
 * find a tab's fragment by type and read its sticky-header data. The last test calls the direction
 * and colour helpers directly.
 */
package com.brabenix.windeye;

import static com.brabenix.windeye.TestSupport.database;
import static com.brabenix.windeye.TestSupport.idle;
import static com.brabenix.windeye.TestSupport.idleUntil;
import static com.brabenix.windeye.TestSupport.prefs;
import static com.brabenix.windeye.TestSupport.savedCards;
import static com.brabenix.windeye.TestSupport.signedIn;
import static com.brabenix.windeye.TestSupport.spot;
import static com.brabenix.windeye.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.SpotDetails.Graphs;
import com.brabenix.windeye.SpotDetails.Location_Detail_Tabs;
import com.brabenix.windeye.SpotDetails.Next48Hours;
import com.brabenix.windeye.SpotDetails.Next_Week;
import com.brabenix.windeye.SpotDetails.Spot_info;
import com.brabenix.windeye.helpers.WindColor;
import com.brabenix.windeye.helpers.convertDegreesToCode;
import com.brabenix.windeye.helpers.winDirectionFinder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpotDetailsTest {
    /**
     * Spot JSON objects built in setUp; a test can add properties to them before open saves them.
     */
    JsonObject huk, sjosanden;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        huk = spot("1", "Huk", "Oslo", "Oslo", "google-anna");
        // The range 200 to 230 takes in south-west but not south, which is why the info tab ticks
        // SW and leaves S unticked.
        huk.addProperty("winddirectionFrom", "200");
        huk.addProperty("winddirectionTo", "230");
        huk.addProperty("description", "Langgrunn strand");
        huk.addProperty("difficultyRating", "Middels");
        sjosanden = spot("2", "Sjøsanden", "Mandal", "Agder", "google-anna");
        sjosanden.addProperty("Vindsiden_URL", "");
        // Six readings for Huk only, so Sjøsanden opens with forecast data alone.
        TestSupport.vindsiden("1", TestSupport.SIX_READINGS);
        TestSupport.yr("1", "11.5", "90");
        TestSupport.yr("2", "4.0", "90");
        database(huk, sjosanden);
        signedIn("anna");
    }

    /** The details of the spot card at the position, opened by a tap as on the overview. */
    private Location_Detail_Tabs open(int position) throws Exception {
        // Cards are saved in this order, so position 0 opens Huk and position 1 opens Sjøsanden,
        // as the titles and data checked below show.
        savedCards(huk, sjosanden);
        main overview = Robolectric.buildActivity(main.class).setup().get();
        idleUntil(() -> prefs().getLong("lastUpdate", 0) != 0);
        TestSupport.tap((RecyclerView) overview.findViewById(R.id.cardList), position);
        // Builds the details activity from the intent the tap started, so it receives whatever
        // extras the overview put in.
        Location_Detail_Tabs details = Robolectric.buildActivity(Location_Detail_Tabs.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        idle();
        return details;
    }

    /**
     * Returns the first fragment of the given type among those the fragment manager holds, and
     * fails the test if the tab was never added.
     */
    private static <T extends Fragment> T tab(Location_Detail_Tabs details, Class<T> type) {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Checks that the list shows exactly the tab's data and returns that data. The cast assumes
     * the tab implements StickyHeaderHandler.
     */
    private static List<?> rows(Fragment tab, int list) {
        RecyclerView recycler = (RecyclerView) tab.getView().findViewById(list);
        assertEquals(((com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler) tab).getAdapterData().size(),
                recycler.getAdapter().getItemCount());
        return ((com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler) tab).getAdapterData();
    }

    @Test
    public void showsTheSpotInFourTabsWithReadingsAndWeek() throws Exception {
        Location_Detail_Tabs details = open(0);
        assertEquals("Huk", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) details.findViewById(R.id.tabs_spot_details);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Info", tabs.getTabAt(3).getText());

        List<?> hours = rows(tab(details, Next48Hours.class), R.id.recv_locationdetails_hour_by_hour2);
        YRMeasurment top = (YRMeasurment) hours.get(0);
        // Row 0 is a Vindsiden row that repeats the newest reading, 7.4.
        assertEquals(Arrays.asList(2, "Vindsiden", "7.4", "3"), Arrays.asList(top.getID(), top.getFrom(), top.getWindSpeed_ms(), top.getSymbol_name()));
        // Rows 1 to 6 are the six readings, from 2.0 up to 7.4. The row at 7 carries the day name
        // "Nå", separating readings from forecast.
        assertEquals("2.0", ((YRMeasurment) hours.get(1)).getWindSpeed_ms());
        assertEquals("7.4", ((YRMeasurment) hours.get(6)).getWindSpeed_ms());
        assertEquals("Nå", ((YRMeasurment) hours.get(7)).getDayName());
        assertTrue(texts(tab(details, Next48Hours.class).getView()).containsAll(Arrays.asList("7.4", "Måling fra Vindsiden")));

        List<?> week = rows(tab(details, Next_Week.class), R.id.recv_spot_details_next_week);
        // 41 rows in all, written as 1 + 32 + 8. Row 0 is named "idag", and row 1 carries today's
        // weekday and the 11.5 m/s forecast.
        assertEquals(1 + 32 + 8, week.size());
        assertEquals("idag", ((YRMeasurment) week.get(0)).getDayName());
        YRMeasurment firstDay = (YRMeasurment) week.get(1);
        assertEquals(new SimpleDateFormat("EEEE").format(Calendar.getInstance().getTime()), firstDay.getDayName());
        assertEquals("11.5", firstDay.getWindSpeed_ms());
        assertEquals("0", ((YRMeasurment) week.get(2)).getPeriod());
        RecyclerView weekList = (RecyclerView) tab(details, Next_Week.class).getView().findViewById(R.id.recv_spot_details_next_week);
        View header = weekList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_location_detail_windicon);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The 11.5 m/s forecast must show the medium-wind icon on the row at position 1.
        assertEquals(R.drawable.icon_wind_medium_wind, shadowOf(((android.widget.ImageView) header).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void forecastOnlySpotGetsDayHeadersAndNoReadingsChart() throws Exception {
        // Show values on, thick lines off. That is why the next-10-hours set below draws values
        // and has a line width of 1.
        prefs().edit().putBoolean("show_ms_in_graphs", true).putBoolean("show_thick_line_in_graphs", false).commit();
        Location_Detail_Tabs details = open(1);
        List<?> hours = rows(tab(details, Next48Hours.class), R.id.recv_locationdetails_hour_by_hour2);
        assertEquals("YR", ((YRMeasurment) hours.get(0)).getFrom());
        // Exactly one row is named "Imorgen".
        long headers = hours.stream().filter(row -> "Imorgen".equals(((YRMeasurment) row).getDayName())).count();
        assertEquals(1, headers);
        // Every row from index 2 that carries a day name must be followed by a row starting at
        // 01:00. The loop reads i + 1, so it expects no named row at the end.
        for (int i = 2; i < hours.size(); i++) {
            if (((YRMeasurment) hours.get(i)).getDayName() != null) {
                assertTrue(((YRMeasurment) hours.get(i + 1)).getFrom().endsWith("T01:00:00"));
            }
        }

        View graphs = tab(details, Graphs.class).getView();
        // Without readings, both the readings chart and its Vindsiden label are GONE.
        assertEquals(View.GONE, graphs.findViewById(R.id.chart_wind_speed_today).getVisibility());
        assertEquals(View.GONE, graphs.findViewById(R.id.txt_graps_vindsiden).getVisibility());
        LineDataSet next10 = (LineDataSet) ((LineChart) graphs.findViewById(R.id.chart_next_10_hours)).getData().getDataSets().get(0);
        // The chart must have one point for each of the first eleven rows that has an end time;
        // rows without one are not counted.
        long forecastRows = hours.subList(0, 11).stream().filter(row -> ((YRMeasurment) row).getTo() != null).count();
        assertEquals(forecastRows, next10.getValues().size());
        assertTrue(next10.isDrawValuesEnabled());
        assertEquals(1f, next10.getLineWidth(), 0f);
        // The week chart has 32 - 8 = 24 points.
        assertEquals(32 - 8, ((LineChart) graphs.findViewById(R.id.chart_next_week)).getData().getDataSets().get(0).getValues().size());
    }

    /**
     * Collects the x-axis formatter's text for x = 0 to count - 1.
     */
    private static List<String> labels(LineChart chart, int count) {
        List<String> labels = new java.util.ArrayList<>();
        for (int x = 0; x < count; x++) {
            labels.add(chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()));
        }
        return labels;
    }

    @Test
    public void graphsPlotTheReadingsWithDefaultSettingsAndOneLabelAPoint() throws Exception {
        // Anchors the readings at a fixed UTC moment instead of the one setUp uses, so the
        // expected x-axis labels do not shift with the current time.
        Calendar tenToOneAtNight = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        tenToOneAtNight.set(2026, Calendar.DECEMBER, 16, 23, 50, 0);
        TestSupport.vindsiden("1", tenToOneAtNight, TestSupport.SIX_READINGS);
        Location_Detail_Tabs details = open(0);
        Graphs graphs = tab(details, Graphs.class);
        LineChart readings = (LineChart) graphs.getView().findViewById(R.id.chart_wind_speed_today);
        List<ILineDataSet> sets = readings.getData().getDataSets();
        // Three sets, labelled Min, Snitt and Maks. The middle set holds the averages: 2.0 first
        // and 7.4 sixth.
        assertEquals(Arrays.asList("Min", "Snitt", "Maks"), Arrays.asList(sets.get(0).getLabel(), sets.get(1).getLabel(), sets.get(2).getLabel()));
        assertEquals(2.0f, sets.get(1).getValues().get(0).getY(), 0f);
        assertEquals(7.4f, sets.get(1).getValues().get(5).getY(), 0f);
        // With settings left as reset, lines are 1.5 wide and values are hidden.
        assertEquals(1.5f, sets.get(1).getLineWidth(), 0f);
        assertFalse(((LineDataSet) sets.get(1)).isDrawValuesEnabled());
        // The first label is "kl:00". The other five are direction arrows, one label per point.
        assertEquals(Arrays.asList("kl:00", "\u2191", "\u2191", "\u2191", "\u2191", "\u2197"), labels(readings, 6));

        // Detaching and attaching rebuilds the fragment's view, so the chart has to be filled
        // again, with the same first average.
        details.getSupportFragmentManager().beginTransaction().detach(graphs).commitNow();
        details.getSupportFragmentManager().beginTransaction().attach(graphs).commitNow();
        readings = (LineChart) graphs.getView().findViewById(R.id.chart_wind_speed_today);
        assertEquals(2.0f, readings.getData().getDataSets().get(1).getValues().get(0).getY(), 0f);

        LineChart week = (LineChart) graphs.getView().findViewById(R.id.chart_next_week);
        String tomorrow = new SimpleDateFormat("E").format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        // The fifth week label is an arrow before tomorrow's short weekday name.
        assertEquals("\u2190 " + tomorrow, labels(week, 5).get(4));
    }

    @Test
    public void aSpotWithThreeReadingsAndNoForecastOpensWithNowAfterTheReadings() throws Exception {
        // An empty YR_URL plus three readings gives a spot with readings but no forecast.
        huk.addProperty("YR_URL", "");
        TestSupport.vindsiden("1", Arrays.copyOf(TestSupport.SIX_READINGS, 3));
        Location_Detail_Tabs details = open(0);
        List<?> hours = rows(tab(details, Next48Hours.class), R.id.recv_locationdetails_hour_by_hour2);
        // Five rows: the leading row, the three readings and "Nå" at index 4.
        assertEquals(5, hours.size());
        assertEquals("Nå", ((YRMeasurment) hours.get(4)).getDayName());
        assertEquals(3, ((LineChart) tab(details, Graphs.class).getView().findViewById(R.id.chart_wind_speed_today))
                .getData().getDataSets().get(1).getValues().size());
    }

    @Test
    public void spotInfoShowsTheSpotAndPushesOnlyTheChangedValues() throws Exception {
        Location_Detail_Tabs details = open(0);
        View info = tab(details, Spot_info.class).getView();
        EditText description = (EditText) info.findViewById(R.id.spot_details_info_description);
        assertEquals("Langgrunn strand", description.getText().toString());
        // The info starts read only: the description has no key listener and the sport boxes are
        // not clickable.
        assertNull(description.getKeyListener());
        assertTrue(((RadioButton) info.findViewById(R.id.rb_medium)).isChecked());
        assertTrue(((CheckBox) info.findViewById(R.id.chk_SW)).isChecked());
        assertFalse(((CheckBox) info.findViewById(R.id.chk_S)).isChecked());
        assertEquals(View.VISIBLE, info.findViewById(R.id.wind_wheel_SW).getVisibility());
        CheckBox sailing = (CheckBox) info.findViewById(R.id.spot_details_info_sports_sailing);
        assertFalse(sailing.isClickable());

        Button button = (Button) info.findViewById(R.id.spot_details_button);
        // The first click switches to editing; the second click, after the edits below, sends the
        // update.
        button.performClick();
        assertNotNull(description.getKeyListener());
        assertTrue(sailing.isClickable());
        description.setText("Langgrunn strand, sandbunn");
        sailing.setChecked(false);
        ((CheckBox) info.findViewById(R.id.spot_details_info_sports_windsurf)).setChecked(false);
        ((CheckBox) info.findViewById(R.id.spot_details_info_seasons_winter)).setChecked(false);
        button.performClick();
        idle();

        // Exactly one update is stored under LocationsTemp/Huk(1).
        JsonObject pushed = TestSupport.read("LocationsTemp/Huk(1)", JsonObject.class);
        assertEquals(1, pushed.size());
        JsonObject update = pushed.entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("Langgrunn strand, sandbunn", update.get("description").getAsString());
        assertFalse(update.get("sailing").getAsBoolean());
        assertFalse(update.get("winter").getAsBoolean());
        assertFalse(update.get("windsurfing").getAsBoolean());
        // The SW flag is sent although the test never touched it. Name, kite, summer and
        // difficulty stay out because they are unchanged.
        assertTrue(update.get("wind_direction_SW").getAsBoolean());
        for (String unchanged : new String[]{"kite", "summer", "difficultyRating", "name"}) {
            assertFalse(unchanged, update.has(unchanged));
        }
        // The update carries the spot's ID, "1".
        assertEquals("1", update.get("ID").getAsString());
        assertEquals("Tusen takk!", button.getText().toString());
        assertEquals("Tusen takk! Oppdateringen er nå sendt inn.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedDirectionFlagsRestoreTheBoxesNorthIncludedAndAreSentBack() throws Exception {
        // With wind_direction_update set, the stored flags decide the boxes, so N is ticked and SW
        // is not, despite the 200 to 230 range.
        huk.addProperty("wind_direction_update", true);
        huk.addProperty("wind_direction_N", true);
        View info = tab(open(0), Spot_info.class).getView();
        assertTrue(((CheckBox) info.findViewById(R.id.chk_N)).isChecked());
        assertEquals(View.VISIBLE, info.findViewById(R.id.wind_wheel_N).getVisibility());
        assertFalse(((CheckBox) info.findViewById(R.id.chk_SW)).isChecked());

        Button button = (Button) info.findViewById(R.id.spot_details_button);
        // Two clicks with no edits still send the stored N flag back.
        button.performClick();
        button.performClick();
        idle();
        JsonObject pushed = TestSupport.read("LocationsTemp/Huk(1)", JsonObject.class);
        assertTrue(pushed.entrySet().iterator().next().getValue().getAsJsonObject().get("wind_direction_N").getAsBoolean());
    }

    @Test
    public void compassPointsAreGoodInsideTheRangeEndsIncluded() {
        // Range ends are included: SW counts in 220 to 230 and not in 226 to 240. 270 to 270 still
        // takes in W, but 30 to 89 does not take in E.
        assertTrue(winDirectionFinder.isSWgood(220, 230));
        assertFalse(winDirectionFinder.isSWgood(226, 240));
        assertTrue(winDirectionFinder.isNgood(0, 40));
        assertTrue(winDirectionFinder.isWgood(270, 270));
        assertFalse(winDirectionFinder.isEgood(30, 89));
        // A range that wraps, 300 to 30, takes in N but not W.
        assertTrue(winDirectionFinder.isNgood(300, 30));
        assertFalse(winDirectionFinder.isWgood(300, 30));
        assertEquals("\u2193", new convertDegreesToCode().getWindDirectionNameSimplefromDegree("0", null));
        // For the range 300 to 30, 10 degrees gives green, 290 degrees gives yellow and 100
        // degrees gives red.
        assertEquals(R.drawable.ic_arrow_green, WindColor.getArrowColor(300, 30, 10));
        assertEquals(R.drawable.ic_arrow_yellow, WindColor.getArrowColor(300, 30, 290));
        assertEquals(R.drawable.ic_arrow_red, WindColor.getArrowColor(300, 30, 100));
    }
}
