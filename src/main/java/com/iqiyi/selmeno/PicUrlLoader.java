/*
 * Uploads a local head picture and then sets the returned URL as the account icon, reporting the
 * outcome to a Handler supplied through setHandler. requestPicUrl sends the file, parsePicUrl
 * pulls the URL out of the JSON reply, and uploadPic passes that URL to the icon change call. On
 * success the Handler gets message 1 with the URL as its object. A failure at any step yields
 * message 2, which carries the error string only when it starts with P00181. setHandler must be
 * called before requestPicUrl, because the failure paths post to the handler directly.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像加载器
 */
public class PicUrlLoader {
    private final String tag = getClass().getSimpleName();

    private Handler handler = null;

    public void requestPicUrl(final String srcPath, String name) {
        AccountApiHelper.uploadHeadPic(srcPath, name, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleJson((JSONObject) data);
            }

            public void handleJson(JSONObject jobj) {
                if (jobj != null) {
                    final String picUrl = parsePicUrl(jobj.toString());
                    // With no handler set, a parsed reply is dropped and uploadPic is not started.
                    if (handler != null) {
                        // parsePicUrl gives null when the code is not A00000 or the data object
                        // has no picurl, so either case is reported as message 2.
                        if (picUrl == null || StringUtils5.isEmpty(picUrl)) {
                            handler.sendEmptyMessage(2);
                        } else {
                            uploadPic(picUrl);
                        }
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Object e) {
                handler.sendEmptyMessage(2);
            }

        });
    }

    private void uploadPic(final String picUrl) {
        InspectApi.modifyIcon(picUrl, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Void) data);
            }

            public void handleResult(Void result) {
                handler
                        .obtainMessage(1, picUrl)
                        .sendToTarget();
            }

            @Override
            public void onFailure(Object result) {
                // Only a String error beginning with P00181 travels as the message object; every
                // other error sends a bare message 2.
                if (result instanceof String) {
                    if (((String) result).startsWith("P00181")) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = result;
                        handler.sendMessage(msg);
                        return;
                    }
                }
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Returns null unless the JSON has code equal to A00000 and a data object with a picurl key;
     * malformed JSON is logged and also gives null. Example:
     * {"code":"A00000","data":{"picurl":"x"}} yields "x".
     */
    public String parsePicUrl(String jstring) {
        String picUrl = null;
        if (jstring != null && !StringUtils5.isEmpty(jstring)) {
            try {
                JSONObject jobj = new JSONObject(jstring);
                if (jobj.has("code")) {
                    // code : A00000
                    if ("A00000".equals(jobj.optString("code"))) {
                        if (jobj.has("data")) {
                            JSONObject data = jobj.optJSONObject("data");
                            if (data != null) {
                                // 获取到头像Url
                                if (data.has("picurl")) {
                                    picUrl = data.optString("picurl");
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                SdkLogger.logFormatted(tag, "parsePic:%s", e.getMessage());
            }

        }
        return picUrl;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
