/*
 * On each token refresh, reads the current instance token, logs it, passes it to
 * sendRegistrationToServer and stores it with AppPreferences.setFcmToken, where getFcmToken later
 * reads it.
 */
package com.elnerix.nscexamprep.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class NscFireBaseInstanceIdService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.e("GceFirebaseIIDService", "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);

        AppPreferences.setFcmToken(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }


}
