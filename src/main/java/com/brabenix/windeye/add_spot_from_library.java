/*
 * Lets a signed-in user pick a spot from the shared "Locations" database list and add themselves
 * to it. onStart registers an auth listener. For a signed-in user, that listener saves the user ID
 * and reads every location once, ordered by name. Locations with both a name and a YR_URL go into
 * libraryLocationList, which backs the RecyclerView adapter. The search box refilters the full
 * loaded list in place. Tapping a spot reads it again, writes the user ID into its users list and
 * opens the main screen with the spot as JSON. When no spots are shown, a prompt opens an email
 * app to request a new spot.
 */
package com.brabenix.windeye;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.brabenix.windeye.Adapter.Library.LocationLibraryAdapter;
import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.helpers.RecyclerItemClickListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also handles selections from the navigation drawer; the current entry is marked as add_spot.
 */
public class add_spot_from_library extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    ProgressBar progressBar;
    ProgressDialog progressDialog;
    Activity thisActivity;
    /**
     * The adapter is built on this same list, so every filter clears and refills it in place and
     * then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    public List<Location> libraryLocationList = new ArrayList<Location>();
    public List<Location> searchLocationList = new ArrayList<Location>();
    public LocationLibraryAdapter adapter = new LocationLibraryAdapter(libraryLocationList, this);
    Gson gson = new Gson();
    /**
     * Every location from the last load, before the name and YR_URL filter; both search callbacks
     * filter from this list.
     */
    List<Location> TEMPlocationlist;

    TextView requestspot;

    RecyclerView recList;
    TextView addedallspots;

    FirebaseDatabase database;
    DatabaseReference locationRef;

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Set only in the auth callback and read by the tap handler when adding the user to a spot.
     */
    private String userUID; //The current user's ID
    String UserEmail;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        AppStartTrace.setLauncherActivityOnCreateTime("com.brabenix.windeye.add_spot_from_library");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_spot_from_library);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = (ProgressBar) findViewById(R.id.pb_add_spot_from_library);
        progressBar.setIndeterminate(true);
        // The spinner stays hidden until the auth callback starts a load.
        progressBar.setVisibility(View.GONE);

        thisActivity = this;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_navigation_drawer_open, R.string.app_navigation_drawer_close);
        // The toggle ties the drawer to the toolbar's menu icon; syncState makes the icon match
        // the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.setCheckedItem(R.id.add_spot);

        database = FirebaseDatabase.getInstance();
        locationRef = database.getReference("Locations");


        mAuth = FirebaseAuth.getInstance();

        requestspot = (TextView) findViewById(R.id.txt_add_spot_from_library_request_spot);
        requestspot.setVisibility(View.GONE);

        recList = (RecyclerView) findViewById(R.id.recv_spotlists);
        addedallspots = (TextView) findViewById(R.id.txt_add_spot_from_library_error_added_all_spots);
        addedallspots.setVisibility(View.GONE);

        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        recList.setAdapter(adapter);
        // The list stays hidden until a load or search finds at least one spot.
        recList.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.add_spot_searching));
        progressDialog.setIndeterminate(true);
        // The dialog can't be dismissed by the user; only a finished load, a cancelled read or a
        // sign-out closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                // A signed-out user is sent to the intro to log in, and this screen closes, so
                // no spot can be added without a user ID.
                if(user != null) {
                    //This method will be called every time the user is logged in
                    //Which will occur asap the user Logins and the app opens
                    userUID = user.getUid(); //This is the current user's information
                    UserEmail = user.getEmail();
                } else {
                    //If the user logged out, he will be redirected to the intro, where he logs in
                    Intent nextIntent = new Intent(add_spot_from_library.this, Intro.class);
                    startActivity(nextIntent);
                    progressDialog.dismiss();
                    finish();
                    return;
                }
                // While the query runs, addedallspots and the progress bar are shown and the list
                // is hidden; onDataChange hides both again.
                addedallspots.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                recList.setVisibility(View.GONE);

                // A single read, not a live listener, so later changes in the database do not
                // refresh this screen until the callback runs again.
                Query query3 = locationRef.orderByChild("name");
                query3.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        progressDialog.dismiss();
                        addedallspots.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        try {
                            libraryLocationList.clear();
                            searchLocationList.clear();
                            // The snapshot's children come in query order, so TEMPlocationlist is
                            // sorted by name.
                            TEMPlocationlist = createList(dataSnapshot);
                            TEMPlocationlist.removeAll(searchLocationList);
                            for (Location location: TEMPlocationlist){
                                // Only spots with a non-empty name and a non-empty YR_URL are
                                // offered, e.g. a spot named "Beach" with an empty YR_URL is left
                                // out.
                                if (!location.getName().equals("") && !location.getYR_URL().equals("")) {
                                    libraryLocationList.add(location);
                                }
                            }
                            // With nothing to show, the list is replaced by the request prompt,
                            // whose click opens the email chooser.
                            if (libraryLocationList.size() == 0) {
                                requestspot.setVisibility(View.VISIBLE);
                                recList.setVisibility(View.GONE);
                                requestspot.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        spotRequestEmail();
                                    }
                                });
                            } else {
                                recList.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();
                        }

                        catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // The dialog is dismissed here too, or it would stay on screen after a
                        // failed read.
                        progressDialog.dismiss();
                        Crashlytics.logException(databaseError.toException());
                    }

                });

            }
        };

        recList.addOnItemTouchListener(new RecyclerItemClickListener(getParent(), recList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    final Location loco = adapter.getItem(position);
                    adapter.notifyDataSetChanged();

                    // The spot is read again at the tap, so users added since the library loaded
                    // are kept. Its whole users list is then written back: a null list becomes a
                    // new one-element list, and an existing one gets the UID appended once, e.g.
                    // [a, b] becomes [a, b, uid].
                    locationRef.child(loco.getID()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // fresh is null when the spot no longer exists at that ID; it is then
                            // handled like a spot with no users.
                            Location fresh = dataSnapshot.getValue(Location.class);
                            Map<String, Object> usersUpdate = new HashMap<String, Object>();
                            ArrayList<String> users = new ArrayList<>();


                            // Item is selected
                            if(fresh == null || fresh.getUsers() == null){
                                users.add(userUID);
                                usersUpdate.put("users", users);
                            } else {
                                users = fresh.getUsers();
                                // The contains check keeps the UID from being added twice when the
                                // spot was already chosen.
                                if (!users.contains(userUID)) {
                                    users.add(userUID);
                                }
                                usersUpdate.put("users", users);
                            }

                            // updateChildren writes only the "users" child, so the spot's other
                            // fields stay as they are.
                            locationRef.child(loco.getID()).updateChildren(usersUpdate);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Crashlytics.logException(databaseError.toException());
                        }
                    });
                    // The analytics event and the switch to the main screen do not wait for the
                    // read and write above to finish.
                    Answers.getInstance().logCustom(new CustomEvent("User added spot from library")
                            .putCustomAttribute("Spot name", loco.getName()));
                    Intent nextIntent = new Intent(add_spot_from_library.this, main.class);
                    // The chosen spot is passed as Gson JSON under the "location" extra, so the
                    // receiving screen must read it with the same Location class.
                    nextIntent.putExtra("location", gson.toJson(loco));
                    startActivity(nextIntent);
                } catch(Exception e) {Crashlytics.logException(e);}
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_spot_from_library, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // The SearchView comes from the action view of the search menu item defined in the menu
        // resource.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);


        searchView.setQueryHint(getString(R.string.add_spot_from_library_search_hint));
        searchView.setIconified(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                try {
                    // An empty submit changes nothing; an empty query is handled in
                    // onQueryTextChange instead.
                    if (!s.equals("")) {

                        progressBar.setVisibility(View.VISIBLE);
                        addedallspots.setVisibility(View.VISIBLE);
                        requestspot.setVisibility(View.GONE);
                        libraryLocationList.clear();
                        for (Location location: TEMPlocationlist) {
                            // Name, then municipal, then county are tested as case-insensitive
                            // substrings, e.g. "ber" matches a name like "Bergen". The else-if
                            // chain adds each location at most once, even when several fields
                            // match.
                            if (location.getName().toLowerCase().contains(s.toLowerCase())) {
                                libraryLocationList.add(location);
                            }
                            else if (location.getMunicipal() != null && location.getMunicipal().toLowerCase().contains(s.toLowerCase())) {
                                libraryLocationList.add(location);
                            }

                            else if (location.getCounty() != null && location.getCounty().toLowerCase().contains(s.toLowerCase())) {
                                libraryLocationList.add(location);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if(libraryLocationList.size() > 0) {
                            addedallspots.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            recList.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                            adapter.notifyDataSetChanged();
                        } else if (libraryLocationList.size() == 0){
                            addedallspots.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            recList.setVisibility(View.GONE);
                            requestspot.setVisibility(View.VISIBLE);
                            requestspot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    spotRequestEmail();
                                }
                            });
                        }

                    }
                } catch (Exception e) {Crashlytics.logException(e);}
                // Returning false lets the SearchView go on with its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // Clearing the query to empty loads the full list again, as a new auth
                    // callback does.
                    if (!s.equals("")) {
                        progressBar.setVisibility(View.VISIBLE);
                        addedallspots.setVisibility(View.VISIBLE);
                        requestspot.setVisibility(View.GONE);
                        libraryLocationList.clear();
                        for (Location location: TEMPlocationlist) {
                            if (location.getName().toLowerCase().contains(s.toLowerCase())) {
                                libraryLocationList.add(location);
                            }
                            else if (location.getName().toLowerCase().contains(s.toLowerCase())) {
                                libraryLocationList.add(location);
                            }
                            else if (location.getMunicipal() != null && location.getMunicipal().toLowerCase().contains(s.toLowerCase())) {
                                libraryLocationList.add(location);
                            }

                            else if (location.getCounty() != null && location.getCounty().toLowerCase().contains(s.toLowerCase())) {
                                libraryLocationList.add(location);
                            }
                        }

                        adapter.notifyDataSetChanged();

                        if(libraryLocationList.size() > 0) {
                            addedallspots.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            recList.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }

                        else if (libraryLocationList.size() == 0){
                            addedallspots.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            recList.setVisibility(View.GONE);
                            requestspot.setVisibility(View.VISIBLE);
                            requestspot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    spotRequestEmail();
                                }
                            });
                        }
                    } else {
                        requestspot.setVisibility(View.GONE);
                        // Called directly, the auth callback reads the current user again: signed
                        // in, it repeats the full load; signed out, it opens the intro and closes
                        // this screen.
                        mAuthListener.onAuthStateChanged(mAuth);
                    }

                }
                catch (Exception e) {Crashlytics.logException(e);}
                // Returning false leaves the SearchView's own handling of text changes in place.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Turns each child of the snapshot into a Location, in the snapshot's order, and returns them
     * in a new list; an empty snapshot gives an empty list.
     */
    private List<Location> createList(DataSnapshot dataSnapshot) {
        //Create empty list
        List<Location> result = new ArrayList<Location>();
        //Go through all the individual entries in the database (all which were received via the firebase callback)
        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            //Convert the data to a Location
            Location location = postSnapshot.getValue(Location.class);
            //Add this location to the list
            result.add(location);
        }
        //Return the list of locations
        return result;
    }

    @Override
    public void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.brabenix.windeye.add_spot_from_library");

        super.onStart();
        // The listener is also called when it is added, so every return to this screen reloads the
        // list.
        mAuth.addAuthStateListener(mAuthListener);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener on stop pairs with adding it on start, so no load or redirect runs
        // while the screen is not visible.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    public void spotRequestEmail(){
        // ACTION_SENDTO with a mailto URI only matches email apps, and the chooser lets the user
        // pick one. The subject and body come from string resources.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:spot-requests@windeye.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.add_spot_from_library_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.add_spot_from_library_email_body));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.add_spot_from_library_email_app_chooser)));
    }

    @Override
    protected void onResume() {
        // Records the onResume time for the app-start trace before the base class resumes.
        AppStartTrace.setLauncherActivityOnResumeTime("com.brabenix.windeye.add_spot_from_library");
        super.onResume();
    }
}
