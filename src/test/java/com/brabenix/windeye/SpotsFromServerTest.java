package com.brabenix.windeye;

import static com.brabenix.windeye.TestSupport.database;
import static com.brabenix.windeye.TestSupport.idle;
import static com.brabenix.windeye.TestSupport.idleUntil;
import static com.brabenix.windeye.TestSupport.read;
import static com.brabenix.windeye.TestSupport.signedIn;
import static com.brabenix.windeye.TestSupport.spot;
import static com.brabenix.windeye.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.OverviewCard;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpotsFromServerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Names come out in list order, so an assertion on this result also checks how the screen
     * sorted its spots.
     */
    private static List<String> names(List<Location> locations) {
        List<String> names = new ArrayList<>();
        for (Location location : locations) {
            names.add(location.getName());
        }
        return names;
    }

    private static List<String> cardNames(List<OverviewCard> cards) {
        List<String> names = new ArrayList<>();
        for (OverviewCard card : cards) {
            names.add(card.getName());
        }
        return names;
    }

    @Test
    public void restoresTheSpotsWhoseUsersHoldTheUid() throws Exception {
        // Only spots 1 and 3 list the signed-in uid; spot 2 belongs to another user. Restoring
        // should therefore give exactly two cards, Huk then Hvaler.
        database(spot("1", "Huk", "Oslo", "Oslo", "someone", "google-anna"),
                spot("2", "Sjøsanden", "Mandal", "Agder", "someone"),
                spot("3", "Hvaler", "Hvaler", "Viken", "google-anna"));
        // yr writes 48 hourly rows per spot, which is why the first card is expected to hold
        // exactly 48 hourly measurements.
        TestSupport.yr("1", "7.9", "90");
        TestSupport.yr("3", "5.0", "90");
        signedIn("anna");

        main overview = Robolectric.buildActivity(main.class).setup().get();
        // Downloads run off the main thread, so idleUntil pumps the looper every 20 ms for up to
        // 15 s until both cards exist and the last one has stopped refreshing.
        idleUntil(() -> overview.adapter.getItemCount() == 2 && !overview.adapter.getItem(1).isRefreshing());

        assertEquals(Arrays.asList("Huk", "Hvaler"), cardNames(overview.adapter.getAdapterData()));
        assertEquals(48, overview.adapter.getItem(0).getYrMeasurement48HList().size());
        // When spots are restored, main stays on screen and does not redirect to the library.
        assertEquals(null, shadowOf(overview).getNextStartedActivity());
    }

    @Test
    public void withNoSpotsOnTheServerTheLibraryOpens() throws Exception {
        // The only spot belongs to someone else, so the signed-in user has nothing to restore,
        // main shows zero cards and starts the library instead.
        database(spot("2", "Sjøsanden", "Mandal", "Agder", "someone"));
        signedIn("anna");

        main overview = Robolectric.buildActivity(main.class).setup().get();
        idle();

        assertEquals(0, overview.adapter.getItemCount());
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(add_spot_from_library.class.getName(), next.getComponent().getClassName());
    }

    private add_spot_from_library openLibrary() throws Exception {
        // Each spot is broken in one way: Bystranda has no forecast URL, Sjøsanden no Vindsiden
        // URL, Hvaler no Municipal field. None has users, so none is already added.
        JsonObject noForecast = spot("4", "Bystranda", "Kristiansand", "Agder");
        noForecast.addProperty("YR_URL", "");
        JsonObject noVindsiden = spot("2", "Sjøsanden", "Mandal", "Agder");
        noVindsiden.addProperty("Vindsiden_URL", "");
        JsonObject noMunicipality = spot("3", "Hvaler", "Hvaler", "Viken");
        noMunicipality.remove("Municipal");
        // Spots are stored in the order 2, 1, 4, 3, yet the unfiltered list is expected as Huk,
        // Hvaler, Sjøsanden, sorted by name and without Bystranda.
        database(noVindsiden, spot("1", "Huk", "Oslo", "Oslo"), noForecast, noMunicipality);
        signedIn("anna");
        add_spot_from_library library = Robolectric.buildActivity(add_spot_from_library.class).setup().get();
        idle();
        return library;
    }

    private static SearchView searchView(add_spot_from_library library) {
        Toolbar toolbar = (Toolbar) library.findViewById(R.id.toolbar);
        // Queries go through the action view of the toolbar's search item, so the activity's own
        // query listener handles them as typed input.
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    /** The names on the library's cards, each followed by the Vindsiden label where it shows. */
    private static List<String> shown(add_spot_from_library library) {
        // Idling first lets the adapter lay out the filtered rows before their texts are read.
        idle();
        List<String> shown = texts(library.findViewById(R.id.recv_spotlists));
        // retainAll keeps only the spot names and the Vindsiden label, in layout order, and drops
        // every other text on the cards.
        shown.retainAll(Arrays.asList("Huk", "Hvaler", "Sjøsanden", "Bystranda", "Målinger fra Vindsiden"));
        return shown;
    }

    @Test
    public void libraryListsSpotsByNameAndSearchFiltersNameMunicipalityAndCounty() throws Exception {
        add_spot_from_library library = openLibrary();
        assertEquals(Arrays.asList("Huk", "Hvaler", "Sjøsanden"), names(library.libraryLocationList));
        assertEquals(View.GONE, library.findViewById(R.id.txt_add_spot_from_library_error_added_all_spots).getVisibility());

        SearchView search = searchView(library);
        // Matching ignores case. Huk is followed by the Vindsiden label because its Vindsiden URL
        // is set, while Sjøsanden at the next query has none.
        search.setQuery("HUK", false);
        assertEquals(Arrays.asList("Huk"), names(library.libraryLocationList));
        assertEquals(Arrays.asList("Huk", "Målinger fra Vindsiden"), shown(library));
        search.setQuery("mandal", false);
        assertEquals(Arrays.asList("Sjøsanden"), names(library.libraryLocationList));
        assertEquals(Arrays.asList("Sjøsanden"), shown(library));
        // "agder" matches the county of Bystranda and Sjøsanden. Bystranda, missing from the
        // unfiltered list, is expected here, and only it shows the Vindsiden label.
        search.setQuery("agder", true);
        assertEquals(Arrays.asList("Bystranda", "Sjøsanden"), names(library.libraryLocationList));
        assertEquals(Arrays.asList("Bystranda", "Målinger fra Vindsiden", "Sjøsanden"), shown(library));
        assertEquals(View.VISIBLE, library.findViewById(R.id.recv_spotlists).getVisibility());
    }

    @Test
    public void noMatchShowsTheRequestTextWhoseTapOpensAnEmailChooser() throws Exception {
        add_spot_from_library library = openLibrary();
        // "Lofoten" matches no name, municipality or county of the four spots, so the list hides
        // and the request text shows.
        searchView(library).setQuery("Lofoten", true);

        TextView request = (TextView) library.findViewById(R.id.txt_add_spot_from_library_request_spot);
        assertEquals(View.VISIBLE, request.getVisibility());
        assertEquals(View.GONE, library.findViewById(R.id.recv_spotlists).getVisibility());
        request.performClick();
        // The tap starts a chooser, which carries the SENDTO email intent in EXTRA_INTENT.
        Intent chooser = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
    }

    @Test
    public void tappingASpotAddsTheUserAndItsCardToMain() throws Exception {
        add_spot_from_library library = openLibrary();
        // Spot 1's feeds are written before the tap so the new card in main can download them; the
        // first reading's average, 7.4, is checked later.
        TestSupport.yr("1", "7.9", "90");
        TestSupport.vindsiden("1", new String[]{"7.4", "9.2", "5.1", "221"});

        // Seeding spot 1 with another uid checks that the tap appends the signed-in uid after the
        // existing entry and does not replace the list.
        FirebaseDatabase.getInstance().getReference("Locations/1/users").setValue(Arrays.asList("google-bob"));
        // Row 0 is Huk because the library sorts by name; the tap is sent as touch events at the
        // row's centre.
        TestSupport.tap((android.support.v7.widget.RecyclerView) library.findViewById(R.id.recv_spotlists), 0);
        assertEquals(Arrays.asList("google-bob", "google-anna"), read("Locations/1", Location.class).getUsers());
        assertEquals("Huk", read("Locations/1", Location.class).getName());
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(main.class.getName(), next.getComponent().getClassName());

        // main is built from the intent the library started, so it gets whatever extras the
        // library attached.
        ActivityController<main> controller = Robolectric.buildActivity(main.class, next).setup();
        main overview = controller.get();
        assertTrue(texts(overview).contains("Huk er lagt til"));
        idleUntil(() -> overview.adapter.getItem(0).getVindsidenMeasurementList() != null);
        assertEquals("7.4", overview.adapter.getItem(0).getVindsidenMeasurementList().get(0).getWindAvg());

        // Recreating destroys and rebuilds main as a configuration change would. The card list
        // should come back with Huk once, not empty and not duplicated.
        main recreated = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Huk"), cardNames(recreated.adapter.getAdapterData()));
    }
}
