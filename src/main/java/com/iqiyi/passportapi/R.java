package com.iqiyi.passportapi;

public final class R {

    public final static class style
    {

        public final static int Activity_Animation = 2131361938;

        public final static int Activity_Animation_Lite = 2131361939;

        public final static int AlertDialog_AppCompat = 2131361940;

        public final static int AlertDialog_AppCompat_Light = 2131361941;

        public final static int Animation_AppCompat_Dialog = 2131361942;

        public final static int Animation_AppCompat_DropDownUp = 2131361943;

        public final static int Animation_AppCompat_Tooltip = 2131361944;

        public final static int Animation_Design_BottomSheetDialog = 2131361945;

        public final static int BackOutAndFrontEnterActivityAnimator = 2131361950;

        public final static int Base_AlertDialog_AppCompat = 2131361951;

        public final static int Base_AlertDialog_AppCompat_Light = 2131361952;

        public final static int Base_Animation_AppCompat_Dialog = 2131361953;

        public final static int Base_Animation_AppCompat_DropDownUp = 2131361954;

        public final static int Base_Animation_AppCompat_Tooltip = 2131361955;

        public final static int Base_DialogWindowTitleBackground_AppCompat = 2131361957;

        public final static int Base_DialogWindowTitle_AppCompat = 2131361956;

        public final static int Base_TextAppearance_AppCompat = 2131361819;

        public final static int Base_TextAppearance_AppCompat_Body1 = 2131361820;

        public final static int Base_TextAppearance_AppCompat_Body2 = 2131361821;

        public final static int Base_TextAppearance_AppCompat_Button = 2131361822;

        public final static int Base_TextAppearance_AppCompat_Caption = 2131361823;

        public final static int Base_TextAppearance_AppCompat_Display1 = 2131361824;

        public final static int Base_TextAppearance_AppCompat_Display2 = 2131361825;

        public final static int Base_TextAppearance_AppCompat_Display3 = 2131361826;

        public final static int Base_TextAppearance_AppCompat_Display4 = 2131361827;

        public final static int Base_TextAppearance_AppCompat_Headline = 2131361828;

        public final static int Base_TextAppearance_AppCompat_Inverse = 2131361829;

        public final static int Base_TextAppearance_AppCompat_Large = 2131361830;

        public final static int Base_TextAppearance_AppCompat_Large_Inverse = 2131361831;

        public final static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131361832;

        public final static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131361833;

        public final static int Base_TextAppearance_AppCompat_Medium = 2131361834;

        public final static int Base_TextAppearance_AppCompat_Medium_Inverse = 2131361835;

        public final static int Base_TextAppearance_AppCompat_Menu = 2131361836;

        public final static int Base_TextAppearance_AppCompat_SearchResult = 2131361958;

        public final static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131361837;

        public final static int Base_TextAppearance_AppCompat_SearchResult_Title = 2131361838;

        public final static int Base_TextAppearance_AppCompat_Small = 2131361839;

        public final static int Base_TextAppearance_AppCompat_Small_Inverse = 2131361840;

        public final static int Base_TextAppearance_AppCompat_Subhead = 2131361841;

        public final static int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131361959;

        public final static int Base_TextAppearance_AppCompat_Title = 2131361842;

        public final static int Base_TextAppearance_AppCompat_Title_Inverse = 2131361960;

        public final static int Base_TextAppearance_AppCompat_Tooltip = 2131361961;

        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131361922;

        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131361843;

        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131361844;

        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131361845;

        public final static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131361846;

        public final static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131361847;

        public final static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131361848;

        public final static int Base_TextAppearance_AppCompat_Widget_Button = 2131361849;

        public final static int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131361929;

        public final static int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131361930;

        public final static int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131361923;

        public final static int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131361962;

        public final static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131361850;

        public final static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131361851;

        public final static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131361852;

        public final static int Base_TextAppearance_AppCompat_Widget_Switch = 2131361853;

        public final static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131361854;

        public final static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131361963;

        public final static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131361855;

        public final static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131361856;

        public final static int Base_ThemeOverlay_AppCompat = 2131361972;

        public final static int Base_ThemeOverlay_AppCompat_ActionBar = 2131361973;

        public final static int Base_ThemeOverlay_AppCompat_Dark = 2131361974;

        public final static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131361975;

        public final static int Base_ThemeOverlay_AppCompat_Dialog = 2131361861;

        public final static int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131361976;

        public final static int Base_ThemeOverlay_AppCompat_Light = 2131361977;

        public final static int Base_Theme_AppCompat = 2131361857;

        public final static int Base_Theme_AppCompat_CompactMenu = 2131361964;

        public final static int Base_Theme_AppCompat_Dialog = 2131361858;

        public final static int Base_Theme_AppCompat_DialogWhenLarge = 2131361794;

        public final static int Base_Theme_AppCompat_Dialog_Alert = 2131361965;

        public final static int Base_Theme_AppCompat_Dialog_FixedSize = 2131361966;

        public final static int Base_Theme_AppCompat_Dialog_MinWidth = 2131361967;

        public final static int Base_Theme_AppCompat_Light = 2131361859;

        public final static int Base_Theme_AppCompat_Light_DarkActionBar = 2131361968;

        public final static int Base_Theme_AppCompat_Light_Dialog = 2131361860;

        public final static int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131361795;

        public final static int Base_Theme_AppCompat_Light_Dialog_Alert = 2131361969;

        public final static int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131361970;

        public final static int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131361971;

        public final static int Base_V14_Widget_Design_AppBarLayout = 2131361978;

        public final static int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131361866;

        public final static int Base_V21_Theme_AppCompat = 2131361862;

        public final static int Base_V21_Theme_AppCompat_Dialog = 2131361863;

        public final static int Base_V21_Theme_AppCompat_Light = 2131361864;

        public final static int Base_V21_Theme_AppCompat_Light_Dialog = 2131361865;

        public final static int Base_V21_Widget_Design_AppBarLayout = 2131361867;

        public final static int Base_V22_Theme_AppCompat = 2131361920;

        public final static int Base_V22_Theme_AppCompat_Light = 2131361921;

        public final static int Base_V23_Theme_AppCompat = 2131361924;

        public final static int Base_V23_Theme_AppCompat_Light = 2131361925;

        public final static int Base_V26_Theme_AppCompat = 2131361933;

        public final static int Base_V26_Theme_AppCompat_Light = 2131361934;

        public final static int Base_V26_Widget_AppCompat_Toolbar = 2131361935;

        public final static int Base_V26_Widget_Design_AppBarLayout = 2131361936;

        public final static int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131361983;

        public final static int Base_V7_Theme_AppCompat = 2131361979;

        public final static int Base_V7_Theme_AppCompat_Dialog = 2131361980;

        public final static int Base_V7_Theme_AppCompat_Light = 2131361981;

        public final static int Base_V7_Theme_AppCompat_Light_Dialog = 2131361982;

        public final static int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131361984;

        public final static int Base_V7_Widget_AppCompat_EditText = 2131361985;

        public final static int Base_V7_Widget_AppCompat_Toolbar = 2131361986;

        public final static int Base_Widget_AppCompat_ActionBar = 2131361987;

        public final static int Base_Widget_AppCompat_ActionBar_Solid = 2131361988;

        public final static int Base_Widget_AppCompat_ActionBar_TabBar = 2131361989;

        public final static int Base_Widget_AppCompat_ActionBar_TabText = 2131361868;

        public final static int Base_Widget_AppCompat_ActionBar_TabView = 2131361869;

        public final static int Base_Widget_AppCompat_ActionButton = 2131361870;

        public final static int Base_Widget_AppCompat_ActionButton_CloseMode = 2131361871;

        public final static int Base_Widget_AppCompat_ActionButton_Overflow = 2131361872;

        public final static int Base_Widget_AppCompat_ActionMode = 2131361990;

        public final static int Base_Widget_AppCompat_ActivityChooserView = 2131361991;

        public final static int Base_Widget_AppCompat_AutoCompleteTextView = 2131361873;

        public final static int Base_Widget_AppCompat_Button = 2131361874;

        public final static int Base_Widget_AppCompat_ButtonBar = 2131361878;

        public final static int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131361993;

        public final static int Base_Widget_AppCompat_Button_Borderless = 2131361875;

        public final static int Base_Widget_AppCompat_Button_Borderless_Colored = 2131361876;

        public final static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131361992;

        public final static int Base_Widget_AppCompat_Button_Colored = 2131361926;

        public final static int Base_Widget_AppCompat_Button_Small = 2131361877;

        public final static int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131361879;

        public final static int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131361880;

        public final static int Base_Widget_AppCompat_CompoundButton_Switch = 2131361994;

        public final static int Base_Widget_AppCompat_DrawerArrowToggle = 2131361792;

        public final static int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131361995;

        public final static int Base_Widget_AppCompat_DropDownItem_Spinner = 2131361881;

        public final static int Base_Widget_AppCompat_EditText = 2131361882;

        public final static int Base_Widget_AppCompat_ImageButton = 2131361883;

        public final static int Base_Widget_AppCompat_Light_ActionBar = 2131361996;

        public final static int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131361997;

        public final static int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131361998;

        public final static int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131361884;

        public final static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131361885;

        public final static int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131361886;

        public final static int Base_Widget_AppCompat_Light_PopupMenu = 2131361887;

        public final static int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131361888;

        public final static int Base_Widget_AppCompat_ListMenuView = 2131361999;

        public final static int Base_Widget_AppCompat_ListPopupWindow = 2131361889;

        public final static int Base_Widget_AppCompat_ListView = 2131361890;

        public final static int Base_Widget_AppCompat_ListView_DropDown = 2131361891;

        public final static int Base_Widget_AppCompat_ListView_Menu = 2131361892;

        public final static int Base_Widget_AppCompat_PopupMenu = 2131361893;

        public final static int Base_Widget_AppCompat_PopupMenu_Overflow = 2131361894;

        public final static int Base_Widget_AppCompat_PopupWindow = 2131362000;

        public final static int Base_Widget_AppCompat_ProgressBar = 2131361895;

        public final static int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131361896;

        public final static int Base_Widget_AppCompat_RatingBar = 2131361897;

        public final static int Base_Widget_AppCompat_RatingBar_Indicator = 2131361927;

        public final static int Base_Widget_AppCompat_RatingBar_Small = 2131361928;

        public final static int Base_Widget_AppCompat_SearchView = 2131362001;

        public final static int Base_Widget_AppCompat_SearchView_ActionBar = 2131362002;

        public final static int Base_Widget_AppCompat_SeekBar = 2131361898;

        public final static int Base_Widget_AppCompat_SeekBar_Discrete = 2131362003;

        public final static int Base_Widget_AppCompat_Spinner = 2131361899;

        public final static int Base_Widget_AppCompat_Spinner_Underlined = 2131361796;

        public final static int Base_Widget_AppCompat_TextView_SpinnerItem = 2131361900;

        public final static int Base_Widget_AppCompat_Toolbar = 2131361937;

        public final static int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131361901;

        public final static int Base_Widget_Design_AppBarLayout = 2131361902;

        public final static int Base_Widget_Design_TabLayout = 2131362004;

        public final static int Platform_AppCompat = 2131361903;

        public final static int Platform_AppCompat_Light = 2131361904;

        public final static int Platform_ThemeOverlay_AppCompat = 2131361905;

        public final static int Platform_ThemeOverlay_AppCompat_Dark = 2131361906;

        public final static int Platform_ThemeOverlay_AppCompat_Light = 2131361907;

        public final static int Platform_V21_AppCompat = 2131361908;

        public final static int Platform_V21_AppCompat_Light = 2131361909;

        public final static int Platform_V25_AppCompat = 2131361931;

        public final static int Platform_V25_AppCompat_Light = 2131361932;

        public final static int Platform_Widget_AppCompat_Spinner = 2131362023;

        public final static int RtlOverlay_DialogWindowTitle_AppCompat = 2131361805;

        public final static int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131361806;

        public final static int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131361807;

        public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131361808;

        public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131361809;

        public final static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131361810;

        public final static int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131361816;

        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131361811;

        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131361812;

        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131361813;

        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131361814;

        public final static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131361815;

        public final static int RtlUnderlay_Widget_AppCompat_ActionButton = 2131361817;

        public final static int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131361818;

        public final static int SmallLoadingDialog = 2131362031;

        public final static int TextAppearance_AppCompat = 2131362033;

        public final static int TextAppearance_AppCompat_Body1 = 2131362034;

        public final static int TextAppearance_AppCompat_Body2 = 2131362035;

        public final static int TextAppearance_AppCompat_Button = 2131362036;

        public final static int TextAppearance_AppCompat_Caption = 2131362037;

        public final static int TextAppearance_AppCompat_Display1 = 2131362038;

        public final static int TextAppearance_AppCompat_Display2 = 2131362039;

        public final static int TextAppearance_AppCompat_Display3 = 2131362040;

        public final static int TextAppearance_AppCompat_Display4 = 2131362041;

        public final static int TextAppearance_AppCompat_Headline = 2131362042;

        public final static int TextAppearance_AppCompat_Inverse = 2131362043;

        public final static int TextAppearance_AppCompat_Large = 2131362044;

        public final static int TextAppearance_AppCompat_Large_Inverse = 2131362045;

        public final static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131362046;

        public final static int TextAppearance_AppCompat_Light_SearchResult_Title = 2131362047;

        public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131362048;

        public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131362049;

        public final static int TextAppearance_AppCompat_Medium = 2131362050;

        public final static int TextAppearance_AppCompat_Medium_Inverse = 2131362051;

        public final static int TextAppearance_AppCompat_Menu = 2131362052;

        public final static int TextAppearance_AppCompat_SearchResult_Subtitle = 2131362053;

        public final static int TextAppearance_AppCompat_SearchResult_Title = 2131362054;

        public final static int TextAppearance_AppCompat_Small = 2131362055;

        public final static int TextAppearance_AppCompat_Small_Inverse = 2131362056;

        public final static int TextAppearance_AppCompat_Subhead = 2131362057;

        public final static int TextAppearance_AppCompat_Subhead_Inverse = 2131362058;

