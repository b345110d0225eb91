package com.iqiyi.hcim;

public final class R {

  private R() {
  }

  public static final class attr {
    public static final int alpha=0x7f010121;
    public static final int statusBarBackground=0x7f01012e;
    public static final int keylines=0x7f01012d;
    public static final int fontProviderPackage=0x7f010164;
    public static final int fontWeight=0x7f01016b;
    public static final int fontProviderAuthority=0x7f010163;
    public static final int fontProviderQuery=0x7f010165;
    public static final int layout_anchor=0x7f010130;
    public static final int fontStyle=0x7f010169;
    public static final int fontProviderCerts=0x7f010166;
    public static final int layout_dodgeInsetEdges=0x7f010134;
    public static final int fontProviderFetchStrategy=0x7f010167;
    public static final int layout_behavior=0x7f01012f;
    public static final int layout_anchorGravity=0x7f010132;
    public static final int font=0x7f01016a;
    public static final int layout_insetEdge=0x7f010133;
    public static final int layout_keyline=0x7f010131;
    public static final int fontProviderFetchTimeout=0x7f010168;
    public static final int coordinatorLayoutStyle=0x7f01000f;

    private attr() {
    }
  };
  public static final class styleable {
    /**
     * Attributes that can be used with a FontFamily.
     * 
     */
    public static final int[] FontFamily = {
        0x7f010163, 0x7f010164, 0x7f010165, 0x7f010166, 0x7f010167,
        0x7f010168
    };
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#fontProviderAuthority}
     * attribute's value can be found in the {@link #FontFamily} array.
     * 
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#fontProviderCerts}
     * attribute's value can be found in the {@link #FontFamily} array.
     * 
     */
    public static final int FontFamily_fontProviderCerts = 3;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#fontProviderFetchStrategy}
     * attribute's value can be found in the {@link #FontFamily} array.
     * 
     */
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#fontProviderFetchTimeout}
     * attribute's value can be found in the {@link #FontFamily} array.
     * 
     */
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#fontProviderPackage}
     * attribute's value can be found in the {@link #FontFamily} array.
     * 
     */
    public static final int FontFamily_fontProviderPackage = 1;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#fontProviderQuery}
     * attribute's value can be found in the {@link #FontFamily} array.
     * 
     */
    public static final int FontFamily_fontProviderQuery = 2;
    /**
     * Attributes that can be used with a FontFamilyFont.
     * 
     */
    public static final int[] FontFamilyFont = {
        0x01010532, 0x01010533, 0x0101053f, 0x7f010169, 0x7f01016a,
        0x7f01016b
    };
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#font}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * 
     */
    public static final int FontFamilyFont_font = 4;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * 
     */
    public static final int FontFamilyFont_android_fontStyle = 2;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#fontStyle}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * 
     */
    public static final int FontFamilyFont_fontStyle = 3;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#font}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * 
     */
    public static final int FontFamilyFont_android_font = 0;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#fontWeight}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * 
     */
    public static final int FontFamilyFont_fontWeight = 5;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * 
     */
    public static final int FontFamilyFont_android_fontWeight = 1;
    /**
     * Attributes that can be used with a ColorStateListItem.
     * 
     */
    public static final int[] ColorStateListItem = {
        0x010101a5, 0x0101031f, 0x7f010121
    };
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#alpha}
     * attribute's value can be found in the {@link #ColorStateListItem} array.
     * 
     */
    public static final int ColorStateListItem_alpha = 2;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#alpha}
     * attribute's value can be found in the {@link #ColorStateListItem} array.
     * 
     */
    public static final int ColorStateListItem_android_alpha = 1;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#color}
     * attribute's value can be found in the {@link #ColorStateListItem} array.
     * 
     */
    public static final int ColorStateListItem_android_color = 0;
    /**
     * Attributes that can be used with a CoordinatorLayout.
     * 
     */
    public static final int[] CoordinatorLayout = {
        0x7f01012d, 0x7f01012e
    };
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#statusBarBackground}
     * attribute's value can be found in the {@link #CoordinatorLayout} array.
     * 
     */
    public static final int CoordinatorLayout_statusBarBackground = 1;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#keylines}
     * attribute's value can be found in the {@link #CoordinatorLayout} array.
     * 
     */
    public static final int CoordinatorLayout_keylines = 0;
    /**
     * Attributes that can be used with a CoordinatorLayout_Layout.
     * 
     */
    public static final int[] CoordinatorLayout_Layout = {
        0x010100b3, 0x7f01012f, 0x7f010130, 0x7f010131, 0x7f010132,
        0x7f010133, 0x7f010134
    };
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#layout_dodgeInsetEdges}
     * attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
     * 
     */
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#layout_behavior}
     * attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
     * 
     */
    public static final int CoordinatorLayout_Layout_layout_behavior = 1;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#layout_gravity}
     * attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
     * 
     */
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#layout_keyline}
     * attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
     * 
     */
    public static final int CoordinatorLayout_Layout_layout_keyline = 3;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#layout_anchor}
     * attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
     * 
     */
    public static final int CoordinatorLayout_Layout_layout_anchor = 2;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#layout_insetEdge}
     * attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
     * 
     */
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    /**
     * <p>This symbol is the offset where the {@link com.iqiyi.hcim.R.attr#layout_anchorGravity}
     * attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
     * 
     */
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;

