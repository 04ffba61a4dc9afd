/*
 * Shows a list of Location objects as cards in a RecyclerView. Each card shows the name, the
 * municipality, the county, icons for sports and seasons, and a Vindsiden label.
 * onCreateViewHolder inflates the card layout and wraps it in a ContactViewHolder, which looks up
 * its child views once. onBindViewHolder then fills those views from the list entry at the bound
 * position. The adapter keeps the caller's list itself, so its item count and contents follow that
 * list. The Activity is used only to load string resources.
 */
package com.brabenix.windeye.Adapter.Library;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.R;

import java.util.List;

public class LocationLibraryAdapter extends RecyclerView.Adapter<LocationLibraryAdapter.ContactViewHolder> {

    private List<Location> userLocation;
    /**
     * Overwritten on every bind, so it holds only the most recently bound item, not the item of
     * any particular card.
     */
    Location location;
    Activity activity;

    /**
     * Caches the card's child views so that each bind can reach them without another findViewById
     * lookup.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_Name;
        protected TextView txt_municipality;
        protected TextView txt_county;

        protected ImageView img_windsurf;
        protected ImageView img_kite;
        protected ImageView img_sailing;
        protected ImageView img_summer;
        protected ImageView img_winter;
        protected TextView txt_vindsiden;

        public ContactViewHolder(View v) {
            super(v);

            txt_Name = (TextView) v.findViewById(R.id.txt_locationlibrary_Locationname);
            txt_municipality = (TextView) v.findViewById(R.id.txt_locationlibrary_municipality);
            txt_county = (TextView) v.findViewById(R.id.txt_locationlibrary_county);

            img_kite = (ImageView) v.findViewById(R.id.img_location_library_kite);
            txt_vindsiden = (TextView) v.findViewById(R.id.txt_location_library_vindsiden);
            img_windsurf = (ImageView) v.findViewById(R.id.img_location_library_windsurf);
            img_sailing = (ImageView) v.findViewById(R.id.img_location_library_sailing);
            img_summer = (ImageView) v.findViewById(R.id.img_location_library_summer);
            img_winter = (ImageView) v.findViewById(R.id.img_location_library_winter);
        }
    }

    /**
     * Stores the given list reference as is, without copying it; a null list makes getItemCount
     * throw.
     */
    public LocationLibraryAdapter(List<Location> Location, Activity activity) {
        this.userLocation = Location;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return userLocation.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        // Reads the item at the bound position, so the list must not shrink between the count
        // query and the bind.
        location = userLocation.get(i);

        contactViewHolder.txt_Name.setText(location.getName());

        // Municipality and county go through string resources that take the value as a format
        // argument. A null value clears the text, so a recycled card keeps no earlier value.
        if (location.getMunicipal() != null) {
            String message = activity.getResources().getString(R.string.add_spot_municipality, location.getMunicipal());
            contactViewHolder.txt_municipality.setText(message);
        } else contactViewHolder.txt_municipality.setText("");

        if (location.getCounty() != null) {
            String message = activity.getResources().getString(R.string.add_spot_county, location.getCounty());
            contactViewHolder.txt_county.setText(message);
        } else contactViewHolder.txt_county.setText("");

        // Each icon is set to VISIBLE or INVISIBLE on every bind, which resets recycled cards.
        // INVISIBLE keeps the icon's space, so the other icons keep their places on every card.
        if (location.isWindsurfing()) {
            contactViewHolder.img_windsurf.setVisibility(View.VISIBLE);
            contactViewHolder.img_windsurf.setImageResource(R.drawable.ic_sport_windsurfing);
        } else contactViewHolder.img_windsurf.setVisibility(View.INVISIBLE);


        if (location.isKite()) {
            contactViewHolder.img_kite.setVisibility(View.VISIBLE);
            contactViewHolder.img_kite.setImageResource(R.drawable.ic_sport_kiting);
        } else contactViewHolder.img_kite.setVisibility(View.INVISIBLE);


        if (location.isSailing()) {
            contactViewHolder.img_sailing.setVisibility(View.VISIBLE);
            contactViewHolder.img_sailing.setImageResource(R.drawable.ic_sport_sailing);
        } else contactViewHolder.img_sailing.setVisibility(View.INVISIBLE);


        if (location.isSummer()) {
            contactViewHolder.img_summer.setVisibility(View.VISIBLE);
            contactViewHolder.img_summer.setImageResource(R.drawable.ic_season_summer);
        } else contactViewHolder.img_summer.setVisibility(View.INVISIBLE);


        if (location.isWinter()) {
            contactViewHolder.img_winter.setVisibility(View.VISIBLE);
            contactViewHolder.img_winter.setImageResource(R.drawable.ic_season_winter);
        } else  contactViewHolder.img_winter.setVisibility(View.INVISIBLE);


        // The Vindsiden label is shown only for a non-null, non-empty URL. Otherwise it uses GONE,
        // so the label takes no space.
        if (location.getVindsiden_URL() != null && !location.getVindsiden_URL().equals("")) {
            contactViewHolder.txt_vindsiden.setVisibility(View.VISIBLE);
            contactViewHolder.txt_vindsiden.setText(R.string.add_spot_measurment_vindsiden);
        } else contactViewHolder.txt_vindsiden.setVisibility(View.GONE);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the card the parent's layout params without
        // attaching it, since RecyclerView attaches the view itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.cards_location_library, viewGroup, false);

        return new ContactViewHolder(itemView);
    }


    /**
     * Same indexed lookup as in binding, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Location getItem(int position) {
        return userLocation.get(position);
    }
}
