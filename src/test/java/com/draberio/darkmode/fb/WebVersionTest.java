/*
 * Robolectric tests of the web version. They cover MainActivity as reached from the dark-mode
 * screen's web button, the stylesheet injected with the saved colors after each page load, links
 * that leave the site, and ColorConfigActivity's sliders and its apply, reset and up actions. The
 * injected stylesheet is read back from the last javascript: URL the WebView shadow recorded, by
 * decoding the base64 argument of atob. Colors travel from the sliders through shared preferences
 * to MainActivity, which reloads on RESULT_OK and injects them again.
 */
package com.draberio.darkmode.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.divyanshu.colorseekbar.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class WebVersionTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(BuildConfig.SHARED_CONFIG_NAME, Context.MODE_PRIVATE);

    /** From the dark-mode screen's web button, as the app gets there. */
    private MainActivity startWebVersion() {
        GlobalDarkModeMain darkModeScreen = Robolectric.buildActivity(GlobalDarkModeMain.class).setup().get();
        darkModeScreen.findViewById(R.id.startWebVersionButton).performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The stylesheet that the last javascript: load put into the page. */
    private static String loadFinishedAndInjectedCss(WebView webView) {
        // Robolectric's WebView loads nothing, so the test calls onPageFinished itself to trigger
        // the injection.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, BuildConfig.WEBSITE);
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js.startsWith("javascript:"));
        // Adding 6 skips the six characters of atob(' so that start points at the first base64
        // character; the argument ends at the next ') after it.
        int start = js.indexOf("atob('") + 6;
        String encoded = js.substring(start, js.indexOf("')", start));
        return new String(Base64.decode(encoded, Base64.DEFAULT));
    }

    private ColorConfigActivity openColorEditor(MainActivity main) {
        RoboMenu menu = new RoboMenu(main);
        // onCreateOptionsMenu adds a single item, and selecting any item opens the editor for a
        // result.
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.getItem(0));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ColorConfigActivity.class.getName(), request.intent.getComponent().getClassName());
        // Building the editor from the recorded request intent lets its result be fed back to
        // MainActivity later.
        return Robolectric.buildActivity(ColorConfigActivity.class, request.intent).setup().get();
    }

    private static void touch(ColorSeekBar slider, float x) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at height 5 is enough, because the slider picks its color on any
        // touch event.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
    }

    @Test
    public void webVersionLoadsTheSiteAndInjectsTheSavedColors() {
        MainActivity main = startWebVersion();
        WebView webView = main.findViewById(R.id.webView);
        assertEquals(BuildConfig.WEBSITE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(BuildConfig.USER_AGENT, webView.getSettings().getUserAgentString());

        String css = loadFinishedAndInjectedCss(webView);
        assertTrue(css.contains("background-color: #000000"));
        // These are the defaults, written as upper-case #RRGGBB, and #9ef must not be left in the
        // stylesheet.
        assertTrue(css.contains("color: #CCCCCC"));
        assertFalse(css.contains("#9ef"));

        // Alpha is dropped in the CSS form: 0xFF102030 becomes #102030 and 0xFFA0B0C0 becomes
        // #A0B0C0.
        prefs.edit().putInt("backgroundColor", 0xFF102030).putInt("textColor", 0xFFA0B0C0).commit();
        css = loadFinishedAndInjectedCss(webView);
        assertTrue(css.contains("background-color: #102030"));
        assertTrue(css.contains("color: #A0B0C0"));
    }

    @Test
    public void onlyLinksOutsideTheDomainLeaveTheApp() {
        WebView webView = startWebVersion().findViewById(R.id.webView);
        // A URL on this domain and a string that is not a URL both return false, so they stay in
        // the WebView and start nothing.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://help.instagram.com/privacy"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "not a url"));
        assertNull(app.getNextStartedActivity());

        // An outside link returns true, so the WebView does not load it. It goes instead to an
        // ACTION_VIEW intent with the URL unchanged.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/page"));
        Intent outside = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/page", outside.getDataString());
    }

    @Test
    public void sliderReloadsThePreviewAfterTheDelayAndApplySavesItsColors() throws Exception {
        MainActivity main = startWebVersion();
        ColorConfigActivity editor = openColorEditor(main);
        ColorSeekBar background = editor.findViewById(R.id.background_color_selector);
        ColorSeekBar text = editor.findViewById(R.id.text_color_selector);
        WebView preview = editor.findViewById(R.id.webViewPreview);

        // If the bar has a width, a third of it with eight bar colors gives position 7/3, about
        // 2.33. The color is then a blend a third of the way from the third color to the fourth.
        touch(background, background.getWidth() / 3f);
        touch(text, text.getWidth());
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is loaded yet: the preview waits until the sliders have been still for
        // PREVIEW_CHECK_DELAY.
        assertNull(shadowOf(preview).getLastLoadedUrl());
        // The delay runs on a java.util.Timer thread, which idling the looper does not advance, so
        // the test really sleeps and then idles to run what the task posted.
        Thread.sleep(editor.PREVIEW_CHECK_DELAY + 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BuildConfig.WEBSITE, shadowOf(preview).getLastLoadedUrl());
        // intColorToCSSColor gives the same #RRGGBB form as the stylesheet, so the check follows
        // whatever color the touch picked.
        String backgroundColor = ColorConfigActivity.intColorToCSSColor(background.getColor());
        assertTrue(loadFinishedAndInjectedCss(preview).contains("background-color: " + backgroundColor));

        editor.findViewById(R.id.applyIV).performClick();
        assertEquals(background.getColor(), prefs.getInt("backgroundColor", 0));
        assertEquals(text.getColor(), prefs.getInt("textColor", 0));
        // Apply also stores the text color under specialTextColor.
        assertEquals(text.getColor(), prefs.getInt("specialTextColor", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        WebView webView = main.findViewById(R.id.webView);
        // Delivers the editor's result to MainActivity as the system would, which must cause one
        // reload and inject the new colors.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertTrue(loadFinishedAndInjectedCss(webView).contains("background-color: " + backgroundColor));
    }

    @Test
    public void resetSavesTheDefaultsAndUpSavesNothing() {
        MainActivity main = startWebVersion();
        ColorConfigActivity editor = openColorEditor(main);
        editor.findViewById(R.id.resetIV).performClick();
        assertEquals(MainActivity.DEFAULT_BACKGROUND_COLOR, prefs.getInt("backgroundColor", 0));
        assertEquals(MainActivity.DEFAULT_TEXT_COLOR, prefs.getInt("textColor", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Clearing the preferences lets the last check show that the up action saves nothing at
        // all.
        prefs.edit().clear().commit();
        editor = openColorEditor(main);
        // The up arrow cancels and finishes the editor without saving.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        assertTrue(prefs.getAll().isEmpty());
    }
}
