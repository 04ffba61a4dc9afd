/*
 * Runs the main screen, which lists overview cards saved through OverviewHelper. Type-0 cards each
 * hold a saved spot's Location, and a type-1 card placed at the top holds recommended
 * measurements. onCreate wires the list, pull-to-refresh, taps and swipe-to-delete, and lines up
 * the periodic background job with the notification preferences. Once a returning user is signed
 * in, the user's spots are either rebuilt from the Firebase "Locations" node or refreshed in
 * place. refreshSpots starts one downloadWeatherInfo task per spot when the stored last-update
 * time is over ten minutes old; each task fills the card with the matching ID, and the task that
 * brings the finish count to the expected number saves the list, rebuilds the recommended card and
 * stamps the time. Many methods reload overviewList from OverviewHelper, so the helper's saved
 * copy is the state they share, and a tap goes through gotoSpotInfo, which adds header and
 * observation rows before opening the detail screen.
 */
package com.brabenix.windeye;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.appsee.Appsee;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.brabenix.windeye.Adapter.Overview.Overview_card_adapter;
import com.brabenix.windeye.Downloadparse.BackroundDataUpdate;
import com.brabenix.windeye.Downloadparse.VindsidenWebXmlReader;
import com.brabenix.windeye.Downloadparse.YRTest1;
import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.OverviewCard;
import com.brabenix.windeye.Objects.RecomendedMeasurement;
import com.brabenix.windeye.Objects.VindsidenMeasurement;
import com.brabenix.windeye.Objects.YRMeasurementHeader;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.Overview.OverviewHelper;
import com.brabenix.windeye.SpotDetails.Location_Detail_Tabs;
import com.brabenix.windeye.helpers.RecomendedDaysHelper;
import com.brabenix.windeye.helpers.RecyclerItemClickListener;
import com.brabenix.windeye.helpers.RecyclerItemTouchHelper;
import com.brabenix.windeye.helpers.convertDegreesToCode;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class main extends BaseActivity
            implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener,
            NavigationView.OnNavigationItemSelectedListener {

    RecyclerView recList = null;
    /**
     * Shared with the swipe helper and every refresh path; each change to the card data is
     * announced to it with notifyDataSetChanged.
     */
    public Overview_card_adapter adapter;
    /**
     * Serialized to JSON into preferences under "userLocationList" on every pause;
     * updateSpotsFromDatabase copies Firebase fields onto its entries.
     */
    public ArrayList<Location> userLocationList = new ArrayList<>();
    public Activity thisActivity;
        /**
         * Reassigned from OverviewHelper.GetOverviewList() in onResume, refreshSpots,
         * setOverviewNotLoading and downloadAddedSpot.onPreExecute, and written back with
         * SaveOverviewList after changes; async tasks act on whichever list object the field holds
         * when their onPostExecute runs.
         */
        List<OverviewCard> overviewList = new ArrayList<>();
    /**
     * Holds the most recent full list of Location children read from "Locations"; each snapshot
     * callback overwrites it.
     */
    List<Location> TEMPlocationlist;
    FirebaseDatabase database;
    /**
     * Reassigned in the auth listener and in updateSpotsFromDatabase; in both places the reference
     * it ends with points at "Locations".
     */
    DatabaseReference userREF;
    DatabaseReference locationsREF;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    ProgressDialog progressDialog;
    LinearLayoutManager llm = new LinearLayoutManager(this);
    /**
     * Gson target type used in onResume to rebuild a Location from the JSON carried in the
     * "location" intent extra.
     */
    Type Locationtype = new TypeToken<Location>() {}.getType();
    Gson gson = new Gson();
    private String userUID;
    private SwipeRefreshLayout swipeContainer;
    RecomendedDaysHelper recomendedDaysHelper;
    /**
     * Number of downloadWeatherInfo tasks finished in the current round; refreshSpots resets it to
     * 0 before starting tasks, and each onPostExecute increments it and compares it with the card
     * count.
     */
    int Counter = 0;
    convertDegreesToCode convertDegreesToCode;
    /**
     * 10 × 60 × 1000 = 600,000 ms; refreshSpots downloads again only when the stored last-update
     * time is older than this.
     */
    private static final long TEN_MINUTES = 10 * 60 * 1000;
    /**
     * Millisecond timestamp of the last completed refresh, mirrored in preferences under
     * "lastUpdate", where 0 means never set.
     */
    long lastUpdate;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    TextView txt_lastupdated;
    /**
     * Wind threshold passed to RecomendedDaysHelper.FindRecomendedMeasurements; read from
     * preferences with a default of 6.
     */
    int minimumWind;
    /**
     * Id used for every periodic job this activity schedules.
     */
    private static final int JOB_ID = 100;
    private JobScheduler jobScheduler;
    private JobInfo jobInfo;
    /**
     * Read from preferences with a default of true; when true, onCreate opens Intro and builds no
     * auth listener.
     */
    boolean firsttime;
    boolean doneAuth = false;
    /**
     * Set once the auth listener has started a load, so later auth-state callbacks on this
     * instance do not start another.
     */
    boolean doneRefresh = false;
    /**
     * Reused buffer of Firebase locations whose IDs match entries of userLocationList; cleared at
     * the start of each snapshot.
     */
    ArrayList<Location> updatedLocations = new ArrayList<>();
    OverviewHelper overviewHelper;


    /**
     * The auth listener exists only for returning users and is attached here; Firebase calls a
     * newly added listener with the current auth state, so the spot load in onCreate's listener
     * can start at this point, and onStop detaches it again.
     */
    @Override
    public void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.brabenix.windeye.main");
        super.onStart();
        if (mAuthListener != null) {
            mAuth.addAuthStateListener(mAuthListener);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }
    /**
     * Persists userLocationList as JSON before the activity leaves the foreground; apply() hands
     * the disk write to the background.
     */
    protected void onPause(){
        String json = gson.toJson(userLocationList);
        editor.putString("userLocationList", json);
        editor.apply();
        super.onPause();
    }
    /**
     * Reloads cards and the stored update time, then handles intent extras: a JSON "location" adds
     * a spot through updateSpot, "Notification" equal to "now" is logged, and "SpotName" opens
     * that spot's detail screen; it ends by clearing every card's loading flag.
     */
    protected void onResume() {

        AppStartTrace.setLauncherActivityOnResumeTime("com.brabenix.windeye.main");
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.Overview);
        lastUpdate = prefs.getLong("lastUpdate", 0);
        overviewList = overviewHelper.GetOverviewList();
        adapter.notifyDataSetChanged();
        Intent intent = getIntent();
        String locationToUpdate = intent.getStringExtra("location");
        // After use the extra is overwritten with the text "null" instead of removed, and this
        // check skips that value, so resuming again does not add the same spot a second time.
        if (locationToUpdate != null && !locationToUpdate.equals("null")) {
            Location location = gson.fromJson(locationToUpdate, Locationtype);
            updateSpot(location);
            intent.putExtra("location", "null");
        }
        try{
            // Each extra is removed right after it is read, so a later resume of the same intent
            // does not log or navigate again.
            String notification = intent.getStringExtra("Notification");
            intent.removeExtra("Notification");
            if (notification != null && notification.equals("now")){
                Answers.getInstance().logCustom(new CustomEvent("Notification:User clicked now notification"));
            }
            String spotName = intent.getStringExtra("SpotName");
            intent.removeExtra("SpotName");
            // Only spot cards (type 0) are matched, by exact name; the first match wins and an
            // unknown name does nothing.
            if (spotName != null && overviewList != null && overviewList.size() > 0){
                for (OverviewCard overviewCard : overviewList){
                    if (overviewCard.getCardType() == 0 && overviewCard.getName().equals(spotName)){
                        gotoSpotInfo(overviewCard);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("Windeye", "exception", e);
            Crashlytics.logException(e);
        }
        setOverviewNotLoading();


        super.onResume();
    }

    /**
     * Builds the UI and helpers, lines up the background job, and picks the start path: first-time
     * users are sent to Intro, while returning users get an auth listener that onStart attaches
     * and that loads or refreshes spots once a user is signed in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppStartTrace.setLauncherActivityOnCreateTime("com.brabenix.windeye.main");
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Appsee.start(getString(R.string.com_appsee_apikey));
        // Private preferences file used for every stored setting and timestamp in this activity;
        // the single editor created next is reused by onPause and setLastUpdate.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();
        firsttime = prefs.getBoolean("firsttime", true);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recomendedDaysHelper = new RecomendedDaysHelper(this);
        String this_version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            this_version = pInfo.versionName;
        } catch (Exception e)
        {
            Log.e("Windeye", "exception", e);
            Crashlytics.logException(e);
        }
        overviewHelper = new OverviewHelper(this);
        overviewList = overviewHelper.GetOverviewList();
        // The adapter receives both the list loaded just above and the helper itself.
        adapter = new Overview_card_adapter(overviewList, this, overviewHelper);
        convertDegreesToCode = new convertDegreesToCode();
        thisActivity = this;
        database = FirebaseDatabase.getInstance();
        locationsREF = database.getReference("Locations");
        // Non-cancelable spinner, shown only while the first-login spot list is fetched; it is
        // dismissed by that callback or by the final weather download of a round.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(getString(R.string.main_dialog_checking_wind));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        txt_lastupdated = (TextView) findViewById(R.id.txt_main_last_updated);
        minimumWind = prefs.getInt("minimumWind", 6);
        mAuth = FirebaseAuth.getInstance();
        recList = (RecyclerView) findViewById(R.id.cardList);
        prefs.getString("this_version", "empty");
        // Cards can be dragged up or down and swiped left; a swipe reaches onSwiped below because
        // this activity is passed as the listener.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT, this, adapter);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recList);
        recList.setHasFixedSize(true);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // Every create lines the periodic job up with the current notification preferences.
        jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        setJobScheduler(jobScheduler);
        Intent intent = getIntent();
        if (intent != null)
        {
            // Here the "Notification" extra is only logged and left in place; onResume reads it
            // again and removes it.
            try
                {
                    String notification = intent.getStringExtra("Notification");
                if (notification != null && notification.equals("now"))
                    {
                    Answers.getInstance().logCustom(new CustomEvent("Notification:User clicked now notification"));
                    }
                }
                catch (Exception e)
                {
                    Log.e("Windeye", "exception", e);
                    Crashlytics.logException(e);
                }
        }
        recList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_navigation_drawer_open, R.string.app_navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.Overview);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Clears loading flags left in the saved cards before any refresh starts.
        setOverviewNotLoading();
        // Only returning users get a listener; first-time users are sent to Intro and this
        // instance loads nothing until a refresh is requested.
        if (!firsttime && !doneAuth) {
            mAuthListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                    final FirebaseUser user = firebaseAuth.getCurrentUser();
                    // The guard keeps repeated auth callbacks from starting the load twice; a null
                    // user does nothing.
                    if ( user != null  && !doneRefresh) {
                        userUID = user.getUid();

                        // Counts spot cards: with none saved locally, the user's spots are rebuilt
                        // from Firebase; otherwise the saved cards are refreshed.
                        int spotCounter = 0;
                        for (OverviewCard temp : overviewList){if (temp.getCardType() == 0){spotCounter++;}}
                        if (spotCounter == 0) {
                            progressDialog.show();
                            doneRefresh = true;
                            userREF = database.getReference("Locations");
                            // One read of the whole "Locations" node; each location whose users
                            // list contains this UID becomes a new spot card.
                            userREF.addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    TEMPlocationlist = createList(dataSnapshot);
                                    ArrayList<Location> locationsToAdd = new ArrayList<Location>();
                                    for (Location location : TEMPlocationlist) {
                                        if (location.getUsers() != null && !location.getUsers().isEmpty()) {
                                            // Every entry is compared, so a location listing the
                                            // same UID twice is added twice.
                                            for (String user1 : location.getUsers()) {
                                                if (user1.equals(user.getUid())) {
                                                    locationsToAdd.add(location);
                                                }
                                            }
                                        }
                                    }
                                            // The saved list is reloaded just before appending, so
                                            // new cards go after whatever the helper holds at this
                                            // moment.
                                            overviewList = overviewHelper.GetOverviewList();
                                            List<OverviewCard> tempList = new ArrayList<>();
                                    for (Location temp : locationsToAdd) {
                                        OverviewCard overviewCard = new OverviewCard();
                                        overviewCard.setLocationID(temp.getID());
                                        overviewCard.setName(temp.getName());
                                        overviewCard.setLocation(temp);
                                        overviewCard.setCardType(0);
                                        tempList.add(overviewCard);
                                    }
                                    overviewList.addAll(tempList);
                                    overviewHelper.SaveOverviewList(overviewList);
                                    // refreshSpots(true) downloads weather for the new cards when
                                    // the stored update time is over ten minutes old, which
                                    // includes the never-set value 0.
                                    refreshSpots(true);
                                    progressDialog.dismiss();
                                    // When no location lists this user, the library screen opens
                                    // so a first spot can be added.
                                    if (locationsToAdd.size() == 0) {
                                        Intent intent = new Intent(main.this, add_spot_from_library.class);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Crashlytics.logException(databaseError.toException());
                                }
                            });

                        }else {
                            // With spot cards already saved, a live listener is put on "Locations"
                            // for userLocationList and the cards are refreshed silently.
                            doneRefresh = true;
                            updateSpotsFromDatabase(user);
                            refreshSpots(true);
                        }
                       }
                }
            };
        } else if (firsttime) {
            Intent welcomeIntent = new Intent(this, Intro.class);
            startActivity(welcomeIntent);
        }
        // Pull-to-refresh calls refreshSpots non-silently; inside the ten-minute window it only
        // flashes the loading state and downloads nothing.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Answers.getInstance().logCustom(new CustomEvent("User used pull to refresh"));
                refreshSpots(false);
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        // Taps route by card type: spot cards open details, the recommended card opens
        // RecomendedDays, and a card that is still refreshing only shows a snackbar.
        recList.addOnItemTouchListener(new RecyclerItemClickListener(getParent(), recList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OverviewCard overviewCard = adapter.getItem(position);
                if (overviewCard != null) {
                    if (overviewCard.getCardType() == 0 && !overviewCard.isRefreshing()) {
                        Answers.getInstance().logCustom(new CustomEvent("User checked spot")
                                .putCustomAttribute("Spot name", overviewCard.getName()));
                        gotoSpotInfo(overviewCard);
                    } else if (overviewCard.getCardType() == 1 && !overviewCard.isRefreshing()) {
                        Intent intent = new Intent(main.this, RecomendedDays.class);
                        Answers.getInstance().logCustom(new CustomEvent("Opened recomended days from recomended spot"));
                        startActivity(intent);
                    } else if (overviewCard.isRefreshing()) {
                        Snackbar mySnackbar = Snackbar.make(findViewById(R.id.main_coordinator), R.string.main_still_loading_data, Snackbar.LENGTH_SHORT);
                        mySnackbar.show();
                    }
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

        /**
         * Back closes an open drawer first; only with the drawer closed is back handled by the
         * superclass.
         */
        @Override
        public void onBackPressed() {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }

        /**
         * Only the add-spot action is handled here; every other item goes to the superclass.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.main_add_spot) {
                Intent intent = new Intent(main.this, add_spot_from_library.class);
                startActivity(intent);
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Converts each direct child of the snapshot to a Location, keeping snapshot order; an
         * empty node gives an empty list.
         */
        private List<Location> createList(DataSnapshot dataSnapshot) {
            List<Location> result = new ArrayList<>();
            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                Location loc = ds.getValue(Location.class);
                result.add(loc);
            }
            return result;
        }

    /**
     * Appends a spot card for the given Location with its loading flag set, saves the list, then
     * starts downloadAddedSpot to fill in its weather; no check is made for an existing card with
     * the same ID.
     */
    public void updateSpot(Location location){
        OverviewCard overviewCard = new OverviewCard();
        overviewCard.setName(location.getName());
        overviewCard.setLocationID(location.getID());
        overviewCard.setCardType(0);
        overviewCard.setLocation(location);
        // The card shows as loading until downloadAddedSpot's onPostExecute clears the flag on the
        // card with the matching location ID.
        overviewCard.setRefreshing(true);
        overviewList.add(overviewCard);
        overviewHelper.SaveOverviewList(overviewList);
        new downloadAddedSpot().execute(location);
        String message = thisActivity.getResources().getString(R.string.add_spot_from_library_toast_added_spot, location.getName());
        Snackbar mySnackbar = Snackbar.make(findViewById(R.id.main_coordinator), message, Snackbar.LENGTH_SHORT);
        mySnackbar.show();
    }

        /**
         * Only spot cards open the delete dialog; swiping the recommended card does nothing here.
         * On confirm, the card is removed locally first, then the current UID is taken out of that
         * location's users list in Firebase.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
            final OverviewCard overviewCard = adapter.getItem(position);
            if (overviewCard.getCardType() == 0) {
            String message = thisActivity.getResources().getString(R.string.main_dialog_delete_spot_warning, overviewCard.getName());
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton(R.string.app_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The card leaves the saved list before the Firebase read, so it
                                // is gone locally even if that read is cancelled.
                                overviewHelper.RemoveOverviewCard(overviewCard.getLocationID());
                                try {
                                    locationsREF.child(overviewCard.getLocationID()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            Location tempLocation = dataSnapshot.getValue(Location.class);

                                            if (tempLocation != null) {
                                                Map<String, Object> usersUpdate = new HashMap<String, Object>();
                                                ArrayList<String> users = new ArrayList<>();
                                                if (tempLocation.getUsers() != null) {
                                                    users.addAll(tempLocation.getUsers());
                                                    try {
                                                        // remove(Object) drops only the first match, so
                                                        // repeating it once per original element removes
                                                        // every copy of the UID; surplus calls just return
                                                        // false.
                                                        for (int ii = 0, size = users.size(); ii < size; ii++) {
                                                            users.remove(userUID);
                                                        }
                                                    } catch (Exception e)
                                                    {
                                                        Log.e("Windeye", "exception", e);
                                                        Crashlytics.logException(e);
                                                    }
                                                }
                                                Answers.getInstance().logCustom(new CustomEvent("User removed spot from library")
                                                        .putCustomAttribute("Spot name", overviewCard.getName()));
                                                // updateChildren rewrites only the users child and
                                                // leaves the other fields of the location as they
                                                // are.
                                                usersUpdate.put("users", users);
                                                locationsREF.child(overviewCard.getLocationID()).updateChildren(usersUpdate);
                                            }
                                            // refreshSpots reloads the saved list, so the deleted
                                            // card is absent from the list the adapter is notified
                                            // about.
                                            refreshSpots(true);
                                            adapter.notifyDataSetChanged();
                                        }
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        });
                alertDialog.setNegativeButton(R.string.app_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();
            }
        }

    /**
     * Reloads the saved cards and either downloads fresh weather or only toggles the loading
     * display. Example: last update 09:00, call at 09:12, tenAgo is 09:02 and 09:00 is older, so
     * every spot downloads; a call at 09:05 gives tenAgo 08:55 and nothing downloads.
     */
    public void refreshSpots (boolean silent) {
        overviewList = overviewHelper.GetOverviewList();
        long tenAgo = System.currentTimeMillis() - TEN_MINUTES;
        int Stat_counter = 0;
        if (overviewList.size() > 0) {
            for(OverviewCard overviewCard : overviewList) {
            if (overviewCard.getCardType() == 0) {
                Stat_counter ++;
            }
        }
    }
        // Logs how many spot cards the user has, only when there is at least one.
        if (Stat_counter != 0) {
            Answers.getInstance().logCustom(new CustomEvent("Spots in users list")
                    .putCustomAttribute("Amount of spots", Stat_counter));
        }
        lastUpdate = getLastUpdate();
        if (lastUpdate < tenAgo) {
            swipeContainer.setRefreshing(true);
            // Counter starts from zero so each downloadWeatherInfo task can tell whether it is the
            // last of this round.
            Counter = 0;
            // Every card, the recommended one included, is flagged as loading, but only spot cards
            // get a download task.
            for(OverviewCard tempCard : overviewList){
                tempCard.setRefreshing(true);
            }
            adapter.notifyDataSetChanged();
            for(OverviewCard tempCard : overviewList){
                if (tempCard.getCardType() == 0) {
                    // execute() queues the tasks on AsyncTask's serial executor, so spots download
                    // one after another and each onPostExecute runs on the main thread.
                    new downloadWeatherInfo().execute(tempCard.getLocation());
                }
            }
        } else if(silent){
            // Silent call inside the window: setLastUpdate labels the time since the old timestamp
            // and then stores now, so each such call moves the ten-minute window forward; loading
            // flags clear after 250 ms.
            swipeContainer.setRefreshing(false);

            setLastUpdate();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setOverviewNotLoading();
                }
            }, 250);
        } else {
            // The spinner is switched on and off in the same pass; the cards stay flagged as
            // loading until the delayed reset 250 ms later.
            swipeContainer.setRefreshing(true);
            for (final OverviewCard overviewCard : overviewList) {
                overviewCard.setRefreshing(true);
                adapter.notifyDataSetChanged();
            }
            swipeContainer.setRefreshing(false);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setOverviewNotLoading();
                }
            }, 250);
        }
    }

    /**
     * Sets the last-updated label from the time elapsed since the previous lastUpdate, then stores
     * the current time as the new lastUpdate and commits it.
     */
    public void setLastUpdate(){
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        String formattedHour = String.format("%02d", now.get(Calendar.HOUR_OF_DAY));
        String formattedMinute = String.format("%02d", now.get(Calendar.MINUTE));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastUpdate);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        long timeSinceUpdate = current.getTimeInMillis() - calendar.getTimeInMillis();
        // Integer minutes, e.g. 35 minutes ago gives 2,100,000 / 1000 / 60 = 35 > 20, so the label
        // shows the current clock time such as 14:07; 12 minutes ago shows the minutes-ago text
        // with 12. A stored 0 is decades old, so the clock form appears.
        if (((timeSinceUpdate /1000) / 60) > 20) {
            String str_time_updated = getResources().getString(R.string.main_updated_at) + formattedHour + ":" + formattedMinute;
            txt_lastupdated.setText(str_time_updated);
        } else {
            String str_lastupdated = getString(R.string.main_updated_minutes_ago, String.valueOf((((timeSinceUpdate /1000) / 60))));
            txt_lastupdated.setText(str_lastupdated);
        }
        lastUpdate = System.currentTimeMillis();
        editor.putLong("lastUpdate", lastUpdate);
        editor.commit();
    }

    /**
     * Reads preferences rather than the field and returns 0 when nothing is stored, which
     * refreshSpots always treats as stale.
     */
    public long getLastUpdate(){
        return prefs.getLong("lastUpdate", 0);
    }

    /**
     * Cancels every job when both notification preferences are off. Otherwise it schedules a
     * persisted two-hour job when none is pending, and cancels and reschedules when the first
     * pending job's interval differs; both preferences default to true.
     */
    public void setJobScheduler(JobScheduler jobScheduler){
        boolean notifications_recomended = prefs.getBoolean("notifications_recomended", true);
        boolean notifications_now = prefs.getBoolean("notifications_now", true);
        if (!notifications_now && !notifications_recomended){
            try{
                jobScheduler.cancelAll();
            }catch (Exception e)
            {
                Log.e("Windeye", "exception", e);
                Crashlytics.logException(e);
            }
        } else {
            // 2 × 60 × 60 × 1000 = 7,200,000 ms, two hours.
            int periodicTime = 7200000;
            List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
            if (jobInfoList.size() == 0) {
                ComponentName componentName = new ComponentName(this,BackroundDataUpdate.class);
                JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
                builder.setPeriodic(periodicTime);
                // setPersisted keeps the job across reboots, which the platform allows only with
                // the boot-completed permission.
                builder.setPersisted(true);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                jobInfo = builder.build();
                jobScheduler.schedule(jobInfo);
                Log.d("Notifications","Scheduling background job, interval:"+String.valueOf(periodicTime));
            } else if(jobInfoList.size() > 0 && jobInfoList.get(0).getIntervalMillis() != periodicTime){
                // cancelAll removes every job this app has pending, not only the one with JOB_ID.
                jobScheduler.cancelAll();
                ComponentName componentName = new ComponentName(this,BackroundDataUpdate.class);
                JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
                builder.setPeriodic(periodicTime);
                builder.setPersisted(true);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                jobInfo = builder.build();
                jobScheduler.schedule(jobInfo);
                Log.d("Notifications","Scheduling background job, interval:"+String.valueOf(periodicTime));
            }
        }
    }

    /**
     * Puts a listener on "Locations" that, on the first snapshot and again on every later change,
     * collects the Firebase locations whose IDs match entries of userLocationList and copies their
     * fields onto those entries.
     */
    public void updateSpotsFromDatabase(final FirebaseUser user){
        userREF = database.getReference("Users").child(user.getUid());
        userUID = user.getUid();
        userREF = database.getReference("Locations");
        // Unlike the single-value reads elsewhere in this class, this listener fires again on
        // every later change to the node.
        userREF.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                TEMPlocationlist = createList(dataSnapshot);
                updatedLocations.clear();
                // The outer loop follows userLocationList order, so matches land in that order;
                // entries with a null ID never match, and an ID present twice in Firebase is added
                // twice.
                for (Location location : userLocationList) {
                    for (Location location1 : TEMPlocationlist) {
                        if (location.getID() != null && location.getID().equals(location1.getID())) {
                            updatedLocations.add(location1);
                        }
                    }
                }
                int updatedi = 0;
                int useri = 1;
                for (Location location : updatedLocations) {
                    if (updatedLocations.get(updatedi).getWindfirectionFrom() != null) {
                        userLocationList.get(useri).setWindfirectionFrom(updatedLocations.get(updatedi).getWindfirectionFrom());
                    } else {
                        userLocationList.get(useri).setWindfirectionFrom(updatedLocations.get(updatedi).getWindfirectionFrom());
                    }
                    if (updatedLocations.get(updatedi).getWindfirectionTo() != null) {
                        userLocationList.get(useri).setWinddirectionTo(updatedLocations.get(updatedi).getWindfirectionTo());
                    } else {
                        userLocationList.get(useri).setWinddirectionTo(updatedLocations.get(updatedi).getWindfirectionTo());
                    }
                    if (updatedLocations.get(updatedi).getWinddirectionFrom() != null) {
                        userLocationList.get(useri).setWinddirectionFrom(updatedLocations.get(updatedi).getWinddirectionFrom());
                    } else {
                        userLocationList.get(useri).setWinddirectionFrom(updatedLocations.get(updatedi).getWinddirectionFrom());
                    }
                    if (updatedLocations.get(updatedi).getWinddirectionTo() != null) {
                        userLocationList.get(useri).setWinddirectionTo(updatedLocations.get(updatedi).getWinddirectionTo());
                    } else {
                        userLocationList.get(useri).setWinddirectionTo(updatedLocations.get(updatedi).getWinddirectionTo());
                    }

                    if (updatedLocations.get(updatedi).getDescription() != null) {
                        userLocationList.get(useri).setDescription(updatedLocations.get(updatedi).getDescription());
                    } else {
                        userLocationList.get(useri).setDescription(updatedLocations.get(updatedi).getDescription());
                    }

                    if (updatedLocations.get(updatedi).getVindsiden_URL() != null) {
                        userLocationList.get(useri).setVindsiden_URL(updatedLocations.get(updatedi).getVindsiden_URL());
                    } else {
                        userLocationList.get(useri).setVindsiden_URL(updatedLocations.get(updatedi).getVindsiden_URL());
                    }
                    if (updatedLocations.get(updatedi).getYR_URL() != null) {
                        userLocationList.get(useri).setYR_URL(updatedLocations.get(updatedi).getYR_URL());
                    } else {
                        userLocationList.get(useri).setYR_URL(updatedLocations.get(updatedi).getYR_URL());
                    }
                    if (updatedLocations.get(updatedi).getDescription() != null){
                        userLocationList.get(useri).setWinddirectionTo(updatedLocations.get(updatedi).getWinddirectionTo());
                    } else {
                        userLocationList.get(useri).setWinddirectionTo(updatedLocations.get(updatedi).getWinddirectionTo());
                    }
                    if (updatedLocations.get(updatedi).getSuitablefor() != null){
                        userLocationList.get(useri).setSuitablefor(updatedLocations.get(updatedi).getSuitablefor());
                    } else {
                        userLocationList.get(useri).setSuitablefor(updatedLocations.get(updatedi).getSuitablefor());
                    }
                    if (updatedLocations.get(updatedi).getDangers() != null){
                        userLocationList.get(useri).setDangers(updatedLocations.get(updatedi).getDangers());
                    } else{
                        userLocationList.get(useri).setDangers(updatedLocations.get(updatedi).getDangers());
                    }
                    if (updatedLocations.get(updatedi).getDifficultyRating() != null){
                        userLocationList.get(useri).setDifficultyRating(updatedLocations.get(updatedi).getDifficultyRating());
                    } else {
                        userLocationList.get(useri).setDifficultyRating(updatedLocations.get(updatedi).getDifficultyRating());
                    }
                    if (updatedLocations.get(updatedi).getLon() != null){
                        userLocationList.get(useri).setLon(updatedLocations.get(updatedi).getLon());
                    } else {
                        userLocationList.get(useri).setLon(updatedLocations.get(updatedi).getLon());
                    }
                    if (updatedLocations.get(updatedi).getLat() != null){
                        userLocationList.get(useri).setLat(updatedLocations.get(updatedi).getLat());
                    } else {
                        userLocationList.get(useri).setLat(updatedLocations.get(updatedi).getLat());
                    }
                    userLocationList.get(useri).setWind_direction_N(updatedLocations.get(updatedi).isWind_direction_N());
                    userLocationList.get(useri).setWind_direction_NE(updatedLocations.get(updatedi).isWind_direction_NE());
                    userLocationList.get(useri).setWind_direction_E(updatedLocations.get(updatedi).isWind_direction_E());
                    userLocationList.get(useri).setWind_direction_SE(updatedLocations.get(updatedi).isWind_direction_SE());
                    userLocationList.get(useri).setWind_direction_S(updatedLocations.get(updatedi).isWind_direction_S());
                    userLocationList.get(useri).setWind_direction_SW(updatedLocations.get(updatedi).isWind_direction_SW());
                    userLocationList.get(useri).setWind_direction_W(updatedLocations.get(updatedi).isWind_direction_W());
                    userLocationList.get(useri).setWind_direction_NW(updatedLocations.get(updatedi).isWind_direction_NW());

                    updatedi++;
                    useri++;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    /**
     * Prepares a spot's forecast lists for display and opens Location_Detail_Tabs with the
     * Location. The long-term list gets a day header before each period-"0" row plus a today
     * header on top. The 48-hour list gets a now row, recent observations and headers for tomorrow
     * and the day after, and both lists are stored back on the Location.
     */
    public void gotoSpotInfo(OverviewCard overviewCard) {
        Location location = overviewCard.getLocation();
        ArrayList<YRMeasurment> yr48HList = location.getYrMeasurement48HList();
        ArrayList<YRMeasurment> yrnextWeek = location.getYrMeasurementForecastList();
        ArrayList<VindsidenMeasurement> vindsidenMeasurements = location.getVindsidenMeasurementList();
        ArrayList<YRMeasurment> templist = new ArrayList<>();
        SimpleDateFormat dayNameformat = new SimpleDateFormat("EEEE");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd. MMM");
        // Pattern with single-letter day, hour, minute and second fields so unpadded values parse;
        // when parsing fails the calendar keeps the current time and the header shows today.
        DateFormat df = new SimpleDateFormat("yyyy-MM-d'T'H:m:s");
            // Rows with a null period are left out of the rebuilt list, yet they still receive the
            // spot's direction range.
            for (YRMeasurment yrMeasurment : yrnextWeek){
                if (yrMeasurment.getPeriod() != null){
                    // Period "0" starts a new day here, so a header with that day's weekday and
                    // date goes in front of the row.
                    if (yrMeasurment.getPeriod().equals("0")){
                        Calendar calendar = Calendar.getInstance();
                        try{
                            calendar.setTime(df.parse(yrMeasurment.getFrom()));
                        }catch (Exception e){
                            Log.e("Windeye", "exception", e);
                            Crashlytics.logException(e);
                        }
                        Date date1 = calendar.getTime();
                        String dayname = dayNameformat.format(date1);
                        String date = dateFormat.format(date1);
                        templist.add(new YRMeasurementHeader(dayname, date));
                        templist.add(yrMeasurment);
                    }else {
                        templist.add(yrMeasurment);
                    }
                }
                // The Winddirection fields take priority, the Windfirection fields are the
                // fallback, and when both are null the row keeps its own values.
                if (location.getWinddirectionTo() != null) {
                    yrMeasurment.windDirectionTo = location.getWinddirectionTo();
                } else if (location.getWindfirectionTo() != null) {
                    yrMeasurment.windDirectionTo = location.getWindfirectionTo();
                }
                if (location.getWinddirectionFrom() != null) {
                    yrMeasurment.windDirectionFrom = location.getWinddirectionFrom();
                } else if (location.getWindfirectionFrom() != null) {
                    yrMeasurment.windDirectionFrom = location.getWindfirectionFrom();
                }
            }
        
// header for today at the top of the forecast
        Date todayDate = Calendar.getInstance().getTime();
        String date = dateFormat.format(todayDate);
        String today = getResources().getString(R.string.app_today);
        YRMeasurementHeader todayYRHeader = new YRMeasurementHeader(today, date);
        // Inserted at index 0 after the loop, so every index into templist used below already
        // counts this header.
        templist.add(0, todayYRHeader);


        ArrayList<YRMeasurementHeader> headersToUpdate = new ArrayList<>();
        ArrayList<YRMeasurementHeader> headersToRemove = new ArrayList<>();
        List<YRMeasurment> headerSearchList = templist;
        int counter = 0;
        // For each row with a day name, the next four rows are searched for period "3". Example:
        // header at 5 and rows 6 to 9 with periods 0, 1, 2, 3 queue one copy with ID 5 and row 9's
        // wind speed; with several hits the last copy for an index wins.
        for (YRMeasurment yrMeasurement : headerSearchList){
            if (yrMeasurement.getDayName() != null)
            {
                for (int i = 1; i < 5; i++){
                    if (counter + i < headerSearchList.size() && headerSearchList.get(counter + i).getPeriod() != null && headerSearchList.get(counter + i).getPeriod().equals("3")){
                        YRMeasurementHeader tempHeader = new YRMeasurementHeader(yrMeasurement.getDayName(), yrMeasurement.getDayDate());
                        tempHeader.setID(counter);
                        tempHeader.setWindSpeed_ms(headerSearchList.get(counter + i).getWindSpeed_ms());
                        headersToUpdate.add(tempHeader);
                    }
                }
            }
            counter++;
        }
        // Replacing by stored index keeps the list length unchanged, so every queued index stays
        // valid.
        for (YRMeasurment yrMeasurement : headersToUpdate){
            templist.set(yrMeasurement.getID(), yrMeasurement);
        }

        location.setYrMeasurementForecastList(templist);


        // Calendar dates one and two days ahead, formatted below as yyyy-MM-dd to match forecast
        // start times and as weekday names for the headers.
        Calendar datetomorow = Calendar.getInstance();
        Calendar dayaftertomorow = Calendar.getInstance();
        datetomorow.add(Calendar.DATE, 1);
        dayaftertomorow.add(Calendar.DATE, 2);

        Date tomorrow = datetomorow.getTime();
        Date dayAfterTomorrow = dayaftertomorow.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dayNameFormatter = new SimpleDateFormat("EEEE");
        String tomorowDate = format.format(tomorrow);
        String dayaftertomorowDate = format.format(dayAfterTomorrow);
        String tomorowDayName = dayNameFormatter.format(tomorrow);
        String dayaftertomoroDayName = dayNameFormatter.format(dayAfterTomorrow);
        // Fixed labels for the header that separates the now part from the forecast; ID 1 is given
        // to every header added to this list.
        String nowLabel = "Nå";
        YRMeasurementHeader nowHeader = new YRMeasurementHeader(nowLabel, "KL.");
        nowHeader.setID(1);
        // A "now" row (ID 2) is built from the newest observation unless its average is exactly
        // "0" or empty. The weather symbol is borrowed from the first hourly forecast row, if any.
        if (vindsidenMeasurements != null && vindsidenMeasurements.size() > 0 && !vindsidenMeasurements.get(0).getWindAvg().equals("0") && !vindsidenMeasurements.get(0).getWindAvg().equals("")) {
            YRMeasurment yrMeasurment = new YRMeasurment();
            // Observation times are parsed as UTC and shown as HH:mm in Europe/Oslo time, e.g.
            // 12:00 UTC in summer shows 14:00.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat destFormat = new SimpleDateFormat("HH':'mm", Locale.getDefault());
            destFormat.setTimeZone(TimeZone.getTimeZone("Europe/Oslo"));
            try {
                String time_Formatted = destFormat.format(sourceFormat.parse(vindsidenMeasurements.get(0).getTime()));
                yrMeasurment.setDayDate(time_Formatted);
            } catch (Exception e) { }
            // With no hourly rows the symbol falls back to 0; it is reused for every observation
            // row below.
            int symbolnumber = yr48HList.isEmpty() ? 0 : Integer.parseInt(yr48HList.get(0).getSymbol_number());
            yrMeasurment.setSymbol_name(String.valueOf(symbolnumber));
            yrMeasurment.setWindSpeed_ms(vindsidenMeasurements.get(0).getWindAvg());
            yrMeasurment.setWindDirection_degree(vindsidenMeasurements.get(0).getDirectionAvg());
            yrMeasurment.setID(2);
            yrMeasurment.setFrom("Vindsiden");
            // Inserted at the front, so the first hourly forecast row moves to index 1 or later.
            yr48HList.add(0, yrMeasurment);
            adapter.notifyItemChanged(0);

            // Up to six observations are each inserted at index 1, which reverses them. With six
            // readings, rows 1 to 6 hold readings 5 down to 0, and the header then goes at index
            // 7, after them; with three readings it goes at index 4.
            for (int i = 0; i < 6; i ++) {
                if (location.getVindsidenMeasurementList() != null && location.getVindsidenMeasurementList().size() > 0 && i < location.getVindsidenMeasurementList().size()){
                    YRMeasurment yrMeasurment1 = new YRMeasurment();
                    // ID 3 marks observation rows in this list.
                    yrMeasurment1.setID(3);
                    yrMeasurment1.setSymbol_name(String.valueOf(symbolnumber));
                    yrMeasurment1.setWindSpeed_ms(location.getVindsidenMeasurementList().get(i).getWindAvg());
                    yrMeasurment1.setWindDirection_degree(location.getVindsidenMeasurementList().get(i).getDirectionAvg());
                    try {
                        String time_Formatted = destFormat.format(sourceFormat.parse(vindsidenMeasurements.get(i).getTime()));
                        yrMeasurment1.setDayDate(time_Formatted);
                    }catch (Exception e){
                        Crashlytics.logException(e);
                    }
                    yr48HList.add(1, yrMeasurment1);
                }
            }
            yr48HList.add(Math.min(6, vindsidenMeasurements.size()) + 1, nowHeader);
     } else{
            // Without usable observations, the first hourly row is copied as the now row with the
            // header at index 1; an empty hourly list throws inside the try and is only logged,
            // leaving the list as it was.
            try{
                YRMeasurment yrMeasurment = new YRMeasurment();
                int symbolnumber = Integer.parseInt(yr48HList.get(0).getSymbol_number());
                yrMeasurment.setWindSpeed_ms(yr48HList.get(0).getWindSpeed_ms());
                yrMeasurment.setWindDirection_degree(yr48HList.get(0).getWindDirection_degree());
                yrMeasurment.setSymbol_name(String.valueOf(symbolnumber));
                yrMeasurment.setID(2);
                yrMeasurment.setFrom("YR");
                yr48HList.add(0, yrMeasurment);
                yr48HList.add(1, nowHeader);
            }
            catch (Exception e)
            {
                Crashlytics.logException(e);
            }
        }
        // Whenever the observation branch ran, row 2 is an observation or a header (ID 3 or 1), so
        // these headers are added only after the forecast-only branch, and only when row 2 has ID
        // 0 and a wind speed.
        if (yr48HList.size() > 2 && yr48HList.get(2).getID() == 0 && yr48HList.get(2).getWindSpeed_ms() != null){
            int rowIndex = 0;
            int tomorowid = 0;
            int dayaftertomorwid = 0;

            // Finds rows starting at 01:00 on tomorrow's and the day after's dates and copies the
            // spot's direction range onto every row that has a start time; rows without one are
            // skipped.
            for (YRMeasurment yrMeasurment : yr48HList){
                if (yrMeasurment.getFrom() != null){
                    if (yrMeasurment.getFrom().equals(tomorowDate + "T01:00:00")){
                        tomorowid = rowIndex;
                    }
                    if (yrMeasurment.getFrom().equals(dayaftertomorowDate + "T01:00:00")){
                        dayaftertomorwid = rowIndex;
                    }
                    if (location.getWinddirectionTo() != null) {
                        yrMeasurment.windDirectionTo = location.getWinddirectionTo();
                    } else if (location.getWindfirectionTo() != null) {
                        yrMeasurment.windDirectionTo = location.getWindfirectionTo();
                    }
                    if (location.getWinddirectionFrom() != null) {
                        yrMeasurment.windDirectionFrom = location.getWinddirectionFrom();
                    } else if (location.getWindfirectionFrom() != null) {
                        yrMeasurment.windDirectionFrom = location.getWindfirectionFrom();
                    }
                }
                rowIndex ++;
            }




            // An index of 0 means no match, so no header is inserted in that case. The day after's
            // row has moved down by one once tomorrow's header is in.
            if (tomorowid > 0) {
                YRMeasurementHeader tomorrowHeader = new YRMeasurementHeader("Imorgen", "Time");
                tomorrowHeader.setID(1);
                yr48HList.add(tomorowid, tomorrowHeader);
            }
            if (dayaftertomorwid > 0) {
                YRMeasurementHeader dayAfterTomorrowHeader = new YRMeasurementHeader(dayaftertomoroDayName, "Time");
                dayAfterTomorrowHeader.setID(1);
                yr48HList.add(tomorowid > 0 ? dayaftertomorwid + 1 : dayaftertomorwid, dayAfterTomorrowHeader);
            }
        }
        // The lists are stored back on the Location before it is sent; putExtra with a Location
        // requires it to be Parcelable or Serializable, so the detail screen receives a copy.
        location.setYrMeasurement48HList(yr48HList);
        Intent intent = new Intent(this, Location_Detail_Tabs.class);
        intent.putExtra("Location", location);
        startActivity(intent);
    }

    /**
     * Reloads the saved cards, clears each loading flag and stops the swipe spinner; the flags are
     * cleared on the reloaded objects and not saved back.
     */
    public void setOverviewNotLoading(){
        overviewList = overviewHelper.GetOverviewList();
        for (OverviewCard overviewCard : overviewList){
            overviewCard.setRefreshing(false);
            adapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();
        swipeContainer.setRefreshing(false);
    }
    /**
     * Syncs the recommended card with RecomendedDaysHelper's result. It adds one at the top when
     * measurements exist and no type-1 card is present, updates it when it is first, and removes
     * it from the top when there are none; a type-1 card elsewhere is left unchanged.
     */
    public void setRecomendedDay(){
        int recomendedMeasurementCount = 0;
        // A null result counts as zero measurements.
        ArrayList<RecomendedMeasurement> recomendedMeasurements = recomendedDaysHelper.FindRecomendedMeasurements(overviewList, minimumWind);
        boolean foundRecomended = false;
        if (recomendedMeasurements != null) {
            recomendedMeasurementCount = recomendedMeasurements.size();
        }
            for(OverviewCard overviewCard : overviewList){
                if ( overviewCard.getCardType() == 1){
                    foundRecomended = true;
                }
            }
        if (recomendedMeasurementCount > 0) {
            if (!foundRecomended) {
                OverviewCard overviewCard = new OverviewCard();
                overviewCard.setCardType(1);
                overviewCard.setRefreshing(false);
                overviewCard.setRecomendedMeasurements(recomendedMeasurements);
                // Index 0 keeps the recommended card above every spot card; downloadWeatherInfo
                // checks the first card's type to choose its finish count.
                overviewList.add(0, overviewCard);
                overviewHelper.SaveOverviewList(overviewList);
                adapter.notifyDataSetChanged();
            } else if (overviewList.get(0).getCardType() == 1) {
                    OverviewCard overviewCard = overviewList.get(0);
                    overviewCard.setRecomendedMeasurements(recomendedMeasurements);
                    overviewCard.setRefreshing(false);
                    overviewList.set(0, overviewCard);
                    overviewHelper.SaveOverviewList(overviewList);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (overviewList.get(0).getCardType() == 1) {
                overviewList.remove(0);
                overviewHelper.SaveOverviewList(overviewList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Downloads one spot's observations and both forecasts off the main thread, then writes them
     * into the card with the same location ID. When Counter reaches the expected number of
     * finished tasks, it saves the list and updates the recommended card and last-update time.
     */
    class downloadWeatherInfo extends AsyncTask<Location, Void, String> {
        /**
         * Per-task results that start empty; an AsyncTask instance runs once, so each spot gets a
         * fresh one.
         */
        ArrayList<VindsidenMeasurement> vindsidenMeasurementList = new ArrayList<>();
        ArrayList<YRMeasurment> yrMeasurmentList = new ArrayList<>();
        ArrayList<YRMeasurment> yrMeasurment48HList = new ArrayList<>();
        Location loco = new Location();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            yrMeasurmentList.clear();
            vindsidenMeasurementList.clear();
        }

        protected String doInBackground(Location... location) {
            loco = location[0];
            try {
                if (loco.getVindsiden_URL() != null && !loco.getVindsiden_URL().equals("")){
                    // The observation page URL is turned into its XML form by replacing every
                    // "default" with "xml".
                    String vindsidenurl = loco.getVindsiden_URL().replace("default", "xml");
                    vindsidenMeasurementList = new VindsidenWebXmlReader().loadXmlFromNetwork(vindsidenurl);}
                if (loco.getYR_URL() != null  && !loco.getYR_URL().equals("")){
                    // varsel.xml feeds the long-term forecast list and varsel_time_for_time.xml
                    // the 48-hour list; both names are appended directly, so the base URL must end
                    // with a separator.
                    yrMeasurmentList = new YRTest1().loadXmlFromNetwork(loco.getYR_URL() + "varsel.xml");
                    yrMeasurment48HList = new YRTest1().loadXmlFromNetwork(loco.getYR_URL() + "varsel_time_for_time.xml");

                }
            } catch (Exception e) {
                // Any failure stops the remaining fetches; lists not yet fetched keep their empty
                // initial values, and onPostExecute still runs with them.
                Crashlytics.logException(e);

            }
            return null;
        }


        protected void onPostExecute(String result) {
            // tempList is the same object as overviewList, not a copy.
            List<OverviewCard> tempList = overviewList;
            for (int i = 0; i < tempList.size(); i++){
                if (tempList.get(i).getCardType() == 0 && tempList.get(i).getLocationID() != null && tempList.get(i).getLocationID().equals(loco.getID())){
                    OverviewCard overviewCard = tempList.get(i);
                    // Observations replace the card's only when some were fetched, so a failed
                    // observation fetch keeps the old readings; forecasts are always replaced,
                    // even with empty lists.
                    if (vindsidenMeasurementList.size() > 0){
                        loco.setVindsidenMeasurementList(vindsidenMeasurementList);
                        overviewCard.setVindsidenMeasurementList(vindsidenMeasurementList);
                    }
                    overviewCard.setYrMeasurement48HList(yrMeasurment48HList);
                    overviewCard.setYrMeasurementForecastList(yrMeasurmentList);
                    loco.setYrMeasurement48HList(yrMeasurment48HList);
                    loco.setYrMeasurementForecastList(yrMeasurmentList);

                    overviewCard.setLastUpdate(System.currentTimeMillis());
                    overviewCard.setRefreshing(false);
                    overviewCard.setLocation(loco);

                    overviewList.set(i, overviewCard);
                }

            }
            Counter ++;

            // With a spot card first, every card has a task, so the round ends at Counter == size;
            // with the recommended card first, one card has no task, so it ends at size - 1.
            // Example: recommended card plus 3 spots gives size 4, done at Counter 3.
            if (overviewList.get(0).getCardType() == 0) {
                if (Counter == tempList.size()){
                    try{
                        progressDialog.dismiss();
                        swipeContainer.setRefreshing(false);
                        overviewHelper.SaveOverviewList(overviewList);
                        setRecomendedDay();
                        setLastUpdate();
                    }catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
                adapter.notifyDataSetChanged();
            }else {
                if (Counter == tempList.size() - 1){
                    try{
                        progressDialog.dismiss();
                        swipeContainer.setRefreshing(false);
                        overviewHelper.SaveOverviewList(overviewList);
                        setRecomendedDay();
                        setLastUpdate();
                    }catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same fetch as downloadWeatherInfo for one newly added spot; it leaves Counter alone and
     * always saves and rebuilds the recommended card when done.
     */
    class downloadAddedSpot extends AsyncTask<Location, Void, String> {
        ArrayList<VindsidenMeasurement> vindsidenMeasurementList = new ArrayList<VindsidenMeasurement>();
        ArrayList<YRMeasurment> yrMeasurmentList = new ArrayList<YRMeasurment>();
        ArrayList<YRMeasurment> yrMeasurment48HList = new ArrayList<YRMeasurment>();
        Location loco = new Location();
        String VindsidenURL;
        String YRURL;
        String name;
        String id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            yrMeasurmentList.clear();
            vindsidenMeasurementList.clear();
            // overviewList is reloaded on the main thread before the background work, so
            // onPostExecute finds the card that updateSpot just saved.
            overviewList = overviewHelper.GetOverviewList();

        }

        protected String doInBackground(Location... location) {
            loco = location[0];

            VindsidenURL = loco.getVindsiden_URL();
            YRURL = loco.getYR_URL();

            try {
                if (loco.getName() != null) {
                    name = loco.getName();
                }
                if (loco.getID() != null) {
                    id = loco.getID();}
               if (loco.getVindsiden_URL() != null && !loco.getVindsiden_URL().equals("")){
                   String vindsidenurl = loco.getVindsiden_URL().replace("default", "xml");
                   vindsidenMeasurementList = new VindsidenWebXmlReader().loadXmlFromNetwork(vindsidenurl);}
               if (loco.getYR_URL() != null  && !loco.getYR_URL().equals("")){
                yrMeasurmentList = new YRTest1().loadXmlFromNetwork(loco.getYR_URL() + "varsel.xml");
                yrMeasurment48HList = new YRTest1().loadXmlFromNetwork(loco.getYR_URL() + "varsel_time_for_time.xml");

            }
            } catch (Exception e) {
                // A failure is logged with the YR base URL as the message, and lists not yet
                // fetched stay empty.
                Log.e("Failed somewhere",loco.getYR_URL(), e);

            }
            return null;
        }


        protected void onPostExecute(String result) {
            List<OverviewCard> tempList = overviewList;
            for (int i = 0; i < tempList.size(); i++){
                if (tempList.get(i).getCardType() == 0 && tempList.get(i).getLocationID() != null && tempList.get(i).getLocationID().equals(loco.getID())){
                    OverviewCard overviewCard = tempList.get(i);
                    if (vindsidenMeasurementList.size() > 0){
                        loco.setVindsidenMeasurementList(vindsidenMeasurementList);
                        overviewCard.setVindsidenMeasurementList(vindsidenMeasurementList);
                    }
                    overviewCard.setYrMeasurement48HList(yrMeasurment48HList);
                    overviewCard.setYrMeasurementForecastList(yrMeasurmentList);
                    loco.setYrMeasurement48HList(yrMeasurment48HList);
                    loco.setYrMeasurementForecastList(yrMeasurmentList);

                    overviewCard.setLastUpdate(System.currentTimeMillis());
                    overviewCard.setRefreshing(false);
                    overviewCard.setLocation(loco);

                    overviewList.set(i, overviewCard);
                }

            }

            // Saves after every single download, unlike downloadWeatherInfo, and leaves the
            // last-update time as it was.
            overviewHelper.SaveOverviewList(overviewList);
            adapter.notifyDataSetChanged();
            setRecomendedDay();
        }

    }
}
