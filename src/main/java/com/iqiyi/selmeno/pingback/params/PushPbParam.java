/*
 * Push-message pingback built either from a message id or from the extras of a push Intent. ptype
 * marks it as receive, show or click, and it is sent through the block-click sender only when
 * msgId is non-empty.
 */
package com.iqiyi.selmeno.pingback.params;

import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.selmeno.PingbackConfig2;

public class PushPbParam extends BasePbParam {

    /**
     * Integer codes for push_app; iqiyi (5) stays the value when the Intent's push_app extra is
     * absent or not numeric.
     */
    public interface PushApp {
        int oppo = 0;
        int vivo = 1;
        int hw = 2;
        int mi = 3;
        int sx = 4;
        int iqiyi = 5;
        int other = 6;
    }

    public interface PrType {
        int NOTIFICATION = 0;
        int FLOATING_WINDOW = 1;
    }

    public String ct = "push"; //推送的渠道
    public String st = "";

    public String msgId; //消息id
    public int msgtype = 0;//消息的类型

    public int ptype = 0;

    public int push_app = PushApp.iqiyi;//推送的应用

    public int prtype = PrType.NOTIFICATION;
    public String msg_src = null;

    public String contid;//内容id

    public PushPbParam(String msgId) {
        this.msgId = msgId;
    }

    /**
     * A null Intent leaves msgId null, so isValided fails and send does nothing.
     */
    public PushPbParam(Intent intent) {
        if (intent == null) return;
        String msgId = intent.getStringExtra("msgId");
        String contid = intent.getStringExtra("newsId");
        String floating = intent.getStringExtra("floating");
        String from = intent.getStringExtra("push_app");

        this.msgId = msgId;

        try {
            setMsgtype(Integer.parseInt(intent.getStringExtra("viewType")));
        } catch (NumberFormatException e) {
            // Integer.parseInt throws NumberFormatException both for a missing (null) viewType and
            // for a non-numeric one, so either case falls back to 1001.
            setMsgtype(1001);
        }
        setContid(contid);
        // Only the exact string "true" selects FLOATING_WINDOW (1); anything else, including null,
        // gives NOTIFICATION (0).
        setPrtype("true".equals(floating) ? 1 : 0);
        String msg_src = intent.getStringExtra("msg_src");
        // An empty msg_src extra is stored as null rather than as an empty string.
        setMsg_src(TextUtils.isEmpty(msg_src) ? null : msg_src);
        setPush_app(from);
    }

    public PushPbParam click() {
        ptype = 5;//进入
        return this;
    }

    public PushPbParam show() {
        ptype = 4;//展示
        return this;
    }

    public PushPbParam receive() {
        ptype = 1;//接收
        return this;
    }

    public PushPbParam setMsgtype(int msgtype) {
        this.msgtype = msgtype;
        return this;
    }

    public PushPbParam setContid(String newsId) {
        this.contid = newsId;
        return this;
    }

    public PushPbParam setPush_app(Object from) {
        try {
            // A null argument becomes "null" and fails to parse, as does any non-integer; the
            // catch then keeps the previous push_app, e.g. the default 5.
            push_app = Integer.parseInt(from + "");
        } catch (NumberFormatException e) {

        }
        return this;
    }


    public PushPbParam setMsg_src(String msg_src) {
        this.msg_src = msg_src;
        return this;
    }

    public PushPbParam setPrtype(int prtype) {
        this.prtype = prtype;
        return this;
    }

    @Override
    public boolean isValided() {
        return !TextUtils.isEmpty(msgId);
    }

    @Override
    public void send() {
        if (!isValided()) return;
        PingbackConfig2.getBlockClickSender().sendParam(this);
    }
}
