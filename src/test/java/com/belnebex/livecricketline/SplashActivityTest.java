/*
 * Robolectric tests of the splash screen, which signs in and then either opens MainActivity, asks
 * for an update or a reload, or stays put. What it does depends on connectivity and on Version/0.
 * setUp copies the stubs' data file so each test gets a new database and session. setVersion runs
 * before start so the splash reads the changed node. Each dialog is checked by its title and must
 * not be cancelable.
 */
package com.belnebex.livecricketline;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        MainActivityTest.dataFile(folder, new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
    }

    private void start() {
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the posted database deliveries and sign-in callbacks before any assertion.
        shadowOf(getMainLooper()).idle();
    }

    private void setVersion(Object version) {
        // Called before start, while nothing listens, so the splash sees the new value on its
        // first read.
        FirebaseDatabase.getInstance().getReference("Version").child("0").setValue(version);
    }

    private AlertDialog dialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        // Not cancelable, so the dialog can only be left through its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so whatever the click sets off, a new check or a started activity, has happened.
        shadowOf(getMainLooper()).idle();
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An activity started by class has a component; the store link has only data, so its data
        // string is returned.
        return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    @Test
    public void signsInAndShowsTheSplash() {
        // A new session starts with no user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        start();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Live Cricket Line", ((TextView) shadowOf(activity).getContentView()).getText().toString());
    }

    @Test
    public void offlineAsksToReloadUntilOnline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes Utils.isOnline false.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        AlertDialog first = dialog("Network problem");
        press(first, DialogInterface.BUTTON_POSITIVE);
        AlertDialog second = dialog("Network problem");
        // Reload while offline shows a new dialog rather than reusing the old one.
        assertNotSame(first, second);
        // With the network restored, the next reload goes on to the live line.
        shadowOf(manager).setActiveNetworkInfo(online);
        press(second, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void matchingVersionOpensTheLiveLine() {
        start();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherVersionAsksForAnUpdate() {
        // A versionCode of "2" counts as a different version and asks for an update.
        setVersion(Collections.singletonMap("versionCode", "2"));
        start();
        press(dialog("Update App"), DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store as a market: link, and the splash stays open.
        assertEquals("market://details?id=com.belnebex.cricketline", nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingVersionKeepsTheSplash() {
        // With Version/0 removed the read gives null, and the splash neither starts anything nor
        // shows a dialog.
        setVersion(null);
        start();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void refusedSignInShowsToast() throws Exception {
        // A file without an accounts key leaves accounts null, so the stub refuses sign-in.
        MainActivityTest.dataFile(folder, "{}");
        start();
        assertEquals(activity.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeSendsTheEvent() {
        start();
        // The splash sends an event, and the stub logs its category.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("category=Book"));
    }
}
