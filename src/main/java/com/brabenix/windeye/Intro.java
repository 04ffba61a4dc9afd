/*
 * Runs a five-slide first-launch introduction that collects a notification preference, signs the
 * user in to Firebase and then hands over to the main screen. Each slide's call-to-action button
 * drives progress and logs a SlideProgress analytics event, while the built-in back and next
 * buttons are hidden. The fourth slide (position 3) is gated by userissignedin, which only the
 * Firebase auth state listener sets. Both Google sign-in (through onActivityResult and
 * firebaseAuthWithGoogle) and anonymous sign-in therefore move past that slide by way of the
 * listener. The listener is registered in onStart and removed in onStop, and the last slide writes
 * firsttime=false to MyPref before starting main.
 */
package com.brabenix.windeye;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.app.NavigationPolicy;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;
import com.heinrichreimersoftware.materialintro.slide.Slide;

/**
 * Implements OnConnectionFailedListener so the auto-managed GoogleApiClient built in onCreate can
 * report connection failures back to this activity.
 */
public class Intro extends IntroActivity implements GoogleApiClient.OnConnectionFailedListener{
    /**
     * prefs and editor both point at the private MyPref file, which RecomendedDays also reads. The
     * one editor is shared by every dialog and button handler, and each handler calls apply
     * itself.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = "Login";
    /**
     * Request code that onActivityResult matches to recognise the result of the Google sign-in
     * activity.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Gates leaving slide position 3 in the navigation policy. It starts false in onCreate and is
     * only ever set to true, by the auth state listener when a current user exists; the signed-out
     * branch never resets it.
     */
    boolean userissignedin;
    Slide finalslide;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this lifecycle timestamp for the Firebase Performance app-start trace under the
        // activity's class name; onStart and onResume do the same for their stages.
        AppStartTrace.setLauncherActivityOnCreateTime("com.brabenix.windeye.Intro");
        setFullscreen(true);
        super.onCreate(savedInstanceState);
        //Defines the prefs and editor
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        userissignedin = false;

