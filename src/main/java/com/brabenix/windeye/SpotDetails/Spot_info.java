/*
 * Shows one spot's stored details read-only: description, conditions, dangers, sports, seasons,
 * difficulty and good wind directions. It also lets the user switch into an edit mode and send a
 * change proposal to Firebase. onAttach takes the host Location_Detail_Tabs, whose location field
 * supplies all data, and onCreateView binds the widgets, locks them and fills them from that
 * location. The submit button works in two presses tracked by the Submit flag. The first press
 * unlocks the fields; the second builds a new Location holding the id, the changed values and all
 * eight wind flags, and pushes it under LocationsTemp rather than writing to the stored spot.
 */
package com.brabenix.windeye.SpotDetails;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brabenix.windeye.Objects.Location;
import com.brabenix.windeye.R;
import com.brabenix.windeye.helpers.convertDegreesToCode;
import com.brabenix.windeye.helpers.winDirectionFinder;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Fragment shown as a tab of Location_Detail_Tabs; it reads the host's location and never writes
 * to it.
 */
public class Spot_info extends Fragment {
    //Widgets:
    EditText et_description, et_dangers, et_conditions;
    /**
     * Sport and season boxes start locked and only become clickable after the first press of the
     * submit button.
     */
    CheckBox cb_kite, cb_windsurf, cb_sailing, cb_winter, cb_summer;
    /**
     * One checkbox per compass direction, each paired with the windWheel overlay of the same
     * direction.
     */
    CheckBox cb_N, cb_NE, cb_E, cb_SE, cb_S, cb_SW, cb_W, cb_NW;
    RadioGroup radioGroup;
    RadioButton radio_easy, radio_medium, radio_hard, radio_expert;

    /**
     * Containers that the first submit press forces visible, even if they were hidden for lack of
     * data.
     */
    RelativeLayout rl_ratings, rl_sports;
    Button btn_submit;
    /**
     * A blank wheel with one overlay image per direction; an overlay is visible only while its
     * direction counts as good.
     */
    ImageView windWheelBlank, windWheelN, windWheelNE, windWheelE, windWheelSE, windWheelS, windWheelSW, windWheelW, windWheelNW;

    /**
     * Same object as mListener.location, read both for the initial display and again by
     * hideIfEmpty after submitting.
     */
    Location location;

    // Wind direction
    float windDirTo;
    /**
     * Both stay at the float default 0 when the location has neither spelling of the matching
     * field.
     */
    float windDirFrom;

    //Displays
    boolean Submit;

    // Keylistener  backup
    KeyListener listener_description, listener_dangers, listener_conditions;
    KeyListener listener_windfrom, listener_windto;

