/*
 * Static holder of the context and client credentials set by initSDK; createYkAPI and the other
 * getters depend on them. initSDK stores the values first and validates them afterwards. So a null
 * context or an empty client id throws after being stored, before the user, utility and
 * authorization setup runs. getClientSecret checks only the secret, so it works even without a
 * context.
 */
package com.belnelia.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.belnelia.sdk.platformtools.AppAuthorize;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.token.User;
import com.belnelia.sdk.utils.UtilsInit;

public final class YKAPIFactory {

    private YKAPIFactory() {
    }

    private static final String TAG = "YKAPIFactory";

    private static Context context = null;

    private static String clientId = null;

    private static  String clientSecret = null;

    public static void initSDK(Context context, String client_id, String client_secret) {
        YKAPIFactory.context = context;
        YKAPIFactory.clientId = client_id;
        YKAPIFactory.clientSecret = client_secret;
        checkSDK();
        User.init(YKAPIFactory.context);
        UtilsInit.initAllUtils(YKAPIFactory.context);
        AppAuthorize.authGroup();
    }

    public static void checkSDK() {
        if (context == null) {
            Log.e(TAG, "content can not be null, please call initSDK() first");
            throw new RuntimeException("content can not be null, please call initSDK() first");
        } else if (TextUtils.isEmpty(clientId )) {
            Log.e(TAG, "client_id  can not be empty, please call initSDK() first");
            // Raised for an empty client id; this method does not check the secret.
            throw new RuntimeException("client_id and client_secret can not be empty, please call initSDK() first");
        }
    }

    public static IYKAPI createYkAPI() {
        checkSDK();
        return new YKApiImp(YKAPIFactory.context);
    }

    public static Context getContext() {
        checkSDK();
        return context;
    }

    public static String getClientId() {
        checkSDK();
        return clientId;
    }

    public static String getClientSecret() {
        // Checked on every call rather than in initSDK, so a missing secret only fails the calls
        // that need it, such as login maps and addSign.
        if ( TextUtils.isEmpty(clientSecret) )
        {
            Log.e(TAG,"sdk didnot know your clientsecret");
            throw new RuntimeException("sdk didnot know your client_secret");
        }

        return clientSecret;
    }

}
