/*
 * Shows the recommended wind sessions from the first overview card as a list grouped by day, with
 * a sticky header row in front of each date. onCreate loads the overview list through
 * OverviewHelper, sorts the measurements with RecomendedSorter and inserts RecomendedDaysHeader
 * rows. It hands the result both to the timeline adapter and, through getAdapterData, to the
 * StickyLayoutManager. Tapping a non-header row opens the system calendar insert screen filled in
 * from that measurement. When there is nothing to show, the list is hidden and an info text
 * appears instead, and a one-time showcase hint points at that text on the first visit.
 */
package com.brabenix.windeye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.brabenix.windeye.Adapter.RecomendedDays.RecomendedDays_timeline_adapter;
import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.OverviewCard;
import com.brabenix.windeye.Objects.RecomendedDaysHeader;
import com.brabenix.windeye.Objects.RecomendedMeasurement;
import com.brabenix.windeye.Overview.OverviewHelper;
import com.brabenix.windeye.helpers.RecomendedSorter;
import com.brabenix.windeye.helpers.RecyclerItemClickListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.firebase.perf.metrics.AppStartTrace;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements StickyHeaderHandler so the StickyLayoutManager built in onCreate can read the same
 * list the adapter shows.
 */
public class RecomendedDays extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, StickyHeaderHandler {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    RecyclerView RecomendedDaysRV;
    /**
     * Stays null when there are no measurements, so getAdapterData then returns null.
     */
    ArrayList<RecomendedMeasurement> sortedListWithHeaders;
    /**
     * Starts empty and is replaced only when the first overview card has type 1. The replacement
     * may be null, which the check before sorting handles.
     */
    ArrayList<RecomendedMeasurement> recomendedMeasurements = new ArrayList<>();
    TextView tv_info;
    public ArrayList<Location> userSpots;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.brabenix.windeye.RecomendedDays");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomendeddays);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Fabric.with(this, new Crashlytics());
        //GET the extra from any notification if present
        Intent ActIntent = getIntent();
        // Logs a custom event only when the activity was opened with Notification=recomended. With
        // no extra, getStringExtra gives null and equals throws; the empty catch ignores that, so
        // an ordinary launch logs nothing.
        try{
            String str = ActIntent.getStringExtra("Notification");
            if (str.equals("recomended")){
                Answers.getInstance().logCustom(new CustomEvent("Notification:User clicked recomended notification"));
            }

        } catch (Exception e){
        }
        //Defines the prefs and editor
        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Same MyPref file that Intro writes; here it is used only for the showcase flag.
        editor = preferences.edit();
        tv_info = (TextView) findViewById(R.id.txt_Recomendeddays_info);

            // GetOverviewList is called on every create, and only its first card is used below.
            OverviewHelper overviewHelper = new OverviewHelper(this);
            List<OverviewCard> recomendedDays = overviewHelper.GetOverviewList();

            // The flag is written right after show, so the hint appears only once, even if the
            // user leaves without dismissing it.
            if(preferences.getBoolean("recomendedday_intro_seen",false)==false){
                Target target = new ViewTarget(R.id.txt_Recomendeddays_info, this);
                new ShowcaseView.Builder(this)
                        .setTarget(target)
                        .withMaterialShowcase()
                        .setStyle(R.style.CustomShowcaseTheme2)
                        .replaceEndButton(R.layout.showcase_button)
                        .setContentTitle("Anbefalte dager neste uke")
                        .setContentText("Denne oversikten viser hvilke dager det er meldt over 6m/s og vindretningen stemmer med det som er stabile vindretninger på den spotten.\n\nTips: Trykk på en linje for å legge til en event i kalenderen din.")
                        .hideOnTouchOutside()
                        .build()
                        .show();

                editor.putBoolean("recomendedday_intro_seen",true);
                editor.apply();
            }

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.app_navigation_drawer_open, R.string.app_navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

