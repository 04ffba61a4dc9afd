/*
 * Holds everything kept about one place as plain fields with getters and setters: names, place
 * type, municipality and county, coordinates and height as strings, several URL variants,
 * descriptive texts, per-day wind speed, direction and icon for today and the next two days, sport
 * and season flags, eight compass-direction flags, raw measurement lists and chart series. No
 * method derives one field from another. Each accessor reads or writes exactly one field, and
 * Clear is the only method that changes several at once.
 */
package com.brabenix.windeye.Objects;

import com.github.mikephil.charting.data.Entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's structure. Adding,
 * removing or retyping a field changes it, and streams written before the change then fail to
 * deserialize with InvalidClassException. Java serialization writes every non-transient field, so
 * each object reachable from the lists must itself be serializable or writing throws
 * NotSerializableException.
 */
public class Location implements Serializable {

    /**
     * The default name and the English name are independent fields. Nothing here chooses between
     * them, so callers pick the one to show.
     */
    private String name;
    private String nameEnglish;
    /**
     * Placetype and Placetype_English follow the same pattern as the two name fields and are set
     * separately.
     */
    private String Placetype;
    private String Placetype_English;
    private String Municipal;
    private String County;
    /**
     * Latitude and longitude are kept as text with no parsing or range check here. Any string a
     * setter receives is stored as is, and callers must parse it before doing arithmetic.
     */
    private String Lat;
    private String Lon;
    /**
     * Three URL variants are stored side by side. Clear empties YR_URL but leaves the English and
     * Nynorsk variants untouched.
     */
    private String YR_URL;
    private String YR_URL_English;
    private String YR_URL_Nynorsk;
    private String Vindsiden_URL;
    private String Firebase_URL;
    private String Information;
    private String watertype;
    private String Suitablefor;
    private String Winddirection;
    private String LastUpdated;
    private String VindsidenlastAVG;
    private String Height;
    /**
     * ID is the only field the one-argument constructor sets. A never-set ID is null while a
     * cleared one is an empty string, so checks for a missing ID must handle both.
     */
    private String ID;
    /**
     * cardType is a primitive int, so it reads 0 until setCardType is called, and Clear does not
     * reset it.
     */
    private int cardType;

    /**
     * Forecast summaries for the next two days are held as strings, not numbers, and Clear sets
     * all four to empty strings.
     */
    private String twodaysfromnowWindSpeed;
    private String tomorowWindSpeed;
    private String twodaysfromnowWindDirection;
    private String tomorowWindDirection;
    /**
     * Package-private, so classes in this package can read or replace the list without going
     * through the accessors.
     */
    ArrayList<RecomendedMeasurement> recomendedMeasurements;

    /**
     * Icons are Integer wrappers that stay null until set. Unboxing one into an int when it was
     * never assigned throws NullPointerException.
     */
    private Integer tomorowicon;
    private Integer twodaysfromnowicon;
    private Integer todaysicon;
    private String tomorowDayName;
    private String twodaysfromnowDayName;
    /**
     * Today's speed and direction mirror the tomorrow and two-days fields but, unlike them, are
     * not reset by Clear.
     */
    private String todaywindspeed;
    private String todaywinddirection;
    private String conditions;
    private String dangers;
    private String description;
    private String difficultyRating;
    private String recomendedDays;
    /**
     * winddirectionFrom/To and windfirectionFrom/To further down are four distinct fields with
     * their own accessors. Writing one pair never changes the other.
     */
    private String winddirectionFrom;
    private String winddirectionTo;
    private ArrayList<String> users;
    /**
     * These flags are Boolean objects, not primitives. Each is null until its setter runs, and the
     * matching isX getter returns that null, so using the result directly in an if or with !
     * throws NullPointerException on an unset flag.
     */
    private Boolean summer;
    private Boolean winter;
    private Boolean windsurfing;
    private Boolean kite;
    private Boolean sailing;
    private Boolean alreadyAdded;
    private Boolean avalibleForAll;
    private Boolean RecomendedSpot;
    private String NextRecomendedDay;

    private String windfirectionFrom;
    private String windfirectionTo;
    /**
     * Sport holds a list of strings and is separate from the boolean sport flags above. Setting
     * one does not update the other.
     */
    private ArrayList<String> Sport;

    /**
     * Chart series made of MPAndroidChart Entry points, stored package-private like
     * recomendedMeasurements and exposed by plain getters and setters.
     */
    List<Entry> yr_windspeed;
    List<Entry> vindsidenWindAvg;

