/*
 * Full-screen activity that shows status media in a Container whose single item is itself a paged
 * Container of video players. It reads the list and start position from the launching intent and
 * installs NestedContainerAdapter as both adapter and cache manager. After that it steers playback
 * only by setting c_2 values on the container: none at first, c_2.a from 100 ms later and whenever
 * visible, c_2.d when stopped. Each change is posted on handler, which onDestroy empties.
 */
package com.galnovex.status.saver.fullscreenvideopreview;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnovex.status.saver.R;

import base.BaseActivity;
import im.ene.toro.widget.Container;
import listener.ContentListener;
import v9.c_2;

import java.util.ArrayList;

public class FullPreviewActivity extends BaseActivity {

    final Handler handler = new Handler();
    public ArrayList mediaList = new ArrayList();
    int position = 0;
    NestedContainerAdapter adapter;
    LinearLayoutManager layoutManager;
    private Container container;
    c_2 playerSelector = c_2.a;
    private void applyPlayerSelector() {
        if (container != null) {
            container.setPlayerSelector(playerSelector);
        }
    }
    /**
     * Same body as applyPlayerSelector; setVisible posts this one.
     */
    private void applyPlayerSelectorDelayed() {
        if (container != null) {
            container.setPlayerSelector(playerSelector);
        }
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final Bundle args = getIntent().getBundleExtra("BUNDLE");
        // The list arrives inside the "BUNDLE" extra. The position defaults to 0 and is later
        // handed to the nested holder as the place it first scrolls to.
        mediaList = (ArrayList) args.getSerializable("mediaList");
        position = getIntent().getIntExtra("position", 0);

        container = findViewById(R.id.container);

        contentListener = new ContentListener() {
            @Override
            public void setContentVisible(boolean visible) {
                container.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void refresh() {
                // Points the adapter at this field's current list before notifying, so a list
                // reassigned here takes effect.
                adapter.items = mediaList;
                container.getAdapter().notifyDataSetChanged();
            }
        };

        layoutManager = new LinearLayoutManager(this);
        container.setLayoutManager(layoutManager);
        // The layout manager then recycles its children when the container leaves the window.
        layoutManager.setRecycleChildrenOnDetach(true);

        adapter = new NestedContainerAdapter(mediaList, position);
        container.setAdapter(adapter);

        // The adapter also serves as the container's cache manager
        container.setCacheManager(adapter);

        // No selector at first; the post below applies c_2.a 100 ms after creation.
        container.setPlayerSelector(null);

        handler.postDelayed(() -> applyPlayerSelector(), 100);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop go through setVisible so the selector follows the activity's
        // visibility.
        setVisible(true);
    }

    @Override
    protected void onStop() {
        setVisible(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending post keeps a delayed selector update from running after the
        // fields below are cleared.
        handler.removeCallbacksAndMessages(null);
        adapter = null;
        playerSelector = null;
        super.onDestroy();
    }
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // c_2.a when visible, c_2.d otherwise, applied 100 ms later.
        playerSelector = visible ? c_2.a : c_2.d;
        handler.postDelayed(() -> applyPlayerSelectorDelayed(), 100);
    }
}
