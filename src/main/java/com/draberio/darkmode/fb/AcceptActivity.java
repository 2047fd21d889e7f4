/*
 * Gates the app behind a one-time policy acceptance. onCreate checks a boolean in the app's shared
 * preferences. If it is already set, onCreate forwards to the next screen without inflating any
 * layout. Otherwise it shows the accept screen, whose text carries a tappable privacy-policy link.
 * Tapping the accept image stores the flag and an install time, then forwards through
 * gotoNextWindow, which picks the next activity from a build flag.
 */
package com.draberio.darkmode.fb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class AcceptActivity extends AppCompatActivity {
    ImageView acceptIV;
    TextView acceptTextTV;

    static Handler handler;

    WebView privacyPolicyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences(BuildConfig.SHARED_CONFIG_NAME, MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        // Only a stored true for this exact key skips the screen, so a different key spelling
        // would make every user accept again.
        if(prefs.getBoolean("policyAccepted.09.02.2020", false)) {
            gotoNextWindow();
        } else {
            setContentView(R.layout.activity_accept);

            Window window = getWindow();

            // The status-bar color only takes effect once translucency is cleared and the window
            // is allowed to draw system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.myblack));

            handler = new Handler();

            acceptIV = findViewById(R.id.acceptIV);
            acceptIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putBoolean("policyAccepted.09.02.2020", true);

                    // Stored in whole seconds, not milliseconds; for example 5,500 ms becomes 5.
                    long unixTime = System.currentTimeMillis() / 1000L;
                    editor.putLong("installDateNew", unixTime);

                    System.out.println("Setting lastStart to " + unixTime);

                    // commit writes synchronously, so the flag is on disk before the next activity
                    // starts and reads it.
                    editor.commit();

                    gotoNextWindow();
                }
            });

            acceptTextTV = findViewById(R.id.acceptTextTV);

            // The placeholder in the accept text becomes an anchor whose URI scheme is the package
            // name. Tapping it sends a view intent for that URI rather than opening a web page.
            String htmlText = getResources().getString(R.string.acceptText).replace(
                    "#privacypolicy#",
                    "<a href=\"" + getApplicationContext().getPackageName() + "://test/\">" + getResources().getString(R.string.privacypolicy) + "</a>"
            );

            Spanned sp;

            // From API 24 the flags overload is used, because the one-argument fromHtml is
            // deprecated there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sp = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
            } else {
                sp = Html.fromHtml(htmlText);
            }

            acceptTextTV.setText(sp);
            // Without LinkMovementMethod the anchor would render but taps on it would do nothing.
            acceptTextTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void gotoNextWindow() {
        // NEW_TASK with CLEAR_TASK removes this activity from the task, so pressing back from the
        // next screen cannot return to the accept screen.
        if(BuildConfig.SHOW_GLOBAL_DARK_THEME_ACTIVITY) {
            Intent intent = new Intent(getBaseContext(), GlobalDarkModeMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("Accept Activity resume");
    }
}
