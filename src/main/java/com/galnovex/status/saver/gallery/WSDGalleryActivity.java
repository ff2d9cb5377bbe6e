/*
 * Shows status items in a three-column grid and hands the base activity a ContentListener that
 * hides or shows the grid and redraws it. onCreate sets up the grid with a StatusAdapter built
 * from this activity, and then creates the listener. The listener's two methods act only on the
 * recyclerView and adapter fields set just before it, so it has to be created after them.
 */
package com.galnovex.status.saver.gallery;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.StatusAdapter;

import listener.ContentListener;

import com.galnovex.status.saver.R;

import base.BaseActivity;

public class WSDGalleryActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected StatusAdapter adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        recyclerView = findViewById(R.id.recycler_view_saved_status);

        recyclerView.setHasFixedSize(true);
        // A span count of 3 places the items in rows of three cells.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StatusAdapter(this);
        recyclerView.setAdapter(adapter);


        // contentListener is not declared here, so it is inherited. Assigning it gives the base
        // class both callbacks below.
        contentListener = new ContentListener() {
            @Override
            public void setContentVisible(boolean visible) {

                if (visible) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void refresh() {
                adapter.notifyDataSetChanged();
            }
        };


    }

}
