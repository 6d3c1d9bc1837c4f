package com.cyledor.lib;

public final class R {
    private R() {}

    public static final class anim {
        public static final int push_left_in = 2130771993;
        public static final int push_left_out = 2130771994;
        public static final int push_right_in = 2130771995;
        public static final int push_right_out = 2130771996;
        public static final int push_up_dismiss = 2130771997;
        public static final int push_up_in = 2130771998;
        public static final int push_up_out = 2130771999;
        public static final int push_up_show = 2130772000;
        public static final int unzoom_in = 2130772019;
        public static final int unzoom_out = 2130772020;

        private anim() {}
    }

    public static final class color {
        public static final int colorAccent = 2130968723;
        public static final int colorPrimary = 2130968724;
        public static final int colorPrimaryDark = 2130968725;
        public static final int color_005eaa = 2130968726;
        public static final int color_0176da = 2130968727;
        public static final int color_2095f2 = 2130968728;
        public static final int color_257ADE = 2130968729;
        public static final int color_31c27c = 2130968731;
        public static final int color_43d28d = 2130968732;
        public static final int color_4bae4f = 2130968733;
        public static final int color_512da8 = 2130968734;
        public static final int color_cd3e3a = 2130968735;
        public static final int color_e81d62 = 2130968736;
        public static final int color_f5f5f5 = 2130968738;
        public static final int color_notifiy_bg = 2130968742;
        public static final int color_notifiy_text_black = 2130968743;
        public static final int color_red = 2130968744;
        public static final int statebar_tint_color = 2130968829;

        private color() {}
    }

    public static final class dimen {
        public static final int titleBar_height = 2131034253;

        private dimen() {}
    }

    public static final class style {
        public static final int StyleNotifiyForDownload = 2131558444;
        public static final int StyleNotifiyForDownload_BarStyle = 2131558445;
        public static final int Style_CrashView = 2131558446;
        public static final int Style_CrashView_BottomImage = 2131558447;
        public static final int Style_CrashView_Button = 2131558448;
        public static final int Style_CrashView_LayoutStyle = 2131558449;
        public static final int Style_ProgressDialog = 2131558450;
        public static final int Style_TitleBar = 2131558451;

        private style() {}
    }

    public static final class drawable {
        public static final int customactivityoncrash_error_image = 2131100111;
        public static final int dialog_bg = 2131100117;
        public static final int ic_btn_back = 2131100160;
        public static final int ic_launcher = 2131100206;
        public static final int ic_push = 2131100339;
        public static final int loading_01 = 2131100554;
        public static final int loading_02 = 2131100555;
        public static final int loading_03 = 2131100556;
        public static final int loading_04 = 2131100557;
        public static final int loading_05 = 2131100558;
        public static final int loading_06 = 2131100559;
        public static final int loading_07 = 2131100560;
        public static final int loading_08 = 2131100561;
        public static final int loading_09 = 2131100562;
        public static final int loading_10 = 2131100563;
        public static final int loading_11 = 2131100564;
        public static final int loading_12 = 2131100565;
        public static final int progress_circle_loading = 2131100740;
        public static final int progress_circle_shape = 2131100741;
        public static final int progressbar_bg = 2131100742;

        private drawable() {}
    }

    public static final class layout {
        public static final int activity_root_layout = 2131296310;
        public static final int customactivityoncrash_default_error_activity = 2131296381;
        public static final int notification_download_content = 2131296484;

        private layout() {}
    }

    public static final class id {
        public static final int btn_left_titlebar = 2131165256;
        public static final int btn_right_group = 2131165265;
        public static final int contentPanel = 2131165310;
        public static final int customactivityoncrash_error_activity_image = 2131165316;
        public static final int customactivityoncrash_error_activity_more_info_button = 2131165317;
        public static final int customactivityoncrash_error_activity_restart_button = 2131165318;
        public static final int id_notifiy_icon = 2131165456;
        public static final int id_notifiy_pbar = 2131165457;
        public static final int id_notifiy_tvrate = 2131165458;
        public static final int id_toast_img = 2131165459;
        public static final int id_toast_msg = 2131165460;
        public static final int rootMainLayout = 2131166066;
        public static final int titleView = 2131166112;
        public static final int toolbar = 2131166117;

        private id() {}
    }

    public static final class string {
        public static final int app_name = 2131492940;
        public static final int crash_activity_btn1 = 2131492987;
        public static final int crash_activity_btn2 = 2131492988;
        public static final int crash_activity_msg = 2131492989;
        public static final int crash_activity_msg3 = 2131492990;
        public static final int crash_activity_msg4 = 2131492991;
        public static final int crash_btn1 = 2131492992;
        public static final int crash_btn2 = 2131492993;
        public static final int crash_text = 2131492994;
        public static final int down_done = 2131493008;
        public static final int down_start = 2131493009;
        public static final int down_state = 2131493010;
        public static final int down_state_hint = 2131493011;
        public static final int please_check_nethint = 2131493170;
        public static final int response_200 = 2131493223;
        public static final int response_201 = 2131493224;
        public static final int response_202 = 2131493225;
        public static final int response_203 = 2131493226;
        public static final int response_204 = 2131493227;
        public static final int response_205 = 2131493228;
        public static final int response_206 = 2131493229;
        public static final int response_207 = 2131493230;
        public static final int response_301 = 2131493231;
        public static final int response_313 = 2131493232;
        public static final int response_320 = 2131493233;
        public static final int response_444444 = 2131493234;
        public static final int response_8888 = 2131493235;
        public static final int response_9999 = 2131493236;
        public static final int response_neterror = 2131493237;

        private string() {}
    }
}
