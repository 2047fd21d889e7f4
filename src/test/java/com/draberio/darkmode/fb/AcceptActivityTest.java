/*
 * Robolectric tests of AcceptActivity's consent screen. On first start it shows consent text with
 * one privacy-policy link. The accept button stores the acceptance and an install time, then opens
 * GlobalDarkModeMain as a fresh task. On later starts it sets no layout and passes straight
 * through. The tests read and write the same shared preferences file the app uses, and check
 * started activities through the application shadow's queue.
 */
package com.draberio.darkmode.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AcceptActivityTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BuildConfig.SHARED_CONFIG_NAME, Context.MODE_PRIVATE);
    }

    private URLSpan privacyPolicyLink(AcceptActivity activity) {
        TextView text = activity.findViewById(R.id.acceptTextTV);
        Spanned shown = (Spanned) text.getText();
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        // Exactly one link must be on the text, and it must cover just the words "privacy policy".
        assertEquals(1, links.length);
        assertEquals("privacy policy", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        return links[0];
    }

    @Test
    public void firstStartShowsConsentAndAcceptStoresItAndOpensTheDarkModeScreen() {
        AcceptActivity activity = Robolectric.buildActivity(AcceptActivity.class).setup().get();
        // The screen must not show the raw placeholder token; the activity has to put the link in
        // its place.
        assertFalse(AppLauncher.screen(activity).contains("#privacypolicy#"));
        // The link uses a custom scheme rather than a web address, so the manifest's intent filter
        // decides where it goes (see the third test).
        assertEquals("com.draberio.darkmode.ig://test/", privacyPolicyLink(activity).getURL());
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.acceptIV).performClick();

        assertTrue(prefs().getBoolean("policyAccepted.09.02.2020", false));
        long now = System.currentTimeMillis() / 1000L;
        // installDateNew holds seconds, not milliseconds. The 60-second window allows for time
        // passing during the test: a stored value 2 seconds behind now still passes.
        assertTrue(Math.abs(now - prefs().getLong("installDateNew", 0)) < 60);
        Intent next = app.getNextStartedActivity();
        assertEquals(GlobalDarkModeMain.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two together: the dark-mode screen opens in a new task,
        // and the consent screen's old task is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void laterStartPassesStraightThroughWithoutLayout() {
        prefs().edit().putBoolean("policyAccepted.09.02.2020", true).commit();
        AcceptActivity activity = Robolectric.buildActivity(AcceptActivity.class).setup().get();
        // No layout was set, so the consent text view cannot be found.
        assertNull(activity.findViewById(R.id.acceptTextTV));
        assertEquals(GlobalDarkModeMain.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyLinkOpensMenuActivityThroughTheManifest() {
        AcceptActivity activity = Robolectric.buildActivity(AcceptActivity.class).setup().get();
        // Calling the span's onClick fires its view intent without a real tap.
        privacyPolicyLink(activity).onClick(activity.findViewById(R.id.acceptTextTV));

        Intent view = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Resolving through the package manager proves the manifest, not the code, routes this
        // intent to MenuActivity.
        assertEquals(MenuActivity.class.getName(), activity.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, view).setup().get();
        assertTrue(AppLauncher.screen(menu).contains(menu.getString(R.string.privacy_policy_text)));
    }
}
