/*
 * Request that exchanges refresh_token at LOGIN_URL as a POST with grant type refresh_token. Its
 * map carries no client credentials. The response type adds nothing, so parsing only logs through
 * BaseHttpResp.
 */
package com.belnelia.sdk.openapi;

import java.util.HashMap;
import java.util.Map;

public class SendRefreshToken {

    public static class SendRefreshResp extends BaseHttpResp
    {

    }

    public static class SendRefreshReq extends BaseHttpReq
    {
        public String refresh_token;
        public String grant_type = "refresh_token";

        @Override
        public String getUrl() {
            return Constants.LOGIN_URL;
        }

        @Override
        public
        Map
        toMap()
        {
            Map m = new HashMap();
            m.put("refresh_token",refresh_token);
            m.put("grant_type",grant_type);
            return m;
        }

        @Override
        public
        boolean
        checkArgs()
        {
            return true;
        }

        @Override
        public boolean isPost() {
            return true;
        }

    }

}
