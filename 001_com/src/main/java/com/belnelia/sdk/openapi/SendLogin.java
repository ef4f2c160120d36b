/*
 * Request for the password grant, sent to LOGIN_URL as a POST. The response type adds nothing, so
 * its parse callbacks only log through BaseHttpResp.
 */
package com.belnelia.sdk.openapi;

import java.util.HashMap;
import java.util.Map;

public class SendLogin {

    public static class SendLoginResp extends BaseHttpResp
    {

    }

    public static class SendLoginReq extends BaseHttpReq
    {
        public String username;
        public String password;
        public String grant_type = "password";
        public String client_secret;

        @Override
        public String getUrl() {
            return Constants.LOGIN_URL;
        }

        @Override
        public Map toMap()
        {
            Map m = new HashMap();
            m.put("username",username);
            m.put("password",password);
            m.put("grant_type",grant_type);
            // Takes the secret from YKAPIFactory rather than the client_secret field, and throws a
            // RuntimeException when initSDK received an empty secret.
            m.put("client_secret", YKAPIFactory.getClientSecret());
            return m;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }

        @Override
        public boolean isPost() {
            return true;
        }

    }

}
