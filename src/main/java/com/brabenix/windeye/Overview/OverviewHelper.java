package com.brabenix.windeye.Overview;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.OverviewCard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the overview cards as JSON under "overviewList" in the "MyPref" preferences, which also
 * hold "userLocationList".
 */
public class OverviewHelper {

    private List<OverviewCard> userOverviewList = new ArrayList<>();

    private Type overviewType = new TypeToken<ArrayList<OverviewCard>>(){}.getType();
    private Type locationType = new TypeToken<ArrayList<Location>>(){}.getType();
    private Gson gson = new Gson();

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public OverviewHelper(Context context) {
        this.context = context;
        this.prefs = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // This one editor is reused for every save.
        this.editor = prefs.edit();
    }

    /**
     * Get the saved list of overview cards
     * @return an OverviewCard list
     */
    public List<OverviewCard> GetOverviewList(){
        //Check if the list is saved
        String json = prefs.getString("overviewList", null);
        //If the overview list is not null (list already saved) then load the list.
        if(json != null){
            // userOverviewList is a field, so clearing it keeps repeated calls from duplicating
            // cards.
            userOverviewList.clear();

            ArrayList<OverviewCard> overviewCards = gson.fromJson(json, overviewType);
            userOverviewList.addAll(overviewCards);
        }else{
            //If no list is saved yet
            ArrayList<Location> tempList = new ArrayList<>();
            //Get the user locations list

            String userLocationJson = prefs.getString("userLocationList", null);

            if (userLocationJson != null) {
                ArrayList<Location> userLocationList = gson.fromJson(userLocationJson, locationType);
                tempList.clear();
                tempList.addAll(userLocationList);
            }
            //Create an overview card for each user's location
            for (Location location : tempList) {
                // Only named locations whose isRecomendedSpot() is null get a card. Card type 0
                // marks a location card, which RemoveOverviewCard relies on.
                if(location.isRecomendedSpot() == null && location.getName() != null) {
                    OverviewCard tempCard = new OverviewCard();
                    tempCard.setName(location.getName());
                    tempCard.setCardType(0);
                    tempCard.setVindsidenMeasurementList(location.getVindsidenMeasurementList());
                    tempCard.setYrMeasurement48HList(location.getYrMeasurement48HList());
                    tempCard.setYrMeasurementForecastList(location.getYrMeasurementForecastList());
                    tempCard.setLocation(location);
                    userOverviewList.add(tempCard);
                }
            }
        }

        // Saving here seeds "overviewList" on the first call. After that the saved branch is
        // always taken, so locations added later never get cards from this method.
        SaveOverviewList(userOverviewList);
        return userOverviewList;
    }

    /**
     * Get the overview card for a user location and remove it from overviewList
     * @param ID the location ID of the card to remove
     */
    public void RemoveOverviewCard(String ID){
        // Reloads from preferences, so in-memory changes not yet saved are discarded.
        userOverviewList = GetOverviewList();
        // 9999 means no match. The loop keeps the last matching index, so at most one card is
        // removed. A null ID matches nothing.
        int cardToRemove = 9999;
        for(int i = 0; i < userOverviewList.size(); i++){
            if(userOverviewList.get(i).getCardType() == 0 && userOverviewList.get(i).getLocationID() != null && userOverviewList.get(i).getLocationID().equals(ID)){
                cardToRemove = i;
            }
        }
        if(cardToRemove != 9999){
            // Removal by int index, not by object.
            userOverviewList.remove(cardToRemove);
        }
        SaveOverviewList(userOverviewList);
    }

    /**
     * Save the list of overview cards.
     * @param overviewList the cards to save
     */
    public void SaveOverviewList(List<OverviewCard> overviewList){
        // Always writes the whole list; apply() stores it asynchronously.
        String json = gson.toJson(overviewList);
        editor.putString("overviewList", json);
        editor.apply();
    }
}
