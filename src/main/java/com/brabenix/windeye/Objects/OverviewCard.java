/*
 * Pairs one Location with the state of a card that shows it: a last-update time, a refreshing
 * flag, a name, a location ID, a card type, and four measurement lists of the same types Location
 * also has. Every method reads or writes a single field. No constructor is declared, so a new card
 * starts with null references, false and zero until setters fill it.
 */
package com.brabenix.windeye.Objects;

import java.io.Serializable;
import java.util.ArrayList;

public class OverviewCard implements Serializable {


    /**
     * The card's own lists and LocationID are separate from the held Location's fields. Setting
     * one does not copy into or out of the other.
     */
    private Location location;
    /**
     * lastUpdate is a primitive long with no unit enforced here. It reads 0 until setLastUpdate is
     * called.
     */
    private long lastUpdate;
    /**
     * Plain flag with no side effects: setting it starts or stops nothing by itself.
     */
    private boolean refreshing;
    private String Name;
    private String LocationID;
    private int CardType;
    private ArrayList<RecomendedMeasurement> recomendedMeasurements;
    private ArrayList<YRMeasurment> yrMeasurementForecastList;
    private ArrayList<YRMeasurment> yrMeasurement48HList;
    private ArrayList<VindsidenMeasurement> vindsidenMeasurementList;

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int cardType) {
        CardType = cardType;
    }

    public ArrayList<YRMeasurment> getYrMeasurementForecastList() {
        return yrMeasurementForecastList;
    }

    public void setYrMeasurementForecastList(ArrayList<YRMeasurment> yrMeasurementForecastList) {
        this.yrMeasurementForecastList = yrMeasurementForecastList;
    }

    public ArrayList<YRMeasurment> getYrMeasurement48HList() {
        return yrMeasurement48HList;
    }

    public void setYrMeasurement48HList(ArrayList<YRMeasurment> yrMeasurement48HList) {
        this.yrMeasurement48HList = yrMeasurement48HList;
    }

    public ArrayList<VindsidenMeasurement> getVindsidenMeasurementList() {
        return vindsidenMeasurementList;
    }

    public void setVindsidenMeasurementList(ArrayList<VindsidenMeasurement> vindsidenMeasurementList) {
        this.vindsidenMeasurementList = vindsidenMeasurementList;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public ArrayList<RecomendedMeasurement> getRecomendedMeasurements() {
        return recomendedMeasurements;
    }

    public void setRecomendedMeasurements(ArrayList<RecomendedMeasurement> recomendedMeasurements) {
        this.recomendedMeasurements = recomendedMeasurements;
    }
}
