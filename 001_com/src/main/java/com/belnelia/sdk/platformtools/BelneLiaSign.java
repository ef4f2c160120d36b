/*
 * Signs request parameters with the client secret. Both methods sort the entries by key, join each
 * key and value with nothing between, append the secret, UTF-8 encode the result and hash it with
 * MD5Utils.md5Low32. sign folds action, timestamp, client_id and version into the signed string.
 * It sends them together with the signature as one JSON value under opensysparams. sign2 signs
 * param as it stands and writes the hash under sign.
 */
package com.belnelia.sdk.platformtools;

import com.belnelia.sdk.utils.MD5Utils;
import com.belnelia.sdk.utils.StringUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BelneLiaSign {

	public static final String TAG = "Sign";

	public static final String OPENSYSPARAMS = "opensysparams";

	public static final String SIGN_NAME = "sign";

	public static final String ACTION = "action";

	public static final String TIMESTAMP = "timestamp";

	public static final String CLIENT_ID = "client_id";

	public static final String VERSION = "version";

	public static final String VERSION_DEFALUT = "3.0";

	public static void sign(String action, Map<String, String> param, String client_id, String clientSecretKey) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		JSONObject opensysparams = new JSONObject();
		// 1、将参数放入TreeMap
		treeMap.putAll(param);
		treeMap.put(ACTION, action);
		// Unix time in whole seconds, used by both the signed string and the JSON so the two
		// agree.
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		treeMap.put(TIMESTAMP, timestamp);
		treeMap.put(CLIENT_ID, client_id);
		treeMap.put(VERSION, VERSION_DEFALUT);
		try {
			// 2、放入opensysparams
			opensysparams.put(ACTION, action);
			opensysparams.put(TIMESTAMP, timestamp);
			opensysparams.put(TIMESTAMP, timestamp);
			opensysparams.put(CLIENT_ID, client_id);
			opensysparams.put(VERSION, VERSION_DEFALUT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 3、遍历TreeMap
		StringBuffer content = new StringBuffer();
		// TreeMap iterates in String order, so in sign2 the map {b=2, a=1} with secret S becomes
		// a1b2S before hashing. Here action, client_id, timestamp and version are merged into that
		// same order.
		for (Map.Entry<String, String> e : treeMap.entrySet()) {
			if(e.getKey().equals(SIGN_NAME)) continue;//跳过签名
			content.append(e.getKey());
			content.append(e.getValue());
		}

		String conStr = content.toString() + clientSecretKey;

		conStr = StringUtils.utf8Encode(conStr);
		String sign = MD5Utils.md5Low32(conStr);
		try {
			opensysparams.put(SIGN_NAME, sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		param.put(OPENSYSPARAMS, opensysparams.toString());
	}


    public static void sign2(String action, Map<String, String> param, String client_id, String clientSecretKey) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // 1、将参数放入TreeMap
        treeMap.putAll(param);
        // 2、遍历TreeMap
        StringBuffer content = new StringBuffer();
        for (Map.Entry<String, String> e : treeMap.entrySet()) {
            // An existing sign entry is skipped, so signing the same map a second time hashes the
            // same string.
            if(e.getKey().equals(SIGN_NAME)) continue;//跳过签名
            content.append(e.getKey());
            content.append(e.getValue());
        }

        String conStr = content.toString() + clientSecretKey;

        conStr = StringUtils.utf8Encode(conStr);
        String sign = MD5Utils.md5Low32(conStr);
        param.put(SIGN_NAME, sign);
    }

}
