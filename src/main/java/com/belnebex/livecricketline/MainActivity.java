/*
 * Shows a live cricket match screen fed by the Firebase node Data/0. onCreate signs in if no user
 * is cached, binds the views and attaches a value listener. Every snapshot is mapped to a Data
 * object, kept in the data field, and pushed to the screen by putDataOnView. That method fills the
 * scores, sessions, rates, poll, batsmen, bowler, last six balls and sponsor block. It also starts
 * a pulse animation on the two market rates when either changes. onDestroy detaches the listener,
 * and the Visit Us click reads the ad URL from the latest snapshot.
 */
package com.belnebex.livecricketline;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnebex.livecricketline.base.BaseActivityNew;
import com.belnebex.livecricketline.models.Data;
import com.belnebex.livecricketline.utils.AnalyticsApplication;
import com.belnebex.livecricketline.utils.Constants;
import com.belnebex.livecricketline.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.math.BigDecimal;

public class MainActivity extends BaseActivityNew implements Animation.AnimationListener {

    /**
     * Latest match snapshot, replaced on every database update. It stays null until the first
     * non-null value arrives.
     */
    private Data data;

    private DatabaseReference mDatabaseReference;
    private ValueEventListener dataListener;
    private FirebaseDatabase mFirebaseInstance;
    private FirebaseAuth auth;

    /**
     * These views are kept as fields because the six ball slots need backgrounds and colours set
     * directly, and the market rates need animations.
     */
    private TextView marqueeText, txtOneBall, txtTwoBall, txtThreeBall, marketRateA, marketRateB, txtFourBall, txtFiveBall, txtSixBall;
    private ImageView teamAFlag, pallBFlag, pallAFlag;

    /**
     * Loaded in onResume with this activity as its listener.
     */
    private Animation animZoomIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        auth = FirebaseAuth.getInstance();
        // Sign-in runs only when no user is cached. It is asynchronous, so onCreate goes on and
        // attaches the database listener before it finishes.
        if (auth.getCurrentUser() == null) {
            doLogin("app.user@mail.example", "YOUR_PASSWORD");
        }

        setContentView(R.layout.activity_main);

        // The back arrow is hidden on this screen, although its click is still registered below.
        setViewVisibility(R.id.backImage, View.GONE);

        marketRateA = findViewById(R.id.marketRateA);
        marketRateB = findViewById(R.id.marketRateB);
        marqueeText = findViewById(R.id.marqueeText);
        txtOneBall = findViewById(R.id.txtOneBall);
        txtTwoBall = findViewById(R.id.txtTwoBall);
        txtThreeBall = findViewById(R.id.txtThreeBall);
        txtFourBall = findViewById(R.id.txtFourBall);
        txtFiveBall = findViewById(R.id.txtFiveBall);
        txtSixBall = findViewById(R.id.txtSixBall);
        teamAFlag = findViewById(R.id.teamAFlag);
        pallBFlag = findViewById(R.id.pallBFlag);
        pallAFlag = findViewById(R.id.pallAFlag);

        // A TextView only scrolls a marquee while it is selected.
        marqueeText.setSelected(true);
        // These registrations route taps to onClick. It acts on backImage and buttonVisitUs.
        setClick(R.id.backImage);
        setClick(R.id.pollLayBtn);
        setClick(R.id.btnScorecard);
        setClick(R.id.buttonVisitUs);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseInstance.getReference("Data");

