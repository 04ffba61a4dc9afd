/*
 * Sets up a spot's details screen. The spot and its forecast and reading lists are copied into
 * public fields, and the toolbar shows the spot's name. A ViewPager over a fixed array of four
 * fragments is then wired to a TabLayout, whose titles come from a parallel array of string ids.
 */
package com.brabenix.windeye.SpotDetails;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.VindsidenMeasurement;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.R;

import java.util.ArrayList;

/**
 * Spot details: the spot from the "Location" extra, shown in four tabs. The fragments read the
 * spot and its lists from the public fields.
 */
public class Location_Detail_Tabs extends AppCompatActivity {

    public Location location;
    public ArrayList<YRMeasurment> yr48HList;
    public ArrayList<YRMeasurment> yrForecastList;
    /**
     * Empty rather than null for a spot without readings, since the tabs read it without a check.
     */
    public ArrayList<VindsidenMeasurement> vindsidenMeasurementList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate, which brings back the tab fragments after a
        // recreation, so anything those fragments read from these fields during that call is
        // already set. Without the "Location" extra, location is null and the next line throws.
        location = (Location) getIntent().getSerializableExtra("Location");
        yr48HList = location.getYrMeasurement48HList();
        yrForecastList = location.getYrMeasurementForecastList();
        vindsidenMeasurementList = location.getVindsidenMeasurementList() != null
                ? location.getVindsidenMeasurementList() : new ArrayList<VindsidenMeasurement>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail_tabs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(location.getName());

        // These are made once per onCreate. FragmentPagerAdapter calls getItem only for a position
        // whose fragment isn't yet in the fragment manager, so after a recreation the restored
        // fragments are used instead of these.
        final Fragment[] tabs = {new Next48Hours(), new Next_Week(), new Graphs(), new Spot_info()};
        final int[] titles = {R.string.spot_details_tab_next48, R.string.spot_details_tab_next_week,
                R.string.spot_details_tab_graphs, R.string.spot_details_tab_info};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_spot_details);
        // A limit of 3 keeps the pages of the other three tabs alive, so all four stay built while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(tabs.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // titles[i] names tabs[i], so the two arrays must keep the same order and length.
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs_spot_details)).setupWithViewPager(viewPager);
    }
}
