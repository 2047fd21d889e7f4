package com.draberio.darkmode.fb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The web version: the target site in a WebView, styled after each load with the dark stylesheet
 * in the saved colors. The menu opens ColorConfigActivity to change them.
 */
public class MainActivity extends AppCompatActivity {
    // The stylesheet's own background (#000000) and text (#ccc) colors.
    public static final int DEFAULT_BACKGROUND_COLOR = 0xFF000000;
    public static final int DEFAULT_TEXT_COLOR = 0xFFCCCCCC;
    // How long the test version's dark mode stays on, in milliseconds.
    public static final int DISABLE_DARK_MODE_TIMER = 60000;

    static final int COLOR_CONFIG_REQUEST = 1;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.webView);
        webView.getSettings().setUserAgentString(BuildConfig.USER_AGENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                SharedPreferences prefs = getSharedPreferences(BuildConfig.SHARED_CONFIG_NAME, MODE_PRIVATE);
                ColorConfigActivity.injectCSS(view,
                        prefs.getInt("backgroundColor", DEFAULT_BACKGROUND_COLOR),
                        prefs.getInt("textColor", DEFAULT_TEXT_COLOR));
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return ColorConfigActivity.openOutsideDomain(MainActivity.this, url);
            }
        });
        webView.loadUrl(BuildConfig.WEBSITE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Colors");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivityForResult(new Intent(this, ColorConfigActivity.class), COLOR_CONFIG_REQUEST);
        return true;
    }

    /**
     * The reload injects the stylesheet again, with the colors just saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COLOR_CONFIG_REQUEST && resultCode == Activity.RESULT_OK) {
            webView.reload();
        }
    }
}
