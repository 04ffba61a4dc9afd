package com.brabenix.windeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.OverviewCard;
import com.brabenix.windeye.Overview.OverviewHelper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import weatherfeed.FeedServer;

/** Fresh stand-ins for each test, feeds on 127.0.0.1 with today's dates, and ways to act on screens. */
class TestSupport {
    static File feeds;
    static HttpServer server;

    /** No signed-in user, an empty database, and an empty feed folder being served. */
    static void reset() throws Exception {
        for (Class<?> stub : new Class<?>[]{FirebaseAuth.class, FirebaseDatabase.class}) {
            Field instance = stub.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        System.clearProperty("windeye.database");
        serve(0);
    }

    /** A new, empty feed folder served on 127.0.0.1 at the port (0 picks a free one). */
    static void serve(int port) throws Exception {
        if (server != null) {
            server.stop(0);
        }
        feeds = Files.createTempDirectory("feeds").toFile();
        server = FeedServer.start(port, feeds);
    }

    /** The database the stand-in loads at its first use: these spots under Locations. */
    static void database(JsonObject... spots) throws Exception {
        JsonObject locations = new JsonObject();
        for (JsonObject spot : spots) {
            locations.add(spot.get("ID").getAsString(), spot);
        }
        JsonObject root = new JsonObject();
        root.add("Locations", locations);
        File database = File.createTempFile("database", ".json");
        database.deleteOnExit();
        Files.write(database.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("windeye.database", database.getPath());
    }

    static String feedUrl(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** A library spot with its own feeds, good wind from 180 to 270, in both seasons. */
    static JsonObject spot(String id, String name, String municipal, String county, String... users) {
        JsonObject spot = new JsonObject();
        spot.addProperty("ID", id);
        spot.addProperty("name", name);
        spot.addProperty("Municipal", municipal);
        spot.addProperty("County", county);
        spot.addProperty("YR_URL", feedUrl("yr/" + id + "/"));
        spot.addProperty("Vindsiden_URL", feedUrl("vindsiden/default-" + id + ".xml"));
        spot.addProperty("winddirectionFrom", "180");
        spot.addProperty("winddirectionTo", "270");
        for (String flag : new String[]{"summer", "winter", "kite", "windsurfing", "sailing"}) {
            spot.addProperty(flag, true);
        }
        spot.add("users", new Gson().toJsonTree(users));
        return spot;
    }

    static String format(Calendar time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(time.getTimeZone());
        return format.format(time.getTime());
    }

    /** Six Vindsiden readings, newest first, from 7.4 m/s at 221 degrees down to 2.0 m/s. */
    static final String[][] SIX_READINGS = {{"7.4", "9.2", "5.1", "221"}, {"6.0", "8.0", "4.0", "200"},
            {"5.0", "7.0", "3.0", "200"}, {"4.0", "6.0", "2.0", "200"}, {"3.0", "5.0", "1.0", "200"}, {"2.0", "4.0", "1.0", "200"}};

    /** Vindsiden readings ten minutes apart, newest first: {average, max, min, direction} each. */
    static void vindsiden(String id, String[]... readings) throws Exception {
        vindsiden(id, Calendar.getInstance(TimeZone.getTimeZone("UTC")), readings);
    }

    /** The same, the newest reading taken at the given UTC time. */
    static void vindsiden(String id, Calendar time, String[]... readings) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Measurements>\n");
        for (String[] r : readings) {
            xml.append("<Measurement><DataID>1</DataID><Time>").append(format(time, "yyyy-MM-dd'T'HH:mm:ss"))
                    .append("+00:00</Time><WindAvg>").append(r[0]).append("</WindAvg><WindMax>").append(r[1])
                    .append("</WindMax><WindMin>").append(r[2]).append("</WindMin><DirectionAvg>").append(r[3])
                    .append("</DirectionAvg><Temperature1>4.2</Temperature1></Measurement>\n");
            time.add(Calendar.MINUTE, -10);
        }
        write("vindsiden/xml-" + id + ".xml", xml.append("</Measurements>\n").toString());
    }

    /**
     * yr.no files from today: six-hour periods for eight days and hourly rows for 48 hours, all with
     * the given wind speed and direction, and a text section with time elements of its own.
     */
    static void yr(String id, String speed, String direction) throws Exception {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < 32; i++, time.add(Calendar.HOUR_OF_DAY, 6)) {
            week.append(row(time, 6, speed, direction, " period=\"" + (i % 4) + "\""));
        }
        time = Calendar.getInstance();
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        StringBuilder hours = new StringBuilder();
        for (int i = 0; i < 48; i++, time.add(Calendar.HOUR_OF_DAY, 1)) {
            hours.append(row(time, 1, speed, direction, ""));
        }
        write("yr/" + id + "/varsel.xml", weatherdata(week));
        write("yr/" + id + "/varsel_time_for_time.xml", weatherdata(hours));
    }

    private static String row(Calendar from, int hours, String speed, String direction, String period) {
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.HOUR_OF_DAY, hours);
        return "<time from=\"" + format(from, "yyyy-MM-dd'T'HH:mm:ss") + "\" to=\"" + format(to, "yyyy-MM-dd'T'HH:mm:ss")
                + "\"" + period + "><symbol number=\"3\" numberEx=\"3\" name=\"Delvis skyet\" var=\"03d\" />"
                + "<precipitation value=\"0\" minvalue=\"0\" maxvalue=\"0.3\" />"
                + "<windDirection deg=\"" + direction + "\" code=\"SW\" name=\"Sørvest\" />"
                + "<windSpeed mps=\"" + speed + "\" name=\"Frisk bris\" />"
                + "<temperature unit=\"celsius\" value=\"5\" /><pressure unit=\"hPa\" value=\"1012.3\" /></time>\n";
    }

    private static String weatherdata(StringBuilder rows) {
        return "<weatherdata><location><name>Spot</name></location><forecast><text><location name=\"Oslo\">"
                + "<time from=\"2026-12-17\" to=\"2026-12-17\"><title>Torsdag</title><body>Bris.</body></time>"
                + "</location></text><tabular>\n" + rows + "</tabular></forecast></weatherdata>\n";
    }

    static void write(String path, String text) throws Exception {
        File file = new File(feeds, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** A returning user: the intro is done and the user is signed in with Google as "google-id". */
    static void signedIn(String id) {
        prefs().edit().putBoolean("firsttime", false).commit();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(id, null));
        idle();
    }

    /** Saved spot cards for the given library spots, as main keeps them. */
    static void savedCards(JsonObject... spots) {
        List<OverviewCard> cards = new ArrayList<>();
        for (JsonObject spot : spots) {
            Location location = new Gson().fromJson(spot, Location.class);
            OverviewCard card = new OverviewCard();
            card.setName(location.getName());
            card.setLocationID(location.getID());
            card.setLocation(location);
            cards.add(card);
        }
        new OverviewHelper(RuntimeEnvironment.getApplication()).SaveOverviewList(cards);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, while downloads run in the background. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The database node at the path, read through the stand-in as the app reads it. */
    static <T> T read(String path, Class<T> type) {
        final AtomicReference<T> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value.set(dataSnapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value.get();
    }

    /** A tap on the child of the list at the position, as a finger gives it. */
    static void tap(RecyclerView list, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Clicks the intro's call-to-action button, the one button of the slide. */
    static void clickCta(Activity intro) {
        find(intro.getWindow().getDecorView(), Button.class).performClick();
        idle();
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses a button of the dialog shown last. */
    static void answerDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The texts of the visible TextViews below the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
