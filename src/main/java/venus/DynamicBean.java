/*
 * Response payload holding a module list, privacy strings and an optional upgrade offer, plus two
 * static helpers. One helper reads a privacy flag from a JSON object, with a stored preference as
 * fallback. The other turns a JSON array into DynamicEntity items. setUpgrade converts the raw
 * upgrade list into an UpgradeEntity, and toString prints module, privacy and upgrade.
 */
package venus;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONException;
import com.iqiyi.selmeno.JsonUtil2;
import com.iqiyi.selmeno.JsonList;
import com.iqiyi.spkit.SPKit;

import java.util.ArrayList;
import java.util.List;

public class DynamicBean extends BaseDataBean {
    public List<String> module;

    public UpgradeEntity upgrade;
    /**
     * Only the first string is parsed as an UpgradeEntity JSON object; later strings are ignored,
     * and null or empty input clears upgrade.
     */
    @Keep
    public void setUpgrade(List<String> _upgrade) {
        if (_upgrade != null && _upgrade.size() > 0) {
            upgrade = JsonUtil2.parseObject(_upgrade.get(0), UpgradeEntity.class);
        } else {
            upgrade = null;
        }
    }

    public List<String> privacy;

    public static boolean getShowPrivacy(JSONObject json) {
        // The stored show_privacy value is read first but used only when json is null, so json
        // true with stored false still gives true; a failure reading preferences returns false at
        // once.
        boolean defValue;
        try {
            defValue = SPKit.getInstance().getDefaultSP().getBoolean("show_privacy", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            return json != null ? json.getBoolean("isShow") : defValue;
        } catch (Exception e) {
            // a missing or malformed flag counts as not shown
        }
        return false;
    }

    /**
     * Null or empty input gives an empty list. A JSONException ends the loop but keeps the items
     * already added.
     */
    public static List<DynamicEntity> fromJsonArray(JsonList jsonArray) {
        List<DynamicEntity> list = new ArrayList<>();
        if (jsonArray == null || jsonArray.isEmpty())
            return list;

        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jo = jsonArray.get(i);
                DynamicEntity item = new DynamicEntity();
                // getIntValue yields 0 for a missing version, while the getString fields stay
                // null.
                item.id = jo.getString("id");
                item.version = jo.getIntValue("version");
                item.url = jo.getString("url");
                item.scrc = jo.getString("scrc");

                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String toString() {
        return "DynamicBean{" +
                "module=" + module +
                ", privacy=" + (privacy) +
                ", upgrade=" + upgrade +
                '}';
    }
}