    /**
     * The eight compass flags and the update flag are public primitives, so they start false. They
     * can be changed either directly or through the is/set accessors at the end of the class, and
     * both routes hit the same field.
     */
    public  boolean wind_direction_N;
    public  boolean wind_direction_NE;
    public  boolean wind_direction_E;
    public  boolean wind_direction_SE;
    public  boolean wind_direction_S;
    public  boolean wind_direction_SW;
    public  boolean wind_direction_W;
    public  boolean wind_direction_NW;
    public  boolean wind_direction_update;

    /**
     * Raw measurement lists are stored by reference. The setters keep whatever list they are
     * given, and the getters return that same list.
     */
    private ArrayList<YRMeasurment> yrMeasurementForecastList;
    private ArrayList<YRMeasurment> yrMeasurement48HList;
    private ArrayList<VindsidenMeasurement> vindsidenMeasurementList;
    /**
     * MaxWind is a Float and stays null until set, so unboxing it to float before a value is
     * assigned throws NullPointerException.
     */
    private Float MaxWind;



    public String getNextRecomendedDay() {
        return NextRecomendedDay;
    }

    public void setNextRecomendedDay(String nextRecomendedDay) {
        NextRecomendedDay = nextRecomendedDay;
    }

    /**
     * Returns the Boolean wrapper, which is null until setRecomendedSpot has been called.
     */
    public Boolean isRecomendedSpot() {
        return RecomendedSpot;
    }

    public void setRecomendedSpot(Boolean recomendedSpot) {
        RecomendedSpot = recomendedSpot;
    }

    public List<Entry> getYr_windspeed() {
        return yr_windspeed;
    }

    public void setYr_windspeed(List<Entry> yr_windspeed) {
        this.yr_windspeed = yr_windspeed;
    }

    public List<Entry> getVindsidenWindAvg() {
        return vindsidenWindAvg;
    }

    public void setVindsidenWindAvg(List<Entry> vindsidenWindAvg) {
        this.vindsidenWindAvg = vindsidenWindAvg;
    }

    public String getDangers() {
        return dangers;
    }

    public void setDangers(String dangers) {
        this.dangers = dangers;
    }

    public String getDifficultyRating() {
        return difficultyRating;
    }

