/*
 * Fetches the Firebase instance ID token and keeps it in a field. The constructor runs the same
 * refresh that Firebase triggers when it issues a new token, so getToken has a value right after
 * construction.
 */
package com.app.eventur.abacus.Utils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class GetDeviceID extends FirebaseInstanceIdService {
    /**
     * Starts null and is replaced on each refresh with whatever getToken fetched.
     */
    String token = null;

    public GetDeviceID(){
        this.onTokenRefresh();
    }


    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        token = refreshedToken;
        sendRegistrationToServer(refreshedToken);
    }

    public String getToken() {
        return token;
    }

    private void sendRegistrationToServer(String token) {
    }
}