    private styleable() {
    }
  };
  public static final class string {
    public static final int hwpush_selectall=0x7f08003e;
    public static final int hwpush_dialog_limit_message=0x7f080032;
    public static final int hwpush_ability_value=0x7f080269;
    public static final int hwpush_collect_tip_known=0x7f08002f;
    public static final int cloudpush_app_name=0x7f08002b;
    public static final int hwpush_richmedia=0x7f08003d;
    public static final int hwpush_no_collection=0x7f08003a;
    public static final int status_bar_notification_info_overflow=0x7f080012;
    public static final int hwpush_collect=0x7f08002d;
    public static final int hwpush_dialog_limit_ok=0x7f080033;
    public static final int hwpush_request_provider_permission=0x7f08003c;
    public static final int hwpush_forward=0x7f080035;
    public static final int hwpush_goback=0x7f080036;
    public static final int hwpush_cancel=0x7f08002c;
    public static final int hwpush_collect_tip=0x7f08002e;
    public static final int hwpush_dialog_limit_title=0x7f080034;
    public static final int hwpush_msg_favorites=0x7f080039;
    public static final int hwpush_refresh=0x7f08003b;
    public static final int hwpush_msg_collect=0x7f080038;
    public static final int hwpush_unselectall=0x7f08003f;
    public static final int hwpush_deltitle=0x7f080031;
    public static final int hwpush_delete=0x7f080030;
    public static final int hwpush_loading_title=0x7f080037;

    private string() {
    }
  };
  public static final class style {
    public static final int TextAppearance_Compat_Notification_Info=0x7f0a0077;
    public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0a0078;
    public static final int Widget_Compat_NotificationActionText=0x7f0a007f;
    public static final int Widget_Compat_NotificationActionContainer=0x7f0a007e;
    public static final int Widget_Support_CoordinatorLayout=0x7f0a019d;
    public static final int AppBaseTheme=0x7f0a009a;
    public static final int TextAppearance_Compat_Notification_Time=0x7f0a007a;
    public static final int TextAppearance_Compat_Notification_Media=0x7f0a0079;
    public static final int hwpush_NoActionBar=0x7f0a01a6;
    public static final int PermissionDialog=0x7f0a00e6;
    public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0a007d;
    public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0a007b;
    public static final int TextAppearance_Compat_Notification=0x7f0a0076;
    public static final int TextAppearance_Compat_Notification_Title=0x7f0a007c;
    public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0a0121;
    public static final int AppTheme=0x7f0a009b;
    public static final int TextAppearance_Compat_Notification_Line2=0x7f0a0120;