        public final static int TextAppearance_AppCompat_Title = 2131362059;

        public final static int TextAppearance_AppCompat_Title_Inverse = 2131362060;

        public final static int TextAppearance_AppCompat_Tooltip = 2131361804;

        public final static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131362061;

        public final static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131362062;

        public final static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131362063;

        public final static int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131362064;

        public final static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131362065;

        public final static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131362066;

        public final static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131362067;

        public final static int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131362068;

        public final static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131362069;

        public final static int TextAppearance_AppCompat_Widget_Button = 2131362070;

        public final static int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131362071;

        public final static int TextAppearance_AppCompat_Widget_Button_Colored = 2131362072;

        public final static int TextAppearance_AppCompat_Widget_Button_Inverse = 2131362073;

        public final static int TextAppearance_AppCompat_Widget_DropDownItem = 2131362074;

        public final static int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131362075;

        public final static int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131362076;

        public final static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131362077;

        public final static int TextAppearance_AppCompat_Widget_Switch = 2131362078;

        public final static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131362079;

        public final static int TextAppearance_Compat_Notification = 2131361910;

        public final static int TextAppearance_Compat_Notification_Info = 2131361911;

        public final static int TextAppearance_Compat_Notification_Info_Media = 2131361912;

        public final static int TextAppearance_Compat_Notification_Line2 = 2131362080;

        public final static int TextAppearance_Compat_Notification_Line2_Media = 2131362081;

        public final static int TextAppearance_Compat_Notification_Media = 2131361913;

        public final static int TextAppearance_Compat_Notification_Time = 2131361914;

        public final static int TextAppearance_Compat_Notification_Time_Media = 2131361915;

        public final static int TextAppearance_Compat_Notification_Title = 2131361916;

        public final static int TextAppearance_Compat_Notification_Title_Media = 2131361917;

        public final static int TextAppearance_Design_CollapsingToolbar_Expanded = 2131362082;

        public final static int TextAppearance_Design_Counter = 2131362083;

        public final static int TextAppearance_Design_Counter_Overflow = 2131362084;

        public final static int TextAppearance_Design_Error = 2131362085;

        public final static int TextAppearance_Design_Hint = 2131362086;

        public final static int TextAppearance_Design_Snackbar_Message = 2131362087;

        public final static int TextAppearance_Design_Tab = 2131362088;

        public final static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131362089;

        public final static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131362090;

        public final static int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131362091;

        public final static int ThemeOverlay_AppCompat = 2131362112;

        public final static int ThemeOverlay_AppCompat_ActionBar = 2131362113;

        public final static int ThemeOverlay_AppCompat_Dark = 2131362114;

        public final static int ThemeOverlay_AppCompat_Dark_ActionBar = 2131362115;

        public final static int ThemeOverlay_AppCompat_Dialog = 2131362116;

        public final static int ThemeOverlay_AppCompat_Dialog_Alert = 2131362117;

        public final static int ThemeOverlay_AppCompat_Light = 2131362118;

        public final static int Theme_AppCompat = 2131362092;

        public final static int Theme_AppCompat_CompactMenu = 2131362093;

        public final static int Theme_AppCompat_DayNight = 2131361797;

        public final static int Theme_AppCompat_DayNight_DarkActionBar = 2131361798;

        public final static int Theme_AppCompat_DayNight_Dialog = 2131361799;

        public final static int Theme_AppCompat_DayNight_DialogWhenLarge = 2131361802;

        public final static int Theme_AppCompat_DayNight_Dialog_Alert = 2131361800;

        public final static int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131361801;

        public final static int Theme_AppCompat_DayNight_NoActionBar = 2131361803;

        public final static int Theme_AppCompat_Dialog = 2131362094;

        public final static int Theme_AppCompat_DialogWhenLarge = 2131362097;

        public final static int Theme_AppCompat_Dialog_Alert = 2131362095;

        public final static int Theme_AppCompat_Dialog_MinWidth = 2131362096;

        public final static int Theme_AppCompat_Light = 2131362098;

        public final static int Theme_AppCompat_Light_DarkActionBar = 2131362099;

        public final static int Theme_AppCompat_Light_Dialog = 2131362100;

        public final static int Theme_AppCompat_Light_DialogWhenLarge = 2131362103;

        public final static int Theme_AppCompat_Light_Dialog_Alert = 2131362101;

        public final static int Theme_AppCompat_Light_Dialog_MinWidth = 2131362102;

        public final static int Theme_AppCompat_Light_NoActionBar = 2131362104;

        public final static int Theme_AppCompat_NoActionBar = 2131362105;

        public final static int Theme_Design = 2131362106;

        public final static int Theme_Design_BottomSheetDialog = 2131362107;

        public final static int Theme_Design_Light = 2131362108;

        public final static int Theme_Design_Light_BottomSheetDialog = 2131362109;

        public final static int Theme_Design_Light_NoActionBar = 2131362110;

        public final static int Theme_Design_NoActionBar = 2131362111;

        public final static int TipsHintText = 2131362119;

        public final static int TipsLoadingDialog = 2131362120;

        public final static int Widget_AppCompat_ActionBar = 2131362123;

        public final static int Widget_AppCompat_ActionBar_Solid = 2131362124;

        public final static int Widget_AppCompat_ActionBar_TabBar = 2131362125;

        public final static int Widget_AppCompat_ActionBar_TabText = 2131362126;

        public final static int Widget_AppCompat_ActionBar_TabView = 2131362127;

        public final static int Widget_AppCompat_ActionButton = 2131362128;

        public final static int Widget_AppCompat_ActionButton_CloseMode = 2131362129;

        public final static int Widget_AppCompat_ActionButton_Overflow = 2131362130;

        public final static int Widget_AppCompat_ActionMode = 2131362131;

        public final static int Widget_AppCompat_ActivityChooserView = 2131362132;

        public final static int Widget_AppCompat_AutoCompleteTextView = 2131362133;

        public final static int Widget_AppCompat_Button = 2131362134;

        public final static int Widget_AppCompat_ButtonBar = 2131362140;

        public final static int Widget_AppCompat_ButtonBar_AlertDialog = 2131362141;

        public final static int Widget_AppCompat_Button_Borderless = 2131362135;

        public final static int Widget_AppCompat_Button_Borderless_Colored = 2131362136;

        public final static int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131362137;

        public final static int Widget_AppCompat_Button_Colored = 2131362138;

        public final static int Widget_AppCompat_Button_Small = 2131362139;

        public final static int Widget_AppCompat_CompoundButton_CheckBox = 2131362142;

        public final static int Widget_AppCompat_CompoundButton_RadioButton = 2131362143;

        public final static int Widget_AppCompat_CompoundButton_Switch = 2131362144;

        public final static int Widget_AppCompat_DrawerArrowToggle = 2131362145;

        public final static int Widget_AppCompat_DropDownItem_Spinner = 2131362146;

        public final static int Widget_AppCompat_EditText = 2131362147;

        public final static int Widget_AppCompat_ImageButton = 2131362148;

        public final static int Widget_AppCompat_Light_ActionBar = 2131362149;

        public final static int Widget_AppCompat_Light_ActionBar_Solid = 2131362150;

        public final static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131362151;

        public final static int Widget_AppCompat_Light_ActionBar_TabBar = 2131362152;

        public final static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131362153;

        public final static int Widget_AppCompat_Light_ActionBar_TabText = 2131362154;

        public final static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131362155;

        public final static int Widget_AppCompat_Light_ActionBar_TabView = 2131362156;

        public final static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131362157;

        public final static int Widget_AppCompat_Light_ActionButton = 2131362158;

        public final static int Widget_AppCompat_Light_ActionButton_CloseMode = 2131362159;

        public final static int Widget_AppCompat_Light_ActionButton_Overflow = 2131362160;

        public final static int Widget_AppCompat_Light_ActionMode_Inverse = 2131362161;

        public final static int Widget_AppCompat_Light_ActivityChooserView = 2131362162;

        public final static int Widget_AppCompat_Light_AutoCompleteTextView = 2131362163;

        public final static int Widget_AppCompat_Light_DropDownItem_Spinner = 2131362164;

        public final static int Widget_AppCompat_Light_ListPopupWindow = 2131362165;

        public final static int Widget_AppCompat_Light_ListView_DropDown = 2131362166;

        public final static int Widget_AppCompat_Light_PopupMenu = 2131362167;

        public final static int Widget_AppCompat_Light_PopupMenu_Overflow = 2131362168;

        public final static int Widget_AppCompat_Light_SearchView = 2131362169;

        public final static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131362170;

        public final static int Widget_AppCompat_ListMenuView = 2131362171;

        public final static int Widget_AppCompat_ListPopupWindow = 2131362172;

        public final static int Widget_AppCompat_ListView = 2131362173;

        public final static int Widget_AppCompat_ListView_DropDown = 2131362174;

        public final static int Widget_AppCompat_ListView_Menu = 2131362175;

        public final static int Widget_AppCompat_PopupMenu = 2131362176;

        public final static int Widget_AppCompat_PopupMenu_Overflow = 2131362177;

        public final static int Widget_AppCompat_PopupWindow = 2131362178;

        public final static int Widget_AppCompat_ProgressBar = 2131362179;

        public final static int Widget_AppCompat_ProgressBar_Horizontal = 2131362180;

        public final static int Widget_AppCompat_RatingBar = 2131362181;

        public final static int Widget_AppCompat_RatingBar_Indicator = 2131362182;

        public final static int Widget_AppCompat_RatingBar_Small = 2131362183;

        public final static int Widget_AppCompat_SearchView = 2131362184;

        public final static int Widget_AppCompat_SearchView_ActionBar = 2131362185;

        public final static int Widget_AppCompat_SeekBar = 2131362186;

        public final static int Widget_AppCompat_SeekBar_Discrete = 2131362187;

        public final static int Widget_AppCompat_Spinner = 2131362188;

        public final static int Widget_AppCompat_Spinner_DropDown = 2131362189;

        public final static int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131362190;

        public final static int Widget_AppCompat_Spinner_Underlined = 2131362191;

        public final static int Widget_AppCompat_TextView_SpinnerItem = 2131362192;

        public final static int Widget_AppCompat_Toolbar = 2131362193;

        public final static int Widget_AppCompat_Toolbar_Button_Navigation = 2131362194;

        public final static int Widget_Compat_NotificationActionContainer = 2131361918;

        public final static int Widget_Compat_NotificationActionText = 2131361919;

        public final static int Widget_Design_AppBarLayout = 2131362195;

        public final static int Widget_Design_BottomNavigationView = 2131362196;

        public final static int Widget_Design_BottomSheet_Modal = 2131362197;

        public final static int Widget_Design_CollapsingToolbar = 2131362198;

        public final static int Widget_Design_CoordinatorLayout = 2131362199;

        public final static int Widget_Design_FloatingActionButton = 2131362200;

        public final static int Widget_Design_NavigationView = 2131362201;

        public final static int Widget_Design_ScrimInsetsFrameLayout = 2131362202;

        public final static int Widget_Design_Snackbar = 2131362203;

        public final static int Widget_Design_TabLayout = 2131361793;

        public final static int Widget_Design_TextInputLayout = 2131362204;

        public final static int Widget_Support_CoordinatorLayout = 2131362205;

        public final static int age_select_dialog_style = 2131362206;

        public final static int custom_dialog_style = 2131362209;

        public final static int feed_video_icon_more_anim = 2131362212;

        public final static int feed_video_icon_more_up_anim = 2131362213;

        public final static int loginDialog = 2131362215;

        public final static int psdk_Theme_dialog = 2131362222;

        public final static int psdk_TipsHintText = 2131362223;

        public final static int psdk_divideLine = 2131362224;

        public final static int psdk_passport_anim_bottom_dialog = 2131362225;

        public final static int psdk_passport_area_entrance = 2131362226;

        public final static int psdk_passport_bottom_dialog = 2131362227;

        public final static int psdk_passport_bottom_other_way_login = 2131362228;

        public final static int psdk_passport_bottom_other_way_login_no_bottom = 2131362229;

        public final static int psdk_passport_bottom_panel = 2131362230;

        public final static int psdk_passport_bottom_panel_line = 2131362231;

        public final static int psdk_passport_bottom_panel_text = 2131362232;

        public final static int psdk_passport_button = 2131362233;

        public final static int psdk_passport_button_green = 2131362234;

        public final static int psdk_passport_button_white = 2131362235;

        public final static int psdk_passport_edit_personal_item = 2131362236;

        public final static int psdk_passport_middle_panel_text = 2131362237;

        public final static int psdk_passport_pwd_strength = 2131362238;

        public final static int psdk_passport_top_bar = 2131362239;

        public final static int psdk_passport_top_bar_back = 2131362240;

        public final static int psdk_passport_top_title = 2131362241;

        public final static int slide_out_dialog;

        public final static int title_bar_base = 2131362244;

        public final static int top_base_item = 2131362245;

        static {
            slide_out_dialog = 2131362242;
        }
    }
    public final static class string
    {

        public final static int abc_action_bar_home_description = 2131230720;

        public final static int abc_action_bar_up_description = 2131230721;

        public final static int abc_action_menu_overflow_description = 2131230722;

        public final static int abc_action_mode_done = 2131230723;

        public final static int abc_activity_chooser_view_see_all = 2131230724;

        public final static int abc_activitychooserview_choose_application = 2131230725;

        public final static int abc_capital_off = 2131230726;

        public final static int abc_capital_on = 2131230727;

        public final static int abc_font_family_body_1_material = 2131231309;

        public final static int abc_font_family_body_2_material = 2131231310;

        public final static int abc_font_family_button_material = 2131231311;

        public final static int abc_font_family_caption_material = 2131231312;

        public final static int abc_font_family_display_1_material = 2131231313;

        public final static int abc_font_family_display_2_material = 2131231314;

        public final static int abc_font_family_display_3_material = 2131231315;

        public final static int abc_font_family_display_4_material = 2131231316;

        public final static int abc_font_family_headline_material = 2131231317;

        public final static int abc_font_family_menu_material = 2131231318;

