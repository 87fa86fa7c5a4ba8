/*
 * Chooses, on each creation, between closing itself and opening MainActivity, going by the EXIT
 * extra of the intent that started it.
 */
package com.lorrelor.animefunnysounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher. Opens MainActivity and stays beneath it, so that MainActivity's exit, which starts
 * this activity with "EXIT" and FLAG_ACTIVITY_CLEAR_TOP, closes the app.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch from the home screen carries no extra, so the default of false leads to
        // MainActivity.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
