/*
 * Settings screen that sends taps on its rows through one onClick dispatcher: purchase, gallery,
 * sharing, privacy policy, rating and the version text. The two auto-save checkboxes also go
 * through onClick via their checked-change listeners. These log a tick or untick event, then
 * saveCheckState stores the flag and a start time in AppPreferences. onCreate reads the saved
 * flags, sets the boxes, and only then attaches the listeners.
 */
package com.galnovex.status.saver.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovex.status.saver.R;
import com.galnovex.status.saver.gallery.WSDGalleryActivity;

import utils.AppUtils;

import prefs.AppPreferences;

import base.BaseSettingsActivity;

import java.util.Date;

public class SettingsActivity extends BaseSettingsActivity implements View.OnClickListener {


    /**
     * Any box other than the image checkbox is treated as the video box. Checking stores the
     * current time in epoch milliseconds and unchecking stores 0, so the time key is nonzero only
     * while that auto-save is on.
     */
    private void saveCheckState(CheckBox button) {

        if (button.getId() == R.id.checkbox_auto_save_images) {
            AppPreferences.getInstance(this).putBoolean(AppPreferences.AUTO_SAVE_IMAGES, button.isChecked());
            AppPreferences.getInstance(this).putLong(AppPreferences.IMAGE_SAVE_TIME_KEY, button.isChecked() ? new Date().getTime() : 0);

        } else {
            AppPreferences.getInstance(this).putBoolean(AppPreferences.AUTO_SAVE_VIDEOS, button.isChecked());
            AppPreferences.getInstance(this).putLong(AppPreferences.VIDEO_SAVE_TIME_KEY, button.isChecked() ? new Date().getTime() : 0);
        }
    }

    @Override
    public void onClick(View view) {


        int viewId = view.getId();


        // The purchase and gallery rows return early. Every other id goes through the else-if
        // chain below, where an unknown id does nothing.
        if (viewId == R.id.ll_in_app_purchase) {

            AppUtils.logEvent(view.getContext(), "LOG_KEY_Remove_ads_on_click");
            openPurchaseScreen();


            return;
        }
        if (viewId == R.id.nav_wsdgallery) {
            startActivity(new Intent(this, WSDGalleryActivity.class));
            return;
        }

        if (viewId == R.id.nav_whatsapp) {
            // nav_whatsapp and nav_share both fill app_share_text with the package name, but they
            // call different AppUtils helpers and log different events.
            AppUtils.shareWithFriends(this, getString(R.string.app_share_text, getPackageName()), "");
            AppUtils.logEvent(this, "LOG_KEY_SHARE_WITH_FRIENDS");

        } else if (viewId == R.id.nav_share) {
            AppUtils.shareApp(this, getString(R.string.app_share_text, getPackageName()), "");
            AppUtils.logEvent(this, "LOG_KEY_SHARE_APP");
        } else if (viewId == R.id.nav_privacy_policy) {
            AppUtils.openPrivacyPolicy(this);

        } else if (viewId == R.id.checkbox_auto_save_images) {

            // The checked state is read after the change, so TICK means the box is now checked.
            if (((CheckBox) view).isChecked()) {
                AppUtils.logEvent(this, "LOG_KEY_AUTO_SAVE_IMAGES_TICK");
            } else {
                AppUtils.logEvent(this, "LOG_KEY_AUTO_SAVE_IMAGES_UNTICK");

            }
            saveCheckState((CheckBox) view);


        } else if (viewId == R.id.checkbox_auto_save_videos) {
            if (((CheckBox) view).isChecked()) {
                AppUtils.logEvent(this, "LOG_KEY_AUTO_SAVE_VIDEOS_TICK");
            } else {
                AppUtils.logEvent(this, "LOG_KEY_AUTO_SAVE_VIDEOS_UNTICK");

            }
            saveCheckState((CheckBox) view);


        } else if (viewId == R.id.ll_rate_app) {
            AppUtils.openPlayStore(getBaseContext());
            AppUtils.logEvent(getBaseContext(), "LOG_KEY_RATE_APP");
        } else if (viewId == R.id.textview_app_version) {
            // Tapping the version text only logs an event.
            AppUtils.logEvent(getBaseContext(), "LOG_KEY_APP_VERSION_TEXT");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        ImageView backButton = findViewById(R.id.imageview_left_navbar_item);

        backButton.setImageResource(R.drawable.ic_arrow_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.finish();
            }
        });

        TextView titleText = findViewById(R.id.textview_navbar_title);

        titleText.setText(getBaseContext().getResources().getText(R.string.title_activity_settings));

        TextView appVersionText = findViewById(R.id.textview_app_version);

        // The version label is a fixed string and is not read from the package info.
        appVersionText.setText("Version 20.0.20");


        boolean autoSaveImages = AppPreferences.getInstance(this).getBoolean(AppPreferences.AUTO_SAVE_IMAGES);
        boolean autoSaveVideos = AppPreferences.getInstance(this).getBoolean(AppPreferences.AUTO_SAVE_VIDEOS);


        CheckBox autoSaveImagesButton = findViewById(R.id.checkbox_auto_save_images);

        // setChecked runs before the listener is attached, so restoring the saved state logs no
        // event and does not overwrite the saved time.
        autoSaveImagesButton.setChecked(autoSaveImages);
        autoSaveImagesButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Routing through onClick lets checkbox changes share the dispatcher, which
                // identifies the box by its id.
                onClick(buttonView);
            }
        });

        CheckBox autoSaveVideosButton = findViewById(R.id.checkbox_auto_save_videos);
        autoSaveVideosButton.setChecked(autoSaveVideos);
        autoSaveVideosButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onClick(buttonView);
            }
        });

        // Method references send every row to the same onClick. The checkboxes are not listed here
        // because their checked-change listeners already call it.
        findViewById(R.id.ll_in_app_purchase).setOnClickListener(this::onClick);
        findViewById(R.id.nav_wsdgallery).setOnClickListener(this::onClick);
        findViewById(R.id.nav_share).setOnClickListener(this::onClick);
        findViewById(R.id.nav_whatsapp).setOnClickListener(this::onClick);
        findViewById(R.id.nav_privacy_policy).setOnClickListener(this::onClick);
        findViewById(R.id.ll_rate_app).setOnClickListener(this::onClick);
        findViewById(R.id.textview_app_version).setOnClickListener(this::onClick);

    }

}
