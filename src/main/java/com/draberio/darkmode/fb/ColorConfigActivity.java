/*
 * Lets the user pick background and text colors, previews them on the target website in a WebView,
 * and saves them to shared preferences. Each slider change restarts a 1.5-second Timer, so a
 * preview task runs only after dragging stops. Each page load re-injects the bundled dark
 * stylesheet with the current slider colors swapped in. Saving goes through applyColors, either
 * directly or after a rewarded ad grants the reward, and returns RESULT_OK to the caller.
 * openOutsideDomain and injectCSS are static so another activity can reuse them.
 */
package com.draberio.darkmode.fb;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.InputStream;
import java.net.URL;
import java.util.Timer;

public class ColorConfigActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Holds the outer activity so the anonymous listeners can pass it to Task.
     */
    ColorConfigActivity me = this;
    ColorSeekBar backgroundColorSelector;
    ColorSeekBar textColorSelector;
    ColorSeekBar specialTextColorSelector;

    Timer timer;
    /**
     * Debounce delay in milliseconds before a preview task runs.
     */
    int PREVIEW_CHECK_DELAY = 1500;

    RewardedVideoAd mRewardedVideoAd;

    private WebView webViewPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_config);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        timer = new Timer();

        backgroundColorSelector = findViewById(R.id.background_color_selector);
        backgroundColorSelector.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                // Restart the delay so the preview only reloads once the user stops dragging
                timer.cancel();

                timer = new Timer();
                timer.schedule(new Task(me), PREVIEW_CHECK_DELAY);
            }
        });

        textColorSelector = findViewById(R.id.text_color_selector);
        textColorSelector.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(new Task(me), PREVIEW_CHECK_DELAY);
            }
        });

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // The "npa" extra set to "1" asks for non-personalized ads. This must be built before
        // loadRewardedVideoAd runs at the end of onCreate and in onResume.
        nonPersonalizedAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        applyIV = findViewById(R.id.applyIV);
        applyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colors are saved immediately for pro builds, or when no ad is ready to show.
                // Otherwise the user is asked to watch an ad, and choosing "No." only closes the
                // dialog without saving.
                if(BuildConfig.PRO || !mRewardedVideoAd.isLoaded()) {
                    applyColors();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ColorConfigActivity.this);
                    builder.setTitle("Activate?");
                    builder.setMessage("To activate the colors, watch a short ad.");
                    builder.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("Yes clicked.");
                            // The colors are saved later in onRewarded, not here, so closing the
                            // ad early saves nothing.
                            mRewardedVideoAd.show();
                        }
                    });
                    builder.setNegativeButton("No.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("No clicked.");
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        resetIV = findViewById(R.id.resetIV);
        resetIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences(BuildConfig.SHARED_CONFIG_NAME, MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Resets only the background and text keys to MainActivity's defaults, then
                // reports success the same way applyColors does.
                prefsEditor.putInt("backgroundColor", MainActivity.DEFAULT_BACKGROUND_COLOR);
                prefsEditor.putInt("textColor", MainActivity.DEFAULT_TEXT_COLOR);
                prefsEditor.commit();

                System.out.println("colors resetted");

                Intent returnIntent = new Intent();
                returnIntent.putExtra("result",true);
                setResult(Activity.RESULT_OK, returnIntent);

                finish();
            }
        });

        webViewPreview = findViewById(R.id.webViewPreview);

        webViewPreview.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.17 (KHTML, like Gecko) Chrome/24.0.1312 Safari/537.36");
        webViewPreview.getSettings().setAppCacheEnabled(true);
        webViewPreview.getSettings().setDatabaseEnabled(true);
        webViewPreview.getSettings().setDomStorageEnabled(true);
        webViewPreview.getSettings().setJavaScriptEnabled(true);
        webViewPreview.setScrollbarFadingEnabled(true);
        webViewPreview.setVerticalScrollBarEnabled(false);
        webViewPreview.getSettings().setGeolocationEnabled(false);
        webViewPreview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewPreview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            webViewPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Caching is disabled so each preview reload fetches the page again and triggers
        // onPageFinished to inject the CSS.
        webViewPreview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Remote debugging of web contents is switched on only when the app is built as
        // debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webViewPreview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // This script runs on every resource load and strips a class name from matching
                // elements, because such elements keep appearing as the page loads more content.
                String js = "var allElements = document.getElementsByClassName(\"_5msi\");" +
                        "for (var i = 0; i < allElements.length; i++) {" +
                        "    var element = allElements[i];" +
                        "    element.classList.remove(\"_5msi\");" +
                        "}";

                view.loadUrl("javascript:" + js);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                System.out.println("onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                System.out.println("onPageFinished");
                // The current slider values are read at finish time, so a reload shows whatever
                // colors are selected at that moment.
                injectCSS(view, backgroundColorSelector.getColor(), textColorSelector.getColor());
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a URL that was sent to another
                // app.
                return openOutsideDomain(ColorConfigActivity.this, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            }
        });

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    AdRequest nonPersonalizedAdRequest;

    private ImageView applyIV;
    private ImageView resetIV;

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
        if(!mRewardedVideoAd.isLoaded()) {
            loadRewardedVideoAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops a pending preview task from firing after the activity is
        // gone.
        timer.cancel();
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, leaves the screen without saving and reports
        // RESULT_CANCELED.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
        return(true);
    }

    public static String intColorToCSSColor(int c) {
        // Drops the alpha byte and formats six uppercase hex digits; for example 0xFF12AB34
        // becomes 0x12AB34 and then "#12AB34".
        c=c&0x00FFFFFF;
        return String.format("#%06X", c);
    }

    /**
     * Returns true when the url was handed to another app. Also used by MainActivity.
     */
    static boolean openOutsideDomain(Context context, String url) {
        System.out.println(url);
        URL u = null;
        try {
            // A malformed URL leaves u null, so the method returns false and the WebView loads the
            // URL itself.
            u = new URL(url);
        } catch (Exception e) {
        }
        if(u!=null && !u.getHost().contains(BuildConfig.DOMAIN)) {
            System.out.println("Trying to call external url");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Also used by MainActivity for the web version, with the saved colors.
     */
    static void injectCSS(WebView webView, int backgroundColor, int textColor) {
        try {
            // The stylesheet is read from assets under a folder named after BuildConfig.TARGET,
            // for example "<target>/dark.css".
            InputStream inputStream = webView.getContext().getAssets().open(BuildConfig.TARGET + "/dark.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            System.out.println("-----------------------------------------------------------------------------------------");

            // The stylesheet's default colors must be spelled exactly as BuildConfig's colors to be
            // replaced.
            String repCSS = new String(buffer).replaceAll(BuildConfig.BACKGROUND_COLOR, intColorToCSSColor(backgroundColor)).replaceAll(BuildConfig.TEXT_COLOR, intColorToCSSColor(textColor)).replaceAll(BuildConfig.SPECIAL_TEXT_COLOR, intColorToCSSColor(textColor));

            // Base64 without line wraps lets the CSS sit inside a single-quoted JavaScript string
            // with no escaping of quotes or newlines. The page's atob turns it back into text.
            String css = Base64.encodeToString(repCSS.getBytes(), Base64.NO_WRAP);

            webView.loadUrl("javascript:" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var style = document.createElement('style');" +
                        "style.type = 'text/css';" +

                        // Tell the browser to BASE64-decode the string into your script !!!
                    "style.innerHTML = window.atob('" + css + "');" +
                        "parent.appendChild(style);"
            );
        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed and the page is left unstyled.
            e.printStackTrace();
        }
    }

    public void reloadPreview() {
        // Posting to the WebView runs loadUrl on the UI thread, so callers such as the Timer's
        // background thread can call this method.
        webViewPreview.post(new Runnable() {
            @Override
            public void run() {
                webViewPreview.loadUrl(BuildConfig.WEBSITE);
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        System.out.println("rewarded ad loaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        System.out.println("rewarded ad opened");
    }

    @Override
    public void onRewardedVideoStarted() {
        System.out.println("rewarded video started");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        System.out.println("onRewardedVideoAdClosed");
        // A rewarded ad is shown only once, so the next one is loaded as soon as this one closes.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        System.out.println("onRewarded");
        applyColors();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        System.out.println("onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
        System.out.println("rewarded video completed");
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(BuildConfig.REWARDED_AD_ID, nonPersonalizedAdRequest);
    }

    /**
     * Returns true only if an ad was shown. Otherwise it starts a load and returns false so the
     * caller can try again later.
     */
    public boolean showRewardedAd() {
        if(mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
            return true;
        } else {
            loadRewardedVideoAd();
            return false;
        }
    }

    /**
     * The special text color is saved with the same value as the text color. Callers learn the
     * colors changed through RESULT_OK with the "result" extra set to true.
     */
    public void applyColors() {
        SharedPreferences prefs = getSharedPreferences(BuildConfig.SHARED_CONFIG_NAME, MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("backgroundColor", backgroundColorSelector.getColor());
        prefsEditor.putInt("textColor", textColorSelector.getColor());
        prefsEditor.putInt("specialTextColor", textColorSelector.getColor());
        prefsEditor.commit();

        System.out.println("Colors applied");

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result",true);
        setResult(Activity.RESULT_OK, returnIntent);

        finish();
    }
}