        // Slides are added in order, so their positions run from 0 to 4. The navigation policy and
        // the auth listener both use the hard-coded positions 3 and 4, so inserting or removing a
        // slide shifts what those numbers refer to.
        addSlide(new SimpleSlide.Builder()
                .title(R.string.intro_slide1_title)
                .description(R.string.intro_slide1_description)
                .image(R.drawable.ic_wave)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .buttonCtaLabel(R.string.intro_slide1_button)
                .buttonCtaClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextSlide();
                        // Each slide logs its own event name with its number as a string
                        // parameter; for example, slide 1 sends SlideProgress1 with
                        // finished_slide_number=1.
                        Bundle params = new Bundle();
                        params.putString("finished_slide_number","1");
                        mFirebaseAnalytics.logEvent("SlideProgress1", params);
                    }
                })
                .build());

        addSlide(new SimpleSlide.Builder()
                .title(R.string.intro_slide2_title)
                .description(R.string.intro_slide2_description)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .buttonCtaLabel(R.string.intro_slide2_button)
                .image(R.drawable.ic_bell)
                .buttonCtaClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Intro.this, R.style.Theme_AppCompat_Light_Dialog);
                        builder.setMessage(R.string.intro_do_you_want_win_notifications);
                        builder.setPositiveButton(R.string.intro_yes_please, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both keys are written together, true for yes, and apply saves
                                // them asynchronously. Dismissing the dialog without pressing a
                                // button writes neither key and leaves any earlier value in place.
                                editor.putBoolean("notifications_now", true);
                                editor.putBoolean("notifications_recomended", true);
                                editor.apply();

                            }
                        });
                        builder.setNegativeButton(R.string.app_later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The later choice stores false for both keys rather than leaving
                                // them unset.
                                editor.putBoolean("notifications_now", false);
                                editor.putBoolean("notifications_recomended", false);
                                editor.apply();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // The slide advances straight after show, without waiting for an answer.
                        // The next slide is therefore shown behind the open dialog, and the choice
                        // is saved whenever a button is pressed.
                        nextSlide();
                        Bundle params = new Bundle();
                        params.putString("finished_slide_number","2");
                        mFirebaseAnalytics.logEvent("SlideProgress2", params);
                    }
                })
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(R.string.intro_slide3_title)
                .description(R.string.intro_slide3_description)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .buttonCtaLabel(R.string.intro_slide3_button)
                .image(R.drawable.ic_wind)
                .buttonCtaClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextSlide();
                        Bundle params = new Bundle();
                        params.putString("finished_slide_number","3");
                        mFirebaseAnalytics.logEvent("SlideProgress3", params);
                    }
                })
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(R.string.intro_slide4_title)
                .description(R.string.intro_slide4_description)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .buttonCtaLabel(R.string.intro_slide4_button)
                .image(R.drawable.ic_couple)

                .buttonCtaClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike slide 2, this handler does not call nextSlide. Leaving position 3
                        // happens only through the auth listener or a dialog choice, and the
                        // policy holds the slide until userissignedin is true.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Intro.this, R.style.Theme_AppCompat_Light_Dialog);
                        builder.setMessage(R.string.intro_do_you_wish_to_log_in);
                        builder.setPositiveButton(R.string.intro_log_in_with_google, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens the Google account picker. Its outcome comes back in
                                // onActivityResult under RC_SIGN_IN, which continues with
                                // firebaseAuthWithGoogle.
                                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                                startActivityForResult(signInIntent, RC_SIGN_IN);
                            }
                        });
                        builder.setNegativeButton(R.string.app_later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Anonymous sign-in is asynchronous, so userissignedin can still
                                // be false when nextSlide runs and the policy for position 3 can
                                // hold the slide. The auth state listener moves on once Firebase
                                // reports the new user.
                                SignInAnonymus();

                                nextSlide();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // Logged as soon as the dialog opens, before the user has chosen or signed
                        // in.
                        Bundle params = new Bundle();
                        params.putString("finished_slide_number","4");
                        mFirebaseAnalytics.logEvent("SlideProgress4", params);
                    }


                })
                .build());
        finalslide = new SimpleSlide.Builder()
                .title(R.string.intro_slide5_title)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .buttonCtaLabel(R.string.intro_slide5_button)
                .image(R.drawable.ic_ok)

                .buttonCtaClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle params = new Bundle();
                        params.putString("finished_slide_number","5");
                        mFirebaseAnalytics.logEvent("SlideProgress5", params);
                        // Clearing firsttime in MyPref records that the intro has been completed;
                        // apply is called before this activity is replaced.
                        editor.putBoolean("firsttime",false);
                        editor.apply();
                        Intent intent = new Intent(Intro.this,main.class);
                        startActivity(intent);
                        // finish takes the intro off the back stack, so pressing Back in main does
                        // not return here.
                        finish();
                    }


                })
                .build();
        addSlide(finalslide);



        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Shared FirebaseAuth instance; the listener below, the Google path and the anonymous path
        // all go through it.
        mAuth = FirebaseAuth.getInstance();


        // Firebase calls this listener when it is registered in onStart as well as on later
        // changes, so a signed-in user on the login slide is advanced past it, and one on any
        // other slide stays where they are.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    userissignedin = true;
                    if (getCurrentSlidePosition() == 3) {
                        nextSlide();
                    }
                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };




        // Only the call-to-action button is shown, so every forward step goes through the slide
        // handlers above.
        setButtonBackVisible(false);
        setButtonNextVisible(false);
        setButtonCtaVisible(true);
        setButtonCtaTintMode(2);

        // The login slide can only be passed once signed in; the last slide can't be passed
        setNavigationPolicy(new NavigationPolicy() {
            @Override
            public boolean canGoForward(int position) {
                // Worked cases: at position 3 with no user yet this returns false; at positions 0
                // to 2 it returns true; at 4 it returns false, so the final slide is left only
                // through its button that starts main.
                if (position==3){
                    return userissignedin;
                }
                else return position != 4;
            }

            @Override
            public boolean canGoBackward(int position) {
                // Going back is allowed from every slide, though the back button itself is hidden.
                return true;
            }


        });

    }

    public void SignInWithGoogle (){
    }
    @Override
    public void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.brabenix.windeye.Intro");
        super.onStart();
        // Paired with the removal in onStop, so the listener runs only while the activity is
        // started and is registered again on every restart.
        mAuth.addAuthStateListener(mAuthListener);
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Any non-success result, including the user backing out of the picker, takes the
            // failure branch and leaves the user on the login slide.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                // Firebase sign-in continues asynchronously, and the sign-up event below is logged
                // as soon as Google returns an account, before the Firebase result is known.
                firebaseAuthWithGoogle(account);
                //log this event
                Answers.getInstance().logSignUp(new SignUpEvent());
            } else {
                // Google Sign In failed
                Toast.makeText(this, "Failed to login", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // Only the Google ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Passing the activity scopes the completion listener to it, so the callback is dropped if
        // the activity stops first. On success nothing happens here, because the auth state
        // listener takes over.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(Intro.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Signs out of Firebase first and then out of Google, so the account picker is offered again
     * next time. The Google result status is ignored.
     */
    private void signOut() {
        mAuth.signOut();
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }

    /**
     * Works like signOut, but also revokes the app's Google access so consent is asked for again.
     * The status is likewise ignored.
     */
    private void revokeAccess() {
        // Firebase sign out
        mAuth.signOut();

        // Google revoke access
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // Only informs the user. Anonymous sign-in goes through FirebaseAuth rather than this
        // client, so it is not affected.
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }
       /**
        * Starts Firebase anonymous sign-in. The completion listener only logs the outcome; moving
        * past the login slide is left to the auth state listener, which fires when the anonymous
        * user is set.
        */
       public void SignInAnonymus (){
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("TAG", "signInAnonymously:success");
                        } else {
                            Log.d("TAG", "signInAnonymously:FEIL");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.brabenix.windeye.Intro");
        super.onResume();
    }
}
