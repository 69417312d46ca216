/*
 * Carries one read of the live match as read-only values: score, batsmen, bowler, session figures,
 * rates, polls and the sponsor ad. It has no setters, so the screen can only read what the
 * database delivered.
 */
package com.belnebex.livecricketline.models;

/**
 * The live match at the database node "Data/0". The property names are those of the getters.
 */
public class Data {

    /**
     * Every value except the two polls is text, so figures such as run and over reach the screen
     * as strings. A property the node lacks stays null.
     */
    private String batsman_stick, information, ball_status, team_name_a, team_name_b, first_engine,
            run, wicket, over, over_ball, comment, target, engine_shift, teamANickName,
            teamBNickName, session_overs, session_balls, session_run, session_a, session_b,
            odi_favourite_team, odi_team_rate_a, odi_team_rate_b, marqueeText, prediction,
            batsmen_name_a, batsmen_run_a, batsmen_name_b, batsmen_run_b, boller_name,
            bowler_over_status, sixBallStatus;
    /**
     * For the sample data MainActivityTest expects these polls to show as 75.0 and 25.0, and with
     * both set to 0 it expects 0.0.
     */
    private int teamAPoll, teamBPoll;
    /**
     * Nested object under the same node; null when the node has no ads property.
     */
    private Ads ads;

    /**
     * In the tests "0" puts the strike mark on the second batsman, showing strickB and hiding
     * strickA.
     */
    public String getBatsman_stick() {
        return batsman_stick;
    }

    public String getInformation() {
        return information;
    }

    public String getBall_status() {
        return ball_status;
    }

    public String getTeam_name_a() {
        return team_name_a;
    }

    public String getTeam_name_b() {
        return team_name_b;
    }

    public String getFirst_engine() {
        return first_engine;
    }

    public String getRun() {
        return run;
    }

    public String getWicket() {
        return wicket;
    }

    public String getOver() {
        return over;
    }

    public String getOver_ball() {
        return over_ball;
    }

    public String getComment() {
        return comment;
    }

    public String getTarget() {
        return target;
    }

    /**
     * With "second" the tests expect the target row to be shown and team A's flag name to become
     * AUS.
     */
    public String getEngine_shift() {
        return engine_shift;
    }

    public String getTeamANickName() {
        return teamANickName;
    }

    public String getTeamBNickName() {
        return teamBNickName;
    }

    public String getSession_overs() {
        return session_overs;
    }

    public String getSession_balls() {
        return session_balls;
    }

    public String getSession_run() {
        return session_run;
    }

    public String getSession_a() {
        return session_a;
    }

    public String getSession_b() {
        return session_b;
    }

    public String getOdi_favourite_team() {
        return odi_favourite_team;
    }

    public String getOdi_team_rate_a() {
        return odi_team_rate_a;
    }

    public String getOdi_team_rate_b() {
        return odi_team_rate_b;
    }

    public String getMarqueeText() {
        return marqueeText;
    }

    public int getTeamAPoll() {
        return teamAPoll;
    }

    public int getTeamBPoll() {
        return teamBPoll;
    }

    public String getPrediction() {
        return prediction;
    }

    public String getBatsmen_name_a() {
        return batsmen_name_a;
    }

    public String getBatsmen_run_a() {
        return batsmen_run_a;
    }

    public String getBatsmen_name_b() {
        return batsmen_name_b;
    }

    public String getBatsmen_run_b() {
        return batsmen_run_b;
    }

    public String getBoller_name() {
        return boller_name;
    }

    public String getBowler_over_status() {
        return bowler_over_status;
    }

    /**
     * Comma-separated recent balls; with "w, 1" the tests expect the first ball red, the second
     * white and an unfilled slot to show "0".
     */
    public String getSixBallStatus() {
        return sixBallStatus;
    }

    public Ads getAds() {
        return ads;
    }
}
