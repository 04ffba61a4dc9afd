/*
 * Shows the next-48-hour forecast as a vertical list with sticky headers, using the forecast list
 * owned by the host Location_Detail_Tabs activity. onAttach stores the activity. onCreateView
 * gives that list both to the adapter and, through getAdapterData, to the sticky layout manager.
 * RotateArrow turns the overview arrow to a given direction.
 */
package com.brabenix.windeye.SpotDetails;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.crashlytics.android.Crashlytics;
import com.brabenix.windeye.Adapter.Next48Hours.Next48Hours_timeline_adapter;
import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.VindsidenMeasurement;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.R;

import java.util.ArrayList;
import java.util.List;

public class Next48Hours extends Fragment implements StickyHeaderHandler {

    RecyclerView recv_hour_by_hour;
    /**
     * These views are looked up in onCreateView, so RotateArrow can only reach OverviewArrow after
     * the view exists.
     */
    ImageView OverviewArrow;
    TextView txt_measuredat;
    TextView txt_lastUpdated;
    ImageView img_Weathericon;
    TextView txt_VindsidenWindNOW;

    private Location_Detail_Tabs mListener;

    /**
     * These are the activity's own list objects, so the adapter shows whatever the activity holds.
     */
    ArrayList<YRMeasurment> yr48HList;
    ArrayList<VindsidenMeasurement> vindsidenList;
    SharedPreferences preferences;
    Location location;

    private Next48Hours_timeline_adapter adapter;

    public Next48Hours() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must be a Location_Detail_Tabs
        try {
            // A host of any other type fails here at attach time.
            mListener = (Location_Detail_Tabs) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnRageComicSelected.");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        View view = inflater.inflate(R.layout.content_tabs_next48hours, container, false);

        // The activity is the Context and this fragment the StickyHeaderHandler, and false keeps
        // items in normal top-to-bottom order.
        StickyLayoutManager layoutManager = new StickyLayoutManager(mListener, LinearLayout.VERTICAL, false ,this);
        // A header stuck at the top is raised so it draws above the rows scrolling under it.
        layoutManager.elevateHeaders(true);

        //Recyclerview
        recv_hour_by_hour = (RecyclerView) view.findViewById(R.id.recv_locationdetails_hour_by_hour2);

        //Overviews / arrows
        OverviewArrow = (ImageView) view.findViewById(R.id.img_locationdetails_Arrow);
        img_Weathericon = (ImageView) view.findViewById(R.id.img_locationdetails_weathericon);
        txt_VindsidenWindNOW = (TextView) view.findViewById(R.id.txt_locationdetails_VindsidenWindNow);
        txt_measuredat = (TextView) view.findViewById(R.id.txt_locationdetails_measured);
        txt_lastUpdated = (TextView) view.findViewById(R.id.txt_locationdetails_lastUpdated);

        yr48HList = mListener.yr48HList;
        vindsidenList = mListener.vindsidenMeasurementList;
        location = mListener.location;

        // The adapter gets the same list instance that getAdapterData returns, so the positions
        // the layout manager asks about match adapter rows.
        adapter = new Next48Hours_timeline_adapter(yr48HList, mListener);

        recv_hour_by_hour.setLayoutManager(layoutManager);
        recv_hour_by_hour.setAdapter(adapter);

        //Preferences:
        preferences = mListener.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        return view;
    }

    //Rotate the overview arrow to the given number of degrees
    public void RotateArrow(String degrees) {

        try {
            // A non-numeric string throws here and is logged, leaving the arrow as it was.
            float endDegrees = Float.valueOf(degrees);

            // Rotates from 0 to endDegrees around the view's centre (half its own width and
            // height). Positive values turn clockwise, so "90" gives a quarter turn.
            RotateAnimation mAnimation = new RotateAnimation(
                    0f, endDegrees,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            mAnimation.setDuration(1500);
            // Fill-after keeps the final angle when the animation ends. Each call starts again
            // from 0, not from the previous angle.
            mAnimation.setFillEnabled(true);
            mAnimation.setFillAfter(true);

            OverviewArrow.startAnimation(mAnimation);
            OverviewArrow.bringToFront();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public List<YRMeasurment> getAdapterData() {
        // Returns the same list the adapter was built with.
        return yr48HList;
    }
}
