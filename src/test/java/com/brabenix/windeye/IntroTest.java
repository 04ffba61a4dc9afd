/*
 * Robolectric tests of the first-run intro. main sends a new user to Intro, where call-to-action
 * clicks walk through the slides and a dialog stores the notification choice. The login slide at
 * position 3 holds until a sign-in finishes, and the last click stores firsttime as false and
 * opens main, which opens the spot library when there are no spots. Google sign-in is driven
 * through the activity result, and a signed-in user and the library screen are checked on their
 * own.
 */
package com.brabenix.windeye;

import static com.brabenix.windeye.TestSupport.answerDialog;
import static com.brabenix.windeye.TestSupport.clickCta;
import static com.brabenix.windeye.TestSupport.idle;
import static com.brabenix.windeye.TestSupport.idleUntil;
import static com.brabenix.windeye.TestSupport.prefs;
import static com.brabenix.windeye.TestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** The intro as main opens it on a first run. */
    private Intro startIntro() {
        // From a clean state main starts Intro, and building Intro from that same intent tests the
        // intro exactly as it is launched.
        main launcher = Robolectric.buildActivity(main.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intro.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Intro.class, intent).setup().get();
    }

    /** Clicks through slides 1 to 3, answering the notification question. */
    private static void toLoginSlide(Intro intro, int notificationAnswer) {
        // The second click raises the notification question, which must be answered before the
        // third click moves on.
        clickCta(intro);
        clickCta(intro);
        answerDialog(notificationAnswer);
        clickCta(intro);
        assertEquals(3, intro.getCurrentSlidePosition());
    }

    @Test
    public void firstRunWithLaterEndsInMain() throws Exception {
        Intro intro = startIntro();
        toLoginSlide(intro, DialogInterface.BUTTON_NEGATIVE);
        // These defaults are true, so the asserts pass only if false was stored.
        assertFalse(prefs().getBoolean("notifications_now", true));
        assertFalse(prefs().getBoolean("notifications_recomended", true));

        clickCta(intro);
        // The negative answer of the login dialog still ends with a signed-in user; that sign-in
        // completes asynchronously, hence the wait for slide 4.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        idleUntil(() -> intro.getCurrentSlidePosition() == 4);
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);

        clickCta(intro);
        assertFalse(prefs().getBoolean("firsttime", true));
        assertTrue(intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(main.class.getName(), next.getComponent().getClassName());

        main overview = Robolectric.buildActivity(main.class, next).setup().get();
        idle();
        Intent fromMain = shadowOf(overview).getNextStartedActivity();
        // With no saved spots, main moves the new user on to the spot library.
        assertEquals(add_spot_from_library.class.getName(), fromMain.getComponent().getClassName());
    }

    @Test
    public void yesStoresNotificationsAndLoginSlideHoldsUntilSignedIn() {
        Intro intro = startIntro();
        toLoginSlide(intro, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("notifications_now", false));
        assertTrue(prefs().getBoolean("notifications_recomended", false));

        // With nobody signed in, asking for the next slide leaves the intro at slide 3.
        intro.nextSlide();
        idle();
        assertEquals(3, intro.getCurrentSlidePosition());
    }

    @Test
    public void googleSignInSignsInThroughFirebase() {
        Intro intro = startIntro();
        toLoginSlide(intro, DialogInterface.BUTTON_NEGATIVE);
        clickCta(intro);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive answer starts the Google sign-in for a result, and both results below are
        // delivered against this intent.
        Intent signIn = shadowOf(intro).getNextStartedActivityForResult().intent;

        shadowOf(intro).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled sign-in shows a toast and keeps the intro on the login slide.
        assertEquals("Failed to login", ShadowToast.getTextOfLatestToast());
        assertEquals(3, intro.getCurrentSlidePosition());

        shadowOf(intro).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", "anna"));
        idle();
        // A result with id "anna" signs in to Firebase as uid "google-anna", and the intro moves
        // on to slide 4.
        assertEquals("google-anna", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(4, intro.getCurrentSlidePosition());
    }

    @Test
    public void aSignedInUserStaysOnTheSlideTheIntroShows() {
        signedIn("anna");
        ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class).setup();
        idle();
        assertEquals(0, controller.get().getCurrentSlidePosition());
        // Stopping and restarting the screen must not move a signed-in user off the first slide
        // either.
        controller.pause().stop().start().resume();
        idle();
        assertEquals(0, controller.get().getCurrentSlidePosition());
    }

    @Test
    public void libraryWithNobodySignedInOpensIntro() {
        // With nobody signed in, the library screen sends the user to Intro.
        add_spot_from_library library = Robolectric.buildActivity(add_spot_from_library.class).setup().get();
        idle();
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
    }
}