        // Passing this as the handler links the headers to getAdapterData. The manager is attached
        // to the list only in the branch that has data.
        StickyLayoutManager layoutManager = new StickyLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false, this);
        RecomendedDaysRV=(RecyclerView)findViewById(R.id.recv_spot_details_next_week);
        //SET recomendedMeasurements from the first overview card when it is of type 1.
        if(!recomendedDays.isEmpty() && recomendedDays.get(0).getCardType() == 1){
            recomendedMeasurements = recomendedDays.get(0).getRecomendedMeasurements();
        }
        // A null list and an empty list both go to the info text branch.
        if (recomendedMeasurements != null && recomendedMeasurements.size() > 0) {
                RecomendedSorter recomendedSorter = new RecomendedSorter();
                ArrayList<RecomendedMeasurement> sortedList = recomendedSorter.sort(this.recomendedMeasurements);
                sortedListWithHeaders = new ArrayList<RecomendedMeasurement>();
                // The first header is added before the loop, because the first element always
                // matches lastDate and so never reaches the else branch.
                RecomendedDaysHeader recomendedDaysHeader = new RecomendedDaysHeader();
                recomendedDaysHeader.setDayName(sortedList.get(0).getDayName());
                recomendedDaysHeader.setDayDate(sortedList.get(0).getDayDate());
                recomendedDaysHeader.setHeader(true);
                sortedListWithHeaders.add(recomendedDaysHeader);
                String lastDate = sortedList.get(0).getDayDate();
                // Insert a header row before each new day
                for (RecomendedMeasurement temp : sortedList) {
                    // A header is added only when the date differs from the previous row, so the
                    // grouping relies on the sorter placing equal dates next to each other.
                    // Example: dates A, A, B yield header A, A, A, header B, B; with A, B, A the
                    // date A would get two headers.
                    if (temp.getDayDate().equals(lastDate)) {
                        sortedListWithHeaders.add(temp);
                    } else {
                        lastDate = temp.getDayDate();
                        recomendedDaysHeader = new RecomendedDaysHeader();
                        recomendedDaysHeader.setDayName(temp.getDayName());
                        recomendedDaysHeader.setDayDate(temp.getDayDate());
                        recomendedDaysHeader.setHeader(true);
                        sortedListWithHeaders.add(recomendedDaysHeader);
                        sortedListWithHeaders.add(temp);
                    }
                }
                RecomendedDaysRV.setLayoutManager(layoutManager);

            // The adapter gets the same list object that getAdapterData returns, so sticky header
            // positions match adapter positions.
            final RecomendedDays_timeline_adapter recomendedDays_timeline_adapter = new RecomendedDays_timeline_adapter(sortedListWithHeaders, this);
            RecomendedDaysRV.setAdapter(recomendedDays_timeline_adapter);
            RecomendedDaysRV.addOnItemTouchListener(
                new RecyclerItemClickListener(getParent(), RecomendedDaysRV,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Positions index into sortedListWithHeaders, so header rows must be
                        // skipped before any measurement fields are used.
                        RecomendedMeasurement recomendedMeasurement = recomendedDays_timeline_adapter.getItem(position);
                        if(recomendedMeasurement.isHeader()==false) {
                            Calendar beginTime = Calendar.getInstance();
                            Calendar endTime = Calendar.getInstance();
                            // dateNow is the date of the tap, written into the description as the
                            // date the forecast was fetched. The d-MM-yyyy pattern gives a day
                            // without a leading zero and a two-digit month.
                            Date currentTime = Calendar.getInstance().getTime();
                            DateFormat df = new SimpleDateFormat("d-MM-yyyy");
                            String dateNow = df.format(currentTime);
                            String location;
                            // A stored location becomes the query of a maps search URL, so the
                            // calendar's location field opens the spot; without one, only the spot
                            // name is used.
                            if (recomendedMeasurement.getLocation() != null) {
                                location = "https://www.google.com/maps/search/?api=1&query=" + recomendedMeasurement.getLocation();
                            } else {
                                location = recomendedMeasurement.getSpotName();
                            }
                            try {
                                // The event is logged before parsing, so it is counted even when
                                // parsing fails and no calendar screen opens.
                                Answers.getInstance().logCustom(new CustomEvent("Added event to Calendar")
                                        .putCustomAttribute("Spotname:", recomendedMeasurement.getSpotName()));
                                String description = "Vindstyrke: " + recomendedMeasurement.getWindSpeed_ms() + "m/s \r\n" +
                                        " Vindretning: " + recomendedMeasurement.getWindDirection_degree() +
                                        "\r\nVærmelding hentet " + dateNow + "\r\n \r\n" +
                                        " Eventen er opprettet med Windeye";
                                // From and To must match this pattern, which has no zone, and are
                                // read in the device's default time zone. A parse failure throws
                                // ParseException, which the empty catch swallows, so the tap then
                                // does nothing.
                                DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                beginTime.setTime(timeFormat.parse(recomendedMeasurement.getFrom()));
                                endTime.setTime(timeFormat.parse(recomendedMeasurement.getTo()));
                                // ACTION_INSERT on the Events URI opens a calendar editor filled
                                // in with these values; nothing is saved until the user confirms
                                // there.
                                Intent intent = new Intent(Intent.ACTION_INSERT)
                                        .setData(CalendarContract.Events.CONTENT_URI)
                                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                                        .putExtra(CalendarContract.Events.TITLE, recomendedMeasurement.getSpotName())
                                        .putExtra(CalendarContract.Events.DESCRIPTION, description)

                                        .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                                ;
                                // If no app handles the intent, the exception thrown here is also
                                // swallowed by the catch below.
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
            );

        } else {
            //Error: No recomendedDays
            RecomendedDaysRV.setVisibility(View.INVISIBLE);
            // The list is made INVISIBLE rather than GONE, so it keeps its space. This text view
            // is also what the first-visit showcase points at.
            tv_info.setVisibility(View.VISIBLE);
            tv_info.setText("\uD83D\uDE31 Ser ikke ut som jeg finner riktig vind på noen av dine favoritt spotter \uD83D\uDE31  \n" +
                            " \uD83C\uDF0A  Kansje legge til noen flere spotter og sjekk tilbake senere ?\uD83D\uDCA8");
        }
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open navigation drawer is closed first, and only a second Back leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.recomendeddays, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public List<?> getAdapterData() {
        // Called by StickyLayoutManager, so it must be the very list given to the adapter. It is
        // null when the empty branch ran, because no list was built.
        return  sortedListWithHeaders;
    }
    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.brabenix.windeye.RecomendedDays");

        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.brabenix.windeye.RecomendedDays");

        super.onStart();
    }
}