    // Database link
    convertDegreesToCode convertDegreesToCode;
    /**
     * Host activity, set in onAttach; it provides the spot data and also serves as the Context for
     * the Toast.
     */
    private Location_Detail_Tabs mListener;
    FirebaseDatabase database;
    /**
     * Starts at the LocationsTemp root and is replaced by the pushed child on submit.
     */
    DatabaseReference tempReference;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here with ClassCastException keeps onCreateView from reading
        // mListener.location on a host of the wrong type.
        if (context instanceof Location_Detail_Tabs) {
            mListener = (Location_Detail_Tabs) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement OnRageComicSelected.");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertDegreesToCode = new convertDegreesToCode();
        database = FirebaseDatabase.getInstance();
        tempReference = database.getReference("LocationsTemp");
        // Reset on every view creation, so a recreated view always starts in read-only mode.
        Submit = false;

        View view = inflater.inflate(R.layout.content_spot_details_info, container, false);

        // The host must have its location set before this view is built; a null here makes
        // hideIfEmpty throw NullPointerException.
        location = mListener.location;

        //Views
        et_description = (EditText) view.findViewById(R.id.spot_details_info_description);
        rl_ratings = (RelativeLayout) view.findViewById(R.id.spot_details_info_ratings);
        et_dangers = (EditText) view.findViewById(R.id.spot_details_info_dangers);
        rl_sports = (RelativeLayout) view.findViewById(R.id.spot_details_info_sports);
        cb_kite = (CheckBox) view.findViewById(R.id.spot_details_info_sports_kite);
        cb_windsurf = (CheckBox) view.findViewById(R.id.spot_details_info_sports_windsurf);
        cb_sailing = (CheckBox) view.findViewById(R.id.spot_details_info_sports_sailing);
        cb_summer = (CheckBox) view.findViewById(R.id.spot_details_info_seasons_summer);
        et_conditions = (EditText) view.findViewById(R.id.spot_details_info_conditions);
        cb_winter = (CheckBox) view.findViewById(R.id.spot_details_info_seasons_winter);
        cb_N = (CheckBox) view.findViewById(R.id.chk_N);
        cb_NE = (CheckBox) view.findViewById(R.id.chk_NE);
        cb_E = (CheckBox) view.findViewById(R.id.chk_E);
        cb_SE = (CheckBox) view.findViewById(R.id.chk_SE);
        cb_S = (CheckBox) view.findViewById(R.id.chk_S);
        cb_SW = (CheckBox) view.findViewById(R.id.chk_SW);
        cb_W = (CheckBox) view.findViewById(R.id.chk_W);
        cb_NW = (CheckBox) view.findViewById(R.id.chk_NW);
        windWheelBlank = (ImageView) view.findViewById(R.id.wind_wheel_blank);
        windWheelN = (ImageView) view.findViewById(R.id.wind_wheel_N);
        windWheelNE = (ImageView) view.findViewById(R.id.wind_wheel_NE);
        windWheelE = (ImageView) view.findViewById(R.id.wind_wheel_E);
        windWheelSE = (ImageView) view.findViewById(R.id.wind_wheel_SE);
        windWheelS = (ImageView) view.findViewById(R.id.wind_wheel_S);
        windWheelSW = (ImageView) view.findViewById(R.id.wind_wheel_SW);
        windWheelW = (ImageView) view.findViewById(R.id.wind_wheel_W);
        windWheelNW = (ImageView) view.findViewById(R.id.wind_wheel_NW);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_difficulty);
        radio_easy = (RadioButton) view.findViewById(R.id.rb_easy);
        radio_medium = (RadioButton) view.findViewById(R.id.rb_medium);
        radio_hard = (RadioButton) view.findViewById(R.id.rb_hard);
        radio_expert = (RadioButton) view.findViewById(R.id.rb_expert);
        btn_submit = (Button) view.findViewById(R.id.spot_details_button);

        //Burde romme en oppdaterings metode
        hideIfEmpty(view);
        // The listeners are saved before they are nulled below, otherwise edit mode would have
        // nothing to restore and the fields would stay uneditable.
        listener_description = et_description.getKeyListener();
        listener_dangers = et_dangers.getKeyListener();
        listener_conditions = et_conditions.getKeyListener();
        cb_winter.setClickable(true);
        cb_summer.setClickable(true);
        cb_sailing.setClickable(true);
        cb_windsurf.setClickable(true);
        cb_kite.setClickable(true);

        // A null KeyListener keeps the text visible and selectable but blocks typing until the
        // first submit press restores the backups.
        et_description.setKeyListener(null);
        et_conditions.setKeyListener(null);
        et_dangers.setKeyListener(null);

        // 0-360
        if (location.getWinddirectionTo() != null) {
            // The two spellings are tried in order and the first non-null one wins; a non-numeric
            // string makes Float.parseFloat throw NumberFormatException.
            windDirTo = Float.parseFloat(location.getWinddirectionTo());
        } else if (location.getWindfirectionTo() != null) {
            windDirTo = Float.parseFloat(location.getWindfirectionTo());
        }

        if (location.getWinddirectionFrom() != null) {
            windDirFrom = Float.parseFloat(location.getWinddirectionFrom());
        } else if (location.getWindfirectionFrom() != null) {
            windDirFrom = Float.parseFloat(location.getWindfirectionFrom());
        }

