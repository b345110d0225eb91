package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.selmeno.pingback.params.BasePbParam;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;

import java.util.Map;

public class ClickPingbackSender extends BasePingbackSender {

    public ClickPingbackSender(Context context, String appKey, PingBackQueue queue) {
        super(context, appKey, queue);
    }

    /**
     * Builds the action's params over the ClickPbParam fields for the same rpage. On equal keys
     * the action's values (block, rseat from the tracked view) win over the click's empty ones.
     */
    @Override
    public void accept(final Action action) {
        execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = action.paramBuilder.build();
                String rpage = map.get("rpage");
                ClickPbParam p = new ClickPbParam(rpage);
                Map<String, String> params = toParams(p);
                params.putAll(map);
                sendPingback(params);
            }
        });
    }

    @Override
    public Map<String, String> toParams(BasePbParam pbParam) {
        return FieldMapper.toFlatMap(pbParam);
    }
}