    private style() {
    }
  };
  public static final class plurals {
    public static final int hwpush_delete_tip=0x7f0e0000;

    private plurals() {
    }
  };
  public static final class layout {
    public static final int hwpush_collect_tip_dialog=0x7f03004d;
    public static final int hwpush_msg_show=0x7f030055;
    public static final int notification_media_action=0x7f030068;
    public static final int hwpush_collection_listview=0x7f03004f;
    public static final int hwpush_layout8=0x7f030054;
    public static final int hwpush_collection_item=0x7f03004e;
    public static final int hwpush_layout2=0x7f030051;
    public static final int notification_template_big_media_narrow_custom=0x7f030071;
    public static final int hwpush_layout7=0x7f030053;
    public static final int notification_template_big_media_custom=0x7f03006f;
    public static final int hwpush_buttons_layout=0x7f03004c;
    public static final int hwpush_layout4=0x7f030052;
    public static final int notification_template_icon_group=0x7f030073;
    public static final int notification_action=0x7f030065;
    public static final int notification_action_tombstone=0x7f030066;
    public static final int notification_media_cancel_action=0x7f030069;
    public static final int notification_template_part_time=0x7f030078;
    public static final int hwpush_icons_layout=0x7f030050;
    public static final int notification_template_big_media_narrow=0x7f030070;
    public static final int notification_template_part_chronometer=0x7f030077;
    public static final int notification_template_media_custom=0x7f030076;
    public static final int notification_template_custom_big=0x7f030072;
    public static final int notification_template_big_media=0x7f03006e;
    public static final int notification_template_media=0x7f030075;
    public static final int notification_template_lines_media=0x7f030074;

    private layout() {
    }
  };
  public static final class integer {
    public static final int status_bar_notification_info_maxnum=0x7f0c000a;
    public static final int cancel_button_image_alpha=0x7f0c0005;

