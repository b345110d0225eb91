package com.iqiyi.selmeno;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * Request protection for the passport API: phone numbers, passwords and codes go out RSA-encrypted
 * with the SDK's public key (its decimal modulus, exponent 65537), and parameters are signed by the
 * host's signing functions (SdkConfig.getQdsc, SdkConfig.getSign).
 */
public final class CryptoUtil {
    private static final BigInteger PUBLIC_EXPONENT = BigInteger.valueOf(65537);

    private CryptoUtil() {
    }

    /** Base64 of the RSA/PKCS#1 cipher text; "" for empty input or when the key can't be used. */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            BigInteger modulus = new BigInteger(PassportManager2.getSettings().getPublicKey());
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, PUBLIC_EXPONENT));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            SdkLogger.log("CryptoUtil", "encrypt: " + e);
            return "";
        }
    }

    /** The URL with "qd_sc", the host's signature of its query, appended. */
    public static String signUrl(String url) {
        int query = url.indexOf('?');
        String params = query < 0 ? url : url.substring(query + 1);
        return StringUtils5.appendQuery(url, "qd_sc=" + StringUtils5.urlEncode(PassportManager2.getSettings().getQdsc(params)));
    }

    /** Adds "qd_sc", the host's signature of the sorted parameters. */
    public static void signParams(TreeMap<String, String> params) {
        params.put("qd_sc", PassportManager2.getSettings().getQdsc(join(params)));
    }

    /** Adds "sign", the host's alternate signature of the sorted parameters. */
    public static void signParamsAlt(TreeMap<String, String> params) {
        params.put("sign", PassportManager2.getSettings().getSign(join(params)));
    }

    /** The URL with "qd_sc", the host's signature of the given token, appended. */
    public static Uri buildUri(String url, String token) {
        return Uri.parse(StringUtils5.appendQuery(url, "qd_sc=" + StringUtils5.urlEncode(PassportManager2.getSettings().getQdsc(token))));
    }

    /**
     * The cookie domain is kept encrypted in the shipped SDK; it is not decoded here, so the domain
     * is empty and cookies are set without one.
     */
    public static String getDomain(boolean needDecrypt) {
        return "";
    }

    private static String join(TreeMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }
}
