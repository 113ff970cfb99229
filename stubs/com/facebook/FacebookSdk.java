// Stand-in for the Facebook SDK's FacebookSdk: initialisation only logs, there is no service.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "SDK initialised for " + context.getPackageName());
    }
}