    private integer() {
    }
  };
  public static final class id {
    public static final int action_container=0x7f1001de;
    public static final int hwpush_bottombar_backward_layout=0x7f1001b0;
    public static final int hwpush_bottombar_delete_layout=0x7f10019c;
    public static final int hwpush_bottombar_forward_layout=0x7f1001b3;
    public static final int hwpush_bottombar_selectall_layout=0x7f10019f;
    public static final int hwpush_delCheck=0x7f100196;
    public static final int hwpush_favicon=0x7f100195;
    public static final int hwpush_selfshowmsg_title=0x7f100198;
    public static final int linear_buttons=0x7f1001ae;
    public static final int hwpush_title_bar_bottom_line=0x7f1001a5;
    public static final int hwpush_selfshowmsg_content=0x7f100199;
    public static final int hwpush_selfshowmsg_layout=0x7f100197;
    public static final int hwpush_no_collection_view=0x7f1001a7;
    public static final int action_divider=0x7f1001ed;
    public static final int hwpush_bt_delete_txt=0x7f10019e;
    public static final int bottom=0x7f100047;
    public static final int chronometer=0x7f1001f2;
    public static final int start=0x7f10004b;
    public static final int linear_icons=0x7f1001ad;
    public static final int hwpush_bt_forward_txt=0x7f1001b5;
    public static final int hwpush_bt_refresh_img=0x7f1001b7;
    public static final int hwpush_bt_back_txt=0x7f1001b2;
    public static final int hwpush_msg_show_view=0x7f1001be;
    public static final int info=0x7f1001f3;
    public static final int end=0x7f100048;
    public static final int listview_layout=0x7f10019a;
    public static final int status_bar_latest_event_content=0x7f1001ab;
    public static final int right=0x7f10004a;
    public static final int hwpush_collection_list=0x7f1001a6;
    public static final int action0=0x7f1001e1;
    public static final int hwpush_bt_collect_img=0x7f1001ba;
    public static final int hwpush_txt_delnum=0x7f1001a4;
    public static final int left=0x7f100049;
    public static final int hwpush_no_collection_icon=0x7f1001a8;
    public static final int end_padder=0x7f1001f8;
    public static final int icon=0x7f1000b8;
    public static final int normal=0x7f10005c;
    public static final int hwpush_bottombar_collect_layout=0x7f1001b9;
    public static final int hwpush_no_collection_text=0x7f1001a9;
    public static final int italic=0x7f100083;
    public static final int hwpush_bt_forward_img=0x7f1001b4;
    public static final int tag_transition_group=0x7f100036;
    public static final int line1=0x7f10000c;
    public static final int text2=0x7f100038;
    public static final int hwpush_collect_tip_layout=0x7f100192;
    public static final int action_text=0x7f1001e0;
    public static final int async=0x7f100080;
    public static final int icon_group=0x7f1001f7;
    public static final int cancel_action=0x7f1001e2;
    public static final int hwpush_bt_refresh_txt=0x7f1001b8;
    public static final int hwpush_bt_collect_tip_img=0x7f100193;
    public static final int forever=0x7f100082;
    public static final int big_pic=0x7f1001af;
    public static final int hwpush_bt_collect_txt=0x7f1001bb;
    public static final int small_btn=0x7f100191;
    public static final int hwpush_txt_delitem=0x7f1001a3;
    public static final int title=0x7f10003b;
    public static final int right_icon=0x7f1001f5;
    public static final int actions=0x7f1001f6;
    public static final int notification_background=0x7f1001f4;
    public static final int time=0x7f1001f1;
    public static final int right_side=0x7f1001f0;
    public static final int notification_main_column_container=0x7f1001ee;
    public static final int right_btn=0x7f1001ac;
    public static final int blocking=0x7f100081;
    public static final int none=0x7f100059;
    public static final int notification_main_column=0x7f1001ef;
    public static final int text=0x7f100037;
    public static final int hwpush_progressbar=0x7f1001bd;
    public static final int action_image=0x7f1001df;
    public static final int line3=0x7f10000d;
    public static final int media_actions=0x7f1001ec;
    public static final int smallicon=0x7f1001aa;
    public static final int hwpush_bottom_bar=0x7f10019b;
    public static final int hwpush_bt_back_img=0x7f1001b1;
    public static final int hwpush_bt_delete_img=0x7f10019d;
    public static final int hwpush_titlebar=0x7f1001a1;
    public static final int hwpush_bt_delete=0x7f1001a2;
    public static final int hwpush_bottombar_refresh_layout=0x7f1001b6;
    public static final int hwpush_bt_selectall_img=0x7f1001a0;
    public static final int hwpush_bt_selectall_txt=0x7f100194;
    public static final int hwpush_msg_title=0x7f1001bc;
    public static final int top=0x7f10004c;

