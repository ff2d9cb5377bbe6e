package com.galnovex.status.saver;

import q0.b_2;

/**
 * Adds nothing to b_2. onCreate only calls the superclass.
 */
public class Application extends b_2 {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
