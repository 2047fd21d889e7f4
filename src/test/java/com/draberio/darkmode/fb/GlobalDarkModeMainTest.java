/*
 * Robolectric tests of the dark-mode screen. They cover how each reward path, ad or survey, ends
 * with night mode on or off, which paths start the time limit, and how that limit later turns
 * night mode off again. Night mode is read back from UiModeManager, toasts and dialogs from
 * Robolectric's shadows, and started services and scheduled jobs from the application shadow and
 * JobScheduler. Tests that depend on the reward type chosen last set it on the MyProperties
 * singleton before starting the activity, because the screen behaves differently on start and
 * after a reward depending on it.
 */
package com.draberio.darkmode.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.UiModeManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pollfish.classes.SurveyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GlobalDarkModeMainTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);

    /**
     * setup() runs create, start and resume, so by the time this returns the screen has already
     * read night mode.
     */
    private GlobalDarkModeMain start() {
        return Robolectric.buildActivity(GlobalDarkModeMain.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Toggle, then the dialog's button; waits out REWARDED_AD_LOAD_WAIT. */
    private void chooseAndWait(GlobalDarkModeMain activity, int button) throws InterruptedException {
        // The first toggle click opens the reward dialog. In the tests below, the negative button
        // is the watch-ad choice and the positive button is the survey.
        activity.darkModeToggleButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
        // Right after the choice, the progress spinner and the wait text must both be visible.
        assertEquals(View.VISIBLE, activity.darkModeLoadProgress.getVisibility());
        assertEquals(View.VISIBLE, activity.waitTextView.getVisibility());
        // The wait runs on real time, so the test sleeps it out plus a 500 ms margin. The idle
        // that follows then runs whatever the wait posted to the main looper.
        Thread.sleep(activity.REWARDED_AD_LOAD_WAIT + 500);
        idle();
    }

    private void assertToggleShows(GlobalDarkModeMain activity, int drawable, String text) {
        // getCreatedFromResId gives the drawable resource the toggle image was built from, so the
        // on and off icons can be compared by id.
        assertEquals(drawable, shadowOf(activity.darkModeToggleButton.getDrawable()).getCreatedFromResId());
        assertEquals(text, ((TextView) activity.findViewById(R.id.toggleDarkModeTextView)).getText().toString());
    }

    private void assertTimeLimitStarted() {
        assertEquals(ForegroundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Job id 0 is the job that carries the time limit.
        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(TestJobService.class.getName(), job.getService().getClassName());
        assertEquals(MainActivity.DISABLE_DARK_MODE_TIMER, job.getMinLatencyMillis());
        // The job may run one timer length after it is scheduled and must run by twice that. With
        // 60000 ms, that means between one and two minutes.
        assertEquals(2 * MainActivity.DISABLE_DARK_MODE_TIMER, job.getMaxExecutionDelayMillis());
    }

    @Test
    public void watchAdTurnsDarkModeOnWithTimeLimitWhenNoAdLoads() throws Exception {
        GlobalDarkModeMain activity = start();
        assertToggleShows(activity, R.drawable.dark_mode_off, "Turn Dark Mode ON");

        chooseAndWait(activity, DialogInterface.BUTTON_NEGATIVE);

        // No ad loads in this environment, yet after the wait the watch-ad path still turns night
        // mode on.
        assertEquals(UiModeManager.MODE_NIGHT_YES, uiModeManager.getNightMode());
        assertToggleShows(activity, R.drawable.dark_mode_on, "Turn Dark Mode OFF");
        // The latest toast must say that the target app is not installed.
        assertEquals("Instagram is not installed on your phone.", ShadowToast.getTextOfLatestToast());
        assertTimeLimitStarted();
    }

    @Test
    public void rewardedVideoGrantsOnlyAfterOnRewarded() {
        MyProperties.getInstance().set_rewarded_ad();
        GlobalDarkModeMain activity = start();

        activity.onRewardedVideoAdClosed();
        // Closing the video without the reward callback first must leave night mode off.
        assertNotEquals(UiModeManager.MODE_NIGHT_YES, uiModeManager.getNightMode());

        // The test passes null for the reward item, so this path must not read it.
        activity.onRewarded(null);
        activity.onRewardedVideoAdClosed();
        assertEquals(UiModeManager.MODE_NIGHT_YES, uiModeManager.getNightMode());
        assertTimeLimitStarted();
    }

    @Test
    public void surveyWithoutSurveyPresentGrantsNothingAndCompletedSurveyHasNoTimeLimit() throws Exception {
        GlobalDarkModeMain activity = start();
        chooseAndWait(activity, DialogInterface.BUTTON_POSITIVE);
        // showedToast searches every toast shown so far, because the "not available" toast comes
        // after this one and is the latest.
        assertTrue(ShadowToast.showedToast("Your answers must be truthful."));
        assertEquals("Survey not available! Select 'watch ad'.", ShadowToast.getTextOfLatestToast());
        assertNotEquals(UiModeManager.MODE_NIGHT_YES, uiModeManager.getNightMode());

        // A completed survey grants only when it closes, and only if no rejection or ineligibility
        // arrived in between, as the next test checks.
        activity.onPollfishSurveyCompleted(new SurveyInfo());
        activity.onPollfishClosed();
        assertEquals(UiModeManager.MODE_NIGHT_YES, uiModeManager.getNightMode());
        // A survey grant carries no time limit: no foreground service starts and no job is
        // pending.
        assertNull(app.getNextStartedService());
        assertTrue(context.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    @Test
    public void rejectedOrIneligibleSurveyGrantsNothing() {
        MyProperties.getInstance().set_rewarded_survey();
        GlobalDarkModeMain activity = start();

        activity.onPollfishSurveyCompleted(new SurveyInfo());
        // Each rejection callback shows its own toast and cancels the completion reported before
        // it.
        activity.onUserNotEligible();
        activity.onPollfishClosed();
        assertEquals("You were rejected. Have you been truthful?", ShadowToast.getTextOfLatestToast());

        activity.onPollfishSurveyCompleted(new SurveyInfo());
        activity.onUserRejectedSurvey();
        activity.onPollfishClosed();
        assertEquals("Survey not available for you! Select 'watch ad'.", ShadowToast.getTextOfLatestToast());
        assertNotEquals(UiModeManager.MODE_NIGHT_YES, uiModeManager.getNightMode());
    }

    @Test
    public void eitherToggleTurnsDarkModeOffAtOnce() {
        MyProperties.getInstance().set_rewarded_survey();
        // Night mode is already on before start, so the screen opens in its on state.
        uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
        GlobalDarkModeMain activity = start();
        assertToggleShows(activity, R.drawable.dark_mode_on, "Turn Dark Mode OFF");

        // The alternative toggle, like the main one, turns night mode off at once without asking
        // for a reward.
        activity.darkModeToggleButtonAlternative.performClick();

        assertEquals(UiModeManager.MODE_NIGHT_NO, uiModeManager.getNightMode());
        // No dialog appears, because turning dark mode off needs no reward.
        assertNull(ShadowDialog.getLatestDialog());
        assertToggleShows(activity, R.drawable.dark_mode_off, "Turn Dark Mode ON");
    }

    @Test
    public void timeLimitTurnsDarkModeOffAndStopsTheService() {
        MyProperties.getInstance().set_rewarded_ad();
        GlobalDarkModeMain activity = start();
        activity.onRewarded(null);
        activity.onRewardedVideoAdClosed();
        assertTimeLimitStarted();

        // startCommand(0, 1) runs onStartCommand with no flags and start id 1, which posts the
        // foreground notification.
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(shadowOf(notification).getContentText().toString().contains("test version"));

        // Runs the job directly instead of waiting out its latency. Null params are fine because
        // onStartJob never reads them.
        Robolectric.buildService(TestJobService.class).create().get().onStartJob(null);
        Intent disable = app.getNextStartedActivity();
        assertTrue(disable.getBooleanExtra("disable", false));
        // Only create() runs: the disable extra must do its work and finish the activity there.
        GlobalDarkModeMain disabled = Robolectric.buildActivity(GlobalDarkModeMain.class, disable).create().get();

        assertEquals(UiModeManager.MODE_NIGHT_NO, uiModeManager.getNightMode());
        // Turning night mode off must also stop the foreground service.
        assertEquals(ForegroundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertTrue(disabled.isFinishing());
    }

    @Test
    public void restartKeepsTheTimeLimitOnlyAfterTheAdChoice() {
        MyProperties.getInstance().set_rewarded_ad();
        uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
        start();
        // Starting with night mode on after an ad choice starts the time limit again.
        assertTimeLimitStarted();

        MyProperties.getInstance().set_rewarded_survey();
        // Same night mode, but the last choice was a survey: no service starts, and any running
        // one is stopped.
        start();
        assertNull(app.getNextStartedService());
        assertEquals(ForegroundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void helpButtonOpensTheHelpScreen() {
        // questionMarkIV is the help button.
        start().findViewById(R.id.questionMarkIV).performClick();
        Intent help = app.getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), help.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, help).setup().get();
        assertTrue(AppLauncher.screen(menu).contains(menu.getString(R.string.help_text)));
    }
}
