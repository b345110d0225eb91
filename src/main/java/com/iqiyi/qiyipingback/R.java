package com.iqiyi.qiyipingback;

public final class R {
    public static final class id {
        public static final int click_block_params_key = 0x7f100004;
        public static final int click_leaf_params_key = 0x7f100005;
        public static final int flag_has_append_scroll_listener = 0x7f100006;
        public static final int flag_recycler_listener_switch = 0x7f100007;
        public static final int is_fragment_mark = 0x7f10000a;
        public static final int mark = 0x7f1001dd;
        public static final int parent_block_params = 0x7f100017;
        public static final int pingback_page_params_key = 0x7f100019;
        public static final int show_block_params_key = 0x7f10002b;
        public static final int show_page_params_key = 0x7f10002c;
        public static final int show_seat_params_key = 0x7f10002d;
        public static final int show_seat_switch_params_key = 0x7f10002e;
    }
}
