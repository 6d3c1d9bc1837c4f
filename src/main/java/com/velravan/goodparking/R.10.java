package com.velravan.goodparking;

public final class R {
    public static final class array {
        public static final int plate_city_arr=0x7f020006;
        public static final int plateTypeArr=0x7f020005;
        public static final int palates=0x7f020003;
        public static final int userCenterArr=0x7f020009;
        public static final int roads=0x7f020007;
        public static final int moths=0x7f020002;
        public static final int test=0x7f020008;
        public static final int arr_wallet=0x7f020001;
        public static final int areaStrs=0x7f020000;
        public static final int parks=0x7f020004;
    }
    public static final class anim {
        public static final int amap_navi_anim_pop_bottom_enter=0x7f010000;
        public static final int amap_navi_anim_pop_bottom_exit=0x7f010001;
        public static final int customloading_animation=0x7f010009;
        public static final int version_dialog_exit=0x7f010036;
        public static final int version_dialog_enter=0x7f010035;
        public static final int rotate=0x7f010021;
        public static final int rotate2=0x7f010022;
        public static final int push_up_in=0x7f01001e;
        public static final int push_up_out=0x7f01001f;
        public static final int push_left_in=0x7f010019;
        public static final int push_left_out=0x7f01001a;
        public static final int rotate_mainlocationrefre=0x7f010023;
        public static final int pop_anim_out=0x7f010014;
        public static final int pop_anim_in=0x7f010013;
        public static final int shouquan_dialog_exit=0x7f010026;
        public static final int shouquan_dialog_enter=0x7f010025;
        public static final int unzoom_in=0x7f010033;
        public static final int unzoom_out=0x7f010034;
        public static final int push_right_in=0x7f01001b;
        public static final int push_right_out=0x7f01001c;
        public static final int popupwin_nearperson_show=0x7f010018;
        public static final int popupwin_nearperson_exit=0x7f010017;
        public static final int pop_push_out=0x7f010016;
        public static final int pop_push_in=0x7f010015;
        public static final int slide_in_from_top=0x7f010029;
        public static final int slide_out_to_top=0x7f01002b;
        public static final int splash_add=0x7f01002c;
        public static final int bounce_interpolator=0x7f010006;
        public static final int anim_tv_marquee_in=0x7f010004;
        public static final int anim_tv_marquee_out=0x7f010005;
        public static final int push_up_dismiss=0x7f01001d;
        public static final int push_up_show=0x7f010020;
        public static final int umeng_socialize_fade_in=0x7f01002d;
        public static final int umeng_socialize_fade_out=0x7f01002e;
        public static final int umeng_socialize_shareboard_animation_in=0x7f01002f;
        public static final int umeng_socialize_shareboard_animation_out=0x7f010030;
        public static final int slide_in_from_bottom=0x7f010028;
        public static final int slide_out_to_bottom=0x7f01002a;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f010031;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f010032;
        public static final int msp_right_out=0x7f01000e;
        public static final int msp_right_in=0x7f01000d;
        public static final int msp_left_out=0x7f01000c;
        public static final int msp_left_in=0x7f01000b;
        public static final int msp_alpha_out=0x7f01000a;
        public static final int amap_navi_autonavi_bottom_in=0x7f010002;
        public static final int amap_navi_autonavi_bottom_out=0x7f010003;
        public static final int rotate_signin=0x7f010024;
        public static final int cmbkb_push_bottom_in=0x7f010007;
        public static final int cmbkb_push_bottom_out=0x7f010008;
        public static final int pickerview_slide_in_bottom=0x7f010011;
        public static final int pickerview_slide_out_bottom=0x7f010012;
        public static final int slide_down_in=0x7f010027;
        public static final int pickerview_dialog_scale_in=0x7f01000f;
        public static final int pickerview_dialog_scale_out=0x7f010010;
    }
    public static final class attr {
        public static final int KeyBoardType=0x7f030000;
        public static final int Length=0x7f030001;
        /** 设置环形进度条的颜色
         */
        public static final int amap_map3d_progressColor=0x7f030002;
        /** 设置中间文字 */
        public static final int amap_map3d_progressText=0x7f030003;
        /** 设置中间文字的颜色
         */
        public static final int amap_map3d_progressTextColor=0x7f030004;
        /** 设置中间文字的大小
         */
        public static final int amap_map3d_progressTextSize=0x7f030005;
        public static final int amap_navi_btn_tip_route_foot=0x7f030006;
        /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
*/
        public static final int amap_navi_color_bg_btn_commit=0x7f030007;
        public static final int amap_navi_color_bg_btn_emuNavi=0x7f030008;
        public static final int amap_navi_color_bg_btn_startNavi=0x7f030009;
        public static final int amap_navi_color_bg_line_tab=0x7f03000a;
        public static final int amap_navi_color_bg_line_tab_pressed=0x7f03000b;
        /* titleview  */
        public static final int amap_navi_color_bg_line_tab_titleview=0x7f03000c;
        public static final int amap_navi_color_bg_line_tab_titleview_pressed=0x7f03000d;
        /*  radiobutton  */
        public static final int amap_navi_color_bg_rbtn_broadcastSetting_center=0x7f03000e;
        public static final int amap_navi_color_bg_rbtn_broadcastSetting_left=0x7f03000f;
        public static final int amap_navi_color_bg_rbtn_broadcastSetting_right=0x7f030010;
        public static final int amap_navi_color_bg_route_foot=0x7f030011;
        public static final int amap_navi_color_bg_route_header=0x7f030012;
        public static final int amap_navi_color_bg_search_header=0x7f030013;
        /* StrategyTab  */
        public static final int amap_navi_color_bg_strategy_tab=0x7f030014;
        public static final int amap_navi_color_bg_strategy_tab_pressed=0x7f030015;
        public static final int amap_navi_color_hint_route_header_input=0x7f030016;
        public static final int amap_navi_color_hint_search_header_input=0x7f030017;
        public static final int amap_navi_color_text_broadcastSetting=0x7f030018;
        public static final int amap_navi_color_text_btn_commit=0x7f030019;
        public static final int amap_navi_color_text_btn_emuNavi=0x7f03001a;
        public static final int amap_navi_color_text_btn_startNavi=0x7f03001b;
        public static final int amap_navi_color_text_line_tab_distance=0x7f03001c;
        public static final int amap_navi_color_text_line_tab_distance_pressed=0x7f03001d;
        public static final int amap_navi_color_text_line_tab_time=0x7f03001e;
        public static final int amap_navi_color_text_line_tab_time_pressed=0x7f03001f;
        public static final int amap_navi_color_text_line_tab_title=0x7f030020;
        public static final int amap_navi_color_text_line_tab_title_pressed=0x7f030021;
        public static final int amap_navi_color_text_rbtn_broadcastSetting=0x7f030022;
        public static final int amap_navi_color_text_route_header_input=0x7f030023;
        public static final int amap_navi_color_text_search_header_input=0x7f030024;
        public static final int amap_navi_color_text_search_header_myloc=0x7f030025;
        public static final int amap_navi_color_text_strategy_tab=0x7f030026;
        public static final int amap_navi_color_text_strategy_tab_pressed=0x7f030027;
        public static final int amap_navi_img_add_passpoint=0x7f030028;
        public static final int amap_navi_img_back_left_route_header=0x7f030029;
        public static final int amap_navi_img_back_left_search_header=0x7f03002a;
        public static final int amap_navi_img_delIcon_input=0x7f03002b;
        public static final int amap_navi_img_delete_route_header_input=0x7f03002c;
        public static final int amap_navi_img_exchange_start_end=0x7f03002d;
        public static final int amap_navi_img_icon_loading=0x7f03002e;
        public static final int amap_navi_img_icon_loading_outside=0x7f03002f;
        public static final int amap_navi_img_icon_loc=0x7f030030;
        public static final int amap_navi_img_icon_refresh=0x7f030031;
        public static final int amap_navi_img_icon_strategy_tab_avoid_fee=0x7f030032;
        public static final int amap_navi_img_icon_strategy_tab_avoid_fee_pressed=0x7f030033;
        public static final int amap_navi_img_icon_strategy_tab_avoid_highway=0x7f030034;
        public static final int amap_navi_img_icon_strategy_tab_avoid_highway_pressed=0x7f030035;
        public static final int amap_navi_img_icon_strategy_tab_avoid_jam=0x7f030036;
        public static final int amap_navi_img_icon_strategy_tab_avoid_jam_pressed=0x7f030037;
        public static final int amap_navi_img_icon_strategy_tab_highway_preferred=0x7f030038;
        public static final int amap_navi_img_icon_strategy_tab_highway_preferred_pressed=0x7f030039;
        public static final int amap_navi_img_searchIcon_input=0x7f03003a;
        public static final int max_select=0x7f030052;
        public static final int circleRadius=0x7f030041;
        public static final int textSize=0x7f030073;
        public static final int isPassword = 0x7f030050;
        public static final int auto_select_effect = 0x7f03003b;
        public static final int cf_back = 0x7f03003f;
        public static final int spanCount = 0x7f030071;
        public static final int cf_front = 0x7f030040;
        public static final int cf_animationDuration = 0x7f03003e;
        public static final int degree = 0x7f030045;
        public static final int border_width = 0x7f03003d;
        public static final int border_color = 0x7f03003c;
        public static final int gpvTextColor = 0x7f03004d;
        public static final int gpvPasswordTransformation = 0x7f03004b;
        public static final int gpvPasswordType = 0x7f03004c;
        public static final int gpvLineWidth = 0x7f030049;
        public static final int gpvPasswordLength = 0x7f03004a;
        public static final int gpvGridColor = 0x7f030047;
        public static final int gpvLineColor = 0x7f030048;
        public static final int gpvTextSize = 0x7f03004e;
        public static final int layoutManager = 0x7f030051;
        public static final int reverseLayout = 0x7f03006f;
        public static final int rightPadding = 0x7f030070;
        public static final int exampleDrawable = 0x7f030046;
        public static final int gravity = 0x7f03004f;