        public final static int abc_font_family_subhead_material = 2131231319;

        public final static int abc_font_family_title_material = 2131231320;

        public final static int abc_search_hint = 2131230728;

        public final static int abc_searchview_description_clear = 2131230729;

        public final static int abc_searchview_description_query = 2131230730;

        public final static int abc_searchview_description_search = 2131230731;

        public final static int abc_searchview_description_submit = 2131230732;

        public final static int abc_searchview_description_voice = 2131230733;

        public final static int abc_shareactionprovider_share_with = 2131230734;

        public final static int abc_shareactionprovider_share_with_application = 2131230735;

        public final static int abc_toolbar_collapse_description = 2131230736;

        public final static int app_name = 2131231321;

        public final static int appbar_scrolling_view_behavior = 2131231322;

        public final static int bottom_sheet_behavior = 2131231323;

        public final static int camera_album_txt = 2131230784;

        public final static int cancel = 2131230785;

        public final static int card_subscribe_done = 2131230786;

        public final static int character_counter_pattern = 2131231327;

        public final static int confirm = 2131230787;

        public final static int empty_login = 2131230788;

        public final static int empty_nothing = 2131230789;

        public final static int file_too_large = 2131230790;

        public final static int head_text = 2131230791;

        public final static int loading_tint = 2131230792;

        public final static int login_dialog_readme_check = 2131231340;

        public final static int login_dialog_readme_content = 2131231341;

        public final static int login_dialog_title;

        public final static int login_title_collect;

        public final static int login_title_like;

        public final static int login_title_subscribe;

        public final static int message = 2131230793;

        public final static int not_support_type = 2131230794;

        public final static int password_toggle_content_description = 2131231348;

        public final static int path_password_eye = 2131231349;

        public final static int path_password_eye_mask_strike_through = 2131231350;

        public final static int path_password_eye_mask_visible = 2131231351;

        public final static int path_password_strike_through = 2131231352;

        public final static int permission_not_grannted_storage = 2131230795;

        public final static int phone_bottom_delete_text_no_num = 2131231353;

        public final static int phone_bottom_delete_text_num = 2131231354;

        public final static int phone_bottom_select_all_text = 2131231355;

        public final static int phone_bottom_unselect_all_text = 2131231356;

        public final static int phone_category_fail = 2131230796;

        public final static int phone_loading_data_fail = 2131230797;

        public final static int phone_loading_data_not_network = 2131230798;

        public final static int phone_loading_data_waiting = 2131230799;

        public final static int pick_file = 2131230800;

        public final static int player_download_vip_add_video_success = 2131230801;

        public final static int privacy_url;

        public final static int psdk_account_back__scanlogin = 2131230802;

        public final static int psdk_account_changephone_setfail = 2131230803;

        public final static int psdk_account_changephone_setsuccuss = 2131230804;

        public final static int psdk_account_phonenumber_change = 2131230805;

        public final static int psdk_account_phonenumber_hasbind = 2131230806;

        public final static int psdk_account_phonenumber_modify = 2131230807;

        public final static int psdk_account_phonenumber_old = 2131230808;

        public final static int psdk_account_phonenumber_root = 2131230809;

        public final static int psdk_account_primarydevice_account = 2131230810;

        public final static int psdk_account_primarydevice_account2 = 2131230811;

        public final static int psdk_account_primarydevice_attention_unbind_mdevice = 2131230812;

        public final static int psdk_account_primarydevice_benji = 2131230813;

        public final static int psdk_account_primarydevice_cancel_op = 2131230814;

        public final static int psdk_account_primarydevice_chg_account = 2131230815;

        public final static int psdk_account_primarydevice_chg_bind_mdevice = 2131230816;

        public final static int psdk_account_primarydevice_device_is_other = 2131230817;

        public final static int psdk_account_primarydevice_nobenji = 2131230818;

        public final static int psdk_account_primarydevice_one_device_account = 2131230819;

        public final static int psdk_account_primarydevice_one_month_one_chg = 2131230820;

        public final static int psdk_account_primarydevice_otherdeivceset = 2131230821;

        public final static int psdk_account_primarydevice_otherdeivcetext = 2131230822;

        public final static int psdk_account_primarydevice_otherdeivcetext_do = 2131230823;

        public final static int psdk_account_primarydevice_phone = 2131230824;

        public final static int psdk_account_primarydevice_please_login = 2131230825;

        public final static int psdk_account_primarydevice_remove = 2131230826;

        public final static int psdk_account_primarydevice_setsuccuss = 2131230827;

        public final static int psdk_account_primarydevice_setsuccuss_edit = 2131230828;

        public final static int psdk_account_primarydevice_setsuccusstext = 2131230829;

        public final static int psdk_account_primarydevice_setsuccusstext_edit = 2131230830;

        public final static int psdk_account_primarydevice_settingthis_mdevice = 2131230831;

        public final static int psdk_account_primarydevice_unbinding_device = 2131230832;

        public final static int psdk_account_primarydevice_unbindoktext = 2131230833;

        public final static int psdk_account_primarydevice_unbindoktitle = 2131230834;

        public final static int psdk_account_primarydevice_unbindtext = 2131230835;

        public final static int psdk_account_primarydevice_your_mdevice = 2131230836;

        public final static int psdk_account_risk = 2131230837;

        public final static int psdk_account_scanlogin_confirm = 2131230838;

        public final static int psdk_account_scanlogin_success = 2131230839;

        public final static int psdk_account_scanlogin_text = 2131230840;

        public final static int psdk_account_scanlogin_tip = 2131230841;

        public final static int psdk_account_sms_send = 2131230842;

        public final static int psdk_account_verify_phone = 2131230843;

        public final static int psdk_account_verify_qr_help = 2131230844;

        public final static int psdk_account_verify_qr_login_text = 2131230845;

        public final static int psdk_account_verify_qr_what = 2131230846;

        public final static int psdk_account_verify_qr_where = 2131230847;

        public final static int psdk_accout = 2131230848;

        public final static int psdk_accout_logout_title = 2131230849;

        public final static int psdk_accout_unfreeze_success = 2131230850;

        public final static int psdk_add = 2131230851;

        public final static int psdk_add_trust_device = 2131230852;

        public final static int psdk_advice_open_protect = 2131230853;

        public final static int psdk_agree = 2131230854;

        public final static int psdk_auth_canc = 2131230855;

        public final static int psdk_auth_err = 2131230856;

        public final static int psdk_auth_exc = 2131230857;

        public final static int psdk_auth_ok = 2131230858;

        public final static int psdk_auth_package_sign_err = 2131230859;

        public final static int psdk_bind_phone_number_get_msg_text = 2131230860;

        public final static int psdk_bind_phone_number_get_verify_code = 2131230861;

        public final static int psdk_bind_phone_number_primarydevice = 2131230862;

        public final static int psdk_bind_phone_number_reason_bindphone = 2131230863;

        public final static int psdk_bind_phone_number_reason_newdevice_verify = 2131230864;

        public final static int psdk_bind_phone_number_remain_counter = 2131230865;

        public final static int psdk_bind_share_platform_l = 2131230866;

        public final static int psdk_btn_OK = 2131230867;

        public final static int psdk_btn_cancel = 2131230868;

        public final static int psdk_btn_mobile_login = 2131230869;

        public final static int psdk_btn_open = 2131230870;

        public final static int psdk_cancel = 2131230871;

        public final static int psdk_cancel_logout = 2131230872;

        public final static int psdk_choose_device_to_trust_list = 2131230873;

        public final static int psdk_choose_pic_from_camera = 2131230874;

        public final static int psdk_choose_pic_from_gallery = 2131230875;

        public final static int psdk_close = 2131230876;

        public final static int psdk_close_login_protect_tip = 2131230877;

        public final static int psdk_con_logout = 2131230878;

        public final static int psdk_confirm_logout = 2131230879;

        public final static int psdk_confirm_logout_finger = 2131230880;

        public final static int psdk_cut_screen = 2131230881;

        public final static int psdk_default_protocol = 2131230882;

        public final static int psdk_default_protocol_witi_cmcc = 2131230883;

        public final static int psdk_default_protocol_witi_cucc = 2131230884;

        public final static int psdk_delete = 2131230885;

        public final static int psdk_delete_device = 2131230886;

        public final static int psdk_delete_device_fail = 2131230887;

        public final static int psdk_delete_device_success = 2131230888;

        public final static int psdk_delete_device_tip = 2131230889;

        public final static int psdk_device__protect_text = 2131230890;

        public final static int psdk_device_management_not_open = 2131230891;

        public final static int psdk_device_management_not_protect = 2131230892;

        public final static int psdk_device_management_protect = 2131230893;

        public final static int psdk_device_management_tip = 2131230894;

        public final static int psdk_device_page_tip = 2131230895;

        public final static int psdk_device_protect = 2131230896;

        public final static int psdk_edit_info_avatar = 2131230897;

        public final static int psdk_edit_info_birthday = 2131230898;

        public final static int psdk_edit_info_female = 2131230899;

        public final static int psdk_edit_info_male = 2131230900;

        public final static int psdk_edit_info_nickname = 2131230901;

        public final static int psdk_edit_info_sex = 2131230902;

        public final static int psdk_edit_info_sign = 2131230903;

        public final static int psdk_edit_info_sign_tips = 2131230904;

        public final static int psdk_edit_info_uid = 2131230905;

        public final static int psdk_enter_phone_or_email = 2131230906;

        public final static int psdk_enter_vcode_title = 2131230907;

        public final static int psdk_finger_auth_failed = 2131230908;

        public final static int psdk_finger_set_failed = 2131230909;

        public final static int psdk_frequent_operation_tip = 2131230910;

        public final static int psdk_frequent_operation_try_later = 2131230911;

        public final static int psdk_get_verify_code_back_tip = 2131230912;

        public final static int psdk_granted_device = 2131230913;

        public final static int psdk_half_info_better_nickname = 2131230914;

        public final static int psdk_half_info_birth_title = 2131230915;

        public final static int psdk_half_info_confirm_default_nickname = 2131230916;

        public final static int psdk_half_info_day_cant_set_future = 2131230917;

        public final static int psdk_half_info_edit_hint_text = 2131230918;

        public final static int psdk_half_info_edit_nickname = 2131230919;

        public final static int psdk_half_info_edit_num_count = 2131230920;

        public final static int psdk_half_info_enter_sdcard = 2131230921;

        public final static int psdk_half_info_from_qq = 2131230922;

        public final static int psdk_half_info_from_wx = 2131230923;

        public final static int psdk_half_info_images_grally = 2131230924;

        public final static int psdk_half_info_month_cant_set_future = 2131230925;

        public final static int psdk_half_info_name_already_used = 2131230926;

        public final static int psdk_half_info_network_error_text = 2131230927;

        public final static int psdk_half_info_nickname_must_be_legal = 2131230928;

        public final static int psdk_half_info_nickname_within_number = 2131230929;

        public final static int psdk_half_info_save_failed = 2131230930;

        public final static int psdk_half_info_save_success = 2131230931;

        public final static int psdk_half_info_saving = 2131230932;

        public final static int psdk_half_info_select_birth_title = 2131230933;

        public final static int psdk_half_info_select_gender = 2131230934;

        public final static int psdk_half_info_select_gender_title = 2131230935;

        public final static int psdk_half_info_text_default = 2131230936;

        public final static int psdk_half_info_title = 2131230937;

        public final static int psdk_half_info_year_cant_set_future = 2131230938;

        public final static int psdk_iknown = 2131230939;

        public final static int psdk_inspect_bind_phone = 2131230940;

        public final static int psdk_inspect_bind_phone_level1 = 2131230941;

        public final static int psdk_inspect_btn = 2131230942;

        public final static int psdk_inspect_cant_logout = 2131230943;

        public final static int psdk_inspect_change_main_device = 2131230944;

        public final static int psdk_inspect_change_main_device_level1 = 2131230945;

        public final static int psdk_inspect_change_main_device_level2 = 2131230946;

        public final static int psdk_inspect_change_main_device_success = 2131230947;

        public final static int psdk_inspect_change_phone = 2131230948;

        public final static int psdk_inspect_change_phone_level1 = 2131230949;

        public final static int psdk_inspect_change_phone_level2 = 2131230950;

        public final static int psdk_inspect_enter_email_code = 2131230951;

        public final static int psdk_inspect_loading = 2131230952;

        public final static int psdk_inspect_logout_with_right = 2131230953;

        public final static int psdk_inspect_pwd_level0 = 2131230954;

        public final static int psdk_inspect_pwd_level12 = 2131230955;

        public final static int psdk_inspect_pwd_level3 = 2131230956;

        public final static int psdk_inspect_set_main_device = 2131230957;

        public final static int psdk_inspect_set_main_device_level1 = 2131230958;

        public final static int psdk_inspect_set_main_device_level2 = 2131230959;

        public final static int psdk_inspect_set_main_device_success = 2131230960;

        public final static int psdk_interflow_iqiyilogin = 2131230961;

        public final static int psdk_interflow_title = 2131230962;

        public final static int psdk_lite_getting = 2131230963;

        public final static int psdk_lite_input_phone = 2131230964;

        public final static int psdk_lite_login_title = 2131230965;

        public final static int psdk_loading_data = 2131230966;

        public final static int psdk_loading_login = 2131230967;

        public final static int psdk_loading_wait = 2131230968;

        public final static int psdk_log_off_alert_cancel = 2131230969;

        public final static int psdk_log_off_alert_msgnew = 2131230970;

        public final static int psdk_log_off_l = 2131230971;

        public final static int psdk_login_authorization_cancel = 2131230972;

        public final static int psdk_login_authorization_newdevice = 2131230973;

        public final static int psdk_login_authorization_ok = 2131230974;

        public final static int psdk_login_authorization_phoneweb = 2131230975;

        public final static int psdk_login_authorization_text = 2131230976;

        public final static int psdk_login_authorization_tip = 2131230977;

        public final static int psdk_login_by_finger = 2131230978;

        public final static int psdk_login_device_protect = 2131230979;

        public final static int psdk_login_failure = 2131230980;

        public final static int psdk_login_or_register = 2131230981;

