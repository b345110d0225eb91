/*
 * Parses a string holding a JSON array and hands its first element to the inherited
 * createFromJson.
 */
package com.iqiyi.jinshi;

import com.iqiyi.selmeno.ImDataFactory;
import com.iqiyi.selmeno.PushMessageEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayParser extends ImDataFactory{
    @Override
    public PushMessageEntity createFromString(String cont) {
        JSONObject jsonObject = null;
        try{
            JSONArray jsonArray = new JSONArray(cont);
            // An empty array, invalid JSON or a first element that is not a JSONObject all leave
            // jsonObject null, and null is then what createFromJson receives.
            if (jsonArray.length() > 0) {
                jsonObject = (JSONObject) jsonArray.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.createFromJson(jsonObject);
    }
}
