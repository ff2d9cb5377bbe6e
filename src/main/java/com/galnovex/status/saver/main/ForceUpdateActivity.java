/*
 * Full-screen prompt shown when an update is required. It displays the message text saved in
 * AppPreferences under MESSAGE_TEXT, and its button opens the Play Store and logs an event. Back
 * presses are counted: the first one only warns with a toast, and later ones send the user to the
 * home screen.
 */
package com.galnovex.status.saver.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnovex.status.saver.R;

import utils.AppUtils;

import prefs.AppPreferences;

public class ForceUpdateActivity extends AppCompatActivity {

    TextView messageText;
    int backPressCount = 0;

    @Override
    public void onBackPressed() {
        // backPressCount starts at 0 and is never reset. The first press shows the toast and
        // raises it to 1, so the second press and every later press take this branch.
        if (this.backPressCount >= 1) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            AppUtils.logEvent(getBaseContext(), "LOG_KEY_BACK_CLOSE_FORCE_UPDATE");
            return;
        }
        Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
        this.backPressCount++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
        messageText = findViewById(R.id.textview_force_update_message);
        String msg = AppPreferences.getInstance(this).getString(AppPreferences.MESSAGE_TEXT);
        messageText.setText(msg);
        findViewById(R.id.button_update_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openPlayStore(ForceUpdateActivity.this.getBaseContext());
                AppUtils.logEvent(getBaseContext(), "LOG_KEY_FORCE_UPDATE_PLAY_STORE");
            }
        });
    }
}