        public final static int psdk_login_protect_first_tips = 2131230982;

        public final static int psdk_login_protect_second_tips = 2131230983;

        public final static int psdk_login_shareplugin_not_installed_tips = 2131230984;

        public final static int psdk_login_success = 2131230985;

        public final static int psdk_logout_accout_cant_find = 2131230986;

        public final static int psdk_logout_accout_cant_find_text = 2131230987;

        public final static int psdk_logout_accout_in_safe = 2131230988;

        public final static int psdk_logout_accout_in_safe_text = 2131230989;

        public final static int psdk_logout_accout_without_property = 2131230990;

        public final static int psdk_logout_accout_without_property_text = 2131230991;

        public final static int psdk_logout_appid = 2131230992;

        public final static int psdk_logout_appid_num = 2131230993;

        public final static int psdk_logout_commit_already = 2131230994;

        public final static int psdk_logout_dialog_tips_protocol = 2131230995;

        public final static int psdk_logout_finger_failed = 2131230996;

        public final static int psdk_logout_finger_success = 2131230997;

        public final static int psdk_logout_freeze_time = 2131230998;

        public final static int psdk_logout_inspecting_now = 2131230999;

        public final static int psdk_logout_inspecting_your_account = 2131231000;

        public final static int psdk_logout_process = 2131231001;

        public final static int psdk_logout_protocol = 2131231002;

        public final static int psdk_logout_protocol_text = 2131231003;

        public final static int psdk_logout_relogin = 2131231004;

        public final static int psdk_logout_result_des_1 = 2131231005;

        public final static int psdk_logout_result_des_2 = 2131231006;

        public final static int psdk_logout_result_des_3 = 2131231007;

        public final static int psdk_logout_result_title_1 = 2131231008;

        public final static int psdk_logout_result_title_3 = 2131231009;

        public final static int psdk_logout_tips_title = 2131231010;

        public final static int psdk_member_sign_in_failed = 2131231011;

        public final static int psdk_mobile_login_failed = 2131231012;

        public final static int psdk_modify_phone_num_title = 2131231013;

        public final static int psdk_modify_pwd_apply_confirm = 2131231014;

        public final static int psdk_modify_pwd_apply_fail = 2131231015;

        public final static int psdk_modify_pwd_apply_new = 2131231016;

        public final static int psdk_modify_pwd_apply_notequals = 2131231017;

        public final static int psdk_modify_pwd_apply_pwd_length = 2131231018;

        public final static int psdk_modify_pwd_apply_pwd_level_low_tip = 2131231019;

        public final static int psdk_modify_pwd_apply_success = 2131231020;

        public final static int psdk_modify_pwd_apply_tip = 2131231021;

        public final static int psdk_modify_pwd_email_bind = 2131231022;

        public final static int psdk_modify_pwd_email_send = 2131231023;

        public final static int psdk_modify_pwd_emailsent_goto = 2131231024;

        public final static int psdk_modify_pwd_emailsent_resend = 2131231025;

        public final static int psdk_modify_pwd_emailsent_retip = 2131231026;

        public final static int psdk_modify_pwd_emailsent_text1 = 2131231027;

        public final static int psdk_modify_pwd_emailsent_text2 = 2131231028;

        public final static int psdk_modify_pwd_emailsent_text3 = 2131231029;

        public final static int psdk_modify_pwd_emailsent_tip1 = 2131231030;

        public final static int psdk_modify_pwd_emailsent_tip2 = 2131231031;

        public final static int psdk_modify_pwd_entrance_email = 2131231032;

        public final static int psdk_modify_pwd_entrance_email_full = 2131231033;

        public final static int psdk_modify_pwd_entrance_noemail = 2131231034;

        public final static int psdk_modify_pwd_entrance_phone = 2131231035;

        public final static int psdk_modify_pwd_entrance_phone_full = 2131231036;

        public final static int psdk_modify_pwd_entrance_text = 2131231037;

        public final static int psdk_modify_pwd_phone_bind = 2131231038;

        public final static int psdk_modify_pwd_title = 2131231039;

        public final static int psdk_multieditinfo_birthday = 2131231040;

        public final static int psdk_multieditinfo_exit = 2131231041;

        public final static int psdk_multieditinfo_exit_n = 2131231042;

        public final static int psdk_multieditinfo_exit_y = 2131231043;

        public final static int psdk_multieditinfo_gender = 2131231044;

        public final static int psdk_multieditinfo_import = 2131231045;

        public final static int psdk_multieditinfo_importqq = 2131231046;

        public final static int psdk_multieditinfo_importwx = 2131231047;

        public final static int psdk_multieditinfo_name_hint = 2131231048;

        public final static int psdk_need_upload_avatar = 2131231049;

        public final static int psdk_net_err = 2131231050;

        public final static int psdk_no_longer_remind = 2131231051;

        public final static int psdk_no_wait = 2131231052;

        public final static int psdk_not_agree = 2131231053;

        public final static int psdk_not_have_write_right = 2131231054;

        public final static int psdk_offline = 2131231055;

        public final static int psdk_offline_device = 2131231056;

        public final static int psdk_offline_device_fail = 2131231057;

        public final static int psdk_offline_device_sms_verify = 2131231058;

        public final static int psdk_offline_device_success = 2131231059;

        public final static int psdk_offline_device_tip = 2131231060;

        public final static int psdk_on_loading = 2131231061;

        public final static int psdk_once_login = 2131231062;

        public final static int psdk_open_finger_login_text = 2131231063;

        public final static int psdk_open_protect_tip = 2131231064;

        public final static int psdk_passport_impl_iclient_class_name = 2131231365;

        public final static int psdk_personal_info = 2131231065;

        public final static int psdk_phone_email_code_send_success = 2131231066;

        public final static int psdk_phone_email_register_vcodesuccess = 2131231067;

        public final static int psdk_phone_is_playing = 2131231068;

        public final static int psdk_phone_loading_data_fail = 2131231069;

        public final static int psdk_phone_loading_data_not_network = 2131231070;

        public final static int psdk_phone_loading_data_waiting = 2131231071;

        public final static int psdk_phone_my_account_bind_fail = 2131231072;

        public final static int psdk_phone_my_account_bind_success = 2131231073;

        public final static int psdk_phone_my_account_cancel = 2131231074;

        public final static int psdk_phone_my_account_edit_info = 2131231075;

        public final static int psdk_phone_my_account_email_hint = 2131231076;

        public final static int psdk_phone_my_account_email_hint2 = 2131231077;

        public final static int psdk_phone_my_account_failure_noregister = 2131231078;

        public final static int psdk_phone_my_account_failure_pwdwrong3_btn1 = 2131231079;

        public final static int psdk_phone_my_account_failure_pwdwrong3_btn2 = 2131231080;

        public final static int psdk_phone_my_account_failure_pwdwrong3_text = 2131231081;

        public final static int psdk_phone_my_account_feedback = 2131231082;

        public final static int psdk_phone_my_account_has_login = 2131231083;

        public final static int psdk_phone_my_account_help = 2131231084;

        public final static int psdk_phone_my_account_is_save = 2131231085;

        public final static int psdk_phone_my_account_jump = 2131231086;

        public final static int psdk_phone_my_account_login = 2131231087;

        public final static int psdk_phone_my_account_login_feedback = 2131231088;

        public final static int psdk_phone_my_account_login_other_way = 2131231089;

        public final static int psdk_phone_my_account_login_problem_des = 2131231090;

        public final static int psdk_phone_my_account_login_problem_submit = 2131231091;

        public final static int psdk_phone_my_account_login_problem_title = 2131231092;

        public final static int psdk_phone_my_account_login_sms = 2131231093;

        public final static int psdk_phone_my_account_mobile_protcucc = 2131231094;

        public final static int psdk_phone_my_account_mobile_protocol = 2131231095;

        public final static int psdk_phone_my_account_mustchangepsw = 2131231096;

        public final static int psdk_phone_my_account_mustchangepsw0 = 2131231097;

        public final static int psdk_phone_my_account_mustchangepsw1 = 2131231098;

        public final static int psdk_phone_my_account_mustchangepsw3 = 2131231099;

        public final static int psdk_phone_my_account_new_device_fail = 2131231100;

        public final static int psdk_phone_my_account_no_sms_tip = 2131231101;

        public final static int psdk_phone_my_account_not_save = 2131231102;

        public final static int psdk_phone_my_account_password_forget = 2131231103;

        public final static int psdk_phone_my_account_primarydevice_bindbtn = 2131231104;

        public final static int psdk_phone_my_account_primarydevice_cantset = 2131231105;

        public final static int psdk_phone_my_account_primarydevice_danger = 2131231106;

        public final static int psdk_phone_my_account_primarydevice_manage_online_device = 2131231107;

        public final static int psdk_phone_my_account_primarydevice_mustverify = 2131231108;

        public final static int psdk_phone_my_account_primarydevice_not_verify = 2131231109;

        public final static int psdk_phone_my_account_primarydevice_not_verify_modi_phone = 2131231110;

        public final static int psdk_phone_my_account_primarydevice_not_verify_modi_phone2 = 2131231111;

        public final static int psdk_phone_my_account_primarydevice_not_verify_modi_pwd = 2131231112;

        public final static int psdk_phone_my_account_primarydevice_not_verify_modi_pwd2 = 2131231113;

        public final static int psdk_phone_my_account_primarydevice_notset = 2131231114;

        public final static int psdk_phone_my_account_primarydevice_onlybind = 2131231115;

        public final static int psdk_phone_my_account_primarydevice_phone = 2131231116;

        public final static int psdk_phone_my_account_primarydevice_set = 2131231117;

        public final static int psdk_phone_my_account_private_protocol = 2131231118;

        public final static int psdk_phone_my_account_problems2 = 2131231119;

        public final static int psdk_phone_my_account_qiyicont = 2131231120;

        public final static int psdk_phone_my_account_qiyicontxy = 2131231121;

        public final static int psdk_phone_my_account_reg_phone_hint = 2131231122;

        public final static int psdk_phone_my_account_reg_phone_please_enter_pwd_hint = 2131231123;

        public final static int psdk_phone_my_account_reg_phone_pwd_hint = 2131231124;

        public final static int psdk_phone_my_account_reg_phone_pwd_hint2 = 2131231125;

        public final static int psdk_phone_my_account_reg_phone_pwd_invalid = 2131231126;

        public final static int psdk_phone_my_account_reg_phone_pwd_strength = 2131231127;

        public final static int psdk_phone_my_account_reg_phone_pwd_strength2 = 2131231128;

        public final static int psdk_phone_my_account_reg_phone_pwd_too_short = 2131231129;

        public final static int psdk_phone_my_account_reg_phone_pwd_top_tip = 2131231130;

        public final static int psdk_phone_my_account_reg_phone_verify = 2131231131;

        public final static int psdk_phone_my_account_reg_phone_verify_device = 2131231132;

        public final static int psdk_phone_my_account_reg_phone_verify_device_no = 2131231133;

        public final static int psdk_phone_my_account_reg_success = 2131231134;

        public final static int psdk_phone_my_account_register_other = 2131231135;

        public final static int psdk_phone_my_account_register_protocol = 2131231136;

        public final static int psdk_phone_my_account_save = 2131231137;

        public final static int psdk_phone_my_account_setpwd_btn = 2131231138;

        public final static int psdk_phone_my_account_strenth0 = 2131231139;

        public final static int psdk_phone_my_account_strenth1 = 2131231140;

        public final static int psdk_phone_my_account_strenth2 = 2131231141;

        public final static int psdk_phone_my_account_strenth3 = 2131231142;

        public final static int psdk_phone_my_account_user_bind_phone = 2131231143;

        public final static int psdk_phone_my_account_user_closeprotect = 2131231144;

        public final static int psdk_phone_my_account_user_closeprotect_text_left = 2131231145;

        public final static int psdk_phone_my_account_user_closeprotect_text_right = 2131231146;

        public final static int psdk_phone_my_account_user_device = 2131231147;

        public final static int psdk_phone_my_account_user_email = 2131231148;

        public final static int psdk_phone_my_account_user_history = 2131231149;

        public final static int psdk_phone_my_account_user_name = 2131231150;

        public final static int psdk_phone_my_account_user_not_bind = 2131231151;

        public final static int psdk_phone_my_account_user_onlinedevice = 2131231152;

        public final static int psdk_phone_my_account_user_pwd = 2131231153;

        public final static int psdk_phone_my_account_user_set = 2131231154;

        public final static int psdk_phone_my_account_vcode_click_hint = 2131231155;

        public final static int psdk_phone_my_account_vcode_retry = 2131231156;

        public final static int psdk_phone_my_account_vcode_success = 2131231157;

        public final static int psdk_phone_my_account_verify_device_dialog_choice1 = 2131231158;

        public final static int psdk_phone_my_account_verify_device_dialog_choice2 = 2131231159;

        public final static int psdk_phone_my_account_verify_device_dialog_confirm = 2131231160;

        public final static int psdk_phone_my_account_verify_device_dialog_title = 2131231161;

        public final static int psdk_phone_my_account_vip_festival = 2131231162;

        public final static int psdk_phone_my_setting_account_management = 2131231163;

        public final static int psdk_phone_my_setting_region_mainland = 2131231164;

        public final static int psdk_phone_my_setting_region_taiwan = 2131231165;

        public final static int psdk_phone_register = 2131231166;

        public final static int psdk_phone_register_common_region = 2131231167;

        public final static int psdk_phone_register_region = 2131231168;

        public final static int psdk_phone_register_success_btn = 2131231169;

        public final static int psdk_phone_register_success_msg1 = 2131231170;

        public final static int psdk_phone_register_success_msg2 = 2131231171;

        public final static int psdk_phonelogintitle = 2131231172;

        public final static int psdk_please_choice = 2131231173;

        public final static int psdk_please_enter_accout_info = 2131231174;

        public final static int psdk_please_enter_logout_appid = 2131231175;

        public final static int psdk_please_enter_phone_email_or_name = 2131231176;

        public final static int psdk_please_verify_phone = 2131231177;

        public final static int psdk_protect_device_num = 2131231178;

