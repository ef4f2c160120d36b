/*
 * Request and result types for a signed GET that returns an array of group entries for a client
 * id. Req puts the client id into the parameter map. Resp swaps in an array-based JsonResponse
 * that reads its payload under Constants.RNT_DATA_KEY, and each element of the array becomes a
 * Group.
 */
package com.belnelia.sdk.openapi;

import com.belnelia.sdk.net.JsonArrayResponse;
import com.belnelia.sdk.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendAppAuthorize {

    public static class Req extends BaseHttpReq
    {
        public String clientid;

        public Req()
        {
            // Action name that addSign passes to the signer.
            action = "youku.default.ability.search";
        }

        @Override
        public String getUrl() {
            // isSign always returns true here, so this always resolves to OPEN_URL.
            return isSign() ? Constants.OPEN_URL : Constants.AUTH_URL;
        }

        @Override
        public Map<String,String> toMap()
        {
            Map<String,String> map = new HashMap<String, String>();
            map.put("clientid",clientid);
            return map;
        }

        @Override
        public boolean checkArgs() {
            return false;
        }

        @Override
        public boolean isPost() {
            return false;
        }

        @Override
        public
        boolean
            isSign()
        {
           return true;
        }


    }

    public static class Resp extends BaseHttpResp
    {

        public Resp()
        {
            // Replaces the base object-payload parser; setResp links the new one, because the base
            // constructor linked the one being replaced.
            jsonResponse = new JsonArrayResponse();
            jsonResponse.setDataKey(Constants.RNT_DATA_KEY);
            jsonResponse.setResp(this);
        }

        public List<Group> groups = new ArrayList<Group>();

        @Override
        public Resp
            parseArray(JSONArray array)
        {
            groups.clear();
            // Clears the list first so a repeated parse replaces it; a missing or empty array
            // leaves it empty, because the default passed in is an empty list.
            groups.addAll(parseJSONArray2List(array, new ArrayList<Group>(), Group.class));
            return this;
        }

        public static class Group extends BaseHttpResp
        {
            public String id;
            public String client;
            public String gid;
            public int status;

            @Override
            public BaseHttpResp
                parseJSON(JSONObject json)
            {

                id = JSONUtils.getString(json, "id", "");
                client = JSONUtils.getString(json, "client", "");
                gid = JSONUtils.getString(json, "gid", "");
                // Missing fields default to empty text and a status of 0.
                status = JSONUtils.getInt(json, "status",0);

                return this;
            }

            @Override
            public
            String
            toString()
            {
                // Shows only whether status is non-zero; for example, status 2 gives " true ".
                return " " + (status != 0) + " ";
            }
        }
    }

}
