/*
 * Gates turning the system-wide night mode on behind a rewarded video, a fallback interstitial or
 * a Pollfish survey, and turns it off for free. The toggle buttons lead to toggleButtonClicked,
 * which asks for a reward type and waits a fixed delay. A timer task then shows the chosen ad or
 * survey. The ad and survey callbacks set rewardGiven, and the matching close callback calls
 * toggleNightMode only when it is set. In limited-time builds, turning night mode on also starts
 * ForegroundService and schedules TestJobService through _startForegroundService.
 */
package com.draberio.darkmode.fb;

import android.app.UiModeManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.interfaces.PollfishUserRejectedSurveyListener;
import com.pollfish.main.PollFish;
import com.unity3d.ads.metadata.MetaData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for both the rewarded video and the Pollfish survey. The completion
 * callbacks only raise rewardGiven, and the close callbacks act on it and clear it.
 */
public class GlobalDarkModeMain extends AppCompatActivity implements RewardedVideoAdListener, PollfishCompletedSurveyListener, PollfishOpenedListener, PollfishClosedListener,
        PollfishReceivedSurveyListener, PollfishSurveyNotAvailableListener, PollfishUserNotEligibleListener, PollfishUserRejectedSurveyListener {

    /**
     * Null when the package is not installed; startTargetAppIfNecessary checks for this before
     * launching it.
     */
    Intent instagramIntent;
    /**
     * Static, so a later instance of this activity can stop a service that an earlier instance
     * started.
     */
    static Intent serviceIntent;

    // REWARDED AD
    RewardedVideoAd mRewardedVideoAd;
    /**
     * Fallback shown when no rewarded video is loaded; closing it toggles night mode without
     * checking rewardGiven.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Both toggle buttons share one click handler, but only this one has its image changed by
     * updateToggleButton.
     */
    public ImageView darkModeToggleButton;
    public ImageView darkModeToggleButtonAlternative;
    /**
     * Set true only by onRewarded and onPollfishSurveyCompleted; each close callback clears it
     * after acting on it, and show calls reset it before opening.
     */
    boolean rewardGiven = false;
    /**
     * Created lazily on the first reward choice and cancelled in onDestroy, which drops any task
     * still waiting.
     */
    Timer timer = null;
    ProgressBar darkModeLoadProgress;
    /**
     * Rebuilt on each click while night mode is off, then scheduled by whichever dialog button is
     * pressed.
     */
    TimerTask myTimerTask;

    /**
     * Milliseconds, passed as the Timer delay, so the spinner shows for 7 seconds before the ad or
     * survey is attempted.
     */
    final int REWARDED_AD_LOAD_WAIT = 7000;
    TextView waitTextView;
    PollFish.ParamsBuilder paramsBuilder;

    /**
     * Static flag read by the timer task and both show methods, so nothing is shown while the
     * activity is paused; onPause clears it and onCreate and onResume set it.
     */
    static boolean activityVisible = true;
    /**
     * Built once here and reused for every rewarded and interstitial load, so every load carries
     * the same network extras.
     */
    AdRequest nonPersonalizedAdRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_dark_mode_main);

        // Set before any ad loading so the show methods are not blocked before the first onResume.
        GlobalDarkModeMain.activityVisible = true;
        System.out.println("GlobalDarkModeMain onCreate");

        // Hide the web version options
        if(!BuildConfig.SHOW_WEB_BUTTON) {
            findViewById(R.id.tryWebVersionTextView).setVisibility(View.INVISIBLE);
            findViewById(R.id.startWebVersionTextView).setVisibility(View.INVISIBLE);
            findViewById(R.id.startWebVersionButton).setVisibility(View.INVISIBLE);
            findViewById(R.id.webViewSeparator).setVisibility(View.INVISIBLE);
        }

        // GDPR
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // Records a false GDPR consent value in the Unity Ads metadata before any ad is requested.
        MetaData gdprMetaData = new MetaData(this);
        gdprMetaData.set("gdpr.consent", false);
        gdprMetaData.commit();

        nonPersonalizedAdRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // Initialization runs asynchronously; the loads below are issued without waiting for this
        // callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                System.out.println("mobileads initialized");
            }
        });

        // The rewarded video instance reports to this activity, which is what makes onRewarded and
        // onRewardedVideoAdClosed fire here.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            // Reloading right away keeps a fallback ready for the next click.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(nonPersonalizedAdRequest);
                System.out.println("onAdClosed");
                // Closing the fallback interstitial counts as earning the toggle, since no reward
                // flag is checked here.
                toggleNightMode();
                updateToggleButton();
                loadAds();
            }
        });

        // First load of both ad types; each later close or fallback miss requests them again.
        loadAds();

        // These Pollfish settings are passed to PollFish.initWith in each onResume, so the survey
        // is ready again after the activity returns to the foreground.
        paramsBuilder = new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
                .releaseMode(true)
                .rewardMode(true)
                .build();

        PackageManager packageManager = getPackageManager();
        // PackageManager returns null when no launchable app exists for this package name.
        instagramIntent = packageManager.getLaunchIntentForPackage("com.instagram.android");
        darkModeToggleButton = findViewById(R.id.darkModeToggleButton);
        darkModeToggleButtonAlternative = findViewById(R.id.darkModeToggleButtonAlternative);
        ImageView darkModeHelpButton = findViewById(R.id.questionMarkIV);
        ImageView startWebVersionButton = findViewById(R.id.startWebVersionButton);

        darkModeLoadProgress = findViewById(R.id.darkModeLoadProgress);
        waitTextView = findViewById(R.id.waitTextView);
        // The spinner and wait text stay hidden until a reward option is chosen; onResume hides
        // them again.
        darkModeLoadProgress.setVisibility(View.INVISIBLE);
        waitTextView.setVisibility(View.INVISIBLE);

        darkModeHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MenuActivity.class);
                startActivity(intent);
            }
        });

        // Syncs the button with the current system mode before any click can happen.
        updateToggleButton();

        darkModeToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleButtonClicked();
            }
        });

        darkModeToggleButtonAlternative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleButtonClicked();
            }
        });

        startWebVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getBaseContext(), MainActivity.class);
                GlobalDarkModeMain.this.startActivity(myIntent);
            }
        });

        // An intent carrying disable=true turns night mode off, which also stops the service, and
        // then closes the activity.
        boolean disableIt = getIntent().getBooleanExtra("disable", false);

        if(disableIt) {
            setNightMode(false);
            finish();
        }

        // When night mode is already on and the stored choice is the rewarded ad, the service is
        // restarted. In every other case, a service started earlier through the static intent is
        // stopped.
        if(isNightModeOn() && MyProperties.getInstance().is_rewarded_ad()) {
            serviceIntent = new Intent(getApplicationContext(), ForegroundService.class);
            if(BuildConfig.LIMIT_TIME) {
                _startForegroundService(serviceIntent);
            }
        } else {
            if(serviceIntent != null) {
                stopService(serviceIntent);
            }
        }
    }


    /**
     * Only MODE_NIGHT_YES counts as on, so auto or custom modes, or a missing UiModeManager, all
     * report off.
     */
    boolean isNightModeOn() {
        UiModeManager uiManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiManager != null) {
            if (uiManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Turning the mode off also stops the service. The button is refreshed even when UiModeManager
     * is missing.
     */
    void setNightMode(boolean on) {
        UiModeManager uiManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiManager != null) {
            if(on) {
                uiManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
            } else {
                uiManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
                if(serviceIntent != null) {
                    stopService(serviceIntent);
                }
            }
        }
        updateToggleButton();
    }

    /**
     * Flips the mode using isNightModeOn as the current state. It does not refresh the button, so
     * each caller follows it with updateToggleButton.
     */
    void toggleNightMode() {
        UiModeManager uiManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiManager != null) {
            if(isNightModeOn()) {
                uiManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
            } else {
                uiManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
                // Runs after MODE_NIGHT_YES is set, because startTargetAppIfNecessary launches the
                // app only while isNightModeOn is true.
                startTargetAppIfNecessary();
                // The service and job are started only for limited-time builds when the
                // rewarded-ad path was chosen; a survey choice leaves night mode on without a
                // timer.
                if(BuildConfig.LIMIT_TIME && MyProperties.getInstance().is_rewarded_ad()) {
                    serviceIntent = new Intent(getApplicationContext(), ForegroundService.class);
                    _startForegroundService(serviceIntent);
                }
            }
        }
    }

    /**
     * The label shows the action a click will take, not the current state: with night mode on it
     * reads 'OFF'.
     */
    public void updateToggleButton() {
        TextView toggleDarkModeTextView = findViewById(R.id.toggleDarkModeTextView);
        if(isNightModeOn()) {
            darkModeToggleButton.setImageResource(R.drawable.dark_mode_on);
            toggleDarkModeTextView.setText("Turn Dark Mode OFF");
        } else {
            darkModeToggleButton.setImageResource(R.drawable.dark_mode_off);
            toggleDarkModeTextView.setText("Turn Dark Mode ON");
        }
    }

    /**
     * Warns with a toast when the launch intent is null; otherwise it opens the app only while
     * night mode is on.
     */
    public void startTargetAppIfNecessary() {
        if(instagramIntent == null) {
            Toast.makeText(getApplicationContext(), "Instagram is not installed on your phone.", Toast.LENGTH_LONG).show();
        }
        else if (isNightModeOn()) {
            startActivity(instagramIntent);
        }
    }

    /**
     * Starts the service with startService and schedules TestJobService with job id 0, between
     * DISABLE_DARK_MODE_TIMER and twice that value in milliseconds. For example, a value of 60000
     * lets the job run between 60 and 120 seconds later. Scheduling the same id again replaces a
     * pending job instead of adding one.
     */
    public void _startForegroundService(Intent serviceIntent) {
        // Don't start the service for the pro-version.
        if(!BuildConfig.PRO && serviceIntent != null) {

            startService(serviceIntent);

            ComponentName serviceComponent = new ComponentName(getApplicationContext(), TestJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);
            builder.setMinimumLatency(MainActivity.DISABLE_DARK_MODE_TIMER);

            builder.setOverrideDeadline(MainActivity.DISABLE_DARK_MODE_TIMER * 2); // Maximum delay before start to deadline.

            JobScheduler jobScheduler = getApplicationContext().getSystemService(JobScheduler.class);
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * Only records the reward; the toggle happens in onRewardedVideoAdClosed once the ad is
     * dismissed.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        rewardGiven = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        System.out.println("onRewardedVideoAdLeftApplication");
    }

    /**
     * A failed load is not retried here; showRewardedAd falls back to the interstitial or calls
     * loadAds again.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {}

    /**
     * Requests both formats at once, so a fallback is available whichever one finishes loading.
     */
    private void loadAds() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID", nonPersonalizedAdRequest);
        mInterstitialAd.loadAd(nonPersonalizedAdRequest);
    }

    /**
     * Toggles only when onRewarded fired before the close, so skipping the video leaves the mode
     * unchanged. Ads are reloaded in both cases.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        System.out.println("onRewardedVideoAdClosed");
        if (rewardGiven) {
            toggleNightMode();
            updateToggleButton();
            rewardGiven = false;
        }

        loadAds();
    }

    @Override
    public void onRewardedVideoAdLoaded() { System.out.println("rewarded ad loaded");
    }

    @Override
    public void onRewardedVideoAdOpened() { System.out.println("rewarded ad opened");
    }

    @Override
    public void onRewardedVideoStarted() {
        System.out.println("rewarded video started");
    }

    @Override
    public void onRewardedVideoCompleted() {
        System.out.println("rewarded video completed");
    }

    /**
     * Returns true only when the rewarded video is shown. If only the interstitial is loaded, it
     * is shown but the method still returns false; if neither is loaded, loadAds is called and
     * false is returned.
     */
    public boolean showRewardedAd() {
        if (activityVisible == false){
            return false;
        }

        if (mRewardedVideoAd.isLoaded()) {
            rewardGiven = false;
            mRewardedVideoAd.show();
            return true;
        } else {
            if(mInterstitialAd.isLoaded()) mInterstitialAd.show();
            else loadAds();
            return false;
        }
    }

    /**
     * Returns false when paused or when no survey is present, which the timer task turns into a
     * toast.
     */
    public boolean showRewardedSurvey() {
        if (!activityVisible){
            return false;
        }

        if(PollFish.isPollfishPresent()) {
            rewardGiven = false;
            PollFish.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * PRO builds toggle directly. Otherwise turning night mode off is free, and turning it on goes
     * through a dialog, a 7-second wait and then an ad or survey.
     */
    public void toggleButtonClicked() {

        if (BuildConfig.PRO) {
            toggleNightMode();
            updateToggleButton();
            return;
        }

        if(!isNightModeOn()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalDarkModeMain.this);
            builder.setTitle("Activate");
            // Created on the UI thread, so the runnable posted from the Timer's background thread
            // can update views safely.
            final Handler handler = new Handler();
            // Runs after the loading wait and shows the selected reward type
            myTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            // If the user left during the wait, nothing is shown; the spinner is
                            // hidden again in onResume.
                            if(activityVisible == false) {
                                return;
                            }

                            darkModeLoadProgress.setVisibility(View.INVISIBLE);
                            waitTextView.setVisibility(View.INVISIBLE);

                            if(MyProperties.getInstance().is_rewarded_ad()) {
                                System.out.println("ad selection rewarded ad");
                                // With neither ad loaded after the wait, night mode is turned on
                                // without an ad, and loading is retried for next time.
                                if(!(mRewardedVideoAd.isLoaded() || mInterstitialAd.isLoaded())) {
                                    toggleNightMode();
                                    updateToggleButton();
                                    loadAds();
                                } else {
                                    showRewardedAd();
                                }
                            } else if(MyProperties.getInstance().is_rewarded_survey()) {
                                System.out.println("ad selection rewarded survey");
                                if (!showRewardedSurvey())
                                    Toast.makeText(getApplicationContext(), "Survey not available! Select 'watch ad'.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            };

            // Limited-time builds offer both reward types; other builds offer only the ad.
            if(BuildConfig.LIMIT_TIME) {
                builder.setMessage("Watch ad = use test version.\nComplete survey = use full version.");
                builder.setNegativeButton("Watch Ad", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("Rewarded-Ad clicked.");
                        if(timer == null) timer = new Timer();
                        darkModeLoadProgress.setVisibility(View.VISIBLE);
                        waitTextView.setVisibility(View.VISIBLE);

                        // This stored choice decides which branch the timer task takes, and
                        // whether toggleNightMode and onCreate start the service.
                        MyProperties.getInstance().set_rewarded_ad();

                        timer.schedule(myTimerTask, REWARDED_AD_LOAD_WAIT);
                    }
                });
                builder.setPositiveButton("Complete survey", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("Survey clicked.");

                        if(timer == null) timer = new Timer();
                        darkModeLoadProgress.setVisibility(View.VISIBLE);
                        waitTextView.setVisibility(View.VISIBLE);

                        MyProperties.getInstance().set_rewarded_survey();
                        timer.schedule(myTimerTask, REWARDED_AD_LOAD_WAIT);

                        Toast.makeText(getApplicationContext(), "Your answers must be truthful.", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNeutralButton("No, thanks.", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("No clicked.");
                    }
                });
            } else {
                builder.setMessage("To activate dark mode, watch a short ad.");
                builder.setPositiveButton("Okay!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("Yes clicked.");
                        if(timer == null) timer = new Timer();
                        darkModeLoadProgress.setVisibility(View.VISIBLE);
                        waitTextView.setVisibility(View.VISIBLE);
                        // No choice is stored on this path, so the timer task follows whatever
                        // MyProperties already holds.
                        timer.schedule(myTimerTask, REWARDED_AD_LOAD_WAIT);
                    }
                });
                builder.setNegativeButton("No.", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("No clicked.");
                    }
                });
            }

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            toggleNightMode();
            updateToggleButton();
        }
    }

    /**
     * Clears a spinner left from a wait that was interrupted, and reinitializes Pollfish each time
     * the activity returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("Activity resume");
        this.activityVisible = true;

        darkModeLoadProgress.setVisibility(View.INVISIBLE);
        waitTextView.setVisibility(View.INVISIBLE);

        PollFish.initWith(this, paramsBuilder.build());
    }

    /**
     * Clearing the flag makes pending timer tasks and show calls do nothing while another screen
     * is on top, including a full-screen ad.
     */
    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("Activity pause");
        this.activityVisible = false;
    }

    /**
     * Cancelling the timer drops any pending reward task before the views it touches are gone.
     */
    @Override
    protected void onDestroy() {
        if(timer != null) timer.cancel();
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Returns true if any installed package name starts with "com.miui."; it scans the whole
     * installed list and stops at the first match.
     */
    public boolean checkMIUI() {
        for (ApplicationInfo packageInfo : this.getPackageManager().getInstalledApplications( PackageManager.GET_META_DATA)) {
            if (packageInfo.packageName.startsWith("com.miui.")) return true;
        }
        return false;
    }

    // Called when user closed pollfish widget
    @Override
    public void onPollfishClosed() {
        // The survey's reward takes effect only when the widget closes after
        // onPollfishSurveyCompleted set rewardGiven.
        Log.d("Pollfish","onPollfishClosed()");
        if (rewardGiven) {
            Toast.makeText(getApplicationContext(), "Activating dark mode! Please wait ...", Toast.LENGTH_LONG).show();
            toggleNightMode();
            updateToggleButton();
            rewardGiven = false;
        }
    }
    // Called when the pollfish widget has been opened
    @Override   public void onPollfishOpened() { Log.d("Pollfish","onPollfishOpened()");    }
    // Called when Pollfish received response survey not available
    @Override  public void onPollfishSurveyNotAvailable() { Log.d("Pollfish","onPollfishSurveyNotAvailable()");
        // Clears any stale reward so the next close does not toggle.
        rewardGiven = false;
    }
    // Called when Pollfish determine the user is not eligible for the survey
    @Override public void onUserNotEligible() { Log.d("Pollfish","onUserNotEligible()");
        // Clears the flag so closing after an eligibility rejection does not activate dark mode.
        Toast.makeText(getApplicationContext(), "You were rejected. Have you been truthful?", Toast.LENGTH_LONG).show();
        rewardGiven = false;
    }

    // Called when the user rejected the survey
    @Override public void onUserRejectedSurvey() { Log.d("Pollfish","onUserRejectedSurvey()");
        // Clears the flag so closing after the user declines does not activate dark mode.
        Toast.makeText(getApplicationContext(), "Survey not available for you! Select 'watch ad'.", Toast.LENGTH_LONG).show();
        rewardGiven = false;
    }
    // Called when user completed survey
    @Override   public void onPollfishSurveyCompleted(SurveyInfo info) {
        Log.d("Pollfish","onPollfishSurveyCompleted with CPA: " + info.getSurveyCPA() +
                " and SurveyClass: " +
                info.getSurveyClass() +
                " and LOI: " + info.getSurveyLOI() +
                " and IR: " +
                info.getSurveyIR());
        // Only records completion; onPollfishClosed performs the toggle.
        rewardGiven = true;
    }
    // Called when a new survey is received
    @Override    public void onPollfishSurveyReceived(SurveyInfo info) {
        // Only logs the survey details; availability is checked separately by
        // PollFish.isPollfishPresent in showRewardedSurvey.
        Log.d("Pollfish","onPollfishSurveyReceived with CPA: " + info.getSurveyCPA() +
                " and SurveyClass: " +
                info.getSurveyClass() +
                " and LOI: " + info.getSurveyLOI() +
                " and IR: " +
                info.getSurveyIR());
    }
}
