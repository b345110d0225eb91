package com.iqiyi.jinshi;

import android.content.Intent;

import com.tencent.tinker.loader.app.ApplicationLike;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Reads the package config of the hot-fix patch that the loader applied at start.
 */
public class TinkerInfoUtils {

    /** Extra of the loader's result intent that holds the applied patch's package config. */
    static final String INTENT_PATCH_PACKAGE_CONFIG = "intent_patch_package_config";

    /**
     * Returns null when no patch was applied (no result intent, or no config in it).
     */
    public static HashMap getInfo(ApplicationLike applicationLike) {
        if (applicationLike == null) {
            return null;
        }
        Intent result = applicationLike.getTinkerResultIntent();
        if (result == null) {
            return null;
        }
        Serializable config = result.getSerializableExtra(INTENT_PATCH_PACKAGE_CONFIG);
        return config instanceof HashMap ? (HashMap) config : null;
    }
}