    private id() {
    }
  };
  public static final class drawable {
    public static final int hwpush_progress=0x7f0200c9;
    public static final int notification_icon_background=0x7f020114;
    public static final int hwpush_no_collection=0x7f0200c6;
    public static final int hwpush_pic_ab_number=0x7f0200c7;
    public static final int notification_template_icon_low_bg=0x7f020211;
    public static final int hwpush_ic_toolbar_multiple=0x7f0200c0;
    public static final int notification_template_icon_bg=0x7f020210;
    public static final int notification_bg_low_pressed=0x7f020110;
    public static final int notification_bg_low_normal=0x7f02010f;
    public static final int hwpush_main_icon=0x7f0200c5;
    public static final int hwpush_ic_toolbar_refresh=0x7f0200c2;
    public static final int hwpush_ic_toolbar_back=0x7f0200bd;
    public static final int hwpush_ic_cancel_light=0x7f0200bb;
    public static final int hwpush_ic_toolbar_delete=0x7f0200bf;
    public static final int notification_bg=0x7f02010d;
    public static final int notification_bg_normal=0x7f020111;
    public static final int hwpush_pic_ab_number_light=0x7f0200c8;
    public static final int hwpush_ic_toolbar_collect=0x7f0200be;
    public static final int hwpush_ab_bottom_emui=0x7f0200b4;
    public static final int hwpush_list_icon=0x7f0200c4;
    public static final int hwpush_ic_toolbar_advance=0x7f0200bc;
    public static final int notification_action_background=0x7f02010c;
    public static final int hwpush_ic_cancel=0x7f0200ba;
    public static final int hwpush_ic_toolbar_multiple1=0x7f0200c1;
    public static final int notification_tile_bg=0x7f020115;
    public static final int hwpush_btn_check_on_pressed_emui=0x7f0200b9;
    public static final int hwpush_btn_check_off_emui=0x7f0200b6;
    public static final int notify_panel_notification_icon_bg=0x7f020116;
    public static final int notification_bg_normal_pressed=0x7f020112;
    public static final int hwpush_btn_check_off_pressed_emui=0x7f0200b7;
    public static final int hwpush_background_emui=0x7f0200b5;
    public static final int hwpush_btn_check_on_emui=0x7f0200b8;
    public static final int hwpush_list_activated_emui=0x7f0200c3;
    public static final int notification_bg_low=0x7f02010e;

    private drawable() {
    }
  };
  public static final class dimen {
    public static final int compat_control_corner_material=0x7f09005b;
    public static final int notification_top_pad_large_text=0x7f0900c3;
    public static final int compat_button_padding_horizontal_material=0x7f090059;
    public static final int notification_small_icon_size_as_large=0x7f0900c0;
    public static final int notification_action_icon_size=0x7f0900b9;
    public static final int notification_small_icon_background_padding=0x7f0900bf;
    public static final int notification_main_column_padding_top=0x7f09001b;
    public static final int compat_button_inset_vertical_material=0x7f090058;
    public static final int notification_subtext_size=0x7f0900c1;
    public static final int notification_content_margin_start=0x7f09001a;
    public static final int compat_button_inset_horizontal_material=0x7f090057;
    public static final int notification_large_icon_width=0x7f0900bd;
    public static final int notification_right_icon_size=0x7f0900be;
    public static final int notification_action_text_size=0x7f0900ba;
    public static final int compat_button_padding_vertical_material=0x7f09005a;
    public static final int notification_media_narrow_margin=0x7f09001c;
    public static final int notification_large_icon_height=0x7f0900bc;
    public static final int notification_big_circle_margin=0x7f0900bb;
    public static final int notification_right_side_padding_top=0x7f090018;
    public static final int notification_top_pad=0x7f0900c2;

    private dimen() {
    }
  };
  public static final class color {
    public static final int notification_action_color_filter=0x7f0d0000;
    public static final int hwpush_bgcolor=0x7f0d005c;
    public static final int hwpush_text_color_snapshot_title=0x7f0d0062;
    public static final int secondary_text_default_material_light=0x7f0d00c7;
    public static final int primary_text_default_material_dark=0x7f0d008e;
    public static final int hwpush_white=0x7f0d0063;
    public static final int hwpush_text_color_history_url=0x7f0d0061;
    public static final int hwpush_black=0x7f0d005d;
    public static final int secondary_text_default_material_dark=0x7f0d00c6;
    public static final int hwpush_select_color=0x7f0d0060;
    public static final int notification_icon_bg_color=0x7f0d0071;
    public static final int hwpush_black_color=0x7f0d005e;
    public static final int notification_material_background_media_default_color=0x7f0d0072;
    public static final int ripple_material_light=0x7f0d00c5;
    public static final int hwpush_bt_txt_nor=0x7f0d005f;

    private color() {
    }
  };
}
