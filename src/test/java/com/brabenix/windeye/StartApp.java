package com.brabenix.windeye;

import static com.brabenix.windeye.TestSupport.answerDialog;
import static com.brabenix.windeye.TestSupport.clickCta;
import static com.brabenix.windeye.TestSupport.idle;
import static com.brabenix.windeye.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app in Robolectric from its launcher activity, with the stand-ins, the sample
 * database of stubs/database.json and feeds made from the clock served on 127.0.0.1 (port from
 * -Dwindeye.feed.port, 8765 by default): six Vindsiden readings for Huk up to now, and yr.no
 * forecasts from today with good wind in Huk's range (Hvaler shares them) and light wind at
 * Sjøsanden. It goes through the first run as a new user would and prints what each screen shows.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port = Integer.getInteger("windeye.feed.port", 8765);
        TestSupport.serve(port);
        TestSupport.vindsiden("huk", TestSupport.SIX_READINGS);
        TestSupport.yr("huk", "9.0", "225");
        TestSupport.yr("sjosanden", "4.0", "200");
        String database = new String(Files.readAllBytes(Paths.get("stubs/database.json")), StandardCharsets.UTF_8);
        File started = new File("target/start-database.json");
        Files.write(started.toPath(), database.replace("127.0.0.1:8765", "127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
        System.setProperty("windeye.database", started.getPath());

        Activity launcher = show(Robolectric.buildActivity(main.class).setup().get());
        Intro intro = (Intro) show(next(launcher));
        for (int slide = 0; slide < 5; slide++) {
            clickCta(intro);
            if (slide == 1) {
                answerDialog(DialogInterface.BUTTON_POSITIVE);
            } else if (slide == 3) {
                answerDialog(DialogInterface.BUTTON_NEGATIVE);
                idleUntil(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
            }
            if (slide < 4) {
                show(intro);
            }
        }
        Activity overview = show(next(intro));
        Activity library = show(next(overview));
        TestSupport.tap((RecyclerView) library.findViewById(R.id.recv_spotlists), 0);
        main withSpot = (main) next(library);
        idleUntil(() -> !withSpot.adapter.getItem(withSpot.adapter.getItemCount() - 1).isRefreshing());
        show(withSpot);
        TestSupport.tap((RecyclerView) withSpot.findViewById(R.id.cardList), withSpot.adapter.getItemCount() - 1);
        Activity details = show(next(withSpot));
        RecyclerView hours = (RecyclerView) details.findViewById(R.id.recv_locationdetails_hour_by_hour2);
        ((LinearLayoutManager) hours.getLayoutManager()).scrollToPositionWithOffset(7, 0);
        idle();
        print("its 48 hours from \"Nå\"", hours);
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static Activity show(Activity activity) {
        idle();
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(String what, View view) {
        System.out.println("== " + what + " shows:");
        for (String text : TestSupport.texts(view)) {
            System.out.println("   " + text.replace("\n", " "));
        }
    }
}
