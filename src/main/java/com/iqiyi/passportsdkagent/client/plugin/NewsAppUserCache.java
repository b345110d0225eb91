/*
 * Keeps one UserInfo in memory and loads it lazily. It first tries a shared-preferences XML file
 * under the app's "plugin_dir" directory, read with a pull parser, then the app's own
 * SharedPreferences, where the user is Gson JSON under CACHED_USER_KEY. save writes or removes
 * that key and updates memory, and clean empties both memory and the app's preferences. init must
 * come first, because every storage path depends on the context it stores.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsAppUserCache {

    static final String SHARED_PREFERENCES_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    final String TAG = NewsAppUserCache.class.getSimpleName();

    static final String CACHED_USER_KEY = "com.iqiyi.passportsdk.CachedUser";

    static final String XML_SHARED_PREFERENCES_NAME = SHARED_PREFERENCES_NAME + ".xml";

    //6.0 及以下插件版和主 app 的xml 的sharedpreference 文件名多了个 packagename
    static final String XML_PACKAGE_SHARED_PREFERENCES_NAME = "com.iqiyi.passportsdkplugin_" + XML_SHARED_PREFERENCES_NAME;

    private Context mContext;

    private Gson gson = new Gson();

    /**
     * Once this is non-null, load returns it without reading storage.
     */
    private UserInfo mUserInfo;

    /**
     * Without a context, getSPCache returns null and storage reads fail. This also loads the
     * cached user eagerly.
     */
    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
            mUserInfo = load();
        }
    }

    public SharedPreferences getSPCache() {
        if (mContext == null) {
            return null;
        }

        return mContext.getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private UserInfo loadFromPluginSP() {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // This runs outside the try, so a missing context throws to the caller, and load catches
        // it.
        File dataDir = mContext.getDir("plugin_dir", Context.MODE_PRIVATE);
        InputStream fis = null;
        try {
            if (!dataDir.exists()) {
                return null;
            }
            String path = dataDir.getCanonicalPath();
            String xmlPath = path + "/com.iqiyi.passportsdkplugin/data/shared_prefs/";
            String xmlName = xmlPath + XML_SHARED_PREFERENCES_NAME;
            String pluginSpName = xmlPath + XML_PACKAGE_SHARED_PREFERENCES_NAME;
            // Above API 23 the plain file name is used. On API 23 and below the name with the
            // plugin package prefix is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                fis = new FileInputStream(xmlName);
            } else {
                fis = new FileInputStream(pluginSpName);
            }
            xmlPullParser.setInput(fis, "utf-8");
            String value = "";
            String name = "";
            int eventType = xmlPullParser.getEventType();
            // Walks parse events until the first string element whose name attribute equals
            // CACHED_USER_KEY. Events without a tag name, such as text, are skipped.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                name = xmlPullParser.getName();
                if (TextUtils.isEmpty(name)) {
                    eventType = xmlPullParser.next();
                    continue;
                }
                if (TextUtils.equals(name, "string") && eventType == XmlPullParser.START_TAG) {
                    String key = xmlPullParser.getAttributeValue(null, "name");
                    if (TextUtils.equals(CACHED_USER_KEY, key)) {
                        // The element text goes through Uri.decode before Gson parses it.
                        value = Uri.decode(xmlPullParser.nextText());
                        break;
                    }
                }
                eventType = xmlPullParser.next();
            }
            if (TextUtils.isEmpty(value)) {
                fis.close();
                return null;
            }
            fis.close();
            UserInfo userInfo = gson.fromJson(value, UserInfo.class);
            if (userInfo != null) {
                // Side effect: the in-memory copy is updated too.
                mUserInfo = userInfo;
            }
            return userInfo;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any parse or I/O failure ends here with null, after finally has closed the stream.
        return null;
    }

    public void clean() {
        mUserInfo = null;
        try {
            // Only the app's own preferences are cleared. The plugin directory file stays, so a
            // later load may read the user from it again.
            getSPCache().edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookup order is memory, then the plugin XML file, then the app's own preferences. It never
     * returns null.
     */
    public UserInfo load() {
        try {
            if (mUserInfo != null) {
                return mUserInfo;
            }

            mUserInfo = loadFromPluginSP();

            if (mUserInfo != null) {
                return mUserInfo;
            }

            String userJson = getSPCache().getString(CACHED_USER_KEY, null);
            if (userJson != null) {
                mUserInfo = gson.fromJson(userJson, UserInfo.class);
                if (mUserInfo == null) {
                    mUserInfo = new UserInfo();
                }
                return mUserInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This fallback is not stored, so the next load tries storage again.
        return new UserInfo();
    }

    public void save(UserInfo userInfo) {
        try {
            // A user without a login response is treated as logged out: the key is removed and
            // memory holds an empty UserInfo. A null argument throws inside the try and changes
            // nothing. apply writes asynchronously.
            if (userInfo.getLoginResponse() == null) {
                getSPCache().edit().remove(CACHED_USER_KEY).apply();
                mUserInfo = new UserInfo();
            } else {
                mUserInfo = userInfo;
                getSPCache().edit().putString(CACHED_USER_KEY, gson.toJson(userInfo)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
