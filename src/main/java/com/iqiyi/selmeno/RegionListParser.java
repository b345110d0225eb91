/*
 * Turns a region-list reply into a flat list of Region objects. It returns null unless the code is
 * "A00000" and a data object exists.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RegionListParser extends AbstractParser {

    @Override
    public Object parse(JSONObject json) {
        return parseRegions(json);
    }

    public List<Region> parseRegions(JSONObject json) {
        JSONObject dataJSONObject;
        String code = readString(json, "code");
        if (!code.equals("A00000")) {
            return null;
        }
        dataJSONObject = readObject(json, "data");
        if (dataJSONObject == null) {
            return null;
        }
        List<Region> list = new ArrayList<Region>();
        String countryCode;
        String countryCodeValues;
        // Each key of data pairs with a string value that may hold several entries separated by
        // '/'. The list follows the iteration order of keys().
        Iterator<String> itr = dataJSONObject.keys();
        while (itr.hasNext()) {
            countryCode = itr.next();
            countryCodeValues = readString(dataJSONObject, countryCode);

            // Example: key "k" with value "a/b" adds Region("a","k") and Region("b","k"). A value
            // without '/', or whose first '/' is at index 0, is added whole as one Region.
            if (countryCodeValues.indexOf("/") > 0) {
                for (String temp : countryCodeValues.split("/")) {
                    list.add(new Region(temp, countryCode));
                }
            } else {
                list.add(new Region(countryCodeValues, countryCode));
            }
        }
        return list;
    }
}