    public void setDifficultyRating(String difficultyRating) {
        this.difficultyRating = difficultyRating;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getWinddirectionFrom() {
        return winddirectionFrom;
    }

    public void setWinddirectionFrom(String winddirectionFrom) {
        this.winddirectionFrom = winddirectionFrom;
    }

    public String getWinddirectionTo() {
        return winddirectionTo;
    }

    public void setWinddirectionTo(String winddirectionTo) {
        this.winddirectionTo = winddirectionTo;
    }

    public String getRecomendedDays() {
        return recomendedDays;
    }

    public void setRecomendedDays(String recomendedDays) {
        this.recomendedDays = recomendedDays;
    }

    public Boolean isAlreadyAdded() {
        return alreadyAdded;
    }

    public void setAlreadyAdded(Boolean alreadyAdded) {
        this.alreadyAdded = alreadyAdded;
    }

    public Boolean isSummer() {
        return summer;
    }

    public void setSummer(Boolean summer) {
        this.summer = summer;
    }

    public Boolean isWinter() {
        return winter;
    }

    public void setWinter(Boolean winter) {
        this.winter = winter;
    }

    public Boolean isWindsurfing() {
        return windsurfing;
    }

    public void setWindsurfing(Boolean windsurfing) {
        this.windsurfing = windsurfing;
    }

    public Boolean isKite() {
        return kite;
    }

    public void setKite(Boolean kite) {
        this.kite = kite;
    }

    public Boolean isSailing() {
        return sailing;
    }

    public void setSailing(Boolean sailing) {
        this.sailing = sailing;
    }

    public String getWindfirectionFrom() {
        return windfirectionFrom;
    }

    public void setWindfirectionFrom(String windfirectionFrom) {
        this.windfirectionFrom = windfirectionFrom;
    }

    public String getWindfirectionTo() {
        return windfirectionTo;
    }

    public void setWindfirectionTo(String windfirectionTo) {
        this.windfirectionTo = windfirectionTo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }



    /**
     * Leaves every reference field null and every primitive false or 0. All data arrives through
     * setters.
     */
    public Location(){}

    /**
     * Creates a Location that carries only its ID, with all other fields at their defaults.
     */
    public Location(String ID){
        this.ID = ID;
    }

    /**
     * Sets only the name and tomorrow's wind speed. Everything else stays null, false or 0.
     */
    public Location(String name, String tomorowWindSpeed){
        this.name = name;
        this.tomorowWindSpeed = tomorowWindSpeed;

    }


    /**
     * Sets a fixed subset of the string fields to empty strings instead of null. nameEnglish,
     * Placetype_English, coordinates, height, the URL variants other than YR_URL, today's values,
     * flags, icons, lists and cardType all keep their current values.
     */
    public void Clear(){
        // Empty strings here make a cleared object differ from a fresh one, whose fields are null.
        // Code that tests only for null therefore treats a cleared Location as filled in.
        name ="";
        Placetype="";
        Municipal="";
        County="";
        YR_URL="";
        Vindsiden_URL="";
        Firebase_URL="";
        Information="";
        watertype="";
        Suitablefor="";
        Winddirection="";
        LastUpdated="";
        VindsidenlastAVG="";
        ID="";

        twodaysfromnowWindSpeed = "";
        tomorowWindSpeed = "";
        twodaysfromnowWindDirection="";
        tomorowWindDirection="";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlacetype() {
        return Placetype;
    }

    public void setPlacetype(String placetype) {
        Placetype = placetype;
    }

    public String getMunicipal() {
        return Municipal;
    }

    public void setMunicipal(String municipal) {
        Municipal = municipal;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLon() {
        return Lon;
    }

    public void setLon(String lon) {
        Lon = lon;
    }

    public String getYR_URL() {
        return YR_URL;
    }

    public void setYR_URL(String YR_URL) {
        this.YR_URL = YR_URL;
    }

    public String getVindsiden_URL() {
        return Vindsiden_URL;
    }

    public void setVindsiden_URL(String vindsiden_URL) {
        Vindsiden_URL = vindsiden_URL;
    }

    public String getFirebase_URL() {
        return Firebase_URL;
    }

    public void setFirebase_URL(String firebase_URL) {
        Firebase_URL = firebase_URL;
    }

    public String getInformation() {
        return Information;
    }

    public void setInformation(String information) {
        Information = information;
    }

    public String getWatertype() {
        return watertype;
    }

    public void setWatertype(String watertype) {
        this.watertype = watertype;
    }

    public String getSuitablefor() {
        return Suitablefor;
    }

    public void setSuitablefor(String suitablefor) {
        Suitablefor = suitablefor;
    }

    public String getWinddirection() {
        return Winddirection;
    }

    public void setWinddirection(String winddirection) {
        Winddirection = winddirection;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public String getVindsidenlastAVG() {
        return VindsidenlastAVG;
    }

    public void setVindsidenlastAVG(String vindsidenlastAVG) {
        VindsidenlastAVG = vindsidenlastAVG;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTwodaysfromnowWindSpeed() {
        return twodaysfromnowWindSpeed;
    }

    public void setTwodaysfromnowWindSpeed(String twodaysfromnowWindSpeed) {
        this.twodaysfromnowWindSpeed = twodaysfromnowWindSpeed;
    }

    public String getTomorowWindSpeed() {
        return tomorowWindSpeed;
    }

    public void setTomorowWindSpeed(String tomorowWindSpeed) {
        this.tomorowWindSpeed = tomorowWindSpeed;
    }

    public String getTwodaysfromnowWindDirection() {
        return twodaysfromnowWindDirection;
    }

    public void setTwodaysfromnowWindDirection(String twodaysfromnowWindDirection) {
        this.twodaysfromnowWindDirection = twodaysfromnowWindDirection;
    }

    public String getTomorowWindDirection() {
        return tomorowWindDirection;
    }

    public void setTomorowWindDirection(String tomorowWindDirection) {
        this.tomorowWindDirection = tomorowWindDirection;
    }

    public ArrayList<YRMeasurment> getYrMeasurementForecastList() {
        return yrMeasurementForecastList;
    }

    public void setYrMeasurementForecastList(ArrayList<YRMeasurment> yrMeasurementForecastList) {
        this.yrMeasurementForecastList = yrMeasurementForecastList;
    }

    public ArrayList<VindsidenMeasurement> getVindsidenMeasurementList() {
        return vindsidenMeasurementList;
    }

    public void setVindsidenMeasurementList(ArrayList<VindsidenMeasurement> vindsidenMeasurementList) {
        this.vindsidenMeasurementList = vindsidenMeasurementList;
    }

    public Integer getTomorowicon() {
        return tomorowicon;
    }

    public void setTomorowicon(Integer tomorowicon) {
        this.tomorowicon = tomorowicon;
    }

    public Integer getTwodaysfromnowicon() {
        return twodaysfromnowicon;
    }

    public void setTwodaysfromnowicon(Integer twodaysfromnowicon) {
        this.twodaysfromnowicon = twodaysfromnowicon;
    }

    public String getTomorowDayName() {
        return tomorowDayName;
    }

    public void setTomorowDayName(String tomorowDayName) {
        this.tomorowDayName = tomorowDayName;
    }

    public String getTwodaysfromnowDayName() {
        return twodaysfromnowDayName;
    }

    public void setTwodaysfromnowDayName(String twodaysfromnowDayName) {
        this.twodaysfromnowDayName = twodaysfromnowDayName;
    }

    /**
     * Returns this list itself, so adding or removing entries through the returned reference
     * changes this Location directly.
     */
    public ArrayList<String> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    public String getTodaywindspeed() {
        return todaywindspeed;
    }

    public void setTodaywindspeed(String todaywindspeed) {
        this.todaywindspeed = todaywindspeed;
    }

    public Integer getTodaysicon() {
        return todaysicon;
    }

    public void setTodaysicon(Integer todaysicon) {
        this.todaysicon = todaysicon;
    }

    public String getTodaywinddirection() {
        return todaywinddirection;
    }

    public void setTodaywinddirection(String todaywinddirection) {
        this.todaywinddirection = todaywinddirection;
    }

    public Boolean isAvalibleForAll() {
        return avalibleForAll;
    }

    public void setAvalibleForAll(Boolean avalibleForAll) {
        this.avalibleForAll = avalibleForAll;
    }

    public ArrayList<YRMeasurment> getYrMeasurement48HList() {
        return yrMeasurement48HList;
    }

    public void setYrMeasurement48HList(ArrayList<YRMeasurment> yrMeasurement48HList) {
        this.yrMeasurement48HList = yrMeasurement48HList;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    public String getPlacetype_English() {
        return Placetype_English;
    }

    public void setPlacetype_English(String placetype_English) {
        Placetype_English = placetype_English;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getYR_URL_English() {
        return YR_URL_English;
    }

    public void setYR_URL_English(String YR_URL_English) {
        this.YR_URL_English = YR_URL_English;
    }

    public String getYR_URL_Nynorsk() {
        return YR_URL_Nynorsk;
    }

    public void setYR_URL_Nynorsk(String YR_URL_Nynorsk) {
        this.YR_URL_Nynorsk = YR_URL_Nynorsk;
    }

    public ArrayList<String> getSport() {
        return Sport;
    }

    public void setSport(ArrayList<String> sport) {
        Sport = sport;
    }

    public Float getMaxWind() {
        return MaxWind;
    }

    public void setMaxWind(Float maxWind) {
        MaxWind = maxWind;
    }

    public int getCardType() {
        return cardType;
    }

    public ArrayList<RecomendedMeasurement> getRecomendedMeasurements() {
        return recomendedMeasurements;
    }

    public void setRecomendedMeasurements(ArrayList<RecomendedMeasurement> recomendedMeasurements) {
        this.recomendedMeasurements = recomendedMeasurements;
    }

    /**
     * Stores any int without checking it against a known set of card kinds.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Accessor pair for the public wind_direction_N field. The same pattern repeats for the other
     * seven directions below, each tied to one field only.
     */
    public boolean isWind_direction_N() {
        return wind_direction_N;
    }

    public void setWind_direction_N(boolean wind_direction_N) {
        this.wind_direction_N = wind_direction_N;
    }

    public boolean isWind_direction_NE() {
        return wind_direction_NE;
    }

    public void setWind_direction_NE(boolean wind_direction_NE) {
        this.wind_direction_NE = wind_direction_NE;
    }

    public boolean isWind_direction_E() {
        return wind_direction_E;
    }

    public void setWind_direction_E(boolean wind_direction_E) {
        this.wind_direction_E = wind_direction_E;
    }

    public boolean isWind_direction_SE() {
        return wind_direction_SE;
    }

    public void setWind_direction_SE(boolean wind_direction_SE) {
        this.wind_direction_SE = wind_direction_SE;
    }

    public boolean isWind_direction_S() {
        return wind_direction_S;
    }

    public void setWind_direction_S(boolean wind_direction_S) {
        this.wind_direction_S = wind_direction_S;
    }

    public boolean isWind_direction_SW() {
        return wind_direction_SW;
    }

    public void setWind_direction_SW(boolean wind_direction_SW) {
        this.wind_direction_SW = wind_direction_SW;
    }

    public boolean isWind_direction_W() {
        return wind_direction_W;
    }

    public void setWind_direction_W(boolean wind_direction_W) {
        this.wind_direction_W = wind_direction_W;
    }

    public boolean isWind_direction_NW() {
        return wind_direction_NW;
    }

    public void setWind_direction_NW(boolean wind_direction_NW) {
        this.wind_direction_NW = wind_direction_NW;
    }

    /**
     * wind_direction_update is a ninth public flag stored alongside the eight directions. Nothing
     * in this class sets or reads it except this pair of accessors.
     */
    public boolean isWind_direction_update() {
        return wind_direction_update;
    }

    public void setWind_direction_update(boolean wind_direction_update) {
        this.wind_direction_update = wind_direction_update;
    }
}