        public static final int stackFromEnd = 0x7f030072;

        public static final int umanoClipPanel = 0x7f030075;
        public static final int umanoInitialState = 0x7f030079;
        public static final int umanoAnchorPoint = 0x7f030074;
        public static final int umanoScrollableView = 0x7f03007e;
        public static final int umanoPanelHeight = 0x7f03007b;
        public static final int umanoFadeColor = 0x7f030077;
        public static final int umanoOverlay = 0x7f03007a;

        public static final int umanoShadowHeight = 0x7f03007f;
        public static final int umanoParallaxOffset = 0x7f03007c;
        public static final int umanoDragView = 0x7f030076;
        public static final int umanoFlingVelocity = 0x7f030078;
        public static final int umanoScrollInterpolator = 0x7f03007d;

        public static final int dayModeBackGround = 0x7f030042;
        public static final int dayModeTextColor = 0x7f030044;
        public static final int dayModeSrc = 0x7f030043;
        public static final int nightModeBackGround = 0x7f030053;
        public static final int nightModeTextColor = 0x7f030055;
        public static final int nightModeSrc = 0x7f030054;

        /**
         * 滚轮的项目文字颜色
         */
        public static final int pickerview_textColorOut = 0x7f03005a;
        public static final int  pickerview_textColorCenter= 0x7f030059;
        public static final int pickerview_dividerColor = 0x7f030056;
        public static final int pickerview_textSize = 0x7f03005b;
        /**
         * 滚轮的项目文字间距倍数
         */
        public static final int pickerview_lineSpacingMultiplier = 0x7f030058;
        public static final int pickerview_gravity = 0x7f030057;



