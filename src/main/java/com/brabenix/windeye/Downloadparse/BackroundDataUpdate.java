/*
 * Runs as a scheduled JobService that refreshes weather data for every saved spot card and then
 * raises wind notifications. onStartJob loads the overview card list and starts one
 * downloadWeatherInfo task per spot card (card type 0), keeping the job open. Each task's
 * onPostExecute writes its results into the matching card and bumps Counter. When the last
 * download lands, the list is saved and setRecomendedDay rebuilds the recommended-days card (card
 * type 1). ShowNowNotification and ShowRecomendedNotification then read the refreshed list, and
 * the job is finished. Shared state lives in fields reset at each start and in the "MyPref"
 * preferences, which hold settings and cooldown timestamps.
 */
package com.brabenix.windeye.Downloadparse;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.Objects.OverviewCard;
import com.brabenix.windeye.Objects.RecomendedMeasurement;
import com.brabenix.windeye.Objects.VindsidenMeasurement;
import com.brabenix.windeye.Objects.YRMeasurment;
import com.brabenix.windeye.Overview.OverviewHelper;
import com.brabenix.windeye.R;
import com.brabenix.windeye.RecomendedDays;
import com.brabenix.windeye.helpers.RecomendedDaysHelper;
import com.brabenix.windeye.helpers.winDirectionFinder;
import com.brabenix.windeye.main;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BackroundDataUpdate extends JobService {


    /**
     * Opened in onStartJob; both notification methods read and write cooldown timestamps through
     * these, so they must only run after a start.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    long lastUpdate;
    boolean showNowNotification, showRecomendedNotification;
    /**
     * The single list shared by every download, setRecomendedDay and both notification methods;
     * all of them run on the main thread, so updates happen one after another.
     */
    List<OverviewCard> overviewList = new ArrayList<>();
    /**
     * Kept so onStopJob can cancel every running download; its size also decides what onStartJob
     * returns.
     */
    List<downloadWeatherInfo> downloads = new ArrayList<>();
    /**
     * Number of downloads that have reached onPostExecute in this run, compared against the card
     * count to detect the last one.
     */
    int Counter = 0;

    RecomendedDaysHelper recomendedDaysHelper = new RecomendedDaysHelper(this);
    OverviewHelper overviewHelper;

    /**
     * Saved from onStartJob because jobFinished is called later, from onPostExecute or from a
     * catch block.
     */
    JobParameters jobParameters;

    int jobs = 0;

    /**
     * In milliseconds, like NowCooldown: 82,000,000 ms is about 22.8 hours between recommended-day
     * notifications.
     */
    int RecomendedCooldown = 82000000;
    int NowCooldown = 14400000; // 4 hours, Houres* 60 Minuttes * 60 seconds * 1000 miliseconds =  14400000
    /**
     * Wind threshold compared with the first measurement of each spot; a stored value of 0 also
     * switches on the debug notifications below.
     */
    int minimumWind = 6;

    @Override
    public boolean onStartJob(JobParameters params) {
        // Crashlytics is started before anything else so the logException and Answers calls later
        // in this run have a running kit.
        Fabric.with(this, new Crashlytics());

        // Per-run state is reset so counts or tasks from an earlier run cannot end this run early
        // or be cancelled twice.
        jobParameters = params;
        jobs = 0;
        Counter = 0;
        downloads.clear();

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();


        // With no stored value the default 0 makes the logged gap equal to minutes since the
        // epoch, so only later runs show a real interval.
        long last_background_job = prefs.getLong("last_background_job", 0);
        Log.d("Notifications",     "Starting backgroud work last job was " + String.valueOf((System.currentTimeMillis() - last_background_job)/1000/60) + "ago");
        overviewHelper = new OverviewHelper(this);

        overviewList = overviewHelper.GetOverviewList();

        Answers.getInstance().logCustom(new CustomEvent("Notification:Starting backgroud work").putCustomAttribute("Time since laset", "time since last: " + String.valueOf((System.currentTimeMillis() - last_background_job)/1000/60) + " minutes"));
        // Stored before any download starts, so the value marks when a run began, not when it
        // ended.
        editor.putLong("last_background_job", System.currentTimeMillis());
        editor.apply();

        // Read before the downloads start because onPostExecute uses it when the last one
        // finishes.
        minimumWind = prefs.getInt("minimumWind", 6);


        for(OverviewCard tempCard : overviewList){

            // Only spot cards get a download; a recommended card has no location, which is why
            // onPostExecute waits for one fewer completion when that card sits first.
            if(tempCard.getCardType() == 0){
                downloads.add((downloadWeatherInfo) new downloadWeatherInfo().execute(tempCard.getLocation()));
            }
        }


        // These flags and lastUpdate are loaded here so the notification methods can use them once
        // the downloads end.
        lastUpdate = prefs.getLong("lastUpdate", 0);
        showNowNotification = prefs.getBoolean("notifications_now", true);
        showRecomendedNotification = prefs.getBoolean("notifications_recomended", true);


        // The debug notification id 103 is shared with the stop and done messages, so each one
        // replaces the previous on screen.
        if(minimumWind == 0) {
            int mNotificationId1 = 103;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification_windeye)
                    .setContentTitle("Debug")
                    .setContentText("Starting background work")
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setVibrate(new long[]{0, 250, 250, 250})
                    .setAutoCancel(true);
            // Any failure to post the debug notification is swallowed so it cannot abort the job.
            try {

                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                mNotifyMgr.notify(mNotificationId1, mBuilder.build());
            } catch (Exception e) {

            }
        }


        // Returning true keeps the job open after this method returns. The downloads finish
        // asynchronously, and jobFinished is called from onPostExecute once the last one has
        // landed. With no spot card there is no download, and the job is done at once.
        return !downloads.isEmpty();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true below asks the scheduler to run the job again later.
        Log.d("Notifications",     "Stopping backgroud work");

        // A cancelled download never reaches onPostExecute, so jobFinished is not called for it.
        for (downloadWeatherInfo download : downloads) {
            download.cancel(true);
        }

        if(minimumWind == 0) {
            int mNotificationId1 = 103;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification_windeye)
                    .setContentTitle("Debug")
                    .setContentText("Background work Failed")
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setVibrate(new long[]{0, 250, 250, 250})
                    .setAutoCancel(true);
            try {

                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                mNotifyMgr.notify(mNotificationId1, mBuilder.build());
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * Counts spot cards whose current wind is good and, unless switched off or still inside the
     * four-hour cooldown, posts one notification naming the spot or saying several spots qualify.
     */
    public void ShowNowNotification(){
        int locationsWithGoodWind = 0;
        List<String> locationsWithWind = new ArrayList<>();
        if(!showNowNotification){
        }
        else{

            try {
                //Setting up wind speed and wind direction

                for(OverviewCard overviewCard : overviewList){ //Going through each location to look for the data
                    if(overviewCard.getCardType() == 0 ){ //if its a normal card

                        Location location = overviewCard.getLocation();

                        // Live measurements are preferred; the first entry of the list is taken as
                        // the current reading, and the 48-hour forecast is used only when no live
                        // data exists.
                        if (location.getVindsidenMeasurementList() != null && location.getVindsidenMeasurementList().size() > 0) { //Look at the first measurment  to check if it looks good atm

                            float windDirectionFrom = 0;
                            float windDirectionTo = 0;

                            // Each bound comes from the first non-null of the two getters and
                            // stays 0 when both are null; a value that does not parse as a float
                            // throws and ends the scan in the catch below.
                            if(overviewCard.getLocation().getWinddirectionTo() != null){
                                windDirectionTo = Float.parseFloat(overviewCard.getLocation().getWinddirectionTo());
                            }
                            else if(overviewCard.getLocation().getWindfirectionTo() != null){
                                windDirectionTo = Float.parseFloat(overviewCard.getLocation().getWindfirectionTo());
                            }

                            if(overviewCard.getLocation().getWinddirectionFrom() != null){
                                windDirectionFrom = Float.parseFloat(overviewCard.getLocation().getWinddirectionFrom());
                            }
                            else if(overviewCard.getLocation().getWindfirectionFrom() != null){
                                windDirectionFrom = Float.parseFloat(overviewCard.getLocation().getWindfirectionFrom());
                            }

                            // A spot counts as good when the newest measurement reaches
                            // minimumWind and its direction lies strictly between the stored From
                            // and To values. For example, From 90 and To 180 accept 135 but reject
                            // 90, 180 and 200. A From above To wraps through north: From 300 and
                            // To 30 accept 350 and 10.
                            if(Float.parseFloat(location.getVindsidenMeasurementList().get(0).getWindAvg()) >= minimumWind && winDirectionFinder.isStrictlyInside(windDirectionFrom, windDirectionTo, Float.parseFloat(location.getVindsidenMeasurementList().get(0).getDirectionAvg()))){ //Checking to see if that showing measurment for this location is a good wind or not
                                // Spots without a name are still counted, so locationsWithGoodWind
                                // can be larger than the size of locationsWithWind.
                                locationsWithGoodWind = locationsWithGoodWind+1;
                                if (!(location.getName() == null) && !location.getName().equals("")) {
                                    locationsWithWind.add(location.getName());
                                }

                            }

                        }
                        else { // If there are no vindsiden measurements then use yr.no forecast


                            // The first forecast entry stands in for the current reading and is
                            // judged by the same speed and direction rule as live data.
                            if (location.getYrMeasurement48HList() != null && location.getYrMeasurement48HList().size() > 0) {//Look at the first measurment  to check if it looks good atm

                                float windDirectionFrom = 0;
                                float windDirectionTo = 0;

                                if(overviewCard.getLocation().getWinddirectionTo() != null){
                                    windDirectionTo = Float.parseFloat(overviewCard.getLocation().getWinddirectionTo());
                                }
                                else if(overviewCard.getLocation().getWindfirectionTo() != null){
                                    windDirectionTo = Float.parseFloat(overviewCard.getLocation().getWindfirectionTo());
                                }

                                if(overviewCard.getLocation().getWinddirectionFrom() != null){
                                    windDirectionFrom = Float.parseFloat(overviewCard.getLocation().getWinddirectionFrom());
                                }
                                else if(overviewCard.getLocation().getWindfirectionFrom() != null){
                                    windDirectionFrom = Float.parseFloat(overviewCard.getLocation().getWindfirectionFrom());
                                }

                                if (Float.parseFloat(location.getYrMeasurement48HList().get(0).getWindSpeed_ms()) >= minimumWind && winDirectionFinder.isStrictlyInside(windDirectionFrom, windDirectionTo, Float.parseFloat(location.getYrMeasurement48HList().get(0).getWindDirection_degree()))) {
                                    locationsWithGoodWind = locationsWithGoodWind+1;
                                    if (!(location.getName() == null) && !location.getName().equals("")) {
                                        locationsWithWind.add(location.getName());
                                    }
                                }

                            }

                        }
                    }
                }


            }
            catch (Exception e){
                // After a failure the scan stops, but the counts gathered so far are still used to
                // decide on the notification below.
                Log.e("Windeye", "exception", e);
                Crashlytics.logException(e);
                jobFinished(jobParameters,false);
            }


            Intent intent2 = new Intent(this, main.class);
            intent2.putExtra("Notification", "now");
            // The spot name is attached only when exactly one named spot qualified; otherwise the
            // intent carries only the "now" marker.
            if(locationsWithWind.size() == 1){
                intent2.putExtra("SpotName", locationsWithWind.get(0));
            }


            // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's
            // extras, so a tap sees the latest SpotName.
            PendingIntent resultPendingIntent2 = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

            int mNotificationId1 = 102;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);


                long last_notification_now = prefs.getLong("last_notification_now", 0);
                long now =  System.currentTimeMillis();
                // With no stored time the default 0 lets the first notification through; one shown
                // three hours ago gives 10,800,000 ms, below NowCooldown, so nothing is posted.
                long timeSinceLast = now - last_notification_now;



                if(locationsWithGoodWind > 0 && timeSinceLast > NowCooldown) {
                    // One good spot whose name is missing or empty falls to the plural text,
                    // because no name is there to insert.
                    if(locationsWithGoodWind == 1 && locationsWithWind.size() > 0){
                        mBuilder.setSmallIcon(R.drawable.ic_notification_windeye)
                                .setContentTitle(getString(R.string.notification_2_title))
                                .setContentText(getString(R.string.notification_2_description_single, locationsWithWind.get(0)))
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentIntent(resultPendingIntent2)
                                .setVibrate(new long[]{0, 250, 250, 250})
                                .setAutoCancel(true);
                    }
                    else {
                        mBuilder.setSmallIcon(R.drawable.ic_notification_windeye)
                                .setContentTitle(getString(R.string.notification_2_title))
                                .setContentText(getString(R.string.notification_2_description_plural))
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentIntent(resultPendingIntent2)
                                .setVibrate(new long[]{0, 250, 250, 250})
                                .setAutoCancel(true);
                    }

                    try {
                        Answers.getInstance().logCustom(new CustomEvent("Notification2:Showd now notification").putCustomAttribute("GoodSpots", locationsWithGoodWind));

                        NotificationManager mNotifyMgr = (NotificationManager)
                                getSystemService(NOTIFICATION_SERVICE);

                        mNotifyMgr.notify(mNotificationId1, mBuilder.build());
                        // The timestamp is written only after notify succeeds, and commit writes
                        // it synchronously before the job can end.
                        editor.putLong("last_notification_now", System.currentTimeMillis());
                        editor.commit();
                    }

                    catch(Exception e){
                        Log.e("Windeye", "exception", e);
                        Crashlytics.logException(e);
                        jobFinished(jobParameters,false);
                    }
                }
                else{
                    Log.d("Notification","Didnt show now notification spots with good wind: " + String.valueOf(locationsWithGoodWind));
                }
        }

    }

    /**
     * Takes the first recommended day on the list that is neither today nor tomorrow and, outside
     * the cooldown, posts a notification naming that day and its spot.
     */
    public void ShowRecomendedNotification(){
        String nextRecommendationDayname = "";
        String nextRecommendationSpotname = "";

        if(!showRecomendedNotification){


        }
        else{

            // Only the first card is inspected, because setRecomendedDay always places the
            // recommended card at index 0.
            if(overviewList != null) {
                if (overviewList.get(0).getCardType() == 1) {
                    if (overviewList.get(0).getRecomendedMeasurements() != null) {
                        List<RecomendedMeasurement> recomendedMeasurements = overviewList.get(0).getRecomendedMeasurements();
                        for(RecomendedMeasurement recomendedMeasurement : recomendedMeasurements){
                            // Four day names for today and tomorrow, in two languages, are
                            // skipped; the loop stops at the first other day, so list order
                            // decides which day is announced.
                            if (!(recomendedMeasurement.getDayName().equals("today")||recomendedMeasurement.getDayName().equals("idag")||recomendedMeasurement.getDayName().equals("imorgen")||recomendedMeasurement.getDayName().equals("tomorrow"))){ //Skip if its today or tomorrow
                                nextRecommendationDayname = recomendedMeasurement.getDayName();
                                nextRecommendationSpotname = recomendedMeasurement.getSpotName();
                                break;
                            }
                        }

                    }
                }
            }

            Intent intent = new Intent(this, RecomendedDays.class);
            intent.putExtra("Notification", "recomended");

            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long last_notification_recomended = prefs.getLong("last_notification_recomended", 0);
            long now =  System.currentTimeMillis();
            long timeSinceLast = now - last_notification_recomended;


            // Empty strings mean no suitable day was found, so no notification is built.
            if(nextRecommendationDayname.equals("") || nextRecommendationSpotname.equals("")){

            }
            else {


                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notification_windeye)
                        .setContentTitle(getString(R.string.notification_1_title))
                        .setContentText(getString(R.string.notification_1_description, nextRecommendationDayname, nextRecommendationSpotname))
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentIntent(resultPendingIntent)
                        .setVibrate(new long[]{0, 250, 250, 250})
                        .setAutoCancel(true);


                int mNotificationId = 101;
                try {
                    // Example: a notification shown 20 hours ago gives 72,000,000 ms, below
                    // 82,000,000, so it is skipped; after 23 hours (82,800,000 ms) it is posted.
                    if (timeSinceLast > RecomendedCooldown) {
                        Date currentTime = Calendar.getInstance().getTime();
                        // Only the hour of day, as two digits, is sent with the analytics event.
                        String time_FormattedTo = new SimpleDateFormat("HH").format(currentTime);

                        Answers.getInstance().logCustom(new CustomEvent("Notification:Showd Recomended notification").putCustomAttribute("Time", time_FormattedTo));


                        NotificationManager mNotifyMgr = (NotificationManager)
                                getSystemService(NOTIFICATION_SERVICE);
                        // Builds the notification and issues it.
                        mNotifyMgr.notify(mNotificationId, mBuilder.build());
                        // The cooldown restarts only when a notification was actually issued.
                        editor.putLong("last_notification_recomended", System.currentTimeMillis());
                        editor.commit();


                        Log.d("Notifications", "Showd recomended notification time since last is : " + String.valueOf(timeSinceLast));
                    }


                }
                catch(Exception e){
                    Log.e("Windeye", "exception", e);
                    Crashlytics.logException(e);
                    jobFinished(jobParameters,false);
                }
            }

        }

    }

    /**
     * Keeps the recommended card at the top of overviewList in step with the helper's result,
     * inserting, updating or removing it and saving the list whenever it changes.
     */
    public void setRecomendedDay(){

        ArrayList<RecomendedMeasurement> recomendedMeasurements = recomendedDaysHelper.FindRecomendedMeasurements(overviewList, minimumWind);
        int recomendedDaysCount = 0;

        if(recomendedMeasurements != null){
            recomendedDaysCount = recomendedMeasurements.size();
        }

        boolean found_recomended = false;

        for(OverviewCard card : overviewList){
            if(card.getCardType() == 1){
                // Any type 1 card anywhere in the list counts, not just one at index 0.
                found_recomended = true;
            }
        }


        if(recomendedDaysCount > 0){


            if (!found_recomended)
            {

                //Create a new card

                OverviewCard overviewCard = new OverviewCard();

                overviewCard.setCardType(1);
                overviewCard.setRefreshing(false);
                overviewCard.setRecomendedMeasurements(recomendedMeasurements);
                // The new card goes to index 0, where ShowRecomendedNotification and onPostExecute
                // look for it.
                overviewList.add(0, overviewCard);
                overviewHelper.SaveOverviewList(overviewList);


            } else if (overviewList.get(0).getCardType() == 1){
                //Modify the existing card

                OverviewCard overviewCard = overviewList.get(0);
                overviewCard.setRecomendedMeasurements(recomendedMeasurements);

                overviewList.set(0, overviewCard);
                overviewHelper.SaveOverviewList(overviewList);


            }

        }

        else /* There are no  days that are recommeded and it found one before. */if (overviewList.get(0).getCardType() == 1) {
            overviewList.remove(0);
            overviewHelper.SaveOverviewList(overviewList);
        }

        return;
    }

    /**
     * Downloads live measurements and two forecast feeds for one location in the background, then
     * merges them into the matching card on the main thread.
     */
    class downloadWeatherInfo extends AsyncTask<Location, Void, String> {

        /**
         * Each task instance owns its own lists, so parallel downloads cannot overwrite each
         * other's results.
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

        @Override
        protected String doInBackground(Location... data) {
            // Only the first location passed to execute is used; onStartJob always passes exactly
            // one.
            loco = data[0];

            try {
                String vindsidenurl;

                if (loco.getVindsiden_URL() != null && !loco.getVindsiden_URL().equals("")) {
                    // String.replace swaps every occurrence of "default" in the stored URL for
                    // "xml" before fetching.
                    vindsidenurl = loco.getVindsiden_URL().replace("default", "xml");
                    vindsidenMeasurementList = new VindsidenWebXmlReader().loadXmlFromNetwork(vindsidenurl);
                }

                if (loco.getYR_URL() != null && !loco.getYR_URL().equals("")) {
                    // Both forecast file names are appended directly to the stored base URL, so
                    // the base must end where a file name can follow.
                    yrMeasurmentList = new YRTest1().loadXmlFromNetwork(loco.getYR_URL() + "varsel.xml");
                    yrMeasurment48HList = new YRTest1().loadXmlFromNetwork(loco.getYR_URL() + "varsel_time_for_time.xml");
                }
            } catch (Exception e) {
                // A failure leaves lists loaded before it filled and later ones empty;
                // onPostExecute still runs and merges whatever was fetched.
                Log.e("Failed somewhere", loco.getYR_URL(), e);
            }


            // The result is not used; onPostExecute reads the task's own fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // tempList is the same list object as overviewList, not a copy, so changes through
            // either name affect both.
            List<OverviewCard> tempList = overviewList;

            for (int i = 0; i < tempList.size(); i++) {

                if (tempList.get(i).getCardType() == 0 && tempList.get(i).getLocationID() != null) {

                    // Cards are matched by location ID, so only the card this download was started
                    // for is updated.
                    if (tempList.get(i).getLocationID().equals(loco.getID())){ //only update the card this download belongs to
                    OverviewCard overviewCard = tempList.get(i);

                    // Live data replaces the card's list only when something arrived, so a failed
                    // fetch keeps earlier measurements; the forecast lists below are always
                    // replaced, even when empty.
                    if(vindsidenMeasurementList.size() > 0){  //checks if vindsiden has data
                        loco.setVindsidenMeasurementList(vindsidenMeasurementList);
                        overviewCard.setVindsidenMeasurementList(vindsidenMeasurementList);
                    }


                    overviewCard.setYrMeasurement48HList(yrMeasurment48HList);
                    overviewCard.setYrMeasurementForecastList(yrMeasurmentList);

                    loco.setYrMeasurement48HList(yrMeasurment48HList);
                    loco.setYrMeasurementForecastList(yrMeasurmentList);

                    overviewCard.setLastUpdate(System.currentTimeMillis());
                    overviewCard.setRefreshing(false);

                    // The location object, now carrying the new lists, is put back on the card so
                    // ShowNowNotification finds the data through getLocation.
                    overviewCard.setLocation(loco);



                    overviewList.set(i, overviewCard);
                }
                }
            }
            // Counted for every finished task, even one whose card was not found, so the run still
            // completes.
            Counter = Counter + 1;

            // With only spot cards, the run ends when Counter equals the list size, e.g. the third
            // of three downloads; the recommended card has no download, so with it first and three
            // spots (size 4) the run ends at Counter 3.
            if (overviewList.get(0).getCardType() == 0) {

                if (Counter == tempList.size()) {
                    try {

                        overviewHelper.SaveOverviewList(overviewList);
                        // The recommended card is rebuilt only after the refreshed list is saved,
                        // and both notification methods run afterwards so they read the new data.
                        setRecomendedDay();
                        ShowNowNotification();
                        ShowRecomendedNotification();
                        jobFinished(jobParameters,false);
                    }
                    catch (Exception e){
                        Crashlytics.logException(e);
                    }
                }
            }else{
                if (Counter == tempList.size()-1) {
                    try {
                        overviewHelper.SaveOverviewList(overviewList);
                        setRecomendedDay();
                        ShowNowNotification();
                        ShowRecomendedNotification();

                        if(minimumWind == 0) {
                            int mNotificationId1 = 103;
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(BackroundDataUpdate.this)
                                    .setSmallIcon(R.drawable.ic_notification_windeye)
                                    .setContentTitle("Debug")
                                    .setContentText("Done background work")
                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                    .setVibrate(new long[]{0, 250, 250, 250})
                                    .setAutoCancel(true);
                            try {

                                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                mNotifyMgr.notify(mNotificationId1, mBuilder.build());
                            } catch (Exception e) {

                            }
                        }

                        jobFinished(jobParameters,false);
                    }
                    catch (Exception e){
                        Crashlytics.logException(e);
                    }
                }
            }
        }


    }
}
