package com.velravan.goodparking;

public final class R {
  
  public static final class xml {
    public static final int cmbkb_number=0x7f0f0000;
    public static final int cmbkb_number_symbols=0x7f0f0001;
    public static final int cmbkb_number_with_change=0x7f0f0002;
    public static final int cmbkb_number_with_dot=0x7f0f0003;
    public static final int cmbkb_number_with_x=0x7f0f0004;
    public static final int cmbkb_qwerty=0x7f0f0005;
    public static final int cmbkb_symbols=0x7f0f0006;
    public static final int keyboard_num_letter=0x7f0f0007;
    public static final int keyboard_province_simplename=0x7f0f0008;
    public static final int network_security_config=0x7f0f0009;
  }
  
  public static final class styleable {
    public static final int CardFlip_cf_animationDuration=0;
    public static final int CardFlip_cf_back=1;
    public static final int CardFlip_cf_front=2;
    public static final int[] CardFlip={
      0x7f03003e, 0x7f03003f, 0x7f030040
    };
    public static final int CircleImageView_border_color=0;
    public static final int CircleImageView_border_width=1;
    public static final int[] CircleImageView={
      0x7f03003c, 0x7f03003d
    };
    
    public static final int CmbEditText_KeyBoardType=0;
    public static final int CmbEditText_Length=1;
    public static final int CmbEditText_isPassword=2;
    public static final int[] CmbEditText={
      0x7f030000, 0x7f030001, 0x7f030050
    };
    public static final int NightMode_dayModeBackGround=0;
    public static final int NightMode_dayModeSrc=1;
    public static final int NightMode_dayModeTextColor=2;
    public static final int NightMode_nightModeBackGround=3;
    public static final int NightMode_nightModeSrc=4;
    public static final int NightMode_nightModeTextColor=5;
    public static final int[] NightMode={
      0x7f030042, 0x7f030043, 0x7f030044, 0x7f030053, 0x7f030054, 0x7f030055
    };
    public static final int PieChartView_circleRadius=0;
    public static final int PieChartView_exampleDrawable=1;
    public static final int PieChartView_textSize=2;
    public static final int[] PieChartView={
      0x7f030041, 0x7f030046, 0x7f030073
    };
    public static final int PullToRefresh_ptrAdapterViewBackground=0;
    public static final int PullToRefresh_ptrAnimationStyle=1;
    public static final int PullToRefresh_ptrDrawable=2;
    public static final int PullToRefresh_ptrDrawableBottom=3;
    public static final int PullToRefresh_ptrDrawableEnd=4;
    public static final int PullToRefresh_ptrDrawableStart=5;
    public static final int PullToRefresh_ptrDrawableTop=6;
    public static final int PullToRefresh_ptrHeaderBackground=7;
    public static final int PullToRefresh_ptrHeaderSubTextColor=8;
    public static final int PullToRefresh_ptrHeaderTextAppearance=9;
    public static final int PullToRefresh_ptrHeaderTextColor=10;
    public static final int PullToRefresh_ptrListViewExtrasEnabled=11;
    public static final int PullToRefresh_ptrMode=12;
    public static final int PullToRefresh_ptrOverScroll=13;
    public static final int PullToRefresh_ptrRefreshableViewBackground=14;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=16;
    public static final int PullToRefresh_ptrShowIndicator=17;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance=18;
    public static final int[] PullToRefresh={
      0x7f03005c, 0x7f03005d, 0x7f03005e, 0x7f03005f, 0x7f030060, 0x7f030061,
      0x7f030062, 0x7f030063, 0x7f030064, 0x7f030065, 0x7f030066, 0x7f030067,
      0x7f030068, 0x7f030069, 0x7f03006a, 0x7f03006b, 0x7f03006c, 0x7f03006d,
      0x7f03006e
    };
    public static final int RecyclerView_android_orientation=0;
    public static final int RecyclerView_layoutManager=1;
    public static final int RecyclerView_reverseLayout=2;
    public static final int RecyclerView_spanCount=3;
    public static final int RecyclerView_stackFromEnd=4;
    public static final int[] RecyclerView={
      0x010100c4, 0x7f030051, 0x7f03006f, 0x7f030071, 0x7f030072
    };
    public static final int RotateTextView_degree=0;
    public static final int[] RotateTextView={
      0x7f030045
    };
    public static final int SlidingMenu_rightPadding=0;
    public static final int[] SlidingMenu={
      0x7f030070
    };
    public static final int TagFlowLayout_auto_select_effect=0;
    public static final int TagFlowLayout_gravity=1;
    public static final int TagFlowLayout_max_select=2;
    public static final int[] TagFlowLayout={
      0x7f03003b, 0x7f03004f, 0x7f030052
    };
    public static final int amap_map3d_DownloadProgressView_amap_map3d_progressColor=0;
    public static final int amap_map3d_DownloadProgressView_amap_map3d_progressText=1;
    public static final int amap_map3d_DownloadProgressView_amap_map3d_progressTextColor=2;
    public static final int amap_map3d_DownloadProgressView_amap_map3d_progressTextSize=3;
    public static final int[] amap_map3d_DownloadProgressView={
      0x7f030002, 0x7f030003, 0x7f030004, 0x7f030005
    };
    public static final int amap_navi_SlidingUpPanelLayout_umanoAnchorPoint=0;
    public static final int amap_navi_SlidingUpPanelLayout_umanoClipPanel=1;
    public static final int amap_navi_SlidingUpPanelLayout_umanoDragView=2;
    public static final int amap_navi_SlidingUpPanelLayout_umanoFadeColor=3;
    public static final int amap_navi_SlidingUpPanelLayout_umanoFlingVelocity=4;
    public static final int amap_navi_SlidingUpPanelLayout_umanoInitialState=5;
    public static final int amap_navi_SlidingUpPanelLayout_umanoOverlay=6;
    public static final int amap_navi_SlidingUpPanelLayout_umanoPanelHeight=7;
    public static final int amap_navi_SlidingUpPanelLayout_umanoParallaxOffset=8;
    public static final int amap_navi_SlidingUpPanelLayout_umanoScrollInterpolator=9;
    public static final int amap_navi_SlidingUpPanelLayout_umanoScrollableView=10;
    public static final int amap_navi_SlidingUpPanelLayout_umanoShadowHeight=11;
    public static final int[] amap_navi_SlidingUpPanelLayout={
      0x7f030074, 0x7f030075, 0x7f030076, 0x7f030077, 0x7f030078, 0x7f030079,
      0x7f03007a, 0x7f03007b, 0x7f03007c, 0x7f03007d, 0x7f03007e, 0x7f03007f
    };
    public static final int amap_navi_broadcast_amap_navi_color_bg_rbtn_broadcastSetting_center=0;
    public static final int amap_navi_broadcast_amap_navi_color_bg_rbtn_broadcastSetting_left=1;
    public static final int amap_navi_broadcast_amap_navi_color_bg_rbtn_broadcastSetting_right=2;
    public static final int amap_navi_broadcast_amap_navi_color_text_broadcastSetting=3;
    public static final int amap_navi_broadcast_amap_navi_color_text_rbtn_broadcastSetting=4;
    public static final int[] amap_navi_broadcast={
      0x7f03000e, 0x7f03000f, 0x7f030010, 0x7f030018, 0x7f030022
    };
    public static final int amap_navi_chooserouteline_amap_navi_color_bg_line_tab=0;
    public static final int amap_navi_chooserouteline_amap_navi_color_bg_line_tab_pressed=1;
    public static final int amap_navi_chooserouteline_amap_navi_color_bg_line_tab_titleview=2;
    public static final int amap_navi_chooserouteline_amap_navi_color_bg_line_tab_titleview_pressed=3;
    public static final int amap_navi_chooserouteline_amap_navi_color_text_line_tab_distance=4;
    public static final int amap_navi_chooserouteline_amap_navi_color_text_line_tab_distance_pressed=5;
    public static final int amap_navi_chooserouteline_amap_navi_color_text_line_tab_time=6;
    public static final int amap_navi_chooserouteline_amap_navi_color_text_line_tab_time_pressed=7;
    public static final int amap_navi_chooserouteline_amap_navi_color_text_line_tab_title=8;
    public static final int amap_navi_chooserouteline_amap_navi_color_text_line_tab_title_pressed=9;
    public static final int[] amap_navi_chooserouteline={
      0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000d, 0x7f03001c, 0x7f03001d,
      0x7f03001e, 0x7f03001f, 0x7f030020, 0x7f030021
    };
    public static final int amap_navi_strategy_amap_navi_color_bg_strategy_tab=0;
    public static final int amap_navi_strategy_amap_navi_color_bg_strategy_tab_pressed=1;
    public static final int amap_navi_strategy_amap_navi_color_text_strategy_tab=2;
    public static final int amap_navi_strategy_amap_navi_color_text_strategy_tab_pressed=3;
    public static final int amap_navi_strategy_amap_navi_img_icon_strategy_tab_avoid_fee=4;
    public static final int amap_navi_strategy_amap_navi_img_icon_strategy_tab_avoid_fee_pressed=5;
    public static final int amap_navi_strategy_amap_navi_img_icon_strategy_tab_avoid_highway=6;
    public static final int amap_navi_strategy_amap_navi_img_icon_strategy_tab_avoid_highway_pressed=7;
    public static final int amap_navi_strategy_amap_navi_img_icon_strategy_tab_avoid_jam=8;
    public static final int amap_navi_strategy_amap_navi_img_icon_strategy_tab_avoid_jam_pressed=9;
    public static final int amap_navi_strategy_amap_navi_img_icon_strategy_tab_highway_preferred=10;
    public static final int amap_navi_strategy_amap_navi_img_icon_strategy_tab_highway_preferred_pressed=11;
    public static final int[] amap_navi_strategy={
      0x7f030014, 0x7f030015, 0x7f030026, 0x7f030027, 0x7f030032, 0x7f030033,
      0x7f030034, 0x7f030035, 0x7f030036, 0x7f030037, 0x7f030038, 0x7f030039
    };
    public static final int gridPasswordView_gpvGridColor=0;
    public static final int gridPasswordView_gpvLineColor=1;
    public static final int gridPasswordView_gpvLineWidth=2;
    public static final int gridPasswordView_gpvPasswordLength=3;
    public static final int gridPasswordView_gpvPasswordTransformation=4;
    public static final int gridPasswordView_gpvPasswordType=5;
    public static final int gridPasswordView_gpvTextColor=6;
    public static final int gridPasswordView_gpvTextSize=7;
    public static final int[] gridPasswordView={
      0x7f030047, 0x7f030048, 0x7f030049, 0x7f03004a, 0x7f03004b, 0x7f03004c,
      0x7f03004d, 0x7f03004e
    };
    public static final int pickerview_pickerview_dividerColor=0;
    public static final int pickerview_pickerview_gravity=1;
    public static final int pickerview_pickerview_lineSpacingMultiplier=2;
    public static final int pickerview_pickerview_textColorCenter=3;
    public static final int pickerview_pickerview_textColorOut=4;
    public static final int pickerview_pickerview_textSize=5;
    public static final int[] pickerview={
      0x7f030056, 0x7f030057, 0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b
    };
  }
  
