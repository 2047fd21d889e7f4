package com.draberio.darkmode.fb;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Help and privacy policy. Opened by the help button and by the consent text's link.
 */
public class MenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }
}
