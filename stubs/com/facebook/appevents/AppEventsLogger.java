// Stand-in for Facebook app events (an analytics service): each event name goes to Logcat.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }
}
