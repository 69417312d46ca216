/*
 * Gates entry to the live screen behind a connectivity check and an app version check. With no
 * network, a non-cancelable dialog retries until the device is online. Once online, Version/0 is
 * read once and its code is compared with the installed versionCode. A match opens MainActivity
 * and closes this screen; any other value shows an update prompt. Sign-in runs in parallel when no
 * user is cached, and a failed sign-in clears the default shared preferences.
 */
package com.belnebex.livecricketline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.belnebex.livecricketline.models.Version;
import com.belnebex.livecricketline.utils.AnalyticsApplication;
import com.belnebex.livecricketline.utils.Utils;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SplashActivity extends AppCompatActivity {

    private DatabaseReference mDatabaseReference;
    private FirebaseDatabase mFirebaseInstance;

    private FirebaseAuth auth;
    private Version version;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        auth = FirebaseAuth.getInstance();

        if (auth.getCurrentUser() == null) {
            doLogin("app.user@mail.example", "YOUR_PASSWORD");
        }

        setContentView(R.layout.activity_splash);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseInstance.getReference("Version");

        // Placeholder value only, since the database read replaces it.
        version = new Version();

        init();
    }

    private void init() {

        // The version read starts only when online. Otherwise the dialog blocks the screen,
        // because it cannot be cancelled.
        if (Utils.isOnline(SplashActivity.this)) {
            addUserChangeListener();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Network problem");
            builder.setMessage("Please check your internet setting and reload!").setCancelable(false).setPositiveButton("Reload", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Reload checks again. If still offline, init builds and shows a new dialog,
                    // because the positive button has already dismissed this one.
                    if (Utils.isOnline(SplashActivity.this)) {
                        addUserChangeListener();
                        dialog.dismiss();
                    } else {
                        init();
                    }

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void addUserChangeListener() {
        // One-time read of the required app version
        mDatabaseReference.child("0").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                version = dataSnapshot.getValue(Version.class);

                if (version == null) {
                    // data wasn't loaded yet
                    Log.e("act", "User data is null!");
                    return;
                }

                // The stored code is a decimal string. For example, "12" matches an installed
                // versionCode of 12. Any other value, higher or lower, brings up the update
                // dialog.
                if (getVersionCode() == Integer.parseInt(version.getVersionCode())) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // Finishing removes the splash from the back stack, so Back on the live screen
                    // leaves the app.
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle("Update App");
                    builder.setMessage("Please update your app for bug fixes and better experience!").setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belnebex.cricketline"));
                            startActivity(browserIntent);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel only closes the dialog. No navigation happens, so the user
                            // stays on the splash screen.
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }


            }


            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e("act", "Failed to read user", error.toException());
                Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();


            }
        });
    }

    /**
     * Reads the installed package's versionCode and logs its name and code. It returns 0 if the
     * package lookup fails.
     */
    public int getVersionCode() {
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            Log.e("Version", "Version name=> " + versionName + " Version Code " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends an analytics event each time the splash comes to the front.
        AnalyticsApplication.getInstance().trackEvent("Book", "Download", "Send event example");
    }

    public void doLogin(String email, String pass) {

        // Asynchronous and bound to this activity. The version check does not wait for it.
        auth.signInWithEmailAndPassword(email, pass)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        //login failed
                        if (!task.isSuccessful()) {
                            // A failed sign-in clears the app's preferences.
                            clearPreferences(SplashActivity.this);
                            Toast.makeText(SplashActivity.this, getString(R.string.auth_failed), Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    /**
     * Clears this app's default shared preferences. Any exception is only printed.
     */
    public static void clearPreferences(Context aContext) {
        try {
            PreferenceManager.getDefaultSharedPreferences(aContext).edit().clear().apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