        public final static int psdk_pulltorefresh_fail_network_down = 2131231179;

        public final static int psdk_qqsdk_cant_login = 2131231180;

        public final static int psdk_qqweb_login_qq_not_installed_tips = 2131231181;

        public final static int psdk_qqweb_login_tips = 2131231182;

        public final static int psdk_query_logout_process = 2131231183;

        public final static int psdk_register_protocol = 2131231184;

        public final static int psdk_register_protocol_tips = 2131231185;

        public final static int psdk_request_unfreeze_accout = 2131231186;

        public final static int psdk_resns_bd = 2131231187;

        public final static int psdk_resns_qq = 2131231188;

        public final static int psdk_resns_wb = 2131231189;

        public final static int psdk_resns_wx = 2131231190;

        public final static int psdk_rigister_protocol_and_private = 2131231191;

        public final static int psdk_save_photo_to_album_fail = 2131231192;

        public final static int psdk_save_photo_to_album_success = 2131231193;

        public final static int psdk_set_finger_success = 2131231194;

        public final static int psdk_sina_weibo = 2131231195;

        public final static int psdk_slide_to_secure_detect = 2131231196;

        public final static int psdk_slide_to_verify = 2131231197;

        public final static int psdk_sms_bind_phone_check_alr = 2131231198;

        public final static int psdk_sms_bind_phone_number = 2131231199;

        public final static int psdk_sms_bind_phone_number2 = 2131231200;

        public final static int psdk_sms_bind_phone_number3 = 2131231201;

        public final static int psdk_sms_bind_phone_send_im = 2131231202;

        public final static int psdk_sms_btn_sms_up_2 = 2131231203;

        public final static int psdk_sms_btn_use_up = 2131231204;

        public final static int psdk_sms_check_fail_tips = 2131231205;

        public final static int psdk_sms_checking_message = 2131231206;

        public final static int psdk_sms_checking_message_countdown = 2131231207;

        public final static int psdk_sms_choose_tips = 2131231208;

        public final static int psdk_sms_confirm_tips = 2131231209;

        public final static int psdk_sms_end_tips_1 = 2131231210;

        public final static int psdk_sms_iqiyi = 2131231211;

        public final static int psdk_sms_login_no_register = 2131231212;

        public final static int psdk_sms_over_limit_device_tip = 2131231213;

        public final static int psdk_sms_over_limit_tips = 2131231214;

        public final static int psdk_sms_over_reg_tips = 2131231215;

        public final static int psdk_sms_up_sms_check_title = 2131231216;

        public final static int psdk_sns_bind_fail = 2131231217;

        public final static int psdk_sns_bind_success = 2131231218;

        public final static int psdk_sns_login_fail = 2131231219;

        public final static int psdk_sns_login_success = 2131231220;

        public final static int psdk_sns_title_baidu = 2131231221;

        public final static int psdk_sns_title_facebook = 2131231222;

        public final static int psdk_sns_title_google = 2131231223;

        public final static int psdk_sns_title_huawei = 2131231224;

        public final static int psdk_sns_title_qq = 2131231225;

        public final static int psdk_sns_title_weibo = 2131231226;

        public final static int psdk_sns_title_weixin = 2131231227;

        public final static int psdk_sns_title_xiaomi = 2131231228;

        public final static int psdk_sns_title_zfb = 2131231229;

        public final static int psdk_sns_unbind_btn_cancel = 2131231230;

        public final static int psdk_sns_unbind_btn_ok = 2131231231;

        public final static int psdk_sns_unbind_fail = 2131231232;

        public final static int psdk_sns_unbind_msg = 2131231233;

        public final static int psdk_sns_unbind_success = 2131231234;

        public final static int psdk_snslist_bind = 2131231235;

        public final static int psdk_snslist_bound = 2131231236;

        public final static int psdk_system_preserve = 2131231237;

        public final static int psdk_tip_my_account_sms_verify = 2131231238;

        public final static int psdk_tips_binding = 2131231239;

        public final static int psdk_tips_network_fail_and_try = 2131231240;

        public final static int psdk_tips_saving = 2131231241;

        public final static int psdk_tips_upload_avator_failure = 2131231242;

        public final static int psdk_tips_upload_avator_going = 2131231243;

        public final static int psdk_tips_upload_avator_success = 2131231244;

        public final static int psdk_title_baidu_money = 2131231245;

        public final static int psdk_title_bind_phone_number = 2131231246;

        public final static int psdk_title_bindsnslist = 2131231247;

        public final static int psdk_title_change_phone = 2131231248;

        public final static int psdk_title_edit_personal_info = 2131231249;

        public final static int psdk_title_my_account_authorization = 2131231250;

        public final static int psdk_title_my_account_device_grant = 2131231251;

        public final static int psdk_title_my_account_email_login = 2131231252;

        public final static int psdk_title_my_account_mobile_login = 2131231253;

        public final static int psdk_title_my_account_pwd_login = 2131231254;

        public final static int psdk_title_my_account_relogin = 2131231255;

        public final static int psdk_title_my_account_safety_inspection = 2131231256;

        public final static int psdk_title_my_account_scan_login = 2131231257;

        public final static int psdk_title_my_account_sms_login = 2131231258;

        public final static int psdk_title_setting_pwd = 2131231259;

        public final static int psdk_title_verify_phone = 2131231260;

        public final static int psdk_toast_account_vip_net_failure = 2131231261;

        public final static int psdk_toast_login_passwd_input_missing = 2131231262;

        public final static int psdk_trust_device_limit = 2131231263;

        public final static int psdk_trust_device_tip = 2131231264;

        public final static int psdk_trust_device_tip_end = 2131231265;

        public final static int psdk_use_account_login = 2131231266;

        public final static int psdk_verification_phone_choice_btn1 = 2131231267;

        public final static int psdk_verification_phone_choice_btn2 = 2131231268;

        public final static int psdk_verification_phone_choice_btn3 = 2131231269;

        public final static int psdk_verification_phone_choice_confirm = 2131231270;

        public final static int psdk_verification_phone_choice_text = 2131231271;

        public final static int psdk_verification_phone_comple_text0 = 2131231272;

        public final static int psdk_verification_phone_comple_text1 = 2131231273;

        public final static int psdk_verification_phone_complete_btn = 2131231274;

        public final static int psdk_verification_phone_entrance_text = 2131231275;

        public final static int psdk_verification_phone_entrance_title = 2131231276;

        public final static int psdk_verification_phone_setpwd_text0 = 2131231277;

        public final static int psdk_verification_phone_setpwd_text1 = 2131231278;

        public final static int psdk_verify_phone_by_law = 2131231279;

        public final static int psdk_verify_security_qrlogin = 2131231280;

        public final static int psdk_verify_security_qrlogin_tip = 2131231281;

        public final static int psdk_verify_security_smslogin = 2131231282;

        public final static int psdk_verify_security_smslogin_tip = 2131231283;

        public final static int psdk_verify_security_tip = 2131231284;

        public final static int psdk_verify_security_tip_qr = 2131231285;

        public final static int psdk_verify_security_title = 2131231286;

        public final static int psdk_wait_again = 2131231287;

        public final static int psdk_wbsdk_cant_login = 2131231288;

        public final static int psdk_wbweb_login_tips = 2131231289;

        public final static int psdk_wbweb_login_wb_not_installed_tips = 2131231290;

        public final static int psdk_wechat_cant_login = 2131231291;

        public final static int psdk_weixin_dialog_msg_no_weixin_app = 2131231292;

        public final static int psdk_weixin_dialog_msg_weixin_not_support = 2131231293;

        public final static int pull_to_refresh_complete_label = 2131231366;

        public final static int pull_to_refresh_fail_label = 2131231368;

        public final static int pull_to_refresh_from_bottom_pull_label = 2131231370;

        public final static int pull_to_refresh_from_bottom_release_label = 2131231371;

        public final static int pull_to_refresh_pull_label = 2131231379;

        public final static int pull_to_refresh_refreshing_label = 2131231380;

        public final static int pull_to_refresh_release_label = 2131231381;

        public final static int pulltorefresh_fail_network_down = 2131231294;

        public final static int qi_yi_please_try_again = 2131231295;

        public final static int search_menu_title = 2131230737;

        public final static int security_warning = 2131231296;

        public final static int ssl_continue = 2131231297;

        public final static int ssl_warnings_header = 2131231298;

        public final static int status_bar_notification_info_overflow = 2131230738;

        public final static int strNetworkTipsCancelBtn = 2131230739;

        public final static int strNetworkTipsConfirmBtn = 2131230740;

        public final static int strNetworkTipsMessage = 2131230741;

        public final static int strNetworkTipsTitle = 2131230742;

        public final static int strNotificationClickToContinue = 2131230743;

        public final static int strNotificationClickToInstall = 2131230744;

        public final static int strNotificationClickToRetry = 2131230745;

        public final static int strNotificationClickToView = 2131230746;

        public final static int strNotificationDownloadError = 2131230747;

        public final static int strNotificationDownloadSucc = 2131230748;

        public final static int strNotificationDownloading = 2131230749;

        public final static int strNotificationHaveNewVersion = 2131230750;

        public final static int strToastCheckUpgradeError = 2131230751;

        public final static int strToastCheckingUpgrade = 2131230752;

        public final static int strToastYourAreTheLatestVersion = 2131230753;

        public final static int strUpgradeDialogCancelBtn = 2131230754;

        public final static int strUpgradeDialogContinueBtn = 2131230755;

        public final static int strUpgradeDialogFeatureLabel = 2131230756;

        public final static int strUpgradeDialogFileSizeLabel = 2131230757;

        public final static int strUpgradeDialogInstallBtn = 2131230758;

        public final static int strUpgradeDialogRetryBtn = 2131230759;

        public final static int strUpgradeDialogUpdateTimeLabel = 2131230760;

        public final static int strUpgradeDialogUpgradeBtn = 2131230761;

        public final static int strUpgradeDialogVersionLabel = 2131230762;

        public final static int subscirbe_txt_toast = 2131231299;

        public final static int subscribe_tips = 2131231300;

        public final static int subscribe_txt_done = 2131231301;

        public final static int subscribe_txt_normal = 2131231302;

        public final static int tips_loading_data_waiting = 2131231303;

        public final static int title = 2131231304;

        public final static int user_privacy;

        public final static int user_privacy_secure = 2131231422;

        public final static int user_recover_account = 2131231423;

        public final static int user_unregister_account = 2131231424;

        public final static int video_empty_tips = 2131231305;

        public final static int wb_back = 2131231306;

        public final static int wb_close = 2131231307;

        public final static int wb_share = 2131231308;

        static {
            login_dialog_title = 2131231342;
            login_title_collect = 2131231343;
            login_title_like = 2131231344;
            login_title_subscribe = 2131231345;
            privacy_url = 2131231364;
            user_privacy = 2131231421;
        }
    }
    public final static class layout
    {

        public final static int abc_action_bar_title_item = 2130903040;

        public final static int abc_action_bar_up_container = 2130903041;

        public final static int abc_action_menu_item_layout = 2130903042;

        public final static int abc_action_menu_layout = 2130903043;

        public final static int abc_action_mode_bar = 2130903044;

        public final static int abc_action_mode_close_item_material = 2130903045;

        public final static int abc_activity_chooser_view = 2130903046;

        public final static int abc_activity_chooser_view_list_item = 2130903047;

        public final static int abc_alert_dialog_button_bar_material = 2130903048;

        public final static int abc_alert_dialog_material = 2130903049;

        public final static int abc_alert_dialog_title_material = 2130903050;

        public final static int abc_dialog_title_material = 2130903051;

        public final static int abc_expanded_menu_layout = 2130903052;

        public final static int abc_list_menu_item_checkbox = 2130903053;

        public final static int abc_list_menu_item_icon = 2130903054;

        public final static int abc_list_menu_item_layout = 2130903055;

        public final static int abc_list_menu_item_radio = 2130903056;

        public final static int abc_popup_menu_header_item_layout = 2130903057;

        public final static int abc_popup_menu_item_layout = 2130903058;

        public final static int abc_screen_content_include = 2130903059;

        public final static int abc_screen_simple = 2130903060;

        public final static int abc_screen_simple_overlay_action_mode = 2130903061;

        public final static int abc_screen_toolbar = 2130903062;

        public final static int abc_search_dropdown_item_icons_2line = 2130903063;

        public final static int abc_search_view = 2130903064;

        public final static int abc_select_dialog_material = 2130903065;

        public final static int abc_tooltip = 2130903066;

        public final static int activity_lite_webview = 2130903068;

        public final static int activity_main = 2130903070;

        public final static int arrow_popup_window_new = 2130903075;

        public final static int back_popupwindow_content = 2130903076;

        public final static int camera_operate_layout = 2130903077;

        public final static int custom_one_image_toast = 2130903080;

        public final static int customdialog = 2130903081;

        public final static int debug_uiconfig = 2130903082;

        public final static int design_bottom_navigation_item = 2130903085;

        public final static int design_bottom_sheet_dialog = 2130903086;

        public final static int design_layout_snackbar = 2130903087;

        public final static int design_layout_snackbar_include = 2130903088;

        public final static int design_layout_tab_icon = 2130903089;

        public final static int design_layout_tab_text = 2130903090;

        public final static int design_menu_item_action_area = 2130903091;

        public final static int design_navigation_item = 2130903092;

        public final static int design_navigation_item_header = 2130903093;

        public final static int design_navigation_item_separator = 2130903094;

        public final static int design_navigation_item_subheader = 2130903095;

        public final static int design_navigation_menu = 2130903096;

        public final static int design_navigation_menu_item = 2130903097;

        public final static int design_text_input_password_icon = 2130903098;

        public final static int dialog_tips_layout = 2130903101;

        public final static int empty_view_page = 2130903103;

        public final static int lab_footer = 2130903128;

        public final static int layout_button_film_subscribe = 2130903129;

        public final static int layout_button_subscribe = 2130903130;

        public final static int layout_button_subscribe_1 = 2130903131;

        public final static int layout_empty_page = 2130903135;

        public final static int login_dialog;

