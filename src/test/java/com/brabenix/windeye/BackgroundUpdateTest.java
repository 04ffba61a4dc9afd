/*
 * Robolectric tests of the periodic background job. main schedules or cancels the job according to
 * the two notification settings. A run of BackroundDataUpdate downloads the one saved spot, saves
 * the refreshed card, and posts notification 102 for wind now and 101 for a recommended day, each
 * with a tap that opens its screen. The tests also cover a second run of the same service, a run
 * with no spot cards, and the cooldowns that hold both notifications back.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.brabenix.windeye.Downloadparse.BackroundDataUpdate;
import com.brabenix.windeye.Overview.OverviewHelper;
import com.brabenix.windeye.SpotDetails.Location_Detail_Tabs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundUpdateTest {
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The spot's user "google-anna" is the uid that a Google sign-in with id "anna" receives
        // in IntroTest.
        JsonObject huk = spot("1", "Huk", "Oslo", "Oslo", "google-anna");
        // Reading values in the order average, max, min, direction: wind now is 7.4 m/s from 221
        // degrees.
        TestSupport.vindsiden("1", new String[]{"7.4", "9.2", "5.1", "221"});
        // The forecast gives a wind speed of 11.5 m/s from 221 degrees.
        TestSupport.yr("1", "11.5", "221");
        database(huk);
        savedCards(huk);
        signedIn("anna");
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<JobInfo> pendingJobs() {
        return ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void mainKeepsOnePeriodicJobWhileANotificationKindIsOn() {
        // Only the wind-now kind is turned off; the recommended kind alone still keeps the job
        // scheduled.
        prefs().edit().putBoolean("notifications_now", false).commit();
        Robolectric.buildActivity(main.class).setup();
        List<JobInfo> jobs = pendingJobs();
        assertEquals(1, jobs.size());
        // 7200000 ms is a two-hour period, and a persisted job is kept across a reboot.
        assertEquals(7200000, jobs.get(0).getIntervalMillis());
        assertTrue(jobs.get(0).isPersisted());
        assertEquals(BackroundDataUpdate.class.getName(), jobs.get(0).getService().getClassName());

        prefs().edit().putBoolean("notifications_recomended", false).commit();
        // With both kinds off, a freshly started main leaves no pending job.
        Robolectric.buildActivity(main.class).setup();
        assertEquals(0, pendingJobs().size());
    }

    private BackroundDataUpdate runJob() throws Exception {
        BackroundDataUpdate job = Robolectric.setupService(BackroundDataUpdate.class);
        // The job starts with null parameters, and the wait lasts until the shadow sees
        // jobFinished.
        job.onStartJob(null);
        idleUntil(() -> shadowOf(job).getIsJobFinished());
        return job;
    }

    private String text(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        // Returns null when no notification with this id is posted.
        return notification == null ? null : shadowOf(notification).getContentText().toString();
    }

    @Test
    public void aJobRunDownloadsSavesAndPostsBothNotificationsWhoseTapsOpenTheirScreens() throws Exception {
        runJob();
        assertEquals(1, new OverviewHelper(RuntimeEnvironment.getApplication()).GetOverviewList().get(0).getCardType());
        assertEquals("Det er god vind på Huk nå", text(102));
        assertTrue(text(101).endsWith(" ser bra ut på Huk"));
        assertNull(text(103));

        Intent now = shadowOf(shadowOf(notifications).getNotification(102).contentIntent).getSavedIntent();
        assertEquals("now", now.getStringExtra("Notification"));
        main overview = Robolectric.buildActivity(main.class, now).setup().get();
        idle();
        Intent details = shadowOf(overview).getNextStartedActivity();
        assertEquals(Location_Detail_Tabs.class.getName(), details.getComponent().getClassName());

        Intent recomended = shadowOf(shadowOf(notifications).getNotification(101).contentIntent).getSavedIntent();
        assertEquals(RecomendedDays.class.getName(), recomended.getComponent().getClassName());
    }

    @Test
    public void theSameServiceRunsAgainAndWithNoSpotCardsFinishesAtOnce() throws Exception {
        BackroundDataUpdate job = runJob();
        notifications.cancelAll();
        // Clearing the stored time of the last wind-now notification lets the second run post 102
        // again; cancelAll makes the wait below see only that new post.
        prefs().edit().remove("last_notification_now").commit();
        // True means the job keeps working in the background after onStartJob returns.
        assertTrue(job.onStartJob(null));
        idleUntil(() -> text(102) != null);

        new OverviewHelper(RuntimeEnvironment.getApplication()).SaveOverviewList(new java.util.ArrayList<>());
        // With an empty card list there is nothing to download, so onStartJob returns false at
        // once.
        assertFalse(Robolectric.setupService(BackroundDataUpdate.class).onStartJob(null));
    }

    @Test
    public void insideTheCooldownsOnlyTheDebugNotificationShows() throws Exception {
        // One hour ago lies inside both cooldowns, and a minimumWind of 0 makes the wind count as
        // good, so only the cooldowns keep 101 and 102 away.
        long anHourAgo = System.currentTimeMillis() - 3600 * 1000;
        prefs().edit().putLong("last_notification_now", anHourAgo).putLong("last_notification_recomended", anHourAgo)
                .putInt("minimumWind", 0).commit();
        runJob();
        assertNull(text(102));
        assertNull(text(101));
        assertEquals("Starting background work", text(103));
    }
}
