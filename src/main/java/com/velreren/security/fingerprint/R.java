package com.velreren.security.fingerprint;

public final class R {
    public R() {
    }

    public static final class raw {
        public static final int ip_raw = 2131165185;

        public raw() {
        }
    }
}
