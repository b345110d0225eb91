/*
 * Loads app settings once per process: the first getInstance call builds the only instance, which
 * seeds a default export key and then reads a DES-encrypted properties asset into PropertyLoader's
 * shared store. The asset is decrypted while it is read, through a CipherInputStream, so no plain
 * copy is written out. Later getExportKey calls read that shared store.
 */
package com.iqiyi.selmeno;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class ConfigLoader {
    static String propertiesFileName = "qiyi.properties";
    static String binFileName = "qiyi.properties.bin";
    static String assetPrefix = "file:///android_asset/";
    static String debugFlagKey = "qiyi.debug";
    static String exportKeyName = "qiyi.export.key";

    static ConfigLoader instance;
    Context context = null;

    /**
     * The first caller's context decides the stored one, and later contexts are ignored; any
     * non-Application context is swapped for its application context so the singleton does not
     * hold an Activity.
     */
    static public ConfigLoader getInstance(Context context) {
        if (instance == null) {
            if (!(context instanceof Application)) {
                context = context.getApplicationContext();
            }
            instance = new ConfigLoader(context);
        }
        return instance;
    }

    ConfigLoader(Context context) {
        this.context = context;

        // The default is set before loading, so a key of the same name in the decrypted asset
        // replaces it.
        PropertyLoader.setProperty(exportKeyName, "YOUR_EXPORT_KEY");
        InputStream inputStream = openEncryptedStream();
        if (inputStream != null) {
            PropertyLoader.load(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failure here (missing asset, cipher setup) yields null, and the constructor then loads
     * nothing, leaving only the seeded default.
     */
    InputStream openEncryptedStream() {
        InputStream inputStream = null;
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, toDesKey("YOUR_PACKING_KEY"));
            inputStream = context.getResources().getAssets().open(binFileName);
            return new CipherInputStream(inputStream, cipher);
        } catch (Exception e) {
           return null;
        }
    }

    /**
     * Builds an 8-byte DES key from the string's default-charset bytes: shorter input is padded
     * with zero bytes and longer input is cut, so "abcdefghij" gives the bytes of "abcdefgh".
     */
    public Key toDesKey(String key) {
        byte[] pwd = key.getBytes();

        // 若是用密码生成密钥
        byte[] buf = new byte[8];
        for (int i = 0; i < buf.length && i < pwd.length; i++) {
            buf[i] = pwd[i]; // 直接拷贝
        }

        return new SecretKeySpec(buf, "DES");
    }

    /**
     * Falls back to the same default when the property is missing or empty.
     */
    public static String getExportKey() {
        String key = PropertyLoader.getProperty(exportKeyName);
        key = StringUtils.isEmpty(key)? "YOUR_EXPORT_KEY":key;
        return key;
    }
}
