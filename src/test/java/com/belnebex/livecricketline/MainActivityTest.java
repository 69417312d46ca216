/*
 * Robolectric tests of the live-line screen, driven through the stub database. Each test copies
 * the stubs' data file and starts MainActivity. It then rewrites the Data/0 node and idles the
 * main looper so the posted listener callbacks run before the assertions. The field data holds the
 * parsed node; write changes one property and puts the whole object back, so earlier edits to data
 * are sent along with it. Refused sign-in, the analytics log and the rounding helper are checked
 * as well.
 */
package com.belnebex.livecricketline;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Parsed copy of Data/0; edits to it reach the screen only through write or put.
     */
    private JsonObject data;
    /**
     * Kept so a test can destroy the activity and check that updates stop.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Each test gets its own copy of the stubs' data file, so a new database and session. */
    static String dataFile(TemporaryFolder folder, String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        // Both stubs compare this path on each getInstance. newFile always gives an unused path,
        // so the previous database and session are dropped.
        System.setProperty("stubs.data", file.getPath());
        // Returned so setUp parses exactly the text it wrote.
        return json;
    }

    @Before
    public void setUp() throws Exception {
        String json = dataFile(folder, new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
        data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("database")
                .getAsJsonObject("Data").getAsJsonObject("0");
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The database posts its first value to the main looper, so the screen is drawn only once
        // this idle runs.
        shadowOf(getMainLooper()).idle();
    }

    private void write(String property, Object value) {
        // value.toString() stores every property as text, so write("run", 160) puts "160",
        // matching Data's string fields.
        data.addProperty(property, value.toString());
        put(data);
    }

    private void put(Object value) {
        // The stub redelivers to listeners on this node, its parents and its children; a null
        // value removes the node.
        FirebaseDatabase.getInstance().getReference("Data").child("0").setValue(value);
        shadowOf(getMainLooper()).idle();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheMatch() {
        start();
        assertEquals("India VS Australia", text(R.id.txtTitle));
        assertEquals("152/3", text(R.id.scoreTxt));
        assertEquals("17.4", text(R.id.currentOverTxt));
        assertEquals("Ball running", text(R.id.matchStatusTxt));
        assertEquals("IND", text(R.id.teamAFlagName));
        assertEquals(View.GONE, visibility(R.id.targetLay));
        assertEquals(View.VISIBLE, visibility(R.id.strickA));
        assertEquals(View.GONE, visibility(R.id.strickB));
        assertEquals("64", text(R.id.batARunTxt));
        assertEquals("30", text(R.id.batBballTxt));
        assertEquals("3.4", text(R.id.bowlOver));
        assertEquals("1", text(R.id.bowlWicket));
        assertEquals("75.0", text(R.id.pollA));
        assertEquals("25.0", text(R.id.pollB));
        assertEquals("6", text(R.id.txtSixBall));
        assertEquals(Color.RED, view(R.id.txtFourBall).getCurrentTextColor());
        assertEquals("178", text(R.id.sessionRunTxt));
        assertEquals("Sponsor", text(R.id.adsTitle));
        assertEquals(View.VISIBLE, visibility(R.id.sponserAd));
    }

    @Test
    public void redrawsUntilDestroyedAndKeepsTheScreenWhenTheNodeGoes() {
        start();
        write("run", 160);
        assertEquals("160/3", text(R.id.scoreTxt));
        // Removing the node delivers a null value, and the screen must keep the last score.
        put(null);
        assertEquals("160/3", text(R.id.scoreTxt));
        // After destroy the later write of 170 must leave 160/3 on screen.
        controller.destroy();
        write("run", 170);
        assertEquals("160/3", text(R.id.scoreTxt));
    }

    @Test
    public void animatesTheRatesOnlyWhenOneChanges() {
        start();
        // Clears the animations from the first draw so only the later writes are counted.
        shadowOf(view(R.id.marketRateA)).clearAnimations();
        shadowOf(view(R.id.marketRateB)).clearAnimations();
        write("comment", "Dot ball");
        assertTrue(shadowOf(view(R.id.marketRateA)).getAnimations().isEmpty());
        // Changing one rate animates both rate views once each.
        write("odi_team_rate_b", 50);
        assertEquals(1, shadowOf(view(R.id.marketRateA)).getAnimations().size());
        assertEquals(1, shadowOf(view(R.id.marketRateB)).getAnimations().size());
    }

    @Test
    public void visitUsOpensTheAdUrl() {
        start();
        activity.findViewById(R.id.buttonVisitUs).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/", intent.getDataString());
    }

    @Test
    public void backImageFinishes() {
        start();
        // The button is hidden, yet performClick still reaches its listener.
        assertEquals(View.GONE, visibility(R.id.backImage));
        activity.findViewById(R.id.backImage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSignInShowsToast() throws Exception {
        // An empty accounts object makes the stub refuse every sign-in.
        dataFile(folder, "{\"accounts\": {}}");
        start();
        assertEquals(activity.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.sponserAd));
    }

    @Test
    public void resumeSendsTheScreenView() {
        start();
        // The Tracker stub logs each hit under the tag Analytics, with its screen name.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("screen=LiveLine"));
    }

    @Test
    public void roundsHalfUpAndNotANumberToZero() {
        // 2.25 is exact in float and rounds half up to 2.3 at one place; NaN and infinity give 0.
        assertEquals(2.3f, MainActivity.round(2.25f, 1), 0f);
        assertEquals(0f, MainActivity.round(Float.NaN, 1), 0f);
        assertEquals(0f, MainActivity.round(Float.POSITIVE_INFINITY, 1), 0f);
    }

    @Test
    public void drawsTheOtherBranches() {
        start();
        // These edits stay in data until the single write of session_b below sends them all
        // together.
        data.addProperty("engine_shift", "second");
        data.addProperty("target", "181");
        data.addProperty("information", "Rain stopped play");
        data.addProperty("batsman_stick", "0");
        data.addProperty("sixBallStatus", "w, 1");
        data.addProperty("session_a", "0");
        data.addProperty("teamAPoll", 0);
        data.addProperty("teamBPoll", 0);
        data.addProperty("batsmen_run_b", "");
        data.addProperty("bowler_over_status", "3");
        // An empty url must hide the sponsor ad.
        data.getAsJsonObject("ads").addProperty("url", "");
        write("session_b", 0);
        assertEquals("AUS", text(R.id.teamAFlagName));
        assertEquals(View.VISIBLE, visibility(R.id.targetLay));
        assertEquals("181", text(R.id.targetTxt));
        assertEquals("Rain stopped play", text(R.id.matchStatusTxt));
        assertEquals(View.GONE, visibility(R.id.strickA));
        assertEquals(View.VISIBLE, visibility(R.id.strickB));
        assertEquals(Color.RED, view(R.id.txtOneBall).getCurrentTextColor());
        assertEquals(Color.WHITE, view(R.id.txtTwoBall).getCurrentTextColor());
        assertEquals("0", text(R.id.txtThreeBall));
        assertEquals("0", text(R.id.sessionBallTxt));
        assertEquals("0", text(R.id.sessionRunTxt));
        assertEquals("0.0", text(R.id.pollA));
        assertEquals("", text(R.id.batBballTxt));
        assertEquals("", text(R.id.bowlWicket));
        assertEquals(View.GONE, visibility(R.id.sponserAd));
    }
}
