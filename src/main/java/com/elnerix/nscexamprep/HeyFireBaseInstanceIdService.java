/*
 * Receives Firebase instance-ID token refreshes, reads the new token from FirebaseInstanceId, logs
 * it under "HeyFireBaseInstance" and passes it to sendRegistrationToServer.
 */
package com.elnerix.nscexamprep;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class HeyFireBaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("HeyFireBaseInstance", "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

    }
}