        // Must run after mDatabaseReference is set, since the listener is attached to its Data/0
        // child.
        addUserChangeListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation is reloaded and re-bound to this listener on every resume.
        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        animZoomIn.setAnimationListener(this);
        // Logs a screen view each time the activity comes to the front.
        AnalyticsApplication.getInstance().trackScreenView("LiveLine");
    }

    private void addUserChangeListener() {
        // addValueEventListener delivers the current value first, then fires again on every change
        // to Data/0 until onDestroy removes it.
        dataListener = mDatabaseReference.child("0").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Firebase maps the snapshot's fields onto Data by property name. The result is
                // null when the node holds no value.
                data = dataSnapshot.getValue(Data.class);

                if (data == null) {
                    // data wasn't loaded yet
                    Log.e("act", "User data is null!");
                    return;
                }
                // Only non-null snapshots reach the view update, so putDataOnView can read data
                // without a null check on the object itself.
                putDataOnView();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e("act", "Failed to read user", error.toException());
                // onCancelled fires when the read is rejected, for example for lack of permission.
                // The listener receives no further updates after that.
                Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the same listener from the same path, so the database stops calling back into a
        // destroyed activity.
        mDatabaseReference.child("0").removeEventListener(dataListener);
    }

    public void doLogin(String email, String pass) {

        // The completion listener is bound to this activity, so it is dropped when the activity
        // stops. On failure it only logs and shows a toast.
        auth.signInWithEmailAndPassword(email, pass)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        //login failed
                        if (!task.isSuccessful()) {
                            Log.e("Exception", task.getException() + "");
                            Toast.makeText(MainActivity.this, getString(R.string.auth_failed), Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.backImage) {
            finish();
        }else if (i == R.id.buttonVisitUs) {
            // Uses the ad URL from the most recent snapshot.
            String adUrl = data.getAds().getUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(adUrl));
            startActivity(intent);
        }
    }

    /**
     * Copies every field of the current data onto its views, and runs again on each update. The
     * steps are ordered: the session override near the end must follow the plain session
     * assignments.
     */
    public void putDataOnView() {

        // A batsman_stick of "0" puts the strike marker on batsman B. Any other value puts it on
        // batsman A.
        if (data.getBatsman_stick().equals("0")) {
            setViewVisibility(R.id.strickA, View.GONE);
            setViewVisibility(R.id.strickB, View.VISIBLE);
        } else {
            setViewVisibility(R.id.strickB, View.GONE);
            setViewVisibility(R.id.strickA, View.VISIBLE);
        }

        // Free-text information takes precedence. The ball status shows only when information is
        // empty.
        if (data.getInformation().length() > 0) {
            setTextViewText(R.id.matchStatusTxt, data.getInformation());
        } else {
            setTextViewText(R.id.matchStatusTxt, data.getBall_status());
        }

        setTextViewText(R.id.txtTitle, data.getTeam_name_a() + " VS " + data.getTeam_name_b());

        setTextViewText(R.id.playingTeamNameTxt, data.getFirst_engine());
        setTextViewText(R.id.scoreTxt, data.getRun() + "/" + data.getWicket());
        setTextViewText(R.id.currentOverTxt, data.getOver() + "." + data.getOver_ball());
        setTextViewText(R.id.commentTxt, data.getComment());
        setTextViewText(R.id.targetTxt, data.getTarget());

        // In the second innings (matched case-insensitively) the badge shows team B's nickname and
        // the target row appears. Otherwise it shows team A's nickname and the target row is
        // hidden. In both cases the flag image is swapped for the name text.
        if (data.getEngine_shift().equalsIgnoreCase("Second")) {
            setViewVisibility(R.id.teamAFlag, View.GONE);
            setViewVisibility(R.id.teamAFlagName, View.VISIBLE);
            setTextViewText(R.id.teamAFlagName, data.getTeamBNickName());
            setViewVisibility(R.id.targetLay, View.VISIBLE);
        } else {
            setViewVisibility(R.id.teamAFlag, View.GONE);
            setViewVisibility(R.id.teamAFlagName, View.VISIBLE);
            setTextViewText(R.id.teamAFlagName, data.getTeamANickName());
            setViewVisibility(R.id.targetLay, View.GONE);
        }

        if (Utils.stringArrayToList(Constants.flagNameList).contains(data.getTeamBNickName().trim().toLowerCase())) {
            Utils.stringArrayToList(Constants.flagNameList).indexOf(data.getTeamBNickName().trim().toLowerCase());
            Utils.intArrayToList(Constants.flagList).get(0);
        }
        if (Utils.stringArrayToList(Constants.flagNameList).contains(data.getTeamANickName().trim().toLowerCase())) {
            Utils.stringArrayToList(Constants.flagNameList).indexOf(data.getTeamANickName().trim().toLowerCase());
            Utils.intArrayToList(Constants.flagList).get(0);
        }

        setTextViewText(R.id.session_overTxt, data.getSession_overs());
        setTextViewText(R.id.sessionBallTxt, data.getSession_balls());
        setTextViewText(R.id.sessionRunTxt, data.getSession_run());
        setTextViewText(R.id.sessionATxt, data.getSession_a());
        setTextViewText(R.id.sessionBTxt, data.getSession_b());

        setTextViewText(R.id.favTxt, data.getOdi_favourite_team());

        setTextViewText(R.id.marketRateA, data.getOdi_team_rate_a());
        setTextViewText(R.id.marketRateB, data.getOdi_team_rate_b());
        setTextViewText(R.id.teamA, data.getTeamANickName());
        setTextViewText(R.id.teamB, data.getTeamBNickName());

        setTextViewText(R.id.marqueeText, data.getMarqueeText());

        // Each side's share of the total poll votes as a percentage. For example, votes 2 and 1
        // give 200/3 = 66.666664 and 33.333332, shown as 66.7 and 33.3 after rounding.
        float pollA = (float) (100 * data.getTeamAPoll()) / (data.getTeamAPoll() + data.getTeamBPoll());
        float pollB = (float) (100 * data.getTeamBPoll()) / (data.getTeamAPoll() + data.getTeamBPoll());
        setTextViewText(R.id.pollA, round(pollA, 1)+"");
        setTextViewText(R.id.pollB, round(pollB, 1)+"");

        setTextViewText(R.id.predictionTxt, data.getPrediction());

        setTextViewText(R.id.txtFirstPlayerName, data.getBatsmen_name_a());
        // The batsman string is "runs balls" separated by whitespace. Token 0 is runs and token 1
        // is balls. A missing token shows as empty.
        setTextViewText(R.id.batARunTxt, token(data.getBatsmen_run_a(), 0));
        setTextViewText(R.id.batABallTxt, token(data.getBatsmen_run_a(), 1));
        setTextViewText(R.id.txtSecondPlayerName, data.getBatsmen_name_b());
        setTextViewText(R.id.batBRunTxt, token(data.getBatsmen_run_b(), 0));
        setTextViewText(R.id.batBballTxt, token(data.getBatsmen_run_b(), 1));
        setTextViewText(R.id.bowlNameTxt, data.getBoller_name());
        setTextViewText(R.id.bowlOver, token(data.getBowler_over_status(), 0));
        setTextViewText(R.id.bowlRuns, token(data.getBowler_over_status(), 1));
        setTextViewText(R.id.bowlWicket, token(data.getBowler_over_status(), 2));


        // The last balls arrive as a comma-separated list, such as "1, 4, W". Each entry is
        // trimmed before display. Slots beyond the list's length are not touched and keep their
        // previous text and style.
        String[] sixBallArry = data.getSixBallStatus().split(",");

        if (sixBallArry.length > 0) {
            setTextViewText(R.id.txtOneBall, sixBallArry[0].trim());
            // A wicket "W" (any case) gets a red circle and red text. Every other entry gets a
            // gray circle and white text.
            if (sixBallArry[0].trim().equalsIgnoreCase("W")) {
                txtOneBall.setBackgroundResource(R.drawable.circle_over_small_red);
                txtOneBall.setTextColor(Color.RED);
            } else {
                txtOneBall.setBackgroundResource(R.drawable.circle_over_small_gray);
                txtOneBall.setTextColor(Color.WHITE);
            }
        }
        if (sixBallArry.length > 1) {
            setTextViewText(R.id.txtTwoBall, sixBallArry[1].trim());
            if (sixBallArry[1].trim().equalsIgnoreCase("W")) {
                txtTwoBall.setBackgroundResource(R.drawable.circle_over_small_red);
                txtTwoBall.setTextColor(Color.RED);
            } else {
                txtTwoBall.setBackgroundResource(R.drawable.circle_over_small_gray);
                txtTwoBall.setTextColor(Color.WHITE);
            }
        }
        if (sixBallArry.length > 2) {
            setTextViewText(R.id.txtThreeBall, sixBallArry[2].trim());
            if (sixBallArry[2].trim().equalsIgnoreCase("W")) {
                txtThreeBall.setBackgroundResource(R.drawable.circle_over_small_red);
                txtThreeBall.setTextColor(Color.RED);
            } else {
                txtThreeBall.setBackgroundResource(R.drawable.circle_over_small_gray);
                txtThreeBall.setTextColor(Color.WHITE);
            }
        }
        if (sixBallArry.length > 3) {
            setTextViewText(R.id.txtFourBall, sixBallArry[3].trim());
            if (sixBallArry[3].trim().equalsIgnoreCase("W")) {
                txtFourBall.setBackgroundResource(R.drawable.circle_over_small_red);
                txtFourBall.setTextColor(Color.RED);
            } else {
                txtFourBall.setBackgroundResource(R.drawable.circle_over_small_gray);
                txtFourBall.setTextColor(Color.WHITE);
            }
        }
        if (sixBallArry.length > 4) {
            setTextViewText(R.id.txtFiveBall, sixBallArry[4].trim());
            if (sixBallArry[4].trim().equalsIgnoreCase("W")) {
                txtFiveBall.setBackgroundResource(R.drawable.circle_over_small_red);
                txtFiveBall.setTextColor(Color.RED);
            } else {
                txtFiveBall.setBackgroundResource(R.drawable.circle_over_small_gray);
                txtFiveBall.setTextColor(Color.WHITE);
            }
        }
        if (sixBallArry.length > 5) {
            setTextViewText(R.id.txtSixBall, sixBallArry[5].trim());
            if (sixBallArry[5].trim().equalsIgnoreCase("W")) {
                txtSixBall.setBackgroundResource(R.drawable.circle_over_small_red);
                txtSixBall.setTextColor(Color.RED);
            } else {
                txtSixBall.setBackgroundResource(R.drawable.circle_over_small_gray);
                txtSixBall.setTextColor(Color.WHITE);
            }
        }

        // When both session rates are "0", the session ball and run values set earlier are
        // overwritten with "0". This is why these lines come after the plain assignments above.
        if (data.getSession_a().equals("0") && data.getSession_b().equals("0")) {
            setTextViewText(R.id.sessionBallTxt, "0");
            setTextViewText(R.id.sessionRunTxt, "0");
        }

        // Compares against the last rates seen. Since those start as "0", the first snapshot with
        // a non-"0" rate animates too. After that, the animation runs only when either rate
        // actually changes.
        if (!data.getOdi_team_rate_a().equals(marketA) || !data.getOdi_team_rate_b().equals(marketB)) {
            marketA = data.getOdi_team_rate_a();
            marketB = data.getOdi_team_rate_b();
            runAnimation();
        }

        // The sponsor block appears only when the ad has a non-empty URL. That is the same URL the
        // Visit Us button opens.
        if (data.getAds().getUrl().length() > 0) {
            setViewVisibility(R.id.sponserAd, View.VISIBLE);
            setTextViewText(R.id.adsTitle, data.getAds().getTitle());
            setTextViewText(R.id.adsDesc, data.getAds().getDescription());
        } else {
            setViewVisibility(R.id.sponserAd, View.GONE);
        }

    }


    /**
     * Rounds half-up to the given number of decimals. Float.toString gives the shortest decimal
     * form, so 66.666664f becomes 66.7 rather than being rounded from its exact binary value. A
     * NaN or infinite input makes the BigDecimal constructor throw, and the method returns 0.0.
     */
    public static float round(float var, int points) {
        BigDecimal bd = null;
        try {
            bd = new BigDecimal(Float.toString(var));
            bd = bd.setScale(points, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return 0.0f;
        }

        return bd.floatValue();
    }

    /** Token i of a whitespace-separated value, or "" when the value has fewer tokens. */
    private static String token(String value, int i) {
        String[] tokens = value.split("\\s+");
        // For example, a bowler status of "4 32 2" gives over 4, runs 32 and wickets 2, and token
        // 3 would be "".
        return i < tokens.length ? tokens[i] : "";
    }

    private void runAnimation() {
        // A fresh animation is loaded per change. One instance is shared by both rate views, and
        // any running animation on them is cleared first so the pulse restarts.
        Animation a = AnimationUtils.loadAnimation(this, R.anim.text_view_animation);
        a.reset();

        marketRateA.clearAnimation();
        marketRateA.startAnimation(a);
        marketRateB.clearAnimation();
        marketRateB.startAnimation(a);

    }

    /**
     * The rates last animated for. putDataOnView updates them so unchanged snapshots don't restart
     * the animation.
     */
    private String marketA = "0", marketB = "0";

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // In the shown code only animZoomIn is given this activity as listener, in onResume.
        animation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        animation.setRepeatCount(Animation.INFINITE);
    }
}
