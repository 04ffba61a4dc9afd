/*
 * Robolectric tests of the overview screen main and of the feed readers behind it. The set-up
 * creates three spots for the signed-in user: Huk with a Vindsiden feed and a forecast, Sjøsanden
 * with a forecast only, and Bystranda with neither, and it sets the wind limit to 7 m/s. Most
 * tests start main on saved cards and wait for a refresh to finish. They then check card views,
 * pull-to-refresh, taps, swipes and drags, driving the list through helpers that lay it out and
 * reach into private fields of the support library.
 */
package com.brabenix.windeye;

import static com.brabenix.windeye.TestSupport.database;
import static com.brabenix.windeye.TestSupport.feedUrl;
import static com.brabenix.windeye.TestSupport.idle;
import static com.brabenix.windeye.TestSupport.idleUntil;
import static com.brabenix.windeye.TestSupport.prefs;
import static com.brabenix.windeye.TestSupport.read;
import static com.brabenix.windeye.TestSupport.savedCards;
import static com.brabenix.windeye.TestSupport.signedIn;
import static com.brabenix.windeye.TestSupport.spot;
import static com.brabenix.windeye.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.Adapter.Overview.Overview_card_adapter;
import com.brabenix.windeye.Downloadparse.VindsidenWebXmlReader;
import com.brabenix.windeye.Downloadparse.YRTest1;
import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.OverviewCard;
import com.brabenix.windeye.Objects.VindsidenMeasurement;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.SpotDetails.Location_Detail_Tabs;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    JsonObject huk, sjosanden, bystranda;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        huk = spot("1", "Huk", "Oslo", "Oslo", "google-anna");
        sjosanden = spot("2", "Sjøsanden", "Mandal", "Agder", "google-anna");
        // An empty Vindsiden URL leaves this card to the yr forecast.
        sjosanden.addProperty("Vindsiden_URL", "");
        bystranda = spot("3", "Bystranda", "Kristiansand", "Agder", "google-anna");
        bystranda.addProperty("Vindsiden_URL", "");
        // With both URLs empty, this card has no data source at all.
        bystranda.addProperty("YR_URL", "");
        // Six readings; the newest is a 7.4 average, 9.2 max and 5.1 min, from 221 degrees.
        TestSupport.vindsiden("1", TestSupport.SIX_READINGS);
        TestSupport.yr("1", "4.0", "90");
        TestSupport.yr("2", "5.0", "90");
        database(huk, sjosanden, bystranda);
        // A limit of 7 m/s puts Huk's 7.4 on the good side and Sjøsanden's 5.0 on the bad side.
        prefs().edit().putInt("minimumWind", 7).commit();
        signedIn("anna");
    }

    private main startRefreshed(JsonObject... spots) throws Exception {
        savedCards(spots);
        main overview = Robolectric.buildActivity(main.class).setup().get();
        // lastUpdate moves away from 0 once a refresh has finished, which is what this wait checks
        // for.
        idleUntil(() -> prefs().getLong("lastUpdate", 0) != 0);
        return overview;
    }

    private static RecyclerView.ViewHolder holder(main overview, int position) {
        RecyclerView list = (RecyclerView) overview.findViewById(R.id.cardList);
        // The list creates view holders only after a measure and a layout; 5000 px is tall enough
        // for every card in these tests to get one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        TextView view = (TextView) holder.itemView.findViewById(id);
        // Returns null for a view that is not VISIBLE, so hidden and invisible fields both compare
        // as null.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static ItemTouchHelper.Callback touchCallback(main overview) throws Exception {
        RecyclerView list = (RecyclerView) overview.findViewById(R.id.cardList);
        // ItemTouchHelper keeps its callback in the private field mCallback and sits as item
        // decoration 0 of the list; reading the callback lets the tests call onSwiped and onMove
        // without touch gestures.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
    }

    private static List<String> names(main overview) {
        List<String> names = new ArrayList<>();
        for (OverviewCard card : overview.adapter.getAdapterData()) {
            names.add(card.getName());
        }
        return names;
    }

    @Test
    public void parsersReadTheFeedsAndGiveEmptyListsForFeedsThatCantBeReached() throws Exception {
        ArrayList<VindsidenMeasurement> readings = new VindsidenWebXmlReader().loadXmlFromNetwork(feedUrl("vindsiden/xml-1.xml"));
        assertEquals(6, readings.size());
        VindsidenMeasurement now = readings.get(0);
        assertEquals(Arrays.asList("7.4", "9.2", "5.1", "221"), Arrays.asList(now.getWindAvg(), now.getWindMax(), now.getWindMin(), now.getDirectionAvg()));
        // The time stays as the feed's text: an ISO date-time with a +00:00 offset.
        assertTrue(now.getTime().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\+00:00"));

        ArrayList<YRMeasurment> rows = new YRTest1().loadXmlFromNetwork(feedUrl("yr/1/varsel.xml"));
        // Only the forecast/tabular rows count; row 2 is the 12:00 to 18:00 period.
        assertEquals(32, rows.size());
        YRMeasurment row = rows.get(2);
        assertEquals(Arrays.asList("Delvis skyet", "3", "0", "0.3", "0", "celsius", "5", "90", "SW", "4.0", "2"),
                Arrays.asList(row.getSymbol_name(), row.getSymbol_number(), row.getPrecipitation_avg(), row.getPrecipitation_max(),
                        row.getPrecipitation_min(), row.getTemperature_unit(), row.getTemperature_number(), row.getWindDirection_degree(),
                        row.getWindDirection_code(), row.getWindSpeed_ms(), row.getPeriod()));
        assertTrue(row.getFrom().endsWith("T12:00:00") && row.getTo().endsWith("T18:00:00"));

        // No feed exists for id 9 here, so the download fails and both readers return empty lists.
        assertEquals(0, new VindsidenWebXmlReader().loadXmlFromNetwork(feedUrl("vindsiden/xml-9.xml")).size());
        assertEquals(0, new YRTest1().loadXmlFromNetwork(feedUrl("yr/9/varsel.xml")).size());
    }

    @Test
    public void cardsShowVindsidenThenForecastThenNothing() throws Exception {
        main overview = startRefreshed(huk, sjosanden, bystranda);

        RecyclerView.ViewHolder vindsiden = holder(overview, 0);
        assertEquals("7.4m/s", text(vindsiden, R.id.txt_windNow));
        // 7.4 is at or above the limit of 7, so the value is drawn in GoodWind.
        assertEquals(overview.getResources().getColor(R.color.GoodWind),
                ((TextView) vindsiden.itemView.findViewById(R.id.txt_windNow)).getCurrentTextColor());
        assertEquals("\u2191 9.2m/s \u2193 5.1m/s", text(vindsiden, R.id.txt_min_max_wind));
        assertEquals("Måling fra Vindsiden", text(vindsiden, R.id.txt_source));
        // The reading is fresh, so its age rounds down to 0 minutes.
        assertEquals("Målt for 0 min siden", text(vindsiden, R.id.txt_lastUpdated));
        assertEquals(221f, vindsiden.itemView.findViewById(R.id.img_windArrow).getRotation(), 0f);
        ImageView turned = new ImageView(overview);
        // RotateArrow sets the view's rotation to 221 and starts an animation, which is checked
        // below on a view of its own.
        new Overview_card_adapter(new ArrayList<>(), overview, null).RotateArrow("221", turned);
        assertEquals(221f, turned.getRotation(), 0f);
        Animation turning = turned.getAnimation();
        Transformation end = new Transformation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        turning.getTransformation(now, end);
        turning.getTransformation(now + turning.getDuration() + 1, end);
        float[] matrix = new float[9];
        end.getMatrix().getValues(matrix);
        // atan2(skew Y, scale X) is the rotation angle of the animation's final matrix; 0 means
        // the animation ends without adding any turn on top of the 221 degrees, so the arrow rests
        // at 221.
        assertEquals(0, Math.toDegrees(Math.atan2(matrix[Matrix.MSKEW_Y], matrix[Matrix.MSCALE_X])), 0.01);
        List<Entry> chart = ((LineChart) vindsiden.itemView.findViewById(R.id.chart_wind_speed_today))
                .getData().getDataSets().get(0).getValues();
        // The chart has five points: the last is the Vindsiden average of 7.4, and point 1 holds
        // 4.0, the speed in Huk's forecast.
        assertEquals(5, chart.size());
        assertEquals(7.4f, chart.get(4).getY(), 0f);
        assertEquals(4.0f, chart.get(1).getY(), 0f);

        RecyclerView.ViewHolder forecast = holder(overview, 1);
        assertEquals("5.0m/s", text(forecast, R.id.txt_windNow));
        // 5.0 is below 7, so this value is drawn in BadWind.
        assertEquals(overview.getResources().getColor(R.color.BadWind),
                ((TextView) forecast.itemView.findViewById(R.id.txt_windNow)).getCurrentTextColor());
        assertEquals("Værvarsel fra yr.no", text(forecast, R.id.txt_source));
        assertEquals("Neste 5 timer", text(forecast, R.id.txt_lastUpdated));
        ImageView arrow = (ImageView) forecast.itemView.findViewById(R.id.img_windArrow);
        // On the forecast card the arrow drawable is ic_arrow_red.
        assertEquals(R.drawable.ic_arrow_red, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        RecyclerView.ViewHolder nothing = holder(overview, 2);
        // Bystranda has no source, so the source text is hidden and the chart is INVISIBLE rather
        // than GONE.
        assertEquals(null, text(nothing, R.id.txt_source));
        assertEquals(View.INVISIBLE, nothing.itemView.findViewById(R.id.chart_wind_speed_today).getVisibility());
    }

    @Test
    public void aReadingWithoutAverageOrAForecastWithoutSpeedStillShowsAndOpens() throws Exception {
        // Huk's reading lacks an average, and feed 9, whose speed is empty, is copied over
        // Sjøsanden's hourly file.
        TestSupport.vindsiden("1", new String[]{"", "9.2", "5.1", "221"});
        TestSupport.yr("9", "", "90");
        Files.copy(new File(TestSupport.feeds, "yr/9/varsel_time_for_time.xml").toPath(),
                new File(TestSupport.feeds, "yr/2/varsel_time_for_time.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        main overview = startRefreshed(huk, sjosanden);
        // Without an average, Huk's card falls back to the forecast.
        assertEquals("Værvarsel fra yr.no", text(holder(overview, 0), R.id.txt_source));
        // An empty forecast speed shows as 0.0 for both max and min.
        assertEquals("\u2191 0.0m/s  \u2193 0.0m/s", text(holder(overview, 1), R.id.txt_min_max_wind));

        TestSupport.tap((RecyclerView) overview.findViewById(R.id.cardList), 0);
        Location_Detail_Tabs details = Robolectric.buildActivity(Location_Detail_Tabs.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        idle();
        // The details screen still opens and shows its yr tab text.
        assertTrue(texts(details).contains("Varsel fra yr.no"));
    }

    @Test
    public void startingTheOverviewAgainAddsNoSecondDatabaseListener() throws Exception {
        savedCards(huk);
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        // FirebaseDatabase keeps its listeners in a private map, and the size of that map must not
        // grow when the screen restarts.
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        int once = ((Map<?, ?>) listeners.get(FirebaseDatabase.getInstance())).size();
        controller.pause().stop().start().resume();
        idle();
        assertEquals(once, ((Map<?, ?>) listeners.get(FirebaseDatabase.getInstance())).size());
    }

    @Test
    public void pullToRefreshDownloadsOnlyAfterTenMinutes() throws Exception {
        main overview = startRefreshed(huk);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) overview.findViewById(R.id.swipeContainer);
        TextView label = (TextView) overview.findViewById(R.id.txt_main_last_updated);
        assertFalse(swipe.isRefreshing());
        assertTrue(label.getText().toString().matches("Oppdatert kl\\. \\d\\d:\\d\\d"));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The refresh listener is read from the private field mListener so that a pull can be
        // fired directly.
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);

        TestSupport.vindsiden("1", new String[]{"3.0", "4.0", "2.0", "90"});
        pull.onRefresh();
        // The sleep gives any background download time to land before the check. The feed has
        // changed to 3.0, yet the card keeps 7.4 because the last update is under ten minutes old.
        Thread.sleep(300);
        idle();
        assertEquals("7.4", overview.adapter.getItem(0).getVindsidenMeasurementList().get(0).getWindAvg());

        long elevenMinutesAgo = System.currentTimeMillis() - 11 * 60 * 1000;
        // Setting lastUpdate eleven minutes back lets the next pull download again, and the wait
        // ends once a new update time is stored.
        prefs().edit().putLong("lastUpdate", elevenMinutesAgo).commit();
        pull.onRefresh();
        idleUntil(() -> prefs().getLong("lastUpdate", 0) != elevenMinutesAgo);
        assertEquals("3.0", overview.adapter.getItem(0).getVindsidenMeasurementList().get(0).getWindAvg());
        // The label then reads 11 minutes, and the spinner has stopped.
        assertEquals("Oppdatert for 11 minutter siden", label.getText().toString());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tappingASpotCardOpensItsDetailsAndARefreshingOneSaysStillLoading() throws Exception {
        // This local socket is never accepted or answered. The connection completes through the
        // backlog, but the read of Tjøme's feed waits out its 10 s timeout, so that card stays
        // refreshing while the test runs.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            JsonObject slow = spot("4", "Tjøme", "Tønsberg", "Vestfold", "google-anna");
            slow.addProperty("Vindsiden_URL", "http://127.0.0.1:" + silent.getLocalPort() + "/default");
            savedCards(huk, slow);
            main overview = Robolectric.buildActivity(main.class).setup().get();
            // Only Huk's card needs to finish; Tjøme's card is still loading.
            idleUntil(() -> !overview.adapter.getItem(0).isRefreshing());
            RecyclerView list = (RecyclerView) overview.findViewById(R.id.cardList);
            TestSupport.tap(list, 0);
            Intent details = shadowOf(overview).getNextStartedActivity();
            assertEquals(Location_Detail_Tabs.class.getName(), details.getComponent().getClassName());
            // The tapped card's spot travels as the serializable "Location" extra.
            assertEquals("Huk", ((Location) details.getSerializableExtra("Location")).getName());

            TestSupport.tap(list, 1);
            assertTrue(texts(overview).contains("Henter fortsatt data…"));
            // A tap on a card that is still refreshing shows a message and starts no screen.
            assertEquals(null, shadowOf(overview).getNextStartedActivity());
        }
    }

    @Test
    public void swipingLeftAndConfirmingRemovesTheCardAndTheUserOnTheServer() throws Exception {
        main overview = startRefreshed(huk, sjosanden);
        // A left swipe asks for confirmation and names the spot.
        touchCallback(overview).onSwiped(holder(overview, 0), ItemTouchHelper.LEFT);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Vil du fjerne Huk fra dine spotter?"));

        // Answering no keeps the card and leaves the user on the spot in the database.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Huk", "Sjøsanden"), names(overview));
        assertEquals(Arrays.asList("google-anna"), read("Locations/1", Location.class).getUsers());

        touchCallback(overview).onSwiped(holder(overview, 0), ItemTouchHelper.LEFT);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sleep lets the database write land before the check.
        Thread.sleep(300);
        idle();
        assertEquals(Arrays.asList("Sjøsanden"), names(overview));
        // Answering yes removes the card and takes the user off the spot's user list on the
        // server.
        assertEquals(new ArrayList<String>(), read("Locations/1", Location.class).getUsers());
    }

    @Test
    public void draggingACardSavesTheNewOrder() throws Exception {
        main overview = startRefreshed(huk, sjosanden, bystranda);
        RecyclerView list = (RecyclerView) overview.findViewById(R.id.cardList);
        // Moving card 0 onto position 2 shifts the other two cards up.
        touchCallback(overview).onMove(list, holder(overview, 0), holder(overview, 2));
        assertEquals(Arrays.asList("Sjøsanden", "Bystranda", "Huk"), names(overview));

        // A fresh main shows the same order, so the move was saved.
        ActivityController<main> restarted = Robolectric.buildActivity(main.class).setup();
        assertEquals(Arrays.asList("Sjøsanden", "Bystranda", "Huk"), names(restarted.get()));
    }
}
