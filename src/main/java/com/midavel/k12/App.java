package com.midavel.k12;

import androidx.multidex.MultiDexApplication;

import unnamed.AnalyticsInitializer;
import unnamed.AppInitializer;

public class App extends MultiDexApplication {
    public final static String NATIVE_DIVICE_TDID = "NATIVE_DIVICE_TDID";

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so initialization here precedes every
        // screen.
        AppInitializer.init(this);
        AnalyticsInitializer.init(this,"",false);
    }
}