  public static final class style {
    public static final int ACPLDialog=0x7f0d0000;
    public static final int AMapNavTheme=0x7f0d0001;
    public static final int AMapNavTheme_Black=0x7f0d0002;
    public static final int AMapNavTheme_Blue=0x7f0d0003;
    public static final int AMapNavTheme_White=0x7f0d0004;
    public static final int AddPlateNoStyle=0x7f0d0005;
    public static final int AddPlateNoStyle_EditTextStyle=0x7f0d0006;
    public static final int AddPlateNoStyle_TextViewItemStyle=0x7f0d0007;
    public static final int AddPlateNoStyle_TextViewItemTagStyle=0x7f0d0008;
    public static final int AppBaseTheme=0x7f0d0009;
    public static final int AppTheme=0x7f0d000a;
    public static final int CMBAnimBottom=0x7f0d000b;
    public static final int CmbDialogStyle=0x7f0d000c;
    public static final int CmbDialogStyleBottom=0x7f0d000d;
    public static final int CmbDialogStyleBottomDark=0x7f0d000e;
    public static final int CustomCheckboxTheme=0x7f0d000f;
    public static final int CustomDialog=0x7f0d0010;
    public static final int CustomProgressDialog=0x7f0d0011;
    public static final int GridPasswordView=0x7f0d0012;
    public static final int GridPasswordView_Divider=0x7f0d0013;
    public static final int GridPasswordView_EditText=0x7f0d0014;
    public static final int GridPasswordView_TextView=0x7f0d0015;
    public static final int HorizontalLineStyle=0x7f0d0016;
    public static final int MainContentText=0x7f0d0017;
    public static final int MainDynamicItem=0x7f0d0018;
    public static final int MainItemText=0x7f0d0019;
    public static final int MainRootText=0x7f0d001a;
    public static final int MyAccountInforStyle=0x7f0d001b;
    public static final int MyAccountInforStyle_TextViewStyle=0x7f0d001c;
    public static final int MyAccountInforStyle_TextViewStyle2=0x7f0d001d;
    public static final int MyAccountStyle=0x7f0d001e;
    public static final int MyAccountStyle_ImgeViewStyle=0x7f0d001f;
    public static final int MyAccountStyle_LineStyle=0x7f0d0020;
    public static final int MyAccountStyle_ListViewItemStyle=0x7f0d0021;
    public static final int MyAccountStyle_TextViewStyle=0x7f0d0022;
    public static final int MyAccountStyle_TextViewStyle_SmallStyle=0x7f0d0023;
    public static final int MyDialogStyleTheme=0x7f0d0024;
    public static final int NavPage=0x7f0d0025;
    public static final int Pop_Anim=0x7f0d0026;
    public static final int ShopScoreStyle=0x7f0d0027;
    public static final int ShopScoreStyle_ListViewItemStyle=0x7f0d0028;
    public static final int ShopScoreStyle_ListViewItemStyle_TextGrayStyle=0x7f0d0029;
    public static final int ShopScoreStyle_ListViewItemStyle_TextRedStyle=0x7f0d002a;
    public static final int StatusBarTimeItemViewStyle=0x7f0d002b;
    public static final int StyleNotifiyForDownload=0x7f0d002c;
    public static final int StyleNotifiyForDownload_BarStyle=0x7f0d002d;
    public static final int Style_CrashView=0x7f0d002e;
    public static final int Style_CrashView_BottomImage=0x7f0d002f;
    public static final int Style_CrashView_Button=0x7f0d0030;
    public static final int Style_CrashView_LayoutStyle=0x7f0d0031;
    public static final int Style_ProgressDialog=0x7f0d0032;
    public static final int Style_TitleBar=0x7f0d0033;
    public static final int Theme_UMDefault=0x7f0d0034;
    public static final int Theme_UMDialog=0x7f0d0035;
    public static final int amap_map3d_AppBaseTheme=0x7f0d0036;
    public static final int amap_map3d_AppTheme=0x7f0d0037;
    public static final int amap_navi_anim_tip_pop_bottom=0x7f0d0038;
    public static final int amap_navi_poiinput_btn_style=0x7f0d0039;
    public static final int amap_navi_poiinput_style=0x7f0d003a;
    public static final int circle_text=0x7f0d003b;
    public static final int custom_dialog2=0x7f0d003c;
    public static final int custom_loading_dialog=0x7f0d003d;
    public static final int dialog_show_style=0x7f0d003e;
    public static final int input_numerstyle=0x7f0d003f;
    public static final int input_show_style=0x7f0d0040;
    public static final int my_style=0x7f0d0041;
    public static final int pickerview_dialogAnim=0x7f0d0042;
    public static final int popwin_nearpenson_anim_style=0x7f0d0043;
    public static final int rechargerangeStyle=0x7f0d0044;
    public static final int rechargetextviewStyle=0x7f0d0045;
    public static final int style_monthlycp_texthine=0x7f0d0046;
    public static final int tallerBarStyle=0x7f0d0047;
    public static final int umeng_socialize_action_bar_item_im=0x7f0d0048;
    public static final int umeng_socialize_action_bar_item_tv=0x7f0d0049;
    public static final int umeng_socialize_action_bar_itemlayout=0x7f0d004a;
    public static final int umeng_socialize_dialog_anim_fade=0x7f0d004b;
    public static final int umeng_socialize_dialog_animations=0x7f0d004c;
    public static final int umeng_socialize_divider=0x7f0d004d;
    public static final int umeng_socialize_edit_padding=0x7f0d004e;
    public static final int umeng_socialize_list_item=0x7f0d004f;
    public static final int umeng_socialize_popup_dialog=0x7f0d0050;
    public static final int umeng_socialize_popup_dialog_anim=0x7f0d0051;
    public static final int umeng_socialize_shareboard_animation=0x7f0d0052;
    public static final int versionupdatestyle=0x7f0d0053;
    public static final int zxingStyle=0x7f0d0054;
    public static final int zxingStyle_Back=0x7f0d0055;
    public static final int zxingStyle_Button=0x7f0d0056;
    public static final int zxingStyle_Title=0x7f0d0057;
    public static final int zxingStyle_Title_Font=0x7f0d0058;
  }
  
