package com.iqiyi.passportsdk;

public final class R {
    public static final class string {
        public static final int abc_action_bar_home_description=2131230720;
        public static final int abc_action_bar_up_description=2131230721;
        public static final int abc_action_menu_overflow_description=2131230722;
        public static final int abc_action_mode_done=2131230723;
        public static final int abc_activity_chooser_view_see_all=2131230724;
        public static final int abc_activitychooserview_choose_application=2131230725;
        public static final int abc_capital_off=2131230726;
        public static final int abc_capital_on=2131230727;
        public static final int abc_font_family_body_1_material=2131231309;
        public static final int abc_font_family_body_2_material=2131231310;
        public static final int abc_font_family_button_material=2131231311;
        public static final int abc_font_family_caption_material=2131231312;
        public static final int abc_font_family_display_1_material=2131231313;
        public static final int abc_font_family_display_2_material=2131231314;
        public static final int abc_font_family_display_3_material=2131231315;
        public static final int abc_font_family_display_4_material=2131231316;
        public static final int abc_font_family_headline_material=2131231317;
        public static final int abc_font_family_menu_material=2131231318;
        public static final int abc_font_family_subhead_material=2131231319;
        public static final int abc_font_family_title_material=2131231320;
        public static final int abc_search_hint=2131230728;
        public static final int abc_searchview_description_clear=2131230729;
        public static final int abc_searchview_description_query=2131230730;
        public static final int abc_searchview_description_search=2131230731;
        public static final int abc_searchview_description_submit=2131230732;
        public static final int abc_searchview_description_voice=2131230733;
        public static final int abc_shareactionprovider_share_with=2131230734;
        public static final int abc_shareactionprovider_share_with_application=2131230735;
        public static final int abc_toolbar_collapse_description=2131230736;
        public static final int app_name=2131231321;
        public static final int psdk_passport_impl_iclient_class_name;
        public static final int search_menu_title=2131230737;
        public static final int status_bar_notification_info_overflow=2131230738;

        // Assigned at class init so the value is not inlined as a compile-time constant
        static {
            psdk_passport_impl_iclient_class_name=2131231365;
        }
    }
}
