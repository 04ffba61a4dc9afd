/*
 * Shows the app's stored settings and saves each change as soon as it is made. onCreate reads six
 * values from the private preference file "MyPref", falling back to defaults when a key is
 * missing. It puts these values into five switches and a seek bar, and only then attaches the
 * change listeners. All listeners write through one shared editor and call apply, so every change
 * is saved in the background without waiting for the disk.
 */
package com.brabenix.windeye;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

/**
 * Screen for the graph, notification, season and minimum wind settings, built on the app's
 * BaseActivity.
 */
public class Settings extends BaseActivity {

    SharedPreferences preferences;
    /**
     * Made once in onCreate, after the initial values are read, and shared by every listener; each
     * put is followed at once by apply, so no change waits on another.
     */
    SharedPreferences.Editor editor;

    /**
     * Values as stored when the screen opens; they only set the initial switch states and are not
     * updated when a switch changes.
     */
    Boolean show_ms, show_thick_lines, notifications_now, notifications_recomended, ignore_seasons;

    /**
     * Stored minimum wind, default 6. It sets the seek bar position and both text labels.
     */
    int minimumWind;

    Switch show_ms_in_graphs, settings_show_thick_lines, settings_notifications_now, settings_notifications_recomended, setting_ignore_seasons;
    SeekBar seekbar_minimum_wind;

    TextView tv_minimum_wind, tv_settings_wind_notification;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Records the onCreate time for the app-start trace under this class's full name, before
        // the base class does its own setup.
        AppStartTrace.setLauncherActivityOnCreateTime("com.brabenix.windeye.Settings");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar that was just set as the action bar;
        // getSupportActionBar is only non-null after setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        show_ms_in_graphs = (Switch) findViewById(R.id.settings_show_ms_in_graph);
        settings_show_thick_lines = (Switch) findViewById(R.id.settings_show_thick_lines);
        settings_notifications_now = (Switch) findViewById(R.id.setting_notification_now);
        settings_notifications_recomended = (Switch) findViewById(R.id.setting_notification_recomended);
        seekbar_minimum_wind = (SeekBar) findViewById(R.id.seekbar_minimum_wind);
        tv_minimum_wind = (TextView) findViewById(R.id.tv_minimum_wind);
        tv_settings_wind_notification = (TextView) findViewById(R.id.tv_settings_wind_notification);
        setting_ignore_seasons = (Switch) findViewById(R.id.setting_ignore_seasons);

        // Anything that reads these settings must use the same file name and key strings, or it
        // will only ever see its own defaults.
        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        // Defaults when a key is absent: graphs in m/s on, thick lines off, both notification
        // kinds on, ignore seasons off, minimum wind 6.
        show_ms = preferences.getBoolean("show_ms_in_graphs", true);
        show_thick_lines = preferences.getBoolean("show_thick_line_in_graphs", false);
        notifications_now = preferences.getBoolean("notifications_now", true);
        notifications_recomended = preferences.getBoolean("notifications_recomended", true);
        minimumWind = preferences.getInt("minimumWind", 6);
        ignore_seasons = preferences.getBoolean("ignore_seasons", false);
        // Filled once from the stored value, e.g. 6 gives the description formatted with "6";
        // moving the seek bar later changes only tv_minimum_wind.
        tv_settings_wind_notification.setText(getString(R.string.settings_notifications_now_description, String.valueOf(minimumWind)));


        // Switches are set before any listener is attached, so these setChecked calls write
        // nothing back to the preferences.
        show_ms_in_graphs.setChecked(show_ms);
        settings_show_thick_lines.setChecked(show_thick_lines);
        settings_notifications_now.setChecked(notifications_now);
        settings_notifications_recomended.setChecked(notifications_recomended);
        setting_ignore_seasons.setChecked(ignore_seasons);


        editor = preferences.edit();

        show_ms_in_graphs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch listener stores exactly the new checked state under its own key; the
                // key strings must match the ones read above.
                if (isChecked)
                {

                    editor.putBoolean("show_ms_in_graphs", true);
                    editor.apply();
                } else {

                    editor.putBoolean("show_ms_in_graphs", false);
                    editor.apply();
                }
            }
        });

        settings_show_thick_lines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {

                    editor.putBoolean("show_thick_line_in_graphs", true);
                    editor.apply();
                } else {

                    editor.putBoolean("show_thick_line_in_graphs", false);
                    editor.apply();
                }
            }
        });

        settings_notifications_now.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {

                    editor.putBoolean("notifications_now", true);
                    editor.apply();
                } else {

                    editor.putBoolean("notifications_now", false);
                    editor.apply();
                }
            }
        });

        settings_notifications_recomended.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {

                    editor.putBoolean("notifications_recomended", true);
                    editor.apply();
                } else {

                    editor.putBoolean("notifications_recomended", false);
                    editor.apply();
                }
            }
        });

        // The label and the seek bar are set before the listener is attached, so this setProgress
        // does not write anything; a stored value outside the bar's range is clamped by the
        // SeekBar.
        tv_minimum_wind.setText(getString(R.string.main_windspeed_right_now, String.valueOf(minimumWind)));
        seekbar_minimum_wind.setProgress(minimumWind);
        seekbar_minimum_wind.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every progress step is saved, e.g. dragging from 6
                // to 9 writes 7, 8 and 9 and relabels each time.
                editor.putInt("minimumWind", progress);
                editor.apply();
                tv_minimum_wind.setText(getString(R.string.main_windspeed_right_now, String.valueOf(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same pattern as the other switches, under the key "ignore_seasons".
        setting_ignore_seasons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {

                    editor.putBoolean("ignore_seasons", true);
                    editor.apply();
                } else {

                    editor.putBoolean("ignore_seasons", false);
                    editor.apply();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        // Records the onResume time for the app-start trace before the base class resumes.
        AppStartTrace.setLauncherActivityOnResumeTime("com.brabenix.windeye.Settings");
        super.onResume();
    }


    @Override
    protected void onStart() {
        // Records the onStart time for the app-start trace before the base class starts.
        AppStartTrace.setLauncherActivityOnStartTime("com.brabenix.windeye.Settings");
        super.onStart();
    }

}
