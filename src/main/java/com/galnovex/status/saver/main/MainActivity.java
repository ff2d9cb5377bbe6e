/*
 * Home screen that pages between image and video status fragments, shows or hides a banner ad, and
 * lets users with a dual app pick which WhatsApp copy to view. onCreate builds the views and
 * installs a ContentListener whose refresh rebuilds the pager pages. It then starts a remote
 * config fetch. The fetch's response handler writes the config into AppPreferences and then
 * decides on the force-update screen, the new-version button and the new-features popup. onCreate
 * reads the saved values back on the next launch, so a stored force update applies even before a
 * new fetch answers.
 */
package com.galnovex.status.saver.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.status.ImageStatusFragment;
import app.status.VideoStatusFragment;

import listener.ContentListener;

import config.RemoteConfig;

import com.galnovex.status.saver.R;
import com.galnovex.status.saver.newfeatureview.NewFeaturesPopUp;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import utils.AppUtils;

import r5.c_2;
import r5.k_2;

import prefs.AppPreferences;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class MainActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private View contentView;
    private View switchAppLayout;
    private ImageView switchAppIcon;
    private TextView navbarTitle;
    private Button newVersionButton;
    private AdView adView;

    /**
     * Pager adapter backed by two parallel lists. addFragment appends to both, so a fragment and
     * its tab title always share an index.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }

    private void setupBannerAd() {


        // Users who bought ad removal get the banner view hidden and no ad request is made.
        // Otherwise the ads SDK is set up, a request is built and loaded into the view, and a
        // listener is attached.
        if (AppPreferences.getInstance(getBaseContext()).getBoolean(AppPreferences.REMOVE_ADS_PURCHASED)) {
            findViewById(R.id.banner_ad_in_home_screen).setVisibility(View.GONE);
        } else {

            MobileAds.a(this);

            adView = findViewById(R.id.banner_ad_in_home_screen);
            r5.f_2 adRequest = new r5.f_2.a_2().c();
            adView.b(adRequest);


            // Each override calls its super method first. All of them except m also log an event,
            // and k additionally logs the value of i.c() as an error detail.
            adView.setAdListener(new c_2() {
                @Override
                public void o() {
                    super.o();
                    AppUtils.logEvent(MainActivity.this.getBaseContext(), "LOG_KEY_onAdLoaded");
                }

                @Override
                public void k(k_2 i) {
                    super.k(i);
                    AppUtils.logErrorEvent(MainActivity.this.getBaseContext(), "LOG_KEY_onAdFailedWithError", i.c());

                    AppUtils.logEvent(MainActivity.this.getBaseContext(), "LOG_KEY_onAdFailedToLoad");
                }

                @Override
                public void m() {
                    super.m();
                }

                @Override
                public void q() {
                    super.q();
                    AppUtils.logEvent(MainActivity.this.getBaseContext(), "LOG_KEY_onAdOpened");
                }

                @Override
                public void g() {
                    super.g();
                    AppUtils.logEvent(MainActivity.this.getBaseContext(), "LOG_KEY_onAdClosed");
                }

                @Override
                public void Y() {
                    super.Y();
                    AppUtils.logEvent(MainActivity.this.getBaseContext(), "LOG_KEY_onAdClicked");
                }
            });


        }

    }

    private void openForceUpdate() {
        startActivity(new Intent(this, ForceUpdateActivity.class));
    }

    private void showAppChooser() {


        // Row 0 is the first app and row 1 the second. The stored SELECTED_APP_INDEX picks the
        // preselected row, and refreshAppName reads the same index.
        CharSequence[] items = new CharSequence[]{"WhatsApp 1", "WhatsApp 2"};

// Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_menu_whatsapp);
        builder.setTitle("Choose a app");


        builder.setSingleChoiceItems(items, AppPreferences.getInstance(this).getInt(AppPreferences.SELECTED_APP_INDEX), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // The pick is saved before the refresh calls because refreshAppName reads the
                // index back from AppPreferences.
                AppPreferences.getInstance(getBaseContext()).putInt(AppPreferences.SELECTED_APP_INDEX, item);
                dialog.dismiss();

                refreshAppName();
                // contentListener is set in onCreate, before any click can open this dialog, so it
                // is already in place here.
                contentListener.refresh();
            }
        });


        AlertDialog alert = builder.create();
        alert.show();

    }

    private void refreshAppName() {
        // With no dual app installed, the title keeps whatever text it already has. Otherwise
        // index 0 gives WhatsApp 1, and any other stored value, such as 1, gives WhatsApp 2.
        if (isDualAppInstalled()) {
            int index = AppPreferences.getInstance(this).getInt(AppPreferences.SELECTED_APP_INDEX);
            if (index == 0) {
                navbarTitle.setText("WhatsApp 1");
            } else {
                navbarTitle.setText("WhatsApp 2");

            }
        }
    }

    public void fetchRemoteConfig() {
        // Each call builds a new Volley queue and sends one GET. The URL comes from the
        // statussaver.config.url system property, or a built-in default when that property is
        // unset.
        RequestQueue queue = Volley.newRequestQueue(this);
        Request stringRequest = new StringRequest(Request.Method.GET, System.getProperty("statussaver.config.url", "https://statussaver.example/status-saver-config/config.txt"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {

                        try {
                            // A body that is not valid JSON throws here and lands in the catch
                            // below, which hides the features popup.
                            JSONObject json = new JSONObject(response);

                            RemoteConfig config = RemoteConfig.parse(json);

                            // If parse returns null, nothing is stored and no prompt is shown.
                            if (config == null) {
                                return;
                            }

                            // This is read before the write on the next line, so the popup check
                            // below compares the new features version with the one saved by an
                            // earlier fetch.
                            int existingFeaturesVersion = AppPreferences.getInstance(getBaseContext()).getInt(AppPreferences.NEW_FEATURES_VERSION);


                            // All five values are saved before any check. The force-update and
                            // new-version checks in onCreate therefore see them on the next
                            // launch, even when this run returns early.
                            AppPreferences.getInstance(getBaseContext()).putInt(AppPreferences.NEW_FEATURES_VERSION, config.featuresVersion);
                            AppPreferences.getInstance(getBaseContext()).putInt(AppPreferences.FORCE_UPDATE_VERSION, config.forceUpdateVersion);
                            AppPreferences.getInstance(getBaseContext()).putInt(AppPreferences.NEW_VERSION_CODE, config.newVersionCode);
                            AppPreferences.getInstance(getBaseContext()).putString(AppPreferences.MESSAGE_TEXT, config.message);
                            AppPreferences.getInstance(getBaseContext()).putString(AppPreferences.SECONDARY_MESSAGE, config.secondaryMessage);


                            // remote version codes are compared with 20, the code of this build
                            if (config.forceUpdateVersion > 20) {
                                // Returning here skips the new-version button and the popup,
                                // because the force-update screen is started on top of this one.
                                openForceUpdate();
                                return;
                            }

                            if (config.newVersionCode > 20) {
                                newVersionButton.setVisibility(View.VISIBLE);
                            }

                            // The popup appears if the last shown version is below 20 or the
                            // features version grew. For example, a stored features version of 3
                            // and a fetched 4 show it even when the first test is false.
                            if (20 > AppPreferences.getInstance(getBaseContext()).getInt(AppPreferences.LAST_SHOWN_FEATURE_VERSION) || config.featuresVersion > existingFeaturesVersion) {
                                NewFeaturesPopUp newVersionView = findViewById(R.id.view_new_features);
                                newVersionView.setFeatures(config);
                                newVersionView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {

                            // Any failure while parsing or updating views leaves the features
                            // popup hidden, just as a network error does below.
                            findViewById(R.id.view_new_features).setVisibility(View.GONE);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.view_new_features).setVisibility(View.GONE);
            }
        });

// Add the request to the RequestQueue.
        stringRequest.setShouldCache(false);
        // Caching was turned off just above, so each call reads a fresh config instead of a stored
        // response.
        queue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.logEvent(getBaseContext(), "LOG_KEY_BACK_CLOSE_MAIN_SCREEN");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        switchAppLayout = findViewById(R.id.ll_switch_app);
        navbarTitle = findViewById(R.id.textview_navbar_title);

        switchAppIcon = findViewById(R.id.imageView_switch_app);

        // Only the icon depends on the dual app; the surrounding layout gets its click listener
        // either way.
        if (isDualAppInstalled()) {
            switchAppIcon.setVisibility(View.VISIBLE);
        } else {
            switchAppIcon.setVisibility(View.GONE);
        }


        switchAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppChooser();
            }
        });

        // This uses the value stored by an earlier fetch, so a required update opens the
        // force-update screen at launch before the new fetch answers. The setup below still runs.
        if (AppPreferences.getInstance(getBaseContext()).getInt(AppPreferences.FORCE_UPDATE_VERSION) > 20) {
            openForceUpdate();
        }


        ImageView settingsButton = findViewById(R.id.imageview_left_navbar_item);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        ImageView purchaseButton = findViewById(R.id.imageview_right_navbar_item);
        purchaseButton.setVisibility(View.VISIBLE);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openPurchaseScreen();
            }
        });


        setupBannerAd();


        contentView = findViewById(R.id.content_main_view);

// Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = findViewById(R.id.viewpager);
        // Tabs appear in the order added: IMAGES at position 0 and VIDEOS at position 1.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(new ImageStatusFragment(), "IMAGES");
        pagerAdapter.addFragment(new VideoStatusFragment(), "VIDEOS");
        viewPager.setAdapter(pagerAdapter);

// Give the TabLayout the ViewPager
        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


        // Hides the tabs and the content together. refresh relies on getItemPosition returning
        // POSITION_NONE to rebuild the pages.
        contentListener = new ContentListener() {
            @Override
            public void setContentVisible(boolean visible) {

                if (visible) {
                    tabLayout.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                }

            }

            @Override
            public void refresh() {
                viewPager.getAdapter().notifyDataSetChanged();
            }
        };


        // newVersionButton must be assigned before fetchRemoteConfig runs, because the response
        // handler sets its visibility.
        newVersionButton = findViewById(R.id.button_new_version);
        newVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(getBaseContext());
                AppUtils.logEvent(getBaseContext(), "LOG_KEY_TOP_NEW_VERSION_BTN");
            }
        });

        // Shows the button at once from the previously fetched value. The fetch can also show it,
        // but no shown code ever hides it.
        if (AppPreferences.getInstance(getBaseContext()).getInt(AppPreferences.NEW_VERSION_CODE) > 20) {
            newVersionButton.setVisibility(View.VISIBLE);
        }


        fetchRemoteConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back into view, so the title reflects the currently
        // stored app index before refreshData runs.
        refreshAppName();
        refreshData();
    }

}
