/*
 * Base for API request descriptions. Subclasses supply the URL, the parameter map, the argument
 * check and the HTTP method; the timeout, retry count, callback thread and signing have defaults.
 */
package com.belnelia.sdk.openapi;

import com.belnelia.sdk.platformtools.BelneLiaSign;

import java.util.Map;

public abstract class BaseHttpReq {

    static final String TAG = "BaseHttpReq";

    public
    int
        getTimeOut() {
        return Constants.TIMEOUT;
    }

    /**
     * @return if failure then retry,0 is not retry
     */
    public
    int
        getMaxTryTimes()
    {
        return 0;
    }

    public
    boolean
        isCallBackOnUIThread()
    {
        return false;
    }


    public
    abstract String
        getUrl();

    public
    abstract
    Map<String, String>
        toMap();

    public
    abstract
    boolean
        checkArgs();

    public
    abstract
    boolean
        isPost();


    public
    boolean
        isSign()
    {
        return false;
    }

    public String action = "action";


    protected void
        addSign(Map<String, String> param)
    {
        // Passes the map, the action name and YKAPIFactory's credentials to BelneLiaSign.sign.
        // Those getters throw a RuntimeException before initSDK has run or when the client secret
        // is empty.
        BelneLiaSign.sign(action,param, YKAPIFactory.getClientId(), YKAPIFactory.getClientSecret());
    }

}
