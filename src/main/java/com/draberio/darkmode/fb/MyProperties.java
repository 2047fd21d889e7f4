package com.draberio.darkmode.fb;

/**
 * App-wide record, in memory, of the reward type chosen last. Setting one clears the other, and
 * neither is set at start.
 */
public class MyProperties {
    private static MyProperties instance;

    private boolean rewardedAd = false;
    private boolean rewardedSurvey = false;

    public static synchronized MyProperties getInstance() {
        if (instance == null) {
            instance = new MyProperties();
        }
        return instance;
    }

    public void set_rewarded_ad() {
        rewardedAd = true;
        rewardedSurvey = false;
    }

    public void set_rewarded_survey() {
        rewardedSurvey = true;
        rewardedAd = false;
    }

    public boolean is_rewarded_ad() {
        return rewardedAd;
    }

    public boolean is_rewarded_survey() {
        return rewardedSurvey;
    }
}
