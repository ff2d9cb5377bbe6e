/*
 * A layout that inflates a popup with a list of features and a button that stores an acknowledged
 * feature version in preferences, hides the popup and logs an event. The constructor inflates the
 * layout into this view. setFeatures must run after that to fill the list from a RemoteConfig.
 */
package com.galnovex.status.saver.newfeatureview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.RemoteConfig;

import com.galnovex.status.saver.R;

import prefs.AppPreferences;
import utils.AppUtils;
import featurelist.FeatureAdapter;

public class NewFeaturesPopUp extends RelativeLayout {

    protected RecyclerView recyclerView;

    public NewFeaturesPopUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }


    private void setupView() {
        View view = View.inflate(getContext(), R.layout.view_force_update_popup, this);
        View button = view.findViewById(R.id.button_GotIt);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Remember the feature version the user has acknowledged
                AppPreferences.getInstance(getContext()).putInt(AppPreferences.LAST_SHOWN_FEATURE_VERSION, 20);

                // GONE rather than INVISIBLE lets the parent layout reclaim the popup's space.
                setVisibility(View.GONE);
                AppUtils.logEvent(getContext(), "LOG_KEY_FEATURE_VIEW_GOT_IT");
            }
        });
    }

    /**
     * Looks up the list view again on every call and replaces any earlier adapter. A null
     * remoteConfig throws when its features field is read.
     */
    public void setFeatures(RemoteConfig remoteConfig) {

        recyclerView = findViewById(R.id.recycler_view_new_feature);

        FeatureAdapter adapter = new FeatureAdapter(remoteConfig.features);

        // Declaring a fixed size means adapter content changes do not trigger a relayout of the
        // RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }

}