        public final static int main_phone_del_menu = 2130903138;

        public final static int mark_view = 2130903139;

        public final static int notification_action = 2130903141;

        public final static int notification_action_tombstone = 2130903142;

        public final static int notification_media_action = 2130903144;

        public final static int notification_media_cancel_action = 2130903145;

        public final static int notification_template_big_media = 2130903150;

        public final static int notification_template_big_media_custom = 2130903151;

        public final static int notification_template_big_media_narrow = 2130903152;

        public final static int notification_template_big_media_narrow_custom = 2130903153;

        public final static int notification_template_custom_big = 2130903154;

        public final static int notification_template_icon_group = 2130903155;

        public final static int notification_template_lines_media = 2130903156;

        public final static int notification_template_media = 2130903157;

        public final static int notification_template_media_custom = 2130903158;

        public final static int notification_template_part_chronometer = 2130903159;

        public final static int notification_template_part_time = 2130903160;

        public final static int phone_custom_view_toast_template = 2130903189;

        public final static int phone_title_bar = 2130903190;

        public final static int psdk_activity_test_passport = 2130903194;

        public final static int psdk_add_trust_device = 2130903195;

        public final static int psdk_add_trust_device_item = 2130903196;

        public final static int psdk_area_code = 2130903197;

        public final static int psdk_authorization = 2130903198;

        public final static int psdk_avatar_modify_popup_menu_layout = 2130903199;

        public final static int psdk_bind_phone_new = 2130903200;

        public final static int psdk_confirm_dialog_choice = 2130903201;

        public final static int psdk_confirm_dialog_insecure = 2130903202;

        public final static int psdk_confirm_dialog_logout = 2130903203;

        public final static int psdk_confirm_dialog_pwd = 2130903204;

        public final static int psdk_confirm_dialog_verification = 2130903205;

        public final static int psdk_date_modify_popup = 2130903206;

        public final static int psdk_dialog_closeprotect = 2130903207;

        public final static int psdk_dialog_countdown = 2130903208;

        public final static int psdk_dialog_finger_register_guide = 2130903209;

        public final static int psdk_dialog_problems = 2130903210;

        public final static int psdk_dialog_problems_item = 2130903211;

        public final static int psdk_edit_personal_info = 2130903212;

        public final static int psdk_feedback_dialog = 2130903213;

        public final static int psdk_fragment_date = 2130903214;

        public final static int psdk_fragments = 2130903215;

        public final static int psdk_get_sms_code = 2130903216;

        public final static int psdk_half_common_title = 2130903217;

        public final static int psdk_half_info_avater_nickname_default = 2130903218;

        public final static int psdk_half_info_birth = 2130903219;

        public final static int psdk_half_info_gender_select = 2130903220;

        public final static int psdk_half_info_include_edit_tx = 2130903221;

        public final static int psdk_half_info_include_title = 2130903222;

        public final static int psdk_half_info_name_and_avater = 2130903223;

        public final static int psdk_half_info_pic_select = 2130903224;

        public final static int psdk_half_info_single_avatar = 2130903225;

        public final static int psdk_half_info_single_nickname = 2130903226;

        public final static int psdk_interflow = 2130903227;

        public final static int psdk_layout_login_loading_dialog = 2130903228;

        public final static int psdk_layout_sapi_webview = 2130903229;

        public final static int psdk_layout_sapi_webview_money = 2130903230;

        public final static int psdk_lite_areacode = 2130903231;

        public final static int psdk_lite_edit_info = 2130903232;

        public final static int psdk_lite_login_mobile = 2130903233;

        public final static int psdk_lite_login_resms = 2130903234;

        public final static int psdk_lite_login_sms = 2130903235;

        public final static int psdk_lite_login_sns = 2130903236;

        public final static int psdk_lite_verify_phone = 2130903237;

        public final static int psdk_lite_verify_sms = 2130903238;

        public final static int psdk_load_data_exception = 2130903239;

        public final static int psdk_load_data_exception_hint = 2130903240;

        public final static int psdk_login_common_bottom_layout = 2130903241;

        public final static int psdk_login_mobile = 2130903242;

        public final static int psdk_login_phone = 2130903243;

        public final static int psdk_login_qr = 2130903244;

        public final static int psdk_login_resms = 2130903245;

        public final static int psdk_login_resns = 2130903246;

        public final static int psdk_login_sms = 2130903247;

        public final static int psdk_logout = 2130903248;

        public final static int psdk_logout_inner_common_layout = 2130903249;

        public final static int psdk_logout_inspecting_layout = 2130903250;

        public final static int psdk_logout_item = 2130903251;

        public final static int psdk_logout_layout = 2130903252;

        public final static int psdk_logout_prepare_tips_layout = 2130903253;

        public final static int psdk_logout_process_query_or_unfreeze_layout = 2130903254;

        public final static int psdk_logout_unfreeze_success_layout = 2130903255;

        public final static int psdk_main_phone_user_root = 2130903256;

        public final static int psdk_modifypwd_apply = 2130903257;

        public final static int psdk_modifypwd_email = 2130903258;

        public final static int psdk_modifypwd_entrance = 2130903259;

        public final static int psdk_modifypwd_sent = 2130903260;

        public final static int psdk_multi_account = 2130903261;

        public final static int psdk_multieditinfo_birthday = 2130903262;

        public final static int psdk_multieditinfo_gender = 2130903263;

        public final static int psdk_multieditinfo_nameicon = 2130903264;

        public final static int psdk_online_device_item = 2130903265;

        public final static int psdk_other_login_way = 2130903266;

        public final static int psdk_other_login_way_item = 2130903267;

        public final static int psdk_overseas_register = 2130903268;

        public final static int psdk_passport_lab_footer = 2130903269;

        public final static int psdk_phonenumber = 2130903270;

        public final static int psdk_primarydevice = 2130903271;

        public final static int psdk_protect = 2130903272;

        public final static int psdk_protocol_common_layout = 2130903273;

        public final static int psdk_pwebview = 2130903274;

        public final static int psdk_pwebview_lite = 2130903275;

        public final static int psdk_register = 2130903276;

        public final static int psdk_register_success_dialog = 2130903277;

        public final static int psdk_safety_inspection = 2130903278;

        public final static int psdk_set_passwd = 2130903279;

        public final static int psdk_sex_modify_popup_menu = 2130903280;

        public final static int psdk_sms_send_message = 2130903281;

        public final static int psdk_sns_bind_list = 2130903282;

        public final static int psdk_sns_webview = 2130903283;

        public final static int psdk_under_login_new = 2130903284;

        public final static int psdk_vcode_enter_dialog = 2130903285;

        public final static int psdk_verification_phone_entrance = 2130903286;

        public final static int psdk_verification_setpwd = 2130903287;

        public final static int psdk_verify_code = 2130903288;

        public final static int psdk_verify_device = 2130903289;

        public final static int psdk_verify_email_code = 2130903290;

        public final static int psdk_verify_qr = 2130903291;

        public final static int psdk_view_getsms = 2130903292;

        public final static int qiyi_sdk_player_model_download_vip_toast_layout = 2130903297;

        public final static int search_operate_popup_layout = 2130903299;

        public final static int search_operate_popup_layout_mini = 2130903300;

        public final static int select_dialog_item_material = 2130903301;

        public final static int select_dialog_multichoice_material = 2130903302;

        public final static int select_dialog_singlechoice_material = 2130903303;

        public final static int small_loading_delete_dialog = 2130903306;

        public final static int subscribe_popu_layout = 2130903307;

        public final static int support_simple_spinner_dropdown_item = 2130903308;

        public final static int tips_loading_dialog = 2130903310;

        public final static int tips_progress_dialog = 2130903311;

        public final static int toast_tips_default = 2130903312;

        static {
            login_dialog = 2130903137;
        }
    }
    public final static class id
    {

        public final static int ALT = 2131755152;

        public final static int CTRL = 2131755153;

        public final static int DOWN = 2131755075;

        public final static int FUNCTION = 2131755154;

        public final static int LEFT = 2131755076;

        public final static int META = 2131755155;

        public final static int RIGHT = 2131755077;

        public final static int SHIFT = 2131755156;

        public final static int SYM = 2131755157;

        public final static int UP = 2131755078;

        public final static int action0 = 2131755489;

        public final static int action_bar = 2131755218;

        public final static int action_bar_activity_content = 2131755008;

        public final static int action_bar_container = 2131755217;

        public final static int action_bar_root = 2131755213;

        public final static int action_bar_spinner = 2131755009;

        public final static int action_bar_subtitle = 2131755185;

        public final static int action_bar_title = 2131755184;

        public final static int action_container = 2131755486;

        public final static int action_context_bar = 2131755219;

        public final static int action_divider = 2131755501;

        public final static int action_image = 2131755487;

        public final static int action_menu_divider = 2131755010;

        public final static int action_menu_presenter = 2131755011;

        public final static int action_mode_bar = 2131755215;

        public final static int action_mode_bar_stub = 2131755214;

        public final static int action_mode_close_button = 2131755186;

        public final static int action_text = 2131755488;

        public final static int actions = 2131755510;

        public final static int activity_chooser_view_content = 2131755187;

        public final static int add = 2131755113;

        public final static int alertTitle = 2131755206;

        public final static int always = 2131755158;

        public final static int arrow = 2131755948;

        public final static int arrow_userinfo = 2131756003;

        public final static int async = 2131755136;

        public final static int auto = 2131755121;

        public final static int avatar_layout = 2131755692;

        public final static int avatar_popup_menu = 2131755666;

        public final static int avatar_popup_menu_choice_one = 2131755667;

        public final static int avatar_popup_menu_choice_two = 2131755668;

        public final static int avatar_root_layout = 2131755665;

        public final static int barrier = 2131755093;

        public final static int beginning = 2131755148;

        public final static int bind3rd_layout = 2131756032;

        public final static int bind_phone_layout = 2131756006;

        public final static int birth_layout = 2131755704;

        public final static int blocking = 2131755137;

        public final static int body = 2131756077;

        public final static int bottom = 2131755079;

        public final static int boy = 2131755896;

        public final static int boy_choice = 2131755897;

        public final static int bt_chainanim = 2131755301;

        public final static int bt_login = 2131755251;

        public final static int btn_add_device = 2131755648;

        public final static int btn_album = 2131755276;

        public final static int btn_bind_weibo = 2131755997;

        public final static int btn_cancel = 2131755275;

        public final static int btn_capture = 2131755273;

        public final static int btn_click = 2131755466;

        public final static int btn_confirm = 2131755274;

        public final static int btn_top_right = 2131755751;

        public final static int buttonPanel = 2131755193;

        public final static int cancel_action = 2131755490;

        public final static int cancel_btn = 2131755283;

        public final static int cb_protocol = 2131755963;

        public final static int cb_show_passwd = 2131755812;

        public final static int center = 2131755122;

        public final static int centerCrop = 2131755140;

        public final static int centerInside = 2131755141;

        public final static int chains = 2131755094;

        public final static int checkbox = 2131755209;

        public final static int chronometer = 2131755506;

        public final static int click_block_params_key = 2131755012;

        public final static int click_leaf_params_key = 2131755013;

        public final static int collapseActionView = 2131755159;

        public final static int confirm_btn = 2131755287;

        public final static int container = 2131755311;

        public final static int content = 2131755654;

        public final static int contentPanel = 2131755196;

        public final static int coordinator = 2131755312;

        public final static int countdown_tips = 2131755687;

        public final static int custom = 2131755203;

        public final static int customPanel = 2131755202;

        public final static int custom_toast_image = 2131755279;

        public final static int datePicker = 2131755715;

        public final static int datePicker_holder = 2131755891;

        public final static int decor_content_parent = 2131755216;

        public final static int default_activity_button = 2131755190;

        public final static int design_bottom_sheet = 2131755314;

        public final static int design_menu_item_action_area = 2131755321;

        public final static int design_menu_item_action_area_stub = 2131755320;

        public final static int design_menu_item_text = 2131755319;

        public final static int design_navigation_view = 2131755318;

        public final static int devide_moile_login = 2131755779;

        public final static int devide_qq = 2131755785;

        public final static int devide_wx = 2131755782;

        public final static int dialog_cancel = 2131756045;

        public final static int dialog_icon = 2131755966;

        public final static int dialog_title = 2131756038;

        public final static int dimensions = 2131755095;

        public final static int direct = 2131755096;

        public final static int disableHome = 2131755102;

        public final static int divi_below_device = 2131755933;

        public final static int divi_below_phone = 2131755929;

        public final static int divi_below_pwd = 2131755931;

        public final static int divider = 2131755282;

        public final static int divider_finger = 2131755776;

        public final static int edit_info_content_relativelayout = 2131755691;

        public final static int edit_info_layout = 2131756001;

        public final static int edit_query = 2131755220;

        public final static int empty_btn = 2131755346;

        public final static int empty_image = 2131755344;

        public final static int empty_page_container = 2131755343;

        public final static int empty_text = 2131755345;

        public final static int end = 2131755080;

        public final static int end_padder = 2131755512;

        public final static int enter_pwd_block1 = 2131755792;

        public final static int enter_pwd_block2 = 2131755793;

        public final static int enter_pwd_block3 = 2131755794;

        public final static int enter_pwd_block4 = 2131755795;

        public final static int enter_pwd_block5 = 2131755796;

        public final static int enter_pwd_block6 = 2131755797;

        public final static int enter_pwd_edits = 2131755791;

        public final static int et__1 = 2131755288;

        public final static int et__10 = 2131755298;

        public final static int et__11 = 2131755299;

        public final static int et__12 = 2131755300;

        public final static int et__2 = 2131755289;

        public final static int et__3 = 2131755290;

        public final static int et__4 = 2131755291;

        public final static int et__5 = 2131755292;

        public final static int et__6 = 2131755294;

        public final static int et__6_ = 2131755293;

        public final static int et__7 = 2131755295;

        public final static int et__8 = 2131755296;

        public final static int et__9 = 2131755297;

        public final static int et_nickname = 2131755698;

        public final static int et_passwd = 2131755867;

        public final static int et_passwd2 = 2131755876;