        // Difficulty buttons are locked the same way as the checkboxes; they are checked
        // programmatically below, which setClickable does not prevent.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setClickable(false);
        }

        // Without per-direction flags, good directions are derived from the from/to degree pair
        // via winDirectionFinder. No change listeners are attached in this branch, so toggling a
        // box later leaves its overlay as it is.
        if (!location.wind_direction_update) {
            if (winDirectionFinder.isNgood(windDirFrom, windDirTo)) {
                windWheelN.setVisibility(View.VISIBLE);
                cb_N.setChecked(true);
            }
            if (winDirectionFinder.isNEgood(windDirFrom, windDirTo)) {
                windWheelNE.setVisibility(View.VISIBLE);
                cb_NE.setChecked(true);
            }
            if (winDirectionFinder.isEgood(windDirFrom, windDirTo)) {
                windWheelE.setVisibility(View.VISIBLE);
                cb_E.setChecked(true);
            }
            if (winDirectionFinder.isSEgood(windDirFrom, windDirTo)) {
                windWheelSE.setVisibility(View.VISIBLE);
                cb_SE.setChecked(true);
            }
            if (winDirectionFinder.isSgood(windDirFrom, windDirTo)) {
                windWheelS.setVisibility(View.VISIBLE);
                cb_S.setChecked(true);
            }
            if (winDirectionFinder.isSWgood(windDirFrom, windDirTo)) {
                windWheelSW.setVisibility(View.VISIBLE);
                cb_SW.setChecked(true);
            }
            if (winDirectionFinder.isWgood(windDirFrom, windDirTo)) {
                windWheelW.setVisibility(View.VISIBLE);
                cb_W.setChecked(true);
            }
            if (winDirectionFinder.isNWgood(windDirFrom, windDirTo)) {
                windWheelNW.setVisibility(View.VISIBLE);
                cb_NW.setChecked(true);
            }
        } else {
            // Stored flags are applied before the listener is attached, so this initial setChecked
            // fires no listener and the overlay is set by hand.
            if (location.wind_direction_N) {
                windWheelN.setVisibility(View.VISIBLE);
                cb_N.setChecked(true);
            }
            // Keeps the N overlay in step with its checkbox; GONE also frees the space in the
            // layout. The same pattern repeats for the other seven directions.
            cb_N.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        windWheelN.setVisibility(View.VISIBLE);
                    } else {
                        windWheelN.setVisibility(View.GONE);
                    }

                }
            });

            if (location.wind_direction_NE) {
                windWheelNE.setVisibility(View.VISIBLE);
                cb_NE.setChecked(true);
            }
            cb_NE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        windWheelNE.setVisibility(View.VISIBLE);
                    } else {
                        windWheelNE.setVisibility(View.GONE);
                    }

                }
            });

            if (location.wind_direction_E) {
                windWheelE.setVisibility(View.VISIBLE);
                cb_E.setChecked(true);
            }
            cb_E.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        windWheelE.setVisibility(View.VISIBLE);
                    } else {
                        windWheelE.setVisibility(View.GONE);
                    }

                }
            });

            if (location.wind_direction_SE) {
                windWheelSE.setVisibility(View.VISIBLE);
                cb_SE.setChecked(true);
            }
            cb_SE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        windWheelSE.setVisibility(View.VISIBLE);
                    } else {
                        windWheelSE.setVisibility(View.GONE);
                    }

                }
            });

            if (location.wind_direction_S) {
                windWheelS.setVisibility(View.VISIBLE);
                cb_S.setChecked(true);
            }
            cb_S.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        windWheelS.setVisibility(View.VISIBLE);
                    } else {
                        windWheelS.setVisibility(View.GONE);
                    }

                }
            });

            if (location.wind_direction_SW) {
                windWheelSW.setVisibility(View.VISIBLE);
                cb_SW.setChecked(true);
            }
            cb_SW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        windWheelSW.setVisibility(View.VISIBLE);
                    } else {
                        windWheelSW.setVisibility(View.GONE);
                    }

                }
            });

            if (location.wind_direction_W) {
                windWheelW.setVisibility(View.VISIBLE);
                cb_W.setChecked(true);
            }
            cb_W.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        windWheelW.setVisibility(View.VISIBLE);
                    } else {
                        windWheelW.setVisibility(View.GONE);
                    }

                }
            });

            if (location.wind_direction_NW) {
                windWheelNW.setVisibility(View.VISIBLE);
                cb_NW.setChecked(true);
            }
            cb_NW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        windWheelNW.setVisibility(View.VISIBLE);
                    } else {
                        windWheelNW.setVisibility(View.GONE);
                    }

                }
            });
        }


        // The earlier setClickable(true) calls are overridden here; sports stay locked until edit
        // mode.
        cb_kite.setClickable(false);
        cb_windsurf.setClickable(false);
        cb_sailing.setClickable(false);
        if (location.isKite()) {
            cb_kite.setChecked(true);
        }
        if (location.isWindsurfing()) {
            cb_windsurf.setChecked(true);
        }
        if (location.isSailing()) {
            cb_sailing.setChecked(true);
        }

        // Both word labels and the digits "1" to "4" map onto the four buttons. For example, a
        // stored "2" checks radio_medium. Any other value leaves every button unchecked.
        if (location.getDifficultyRating() != null && !location.getDifficultyRating().equals("")) {
            if (location.getDifficultyRating().equals("Lett")) {
                radio_easy.setChecked(true);
            }
            if (location.getDifficultyRating().equals("Middels")) {
                radio_medium.setChecked(true);
            }
            if (location.getDifficultyRating().equals("Krevende")) {
                radio_hard.setChecked(true);
            }
            if (location.getDifficultyRating().equals("Ekspert")) {
                radio_expert.setChecked(true);
            }
            //old ratings
            if (location.getDifficultyRating().equals("1")) {
                radio_easy.setChecked(true);
            }
            if (location.getDifficultyRating().equals("2")) {
                radio_medium.setChecked(true);
            }
            if (location.getDifficultyRating().equals("3")) {
                radio_hard.setChecked(true);
            }
            if (location.getDifficultyRating().equals("4")) {
                radio_expert.setChecked(true);
            }
        }
        // Seasons are locked and filled just like the sports.
        cb_summer.setClickable(false);
        cb_winter.setClickable(false);
        if (location.isSummer()) {
            cb_summer.setChecked(true);
        }
        if (location.isWinter()) {
            cb_winter.setChecked(true);
        }

        // The first press only unlocks the form; the second press sends the proposal.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Hvis først trykket --> Send info til database
                if(Submit){
                    // The proposal object carries the spot's id plus only the fields set below,
                    // and this local shadows the fragment's location field inside this block.
                    Location location = new Location(mListener.location.getID());
                    // Text is written when it differs from the stored value, or always when
                    // nothing was stored. That even includes an empty string, since "" differs
                    // from null.
                    if(mListener.location.getDescription() != null){
                        if(!et_description.getText().toString().equals(mListener.location.getDescription())){
                            location.setDescription(et_description.getText().toString());
                        }
                    }else{
                        location.setDescription(et_description.getText().toString());
                    }

                    if(mListener.location.getDangers() != null){
                        if(!et_dangers.getText().toString().equals(mListener.location.getDangers())){
                            location.setDangers(et_dangers.getText().toString());
                        }
                    }else{
                        location.setDangers(et_dangers.getText().toString());
                    }

                    if(mListener.location.getConditions() != null){
                        if(!et_conditions.getText().toString().equals(mListener.location.getConditions())){
                            location.setConditions(et_conditions.getText().toString());
                        }
                    }else{
                        location.setConditions(et_conditions.getText().toString());
                    }

                    // Booleans are written only when the checkbox state differs from the stored
                    // flag.
                    if(cb_kite.isChecked() != mListener.location.isKite()){
                        location.setKite(cb_kite.isChecked());
                    }

                    if(cb_sailing.isChecked() != mListener.location.isSailing()){
                        location.setSailing(cb_sailing.isChecked());
                    }

                    if(cb_windsurf.isChecked() != mListener.location.isWindsurfing()){
                        location.setWindsurfing(cb_windsurf.isChecked());
                    }

                    if(cb_winter.isChecked() != mListener.location.isWinter()){
                        location.setWinter(cb_winter.isChecked());
                    }

                    if(cb_summer.isChecked() != mListener.location.isSummer()){
                        location.setSummer(cb_summer.isChecked());
                    }

                    // All eight direction flags are written unconditionally, so the proposal
                    // always carries the full set of wind directions.
                    location.setWind_direction_N(cb_N.isChecked());
                    location.setWind_direction_NE(cb_NE.isChecked());
                    location.setWind_direction_E(cb_E.isChecked());
                    location.setWind_direction_SE(cb_SE.isChecked());
                    location.setWind_direction_S(cb_S.isChecked());
                    location.setWind_direction_SW(cb_SW.isChecked());
                    location.setWind_direction_W(cb_W.isChecked());
                    location.setWind_direction_NW(cb_NW.isChecked());

                    // getCheckedRadioButtonId returns -1 when no button is checked, and then no
                    // rating is written at all.
                    if(radioGroup.getCheckedRadioButtonId() != -1) {
                        // `view` is the root inflated in onCreateView; the button's label text,
                        // not a digit, becomes the proposed rating.
                        RadioButton radioButton = (RadioButton) view.findViewById(radioGroup.getCheckedRadioButtonId());
                        // A null or empty stored rating always takes the chosen label. Otherwise
                        // the label is written only on a mismatch. A stored "2" is therefore
                        // written over unless the chosen label is literally "2".
                        if (mListener.location.getDifficultyRating() != null) {
                            if (mListener.location.getDifficultyRating().equals("")) {
                                location.setDifficultyRating(radioButton.getText().toString());
                            } else if (!mListener.location.getDifficultyRating().equals(radioButton.getText().toString())) {
                                location.setDifficultyRating(radioButton.getText().toString());
                            }
                        } else {
                            location.setDifficultyRating(radioButton.getText().toString());
                        }
                    }

                    // Entries are grouped under "name(id)", and push() adds a unique child key, so
                    // each submission becomes a separate entry instead of overwriting an earlier
                    // one.
                    tempReference = tempReference.child(mListener.location.getName() + "(" + mListener.location.getID() + ")").push();
                    tempReference.setValue(location);

                    // hideIfEmpty rereads the host's unchanged location, so fields with a stored
                    // non-empty value get their stored text back.
                    hideIfEmpty(view);
                    btn_submit.setText("Tusen takk!");
                    // Submit stays true and the button stops responding, so each view sends at
                    // most one proposal.
                    btn_submit.setClickable(false);
                    Toast.makeText(mListener, "Tusen takk! Oppdateringen er nå sendt inn.", Toast.LENGTH_SHORT).show();
                }

                //Hvis første gang trykket --> La bruker fylle ut
                if(!Submit){
                    // This block comes after the send block so that the first press, which flips
                    // Submit here, does not also send; swapping the two blocks would submit on the
                    // first press.
                    Submit = true;
                    btn_submit.setText("Send inn oppdatering!");
                    // Every field is shown, including the ones hidden for being empty, so the user
                    // can fill in missing data.
                    et_description.setVisibility(View.VISIBLE);
                    rl_ratings.setVisibility(View.VISIBLE);
                    et_dangers.setVisibility(View.VISIBLE);
                    rl_sports.setVisibility(View.VISIBLE);
                    cb_kite.setVisibility(View.VISIBLE);
                    cb_windsurf.setVisibility(View.VISIBLE);
                    cb_sailing.setVisibility(View.VISIBLE);
                    cb_summer.setVisibility(View.VISIBLE);
                    et_conditions.setVisibility(View.VISIBLE);
                    cb_winter.setVisibility(View.VISIBLE);
                    // These restore the key listeners saved in onCreateView, which makes the three
                    // text fields editable again.
                    et_description.setKeyListener(listener_description);
                    et_conditions.setKeyListener(listener_conditions);
                    et_dangers.setKeyListener(listener_dangers);
                    cb_kite.setClickable(true);
                    cb_sailing.setClickable(true);
                    cb_summer.setClickable(true);
                    cb_windsurf.setClickable(true);
                    cb_winter.setClickable(true);
                    // The difficulty buttons unlock here along with the checkboxes.
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        radioGroup.getChildAt(i).setClickable(true);
                    }
                }
            }
        });
        // Returns the filled view; all listeners set above capture it or the fragment's fields.
        return view;

    }

    //Gjemmer views som er tomme
    public void hideIfEmpty(View view) {
        // Text is set only when the stored value is non-empty, so an empty stored value never
        // clears what the field already shows. Only conditions is hidden in the else case;
        // description and dangers keep the visibility they had.
        if (location.getDescription() != null && !location.getDescription().equals("")) {
            et_description.setVisibility(View.VISIBLE);
            et_description.setText(location.getDescription());
        }
        if (location.getConditions() != null && !location.getConditions().equals("")) {
            et_conditions.setVisibility(View.VISIBLE);
            et_conditions.setText(location.getConditions());
        } else {
            et_conditions.setVisibility(View.GONE);
        }
        if (location.getDangers() != null && !location.getDangers().equals("")) {
            et_dangers.setVisibility(View.VISIBLE);
            et_dangers.setText(location.getDangers());
        }
    }
}