  public static final class string {
    public static final int APP_NAME=0x7f0c0000;
    public static final int String_default_lat=0x7f0c0001;
    public static final int String_default_lng=0x7f0c0002;
    public static final int accepted_in=0x7f0c0003;
    public static final int account_item_1=0x7f0c0004;
    public static final int account_item_10=0x7f0c0005;
    public static final int account_item_11=0x7f0c0006;
    public static final int account_item_12=0x7f0c0007;
    public static final int account_item_2=0x7f0c0008;
    public static final int account_item_3=0x7f0c0009;
    public static final int account_item_4=0x7f0c000a;
    public static final int account_item_5=0x7f0c000b;
    public static final int account_item_6=0x7f0c000c;
    public static final int account_item_7=0x7f0c000d;
    public static final int account_item_8=0x7f0c000e;
    public static final int account_item_9=0x7f0c000f;
    public static final int action_settings=0x7f0c0010;
    public static final int active_address=0x7f0c0011;
    public static final int addPlate_btn_bind=0x7f0c0012;
    public static final int addPlate_btn_getcode=0x7f0c0013;
    public static final int addPlate_btnname=0x7f0c0014;
    public static final int addPlate_drivingno=0x7f0c0015;
    public static final int addPlate_hint=0x7f0c0016;
    public static final int addPlate_hint_code=0x7f0c0017;
    public static final int addPlate_plateno=0x7f0c0018;
    public static final int addPlate_tvPlateType=0x7f0c0019;
    public static final int addPlate_tvbinding=0x7f0c001a;
    public static final int addPlate_tvxieyitip=0x7f0c001b;
    public static final int add_plateNo_tip=0x7f0c001c;
    public static final int add_plateNo_wait_tip=0x7f0c001d;
    public static final int addplate_uploadpic=0x7f0c001e;
    public static final int aleray_clearCache=0x7f0c001f;
    public static final int aleray_logout=0x7f0c0020;
    public static final int alertCancelOrders=0x7f0c0021;
    public static final int alert_camera_content=0x7f0c0022;
    public static final int alert_camera_sure=0x7f0c0023;
    public static final int alert_camera_title=0x7f0c0024;
    public static final int alert_exit_navi=0x7f0c0025;
    public static final int alert_goSee=0x7f0c0026;
    public static final int alert_logout=0x7f0c0027;
    public static final int alert_logout_msg=0x7f0c0028;
    public static final int alert_msg_offlineMapMsg=0x7f0c0029;
    public static final int alert_msg_orderconfirm=0x7f0c002a;
    public static final int alert_notRemind=0x7f0c002b;
    public static final int alert_pay_off=0x7f0c002c;
    public static final int alert_save_plate_msg=0x7f0c002d;
    public static final int alert_title_Tips=0x7f0c002e;
    public static final int alipay=0x7f0c002f;
    public static final int alipay_payment=0x7f0c0030;
    public static final int all_offline=0x7f0c0031;
    public static final int already_copy=0x7f0c0032;
    public static final int already_paid=0x7f0c0033;
    public static final int amap_map3d_app_name=0x7f0c0034;
    public static final int amap_navi_app_id=0x7f0c0035;
    public static final int amap_navi_broadcast_model_detail=0x7f0c0036;
    public static final int amap_navi_broadcast_model_mute=0x7f0c0037;
    public static final int amap_navi_broadcast_model_simple=0x7f0c0038;
    public static final int amap_navi_broadcast_remind=0x7f0c0039;
    public static final int amap_navi_guide_end=0x7f0c003a;
    public static final int amap_navi_guide_from=0x7f0c003b;
    public static final int amap_navi_loading=0x7f0c003c;
    public static final int amap_navi_mirro_image=0x7f0c003d;
    public static final int amap_navi_no_location=0x7f0c003e;
    public static final int amap_navi_poi_input_mid_hint=0x7f0c003f;
    public static final int amap_navi_poi_input_type_dest=0x7f0c0040;
    public static final int amap_navi_poi_input_type_mid=0x7f0c0041;
    public static final int amap_navi_poi_input_type_start=0x7f0c0042;
    public static final int amap_navi_preference_default_tts_role=0x7f0c0043;
    public static final int amap_navi_preference_key_tts_pitch=0x7f0c0044;
    public static final int amap_navi_preference_key_tts_speed=0x7f0c0045;
    public static final int amap_navi_preference_key_tts_volume=0x7f0c0046;
    public static final int amount_100=0x7f0c0047;
    public static final int amount_20=0x7f0c0048;
    public static final int amount_200=0x7f0c0049;
    public static final int amount_50=0x7f0c004a;
    public static final int amount_500=0x7f0c004b;
    public static final int app_name=0x7f0c004c;
    public static final int app_tip=0x7f0c004d;
    public static final int auth_again_no=0x7f0c004e;
    public static final int auth_again_yes=0x7f0c004f;
    public static final int auth_del_tip=0x7f0c0050;
    public static final int auth_failed=0x7f0c0051;
    public static final int auth_reject_reason=0x7f0c0052;
    public static final int authed=0x7f0c0053;
    public static final int authing=0x7f0c0054;
    public static final int available_berth=0x7f0c0055;
    public static final int back_tip=0x7f0c0056;
    public static final int balance=0x7f0c0057;
    public static final int balance_payments=0x7f0c0058;
    public static final int begin=0x7f0c0059;
    public static final int bind_alias=0x7f0c005a;
    public static final int bindcell=0x7f0c005b;
    public static final int binding=0x7f0c005c;
    public static final int binding_default=0x7f0c005d;
    public static final int bindinged=0x7f0c005e;
    public static final int btnSubmit=0x7f0c005f;
    public static final int btn_convert=0x7f0c0060;
    public static final int btn_redeem=0x7f0c0061;
    public static final int btn_reservation_record=0x7f0c0062;
    public static final int btn_scoreInfo=0x7f0c0063;
    public static final int btn_scoreenough=0x7f0c0064;
    public static final int cancel=0x7f0c0065;
    public static final int cancel_orders=0x7f0c0066;
    public static final int card_name=0x7f0c0067;
    public static final int certificate_back=0x7f0c0068;
    public static final int certificate_front=0x7f0c0069;
  }
}