        public final static int et_phone = 2131755719;

        public final static int et_pwd = 2131755814;

        public final static int et_sign = 2131755710;

        public final static int expand_activities_button = 2131755188;

        public final static int expanded_menu = 2131755208;

        public final static int fill = 2131755130;

        public final static int fitBottomStart = 2131755142;

        public final static int fitCenter = 2131755143;

        public final static int fitEnd = 2131755144;

        public final static int fitStart = 2131755145;

        public final static int fitXY = 2131755146;

        public final static int fixed = 2131755179;

        public final static int fl_webview = 2131755235;

        public final static int flag_has_append_scroll_listener = 2131755014;

        public final static int flag_recycler_listener_switch = 2131755015;

        public final static int focusCrop = 2131755147;

        public final static int forever = 2131755138;

        public final static int fragment_container = 2131755264;

        public final static int gendergroup = 2131755894;

        public final static int ghost_view = 2131755016;

        public final static int girl = 2131755899;

        public final static int girl_choice = 2131755900;

        public final static int gone = 2131755085;

        public final static int gv_main = 2131755252;

        public final static int home = 2131755017;

        public final static int homeAsUp = 2131755103;

        public final static int icon = 2131755192;

        public final static int icon_group = 2131755511;

        public final static int ifRoom = 2131755160;

        public final static int ima_manage_device = 2131755937;

        public final static int image = 2131755189;

        public final static int img_bg = 2131756073;

        public final static int img_c = 2131755468;

        public final static int img_check_status = 2131755650;

        public final static int img_close = 2131755646;

        public final static int img_delete_b = 2131755813;

        public final static int img_delete_t = 2131755720;

        public final static int img_four = 2131755918;

        public final static int img_one = 2131755781;

        public final static int img_phone = 2131755935;

        public final static int img_pwd = 2131755936;

        public final static int img_qq = 2131755784;

        public final static int img_question = 2131755863;

        public final static int img_three = 2131755915;

        public final static int img_two = 2131755787;

        public final static int img_wx = 2131755903;

        public final static int indexBar = 2131755762;

        public final static int indexLayout = 2131755862;

        public final static int info = 2131755507;

        public final static int info_layout = 2131756000;

        public final static int info_other_layout = 2131756019;

        public final static int invisible = 2131755086;

        public final static int is_fragment_mark = 2131755018;

        public final static int italic = 2131755139;

        public final static int item_touch_helper_previous_elevation = 2131755019;

        public final static int iv_avatar = 2131755694;

        public final static int iv_back = 2131755356;

        public final static int iv_close = 2131755725;

        public final static int iv_device_platform = 2131755651;

        public final static int iv_icon_authorization = 2131755660;

        public final static int iv_icon_logo = 2131755752;

        public final static int iv_inspect = 2131755975;

        public final static int iv_inspecting_inner = 2131755971;

        public final static int iv_inspecting_outer = 2131755972;

        public final static int iv_phone_avatar = 2131756005;

        public final static int iv_qrlogin = 2131755822;

        public final static int iv_qrlogin_refresh = 2131755823;

        public final static int iv_refresh = 2131756042;

        public final static int iv_vcode = 2131756040;

        public final static int jssdkWebview = 2131755961;

        public final static int lab_footer = 2131755463;

        public final static int lab_footer_circle_loading = 2131755464;

        public final static int largeLabel = 2131755310;

        public final static int layout = 2131755280;

        public final static int layout_empty_page = 2131755474;

        public final static int left = 2131755081;

        public final static int license_description_scroll = 2131755958;

        public final static int line1 = 2131755020;

        public final static int line3 = 2131755021;

        public final static int line_avatar = 2131755695;

        public final static int line_birthday = 2131755707;

        public final static int line_device = 2131755951;

        public final static int line_email = 2131756013;

        public final static int line_gender = 2131755703;

        public final static int line_help = 2131755817;

        public final static int line_login_protect = 2131756029;

        public final static int line_mdevice = 2131756025;

        public final static int line_nickname = 2131755699;

        public final static int line_phone = 2131755721;

        public final static int line_qrverify_what = 2131756056;

        public final static int line_qrverify_where = 2131756054;

        public final static int line_sign = 2131755711;

        public final static int line_snslist = 2131756035;

        public final static int listMode = 2131755099;

        public final static int list_item = 2131755191;

        public final static int ll_bottom = 2131755809;

        public final static int ll_bottom_layout = 2131755830;

        public final static int ll_bottom_unbind_mdevice = 2131755941;

        public final static int ll_content = 2131755281;

        public final static int ll_login_finger_switch = 2131756023;

        public final static int ll_login_finger_text = 2131756024;

        public final static int ll_login_protect = 2131756026;

        public final static int ll_login_query_vs = 2131755846;

        public final static int ll_mdev_cando = 2131755927;

        public final static int ll_mdevice_cando_hide = 2131755934;

        public final static int ll_picker = 2131755680;

        public final static int ll_picker_btn = 2131755681;

        public final static int ll_point = 2131755911;

        public final static int ll_primarydevice_text2 = 2131755921;

        public final static int ll_pro = 2131756048;

        public final static int ll_sms_phone = 2131755788;

        public final static int ll_tips_layout = 2131755849;

        public final static int ll_tv = 2131755924;

        public final static int ll_txt = 2131755906;

        public final static int ll_user_device = 2131756020;

        public final static int ll_user_email = 2131756010;

        public final static int ll_user_protect = 2131756017;

        public final static int ll_user_pwd = 2131756014;

        public final static int loading_dialog_image = 2131756081;

        public final static int loading_dialog_tint = 2131756082;

        public final static int loading_view = 2131755773;

        public final static int login_close_btn;

        public final static int login_dialog_title;

        public final static int login_readme_check;

        public final static int login_readme_content;

        public final static int login_wechat_btn;

        public final static int logout_bottom = 2131755829;

        public final static int lottie_layer_name = 2131755022;

        public final static int lv_problems = 2131755685;

        public final static int mainContainer = 2131755757;

        public final static int mark = 2131755485;

        public final static int masked = 2131756130;

        public final static int media_actions = 2131755500;

        public final static int message = 2131755233;

        public final static int middle = 2131755149;

        public final static int mini = 2131755135;

        public final static int multiply = 2131755114;

        public final static int navigation_header_container = 2131755317;

        public final static int neutral_btn = 2131755285;

        public final static int never = 2131755161;

        public final static int nickname_layout = 2131755696;

        public final static int non = 2131755163;

        public final static int none = 2131755097;

        public final static int normal = 2131755100;

        public final static int notification_background = 2131755508;

        public final static int notification_main_column = 2131755503;

        public final static int notification_main_column_container = 2131755502;

        public final static int other_way_view = 2131755807;

        public final static int packed = 2131755091;

        public final static int parallax = 2131755126;

        public final static int parent = 2131755087;

        public final static int parentPanel = 2131755195;

        public final static int parent_block_params = 2131755031;

        public final static int parent_matrix = 2131755032;

        public final static int percent = 2131755088;

        public final static int personal_layout = 2131755999;

        public final static int phoneEmptyLayout = 2131755713;

        public final static int phoneEmptyText = 2131755806;

        public final static int phoneMenuLayout = 2131755482;

        public final static int phoneMyAccountDividerImage = 2131755881;

        public final static int phoneMyAccountEmail = 2131755880;

        public final static int phoneMyAccountEmailLayout = 2131755877;

        public final static int phoneMyAccountEmailText_test = 2131755984;

        public final static int phoneMyAccountPwdLayout = 2131755811;

        public final static int phoneTitle = 2131755659;

        public final static int phoneTitleBack = 2131755658;

        public final static int phoneTitleLayout = 2131755657;

        public final static int phoneTopMyAccountBack = 2131755755;

        public final static int phone_avatar_icon = 2131755808;

        public final static int phone_custom_toast_img = 2131755634;

        public final static int phone_custom_toast_text = 2131755635;

        public final static int phone_empty_layout = 2131755805;

        public final static int phone_menu_item_delete = 2131755484;

        public final static int phone_menu_item_select_all = 2131755483;

        public final static int phone_my_account_bind_phone_protocol = 2131755770;

        public final static int phone_my_account_bind_phone_vcode_wrapper = 2131756039;

        public final static int phone_my_account_edit_phone_layout = 2131755716;

        public final static int phone_my_account_region_choice = 2131755718;

        public final static int phone_my_account_region_choice_exit = 2131755688;

        public final static int phone_my_setting_exit_login = 2131756036;

        public final static int phone_my_setting_security_center = 2131756031;

        public final static int phone_my_setting_security_center_layout = 2131756030;

        public final static int phone_overseas_register_error_layout = 2131755760;

        public final static int phone_overseas_register_not_network_layout = 2131755761;

        public final static int phone_register_area_code = 2131755656;

        public final static int phone_register_region = 2131755655;

        public final static int phone_title_bar = 2131755636;

        public final static int phone_title_content_view = 2131755638;

        public final static int phone_title_divider = 2131755641;

        public final static int phone_title_logo = 2131755637;

        public final static int phone_title_menu_container = 2131755640;

        public final static int phone_title_text = 2131755639;

        public final static int pin = 2131755127;

        public final static int pingback_page_params_key = 2131755033;

        public final static int pl_import = 2131755902;

        public final static int pl_multi_account = 2131755888;

        public final static int pl_qr_scan_success = 2131755825;

        public final static int pl_status = 2131755945;

        public final static int pop_arrow_down = 2131755266;

        public final static int pop_arrow_up = 2131755265;

        public final static int popup_back = 2131755268;

        public final static int popup_back_arrow = 2131755269;

        public final static int popup_close = 2131755272;

        public final static int popup_container = 2131755267;

        public final static int popup_content = 2131755271;

        public final static int popup_logo = 2131755270;

        public final static int pr_on_loading = 2131755864;

        public final static int pr_qr = 2131755819;

        public final static int progress_circular = 2131755043;

        public final static int progress_horizontal = 2131755044;

        public final static int psdk_common_title_include = 2131755768;

        public final static int psdk_common_title_rl = 2131755723;

        public final static int psdk_et_appid = 2131755852;

        public final static int psdk_et_phone_num = 2131755714;

        public final static int psdk_et_username = 2131755855;

        public final static int psdk_half_info_avatar = 2131755727;

        public final static int psdk_half_info_back = 2131755743;

        public final static int psdk_half_info_better = 2131755730;

        public final static int psdk_half_info_close = 2131755745;

        public final static int psdk_half_info_confirm = 2131755729;

        public final static int psdk_half_info_content = 2131755746;

        public final static int psdk_half_info_datepicker = 2131755731;

        public final static int psdk_half_info_edit_count = 2131755738;

        public final static int psdk_half_info_edit_delete = 2131755739;

        public final static int psdk_half_info_edit_layout = 2131755736;

        public final static int psdk_half_info_edit_name = 2131755740;

        public final static int psdk_half_info_gender_group = 2131755733;

        public final static int psdk_half_info_images_left = 2131755734;

        public final static int psdk_half_info_images_right = 2131755735;

        public final static int psdk_half_info_nickanme = 2131755737;

        public final static int psdk_half_info_nickname_already_used = 2131755741;

        public final static int psdk_half_info_other = 2131755747;

        public final static int psdk_half_info_other2 = 2131755750;

        public final static int psdk_half_info_save = 2131755732;

        public final static int psdk_half_info_text_default = 2131755728;

        public final static int psdk_half_info_title = 2131755744;

        public final static int psdk_half_info_title_layout = 2131755742;

        public final static int psdk_half_qq = 2131755749;

        public final static int psdk_half_wx = 2131755748;

        public final static int psdk_iv_appid_del = 2131755853;

        public final static int psdk_iv_username_del = 2131755856;

        public final static int psdk_ln_text_tips = 2131755955;

        public final static int psdk_logout_1_btn = 2131755831;

        public final static int psdk_logout_2_btn = 2131755832;

        public final static int psdk_logout_appid = 2131755835;

        public final static int psdk_logout_img_title = 2131755833;

        public final static int psdk_logout_progress_bar = 2131755837;

        public final static int psdk_logout_rc = 2131755836;

        public final static int psdk_logout_result_close = 2131755861;

        public final static int psdk_logout_result_title_iv = 2131755859;

        public final static int psdk_logout_result_title_tv = 2131755860;

        public final static int psdk_logout_tips_vs = 2131755848;

        public final static int psdk_logout_title = 2131755834;

        public final static int psdk_protocl_title = 2131755957;

        public final static int psdk_protocl_webview = 2131755959;

        public final static int psdk_query_process_tv = 2131755858;

        public final static int psdk_rl_appid = 2131755851;

        public final static int psdk_rl_content = 2131755841;

        public final static int psdk_rl_login_protect_bottom_tips = 2131755954;

        public final static int psdk_rl_timeline = 2131755838;

        public final static int psdk_rl_username = 2131755854;

        public final static int psdk_to_login_protect = 2131755956;

        public final static int psdk_tv_bottom_tips = 2131755960;

        public final static int psdk_tv_des = 2131755843;

        public final static int psdk_tv_dot = 2131755840;

        public final static int psdk_tv_playing = 2131755908;

        public final static int psdk_tv_protocol = 2131755771;

        public final static int psdk_tv_title = 2131755842;

        public final static int psdk_tv_top_line = 2131755839;

        public final static int psdk_unfreeze_logout_tv = 2131755857;

        public final static int psdk_vs_inspecting_logout = 2131755845;

        public final static int psdk_vs_prepare_logout_tips = 2131755844;

        public final static int psdk_vs_unfreeze_success_page = 2131755847;

        public final static int ptr_device_list = 2131755647;

        public final static int ptv_other_way = 2131755907;

        public final static int pull_to_refresh_footer_loading = 2131755045;

        public final static int pull_to_refresh_header_text = 2131755046;

        public final static int pv_2 = 2131755726;

        public final static int radio = 2131755211;

        public final static int rcv_online_device = 2131755952;

        public final static int rect = 2131755164;

        public final static int rect_padding = 2131755165;

        public final static int registerStrengthLayout = 2131755869;

        public final static int right = 2131755082;

