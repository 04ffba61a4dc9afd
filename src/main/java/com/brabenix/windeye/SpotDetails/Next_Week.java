/*
 * Shows the week forecast as a vertical list with sticky headers, reading the forecast list from
 * the host Location_Detail_Tabs activity. onAttach stores the activity, and onCreateView builds
 * the adapter on that list. getAdapterData returns the same list to the sticky layout manager, so
 * both see the same rows.
 */
package com.brabenix.windeye.SpotDetails;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.brabenix.windeye.Adapter.NextWeek.NextWeek_timeline_adapter;
import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.R;

import java.util.ArrayList;
import java.util.List;

public class Next_Week extends Fragment implements StickyHeaderHandler {

    private Location_Detail_Tabs mListener;

    RecyclerView recv_hour_by_hour;
    ArrayList<YRMeasurment> yrForecastList;
    Location location;

    CardView card_view_next_week_overview;

    public Next_Week() {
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
        View view = inflater.inflate(R.layout.content_next__week, container, false);

        // The activity is the Context and this fragment the StickyHeaderHandler, and false keeps
        // items in normal order.
        StickyLayoutManager layoutManager = new StickyLayoutManager(mListener, LinearLayout.VERTICAL, false ,this);
        // A header stuck at the top is raised above the rows scrolling under it.
        layoutManager.elevateHeaders(true);

        //Recyclerview
        recv_hour_by_hour = (RecyclerView) view.findViewById(R.id.recv_spot_details_next_week);

        card_view_next_week_overview  = (CardView) view.findViewById(R.id.card_view_next_week_overview);

        yrForecastList = mListener.yrForecastList;
        location = mListener.location;

        // The adapter is built on the activity's list itself, the same instance getAdapterData
        // hands out.
        NextWeek_timeline_adapter adapter = new NextWeek_timeline_adapter(yrForecastList, mListener);

        recv_hour_by_hour.setLayoutManager(layoutManager);
        recv_hour_by_hour.setAdapter(adapter);

        return view;
    }

    @Override
    public List<YRMeasurment> getAdapterData() {
        // Returns null if called before onCreateView has set yrForecastList.
        return yrForecastList;
    }
}
