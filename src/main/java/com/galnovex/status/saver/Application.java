package com.galnovex.status.saver;

import androidx.multidex.MultiDexApplication;

/**
 * Adds nothing to MultiDexApplication. onCreate only calls the superclass.
 */
public class Application extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