        public final static int right_icon = 2131755509;

        public final static int right_side = 2131755504;

        public final static int rl_boy = 2131755895;

        public final static int rl_btl = 2131755765;

        public final static int rl_content_layout = 2131755944;

        public final static int rl_error_layout = 2131755953;

        public final static int rl_finger_login = 2131755777;

        public final static int rl_four = 2131755917;

        public final static int rl_getsms = 2131755827;

        public final static int rl_girl = 2131755898;

        public final static int rl_importqq = 2131755766;

        public final static int rl_importwx = 2131755767;

        public final static int rl_inspect = 2131755974;

        public final static int rl_inspecting = 2131755969;

        public final static int rl_inspecting_loading = 2131755970;

        public final static int rl_item_root = 2131755649;

        public final static int rl_lite_areacode = 2131755756;

        public final static int rl_lite_bottom = 2131755775;

        public final static int rl_mobile_login = 2131755778;

        public final static int rl_modifypwd_emailaddress = 2131755879;

        public final static int rl_no_network = 2131755980;

        public final static int rl_one = 2131755780;

        public final static int rl_qq = 2131755783;

        public final static int rl_qr = 2131755821;

        public final static int rl_submit = 2131755772;

        public final static int rl_three = 2131755914;

        public final static int rl_top = 2131755981;

        public final static int rl_two = 2131755786;

        public final static int rl_wv = 2131755962;

        public final static int root_layout = 2131755329;

        public final static int round = 2131755166;

        public final static int round_left = 2131755167;

        public final static int round_padding = 2131755168;

        public final static int rv = 2131755758;

        public final static int sapi_webview = 2131755754;

        public final static int save_image_matrix = 2131755048;

        public final static int save_non_transition_alpha = 2131755049;

        public final static int save_scale_type = 2131755050;

        public final static int screen = 2131755115;

        public final static int scrollIndicatorDown = 2131755201;

        public final static int scrollIndicatorUp = 2131755197;

        public final static int scrollView = 2131755198;

        public final static int scrollable = 2131755180;

        public final static int search_badge = 2131755222;

        public final static int search_bar = 2131755221;

        public final static int search_button = 2131755223;

        public final static int search_close_btn = 2131755228;

        public final static int search_edit_frame = 2131755224;

        public final static int search_go_btn = 2131755230;

        public final static int search_mag_icon = 2131755225;

        public final static int search_plate = 2131755226;

        public final static int search_src_text = 2131755227;

        public final static int search_voice_btn = 2131755231;

        public final static int second_line = 2131755286;

        public final static int select_dialog_listview = 2131755232;

        public final static int set_password_icon = 2131755884;

        public final static int sex_layout = 2131755700;

        public final static int shortcut = 2131755210;

        public final static int showCustom = 2131755104;

        public final static int showHome = 2131755105;

        public final static int showTitle = 2131755106;

        public final static int show_block_params_key = 2131755051;

        public final static int show_page_params_key = 2131755052;

        public final static int show_seat_params_key = 2131755053;

        public final static int show_seat_switch_params_key = 2131755054;

        public final static int sign_layout = 2131755708;

        public final static int single_line = 2131755284;

        public final static int smallLabel = 2131755309;

        public final static int small_loading_dialog_image = 2131756078;

        public final static int small_loading_dialog_tint = 2131756079;

        public final static int sms_bind_phone_check = 2131755991;

        public final static int sms_bind_phone_number = 2131755987;

        public final static int sms_bind_phone_number2 = 2131755988;

        public final static int sms_bind_phone_number3 = 2131755989;

        public final static int sms_bind_phone_send = 2131755990;

        public final static int sms_end_tip = 2131755992;

        public final static int sms_error_layout = 2131755993;

        public final static int sms_main_layout = 2131755986;

        public final static int snackbar_action = 2131755316;

        public final static int snackbar_text = 2131755315;

        public final static int snslistbindLayout = 2131755994;

        public final static int spacer = 2131755194;

        public final static int split_action_bar = 2131755055;

        public final static int spread = 2131755089;

        public final static int spread_inside = 2131755092;

        public final static int src_atop = 2131755116;

        public final static int src_in = 2131755117;

        public final static int src_over = 2131755118;

        public final static int standard = 2131755098;

        public final static int start = 2131755083;

        public final static int status_bar_latest_event_content = 2131755435;

        public final static int strong = 2131755150;

        public final static int subToast = 2131756080;

        public final static int submenuarrow = 2131755212;

        public final static int submit_area = 2131755229;

        public final static int sv_edit_info = 2131755690;

        public final static int tabMode = 2131755101;

        public final static int tag_key_player_bubble_hide_alpha_anim = 2131755056;

        public final static int tag_key_player_bubble_hide_anim_listener = 2131755057;

        public final static int tag_key_player_bubble_hide_scale_anim = 2131755058;

        public final static int tag_key_player_bubble_show_alpha_anim = 2131755059;

        public final static int tag_key_player_bubble_show_anim_listener = 2131755060;

        public final static int tag_key_player_bubble_show_scale_anim = 2131755061;

        public final static int tag_transition_group = 2131755062;

        public final static int text = 2131755063;

        public final static int text2 = 2131755064;

        public final static int textSpacerNoButtons = 2131755200;

        public final static int textSpacerNoTitle = 2131755199;

        public final static int textView1 = 2131755465;

        public final static int text_bind_weibo = 2131755996;

        public final static int text_input_password_toggle = 2131755322;

        public final static int textinput_counter = 2131755065;

        public final static int textinput_error = 2131755066;

        public final static int thirdpartyWebView = 2131755998;

        public final static int time = 2131755505;

        public final static int tips_hint = 2131755332;

        public final static int tips_img = 2131755330;

        public final static int tips_loading = 2131755331;

        public final static int title = 2131755067;

        public final static int titleDividerNoCustom = 2131755207;

        public final static int title_back_layout = 2131755759;

        public final static int title_template = 2131755205;

        public final static int top = 2131755084;

        public final static int topPanel = 2131755204;

        public final static int touch_outside = 2131755313;

        public final static int transition_current_scene = 2131755068;

        public final static int transition_layout_save = 2131755069;

        public final static int transition_position = 2131755070;

        public final static int transition_scene_layoutid_cache = 2131755071;

        public final static int transition_transform = 2131755072;

        public final static int tvSideBarHint = 2131755763;

        public final static int tv_add_device = 2131755645;

        public final static int tv_astro = 2131755890;

        public final static int tv_attention = 2131755926;

        public final static int tv_authorization_cancel = 2131755664;

        public final static int tv_authorization_name = 2131755661;

        public final static int tv_authorization_ok = 2131755663;

        public final static int tv_authorization_text = 2131755662;

        public final static int tv_avatar_title = 2131755693;

        public final static int tv_back_to_scan = 2131755826;

        public final static int tv_bind3rd = 2131756034;

        public final static int tv_bind3rd_title = 2131756033;

        public final static int tv_bind_phone = 2131756008;

        public final static int tv_bind_phone_arrow = 2131756009;

        public final static int tv_bind_phone_title = 2131756007;

        public final static int tv_bindmsg = 2131755669;

        public final static int tv_birth = 2131755706;

        public final static int tv_birth_title = 2131755705;

        public final static int tv_btn1 = 2131755671;

        public final static int tv_btn2 = 2131755672;

        public final static int tv_btn3 = 2131755674;

        public final static int tv_btn4 = 2131755676;

        public final static int tv_cancel = 2131755682;

        public final static int tv_change_accout = 2131755724;

        public final static int tv_chg_login = 2131755810;

        public final static int tv_closeprotect_no = 2131755686;

        public final static int tv_closeprotect_ok = 2131755684;

        public final static int tv_confirm = 2131755968;

        public final static int tv_confirm_logout = 2131755850;

        public final static int tv_congratulation = 2131755967;

        public final static int tv_device_name = 2131755652;

        public final static int tv_device_platform = 2131755653;

        public final static int tv_edit_info = 2131756002;

        public final static int tv_emailsent_name = 2131755885;

        public final static int tv_emailsent_resend = 2131755886;

        public final static int tv_emailset = 2131756012;

        public final static int tv_feedback = 2131755828;

        public final static int tv_forget_pwd = 2131755816;

        public final static int tv_four = 2131755919;

        public final static int tv_gender = 2131755893;

        public final static int tv_help = 2131755818;

        public final static int tv_inspect = 2131755976;

        public final static int tv_inspect_btn1 = 2131755977;

        public final static int tv_inspect_btn2 = 2131755978;

        public final static int tv_inspecting = 2131755973;

        public final static int tv_interflow_name = 2131755753;

        public final static int tv_left = 2131755678;

        public final static int tv_leftpwd = 2131755866;

        public final static int tv_leftpwd2 = 2131755874;

        public final static int tv_line = 2131756037;

        public final static int tv_login = 2131755815;

        public final static int tv_login_protct = 2131755946;

        public final static int tv_login_protect = 2131756027;

        public final static int tv_manage_device = 2131755940;

        public final static int tv_manage_online_device = 2131755932;

        public final static int tv_mdset = 2131756022;

        public final static int tv_mod_phone = 2131755938;

        public final static int tv_mod_pwd = 2131755939;

        public final static int tv_modifypwd_bindemail = 2131755878;

        public final static int tv_modifypwd_phone = 2131755717;

        public final static int tv_modifypwd_text = 2131755883;

        public final static int tv_multi_account_tip = 2131755887;

        public final static int tv_newdevice_msg = 2131756047;

        public final static int tv_nickname_title = 2131755697;

        public final static int tv_no_longer_remind = 2131755889;

        public final static int tv_not_verify_modify_phone = 2131755928;

        public final static int tv_not_verify_modify_pwd = 2131755930;

        public final static int tv_offline = 2131755909;

        public final static int tv_one = 2131755912;

        public final static int tv_online_device = 2131755950;

        public final static int tv_open_protect = 2131756028;

        public final static int tv_primarydevice_remove = 2131755943;

        public final static int tv_primarydevice_text1 = 2131755920;

        public final static int tv_primarydevice_text2 = 2131755922;

        public final static int tv_primarydevice_text3 = 2131755923;

        public final static int tv_private_protocol = 2131755965;

        public final static int tv_problem = 2131755689;

        public final static int tv_problems = 2131755979;

        public final static int tv_prompt2 = 2131756049;

        public final static int tv_prompt3 = 2131756050;

        public final static int tv_protect_status = 2131755947;

        public final static int tv_pwd_hint = 2131755868;

        public final static int tv_pwd_level_low_tip = 2131755865;

        public final static int tv_pwdset = 2131756016;

        public final static int tv_qq = 2131755905;

        public final static int tv_qrlogin_text = 2131755820;

        public final static int tv_qrlogin_tip = 2131755824;

        public final static int tv_qrverify_help = 2131756057;

        public final static int tv_qrverify_smslogin = 2131756052;

        public final static int tv_qrverify_text = 2131756051;

        public final static int tv_qrverify_what = 2131756055;

        public final static int tv_qrverify_where = 2131756053;

        public final static int tv_relogin_name = 2131755769;

        public final static int tv_retry = 2131756041;

        public final static int tv_right = 2131755679;

        public final static int tv_save = 2131755892;

        public final static int tv_sendemail = 2131755882;

        public final static int tv_setPwd_text = 2131755982;

        public final static int tv_setPwd_text0 = 2131756046;

        public final static int tv_setPwd_text2 = 2131755983;

        public final static int tv_sex = 2131755702;

        public final static int tv_sex_title = 2131755701;

        public final static int tv_sexy_ok = 2131755683;

        public final static int tv_shoujihao = 2131755925;

        public final static int tv_sign_title = 2131755709;

        public final static int tv_skip = 2131755985;

        public final static int tv_sms_phone = 2131755790;

        public final static int tv_smssend = 2131755789;

        public final static int tv_strength_tips = 2131755873;

        public final static int tv_submit = 2131755722;

        public final static int tv_submit2 = 2131755774;

        public final static int tv_text = 2131755670;

        public final static int tv_three = 2131755916;

        public final static int tv_tip_bottom = 2131755942;

        public final static int tv_title = 2131755677;

        public final static int tv_two = 2131755913;

        public final static int tv_uid = 2131755712;

        public final static int tv_user_device = 2131756021;

        public final static int tv_user_email = 2131756011;

        public final static int tv_user_protect = 2131756018;

        public final static int tv_user_protocol = 2131755964;

        public final static int tv_user_pwd = 2131756015;

        public final static int tv_username = 2131756004;

        public final static int tv_vcode_msg = 2131756043;

        public final static int tv_verify_code = 2131755804;

        public final static int tv_wx = 2131755904;

        public final static int txt = 2131755467;

        public final static int txt_open_tip = 2131755949;

        public final static int uniform = 2131755119;

        public final static int up = 2131755073;

        public final static int useLogo = 2131755107;

        public final static int v_divider = 2131755901;

        public final static int v_divider3 = 2131755673;

        public final static int v_divider4 = 2131755675;

        public final static int v_dvd = 2131756044;

        public final static int v_transp = 2131755764;

        public final static int vcode_line1 = 2131755798;

        public final static int vcode_line2 = 2131755799;

        public final static int vcode_line3 = 2131755800;

        public final static int vcode_line4 = 2131755801;

        public final static int vcode_line5 = 2131755802;

        public final static int vcode_line6 = 2131755803;

        public final static int view = 2131755875;

        public final static int view1 = 2131755870;

        public final static int view2 = 2131755871;

        public final static int view3 = 2131755872;

        public final static int view_album = 2131755277;

        public final static int view_offset_helper = 2131755074;

        public final static int visible = 2131756129;

        public final static int vp_content = 2131755910;

        public final static int weak = 2131755151;

        public final static int weibobindLayout = 2131755995;

        public final static int withText = 2131755162;

        public final static int wrap = 2131755090;

        public final static int wrap_content = 2131755120;

        static {
            login_close_btn = 2131755478;
            login_dialog_title = 2131755477;
            login_readme_check = 2131755480;
            login_readme_content = 2131755481;
            login_wechat_btn = 2131755479;
        }
    }
}
