/*
 * Handles the profile JSON from the Graph "me" request that StartUp sends after a Facebook login,
 * and turns it into a SocialAccountInfo passed back to StartUp.startCreateSocialAccount. The token
 * comes from the login result, while the name and email come from the JSON object. A missing token
 * or profile, or a JSON read error, is shown through StartUp.showLoginError at level 0 and also
 * written to StartUp's WriteLog.
 */
package com.veltaria.ui;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.veltaria.model.SocialAccountInfo;
import com.topup.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginResult loginResult;
    final StartUp startUp;

    FacebookProfileCallback(LoginResult loginResult, StartUp startUp) {
        this.loginResult = loginResult;
        this.startUp = startUp;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            String token = loginResult.getAccessToken().getToken();
            // An empty token or a null profile object stops the flow here, with the same error
            // toast and non-fatal report used for a JSON failure.
            if (token == null || token.length() == 0 || object == null) {
                String errorMessage = startUp.getString(R.string.social_login_error);
                StartUp.showLoginError(startUp, errorMessage, "facebook ca error: can't get token from LoginResult", 0);
                startUp.getWriteLog().log("facebook ca error: can't get token from LoginResult", StartUp.class);
                return;
            }
            SocialAccountInfo accountInfo = new SocialAccountInfo();
            accountInfo.setToken(token);
            accountInfo.setType("facebook");
            // Each profile field is optional: a key absent from the response is left unset on the
            // account info and does not fail the login.
            if (object.has("first_name")) {
                accountInfo.setFirstName(object.getString("first_name"));
            }
            if (object.has("last_name")) {
                accountInfo.setLastName(object.getString("last_name"));
            }
            if (object.has("email")) {
                accountInfo.setEmail(object.getString("email"));
            }
            startUp.startCreateSocialAccount(accountInfo);
        } catch (JSONException exception) {
            String errorMessage = startUp.getString(R.string.social_login_error);
            StartUp.showLoginError(startUp, errorMessage, "facebook ca error: " + exception, 0);
            startUp.getWriteLog().log("facebook ca error: " + exception, StartUp.class);
        }
    }

}