        // -------------下拉刷新相关属性----------------
        /**
         * 下拉刷新mode
         */
        public static final int ptrMode = 0x7f030068;
        /**
         * 下拉刷新OverScroll
         */
        public static final int ptrOverScroll = 0x7f030069;
        public static final int ptrRotateDrawableWhilePulling = 0x7f03006b;
        /**
         * 下拉刷新是否支持滚动
         */
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f03006c;
        /**
         * 下拉刷新是否展示指示器
         */
        public static final int ptrShowIndicator = 0x7f03006d;
        /**
         * 下拉刷新动画变换样式
         */
        public static final int ptrAnimationStyle = 0x7f03005d;
        /**
         * 下拉刷新图标上
         */
        public static final int ptrDrawableTop = 0x7f030062;
        /**
         * 下拉刷新图标下
         */
        public static final int ptrDrawableBottom = 0x7f03005f;
        /**
         * 下拉刷新adapterview背景
         */
        public static final int ptrAdapterViewBackground = 0x7f03005c;
        /**
         * 下拉刷新refreshableview背景
         */
        public static final int ptrRefreshableViewBackground = 0x7f03006a;
        public static final int ptrHeaderBackground = 0x7f030063;
        /**
         * 下拉刷新字体颜色
         */
        public static final int ptrHeaderTextColor = 0x7f030066;
        /**
         * 下拉刷新辅助字体颜色
         */
        public static final int ptrHeaderSubTextColor = 0x7f030064;
        /**
         * 下拉刷新默认drawable
         */
        public static final int ptrDrawable = 0x7f03005e;
        /**
         * 下拉刷新默认开始drawable
         */
        public static final int ptrDrawableStart = 0x7f030061;
        public static final int ptrDrawableEnd = 0x7f030060;
        public static final int ptrListViewExtrasEnabled = 0x7f030067;
        /**
         * 下拉刷新字体样式
         */
        public static final int ptrHeaderTextAppearance = 0x7f030065;
        public static final int ptrSubHeaderTextAppearance = 0x7f03006e;

    }
}
