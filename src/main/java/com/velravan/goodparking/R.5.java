package com.velravan.goodparking;

public final class R {

    public static final class id {
        public static final int navi_sdk_autonavi_port_restDistanceAndTime=0x7f070231;
		public static final int navi_sdk_autonavi_port_roadsign=0x7f070232;
        public static final int navi_sdk_autonavi_port_show_naving_info=0x7f070233;
        public static final int navi_sdk_autonavi_zoom_and_preview_view=0x7f070234;
		public static final int navi_sdk_autonavi_zoom_in=0x7f070235;
        public static final int navi_sdk_autonavi_zoom_out=0x7f070236;
        public static final int navi_sdk_base=0x7f070237;
        public static final int navi_sdk_content_rl=0x7f070238;
		public static final int navi_sdk_delete_iv=0x7f070239;
		public static final int navi_sdk_directionView=0x7f07023a;
        public static final int navi_sdk_dragView=0x7f07023b;
		public static final int navi_sdk_driveWayViewInNaviView=0x7f07023c;
		public static final int navi_sdk_driveway=0x7f07023d;
		public static final int navi_sdk_enlarge_road_layout=0x7f07023e;
		public static final int navi_sdk_finish_choose_mid_btn=0x7f07023f;
		public static final int navi_sdk_footer=0x7f070240;
		public static final int navi_sdk_forbidden_head=0x7f070241;
        public static final int navi_sdk_hudmirrortitle=0x7f070242;
        public static final int navi_sdk_icon_tip_close=0x7f070243;
        public static final int navi_sdk_icon_tip_desc=0x7f070244;
		public static final int navi_sdk_image=0x7f070245;
		public static final int navi_sdk_iv_action=0x7f070246;
		public static final int navi_sdk_iv_childIcon=0x7f070247;
		public static final int navi_sdk_iv_clean=0x7f070248;
		public static final int navi_sdk_iv_groupIcon=0x7f070249;
		public static final int navi_sdk_layout_strategy=0x7f07024a;
		public static final int navi_sdk_layout_tip_detail=0x7f07024b;
		public static final int navi_sdk_lbs_dialog_cancle=0x7f07024c;
		public static final int navi_sdk_lbs_dialog_line=0x7f07024d;
		public static final int navi_sdk_lbs_dialog_ok=0x7f07024e;
		public static final int navi_sdk_lbs_forbidden_pop=0x7f07024f;
		public static final int navi_sdk_lbs_forbidden_tip
		=0x7f070250;
		public static final int navi_sdk_lbs_iv_forbidden_left
		=0x7f070251;
		public static final int navi_sdk_lbs_layout_forbidden_info
		=0x7f070252;
		public static final int navi_sdk_lbs_layout_forbidden_right
		=0x7f070253;
		public static final int navi_sdk_lbs_layout_suggestpath_btn
		=0x7f070254;
		public static final int navi_sdk_lbs_layout_suggestpath_info
		=0x7f070255;
		public static final int navi_sdk_lbs_line_forbidden
		=0x7f070256;
		public static final int navi_sdk_lbs_navi_below_layout
		=0x7f070257;
		public static final int navi_sdk_lbs_navi_expand_land
		=0x7f070258;
		public static final int navi_sdk_lbs_navi_expand_prot
		=0x7f070259;
		public static final int navi_sdk_lbs_navi_forbidden
		=0x7f07025a;
		public static final int navi_sdk_lbs_navi_middle_layout
		=0x7f07025b;
		public static final int navi_sdk_lbs_navi_progress_tmcbar
		=0x7f07025c;
		public static final int navi_sdk_lbs_navi_road_name_land
		=0x7f07025d;
		public static final int navi_sdk_lbs_navi_road_name_port
		=0x7f07025e;
		public static final int navi_sdk_lbs_navi_route_tmc
		=0x7f07025f;
		public static final int navi_sdk_lbs_navi_speed
		=0x7f070260;
		public static final int navi_sdk_lbs_navi_text_forbidden
		=0x7f070261;
		public static final int navi_sdk_lbs_navi_text_forbidden_label
		=0x7f070262;
		public static final int navi_sdk_lbs_navi_voice
		=0x7f070263;
		public static final int navi_sdk_lbs_navi_zoomin
		=0x7f070264;
		public static final int navi_sdk_lbs_navi_zoomout
		=0x7f070265;
		public static final int navi_sdk_lbs_naviinfo_land_DisText_left
		=0x7f070266;
		public static final int navi_sdk_lbs_naviinfo_land_DisText_top
		=0x7f070267;
		public static final int navi_sdk_lbs_naviinfo_land_exit_left
		=0x7f070268;
		public static final int navi_sdk_lbs_naviinfo_land_left
		=0x7f070269;
		public static final int navi_sdk_lbs_naviinfo_land_left_bottomlayout
		=0x7f07026a;
		public static final int navi_sdk_lbs_naviinfo_land_line
		=0x7f07026b;
		public static final int navi_sdk_lbs_naviinfo_land_navi_continue
		=0x7f07026c;
		public static final int navi_sdk_lbs_naviinfo_land_nextRoadNameText_left
		=0x7f07026d;
		public static final int navi_sdk_lbs_naviinfo_land_nextRoadNameText_top
		=0x7f07026e;
		public static final int navi_sdk_lbs_naviinfo_land_nextRoad_enter_left
		=0x7f07026f;
		public static final int navi_sdk_lbs_naviinfo_land_nextturn_view_left
		=0x7f070270;
		public static final int navi_sdk_lbs_naviinfo_land_nextturn_view_top
		=0x7f070271;
		public static final int navi_sdk_lbs_naviinfo_land_text_distance
		=0x7f070272;
		public static final int navi_sdk_lbs_naviinfo_land_text_layout
		=0x7f070273;
		public static final int navi_sdk_lbs_naviinfo_land_text_time
		=0x7f070274;
		public static final int navi_sdk_lbs_naviinfo_land_top
		=0x7f070275;
		public static final int navi_sdk_lbs_naviinfo_ll_view_left
		=0x7f070276;
		public static final int navi_sdk_lbs_por_naviinfo_collapsed
		=0x7f070277;
		public static final int navi_sdk_lbs_por_naviinfo_disText_collapsed
		=0x7f070278;
		public static final int navi_sdk_lbs_por_naviinfo_disText_expand
		=0x7f070279;
		public static final int navi_sdk_lbs_por_naviinfo_expand
		=0x7f07027a;
		public static final int navi_sdk_lbs_por_naviinfo_nextRoadText_collapsed
		=0x7f07027b;
		public static final int navi_sdk_lbs_por_naviinfo_nextRoadText_expand
		=0x7f07027c;
		public static final int navi_sdk_lbs_por_naviinfo_nextturn_collapsed
		=0x7f07027d;
		public static final int navi_sdk_lbs_por_naviinfo_nextturn_expand
		=0x7f07027e;
		public static final int navi_sdk_lbs_por_naviinfo_secondturn_expand
		=0x7f07027f;
		public static final int navi_sdk_lbs_por_naviinfo_secondturn_text
		=0x7f070280;
		public static final int navi_sdk_lbs_por_newRoad_exit_collapsed
		=0x7f070281;
		public static final int navi_sdk_lbs_por_nextRoad_enter_collapsed
		=0x7f070282;
		public static final int navi_sdk_lbs_por_nextRoad_enter_expand
		=0x7f070283;
		public static final int navi_sdk_lbs_por_nextRoad_exit_collapsed
		=0x7f070284;
		public static final int navi_sdk_lbs_por_nextRoad_exit_expand
		=0x7f070285;
		public static final int navi_sdk_lbs_route__recalculate
		=0x7f070286;
		public static final int navi_sdk_lbs_route_header
		=0x7f070287;
		public static final int navi_sdk_lbs_route_iv_forbidden_pop
		=0x7f070288;
		public static final int navi_sdk_lbs_route_lbs_btn
		=0x7f070289;
		public static final int navi_sdk_lbs_route_strategy_btn
		=0x7f07028a;
		public static final int navi_sdk_lbs_route_traffic_btn
		=0x7f07028b;
		public static final int navi_sdk_lbs_suggestpath_pop
		=0x7f07028c;
		public static final int navi_sdk_lbs_suggestpath_tip
		=0x7f07028d;
		public static final int navi_sdk_lbs_tv_forbidden_detail
		=0x7f07028e;
		public static final int navi_sdk_lbs_tv_forbidden_time
		=0x7f07028f;
		public static final int navi_sdk_lbs_tv_forbidden_title
		=0x7f070290;
		public static final int navi_sdk_lbs_tv_suggestpath_cancle
		=0x7f070291;
		public static final int navi_sdk_lbs_tv_suggestpath_detail
		=0x7f070292;
		public static final int navi_sdk_lbs_tv_suggestpath_ok
		=0x7f070293;
		public static final int navi_sdk_lbs_tv_suggestpath_title
		=0x7f070294;
		public static final int navi_sdk_limitSpeedTextView=0x7f070295;
		public static final int navi_sdk_line=0x7f070296;
		public static final int navi_sdk_loading=0x7f070297;
		public static final int navi_sdk_map=0x7f070298;
		public static final int navi_sdk_mapContainer=0x7f070299;
		public static final int navi_sdk_name=0x7f07029a;
		public static final int navi_sdk_navi_back_line=0x7f07029b;
		public static final int navi_sdk_navi_container=0x7f07029c;
		public static final int navi_sdk_navi_view=0x7f07029d;
		public static final int navi_sdk_navi_widget_footer_linearlayout=0x7f07029e;
		public static final int navi_sdk_navigation_down_line=0x7f07029f;
		public static final int navi_sdk_navigation_go_on=0x7f0702a0;
		public static final int navi_sdk_naviinfo_por=0x7f0702a1;
		public static final int navi_sdk_nextRoadDistanceText=0x7f0702a2;
		public static final int navi_sdk_nextRoadNameText=0x7f0702a3;
		public static final int navi_sdk_nightmode_select_auto=0x7f0702a4;
		public static final int navi_sdk_nightmode_select_day=0x7f0702a5;
		public static final int navi_sdk_nightmode_select_night=0x7f0702a6;
		public static final int navi_sdk_poi_input_dest=0x7f0702a7;
		public static final int navi_sdk_poi_input_mids=0x7f0702a8;
		public static final int navi_sdk_poi_input_res_widget=0x7f0702a9;
		public static final int navi_sdk_poi_input_start=0x7f0702aa;
		public static final int navi_sdk_poi_name_tv=0x7f0702ab;
		public static final int navi_sdk_restDistanceText=0x7f0702ac;
		public static final int navi_sdk_restDistanceTime=0x7f0702ad;
		public static final int navi_sdk_resultList=0x7f0702ae;
		public static final int navi_sdk_rg_broadcast_model=0x7f0702af;
		public static final int navi_sdk_rl_iv_add=0x7f0702b0;
		public static final int navi_sdk_rl_iv_back=0x7f0702b1;
		public static final int navi_sdk_rl_iv_loc=0x7f0702b2;
		public static final int navi_sdk_rl_iv_switch=0x7f0702b3;
		public static final int navi_sdk_rly_broadcast=0x7f0702b4;
		public static final int navi_sdk_rly_btn_center=0x7f0702b5;
		public static final int navi_sdk_rly_btn_left=0x7f0702b6;
		public static final int navi_sdk_rly_btn_right=0x7f0702b7;
		public static final int navi_sdk_roadname_layout=0x7f0702b8;
		public static final int navi_sdk_roadsign_layout=0x7f0702b9;
		public static final int navi_sdk_roadsignimg=0x7f0702ba;
		public static final int navi_sdk_route_select_foot=0x7f0702bb;
		public static final int navi_sdk_route_select_foot_btnlayout=0x7f0702bc;
		public static final int navi_sdk_route_select_foot_emulatornavi_btn=0x7f0702bd;
		public static final int navi_sdk_route_select_foot_gpsnavi_btn=0x7f0702be;
		public static final int navi_sdk_route_select_foot_tab=0x7f0702bf;
		public static final int navi_sdk_route_select_guidelist=0x7f0702c0;
		public static final int navi_sdk_route_select_guidelist_layout=0x7f0702c1;
		public static final int navi_sdk_route_select_info=0x7f0702c2;
		public static final int navi_sdk_route_select_info_forbidden=0x7f0702c3;
		public static final int navi_sdk_route_select_info_navi=0x7f0702c4;
		public static final int navi_sdk_route_select_info_traffic=0x7f0702c5;
		public static final int navi_sdk_route_select_loading=0x7f0702c6;
		public static final int navi_sdk_route_select_loading_car=0x7f0702c7;
		public static final int navi_sdk_route_select_loading_layout=0x7f0702c8;
		public static final int navi_sdk_route_select_loading_refresh=0x7f0702c9;
		public static final int navi_sdk_route_select_loading_refresh_layout=0x7f0702ca;
		public static final int navi_sdk_route_select_loading_text=0x7f0702cb;
		public static final int navi_sdk_route_select_single_layout=0x7f0702cc;
		public static final int navi_sdk_route_select_single_text=0x7f0702cd;
		public static final int navi_sdk_route_select_tab1=0x7f0702ce;
		public static final int navi_sdk_route_select_tab1_distance=0x7f0702cf;
		public static final int navi_sdk_route_select_tab1_strategy=0x7f0702d0;
		public static final int navi_sdk_route_select_tab1_time=0x7f0702d1;
		public static final int navi_sdk_route_select_tab2=0x7f0702d2;
		public static final int navi_sdk_route_select_tab2_distance=0x7f0702d3;
		public static final int navi_sdk_route_select_tab2_strategy=0x7f0702d4;
		public static final int navi_sdk_route_select_tab2_time=0x7f0702d5;
		public static final int navi_sdk_route_select_tab3=0x7f0702d6;
		public static final int navi_sdk_route_select_tab3_distance=0x7f0702d7;
		public static final int navi_sdk_route_select_tab3_strategy=0x7f0702d8;
		public static final int navi_sdk_route_select_tab3_time=0x7f0702d9;
		public static final int navi_sdk_route_select_tabinfo=0x7f0702da;
		public static final int navi_sdk_route_select_tabs=0x7f0702db;
		public static final int navi_sdk_route_select_top=0x7f0702dc;
		public static final int navi_sdk_route_select_white_bar=0x7f0702dd;
		public static final int navi_sdk_route_sliding_info=0x7f0702de;
		public static final int navi_sdk_route_tmc=0x7f0702df;
		public static final int navi_sdk_save=0x7f0702e0;
		public static final int navi_sdk_search_input=0x7f0702e1;
		public static final int navi_sdk_sliding_layout=0x7f0702e2;
		public static final int navi_sdk_strategy_select_complete=0x7f0702e3;
		public static final int navi_sdk_strategy_select_tab1=0x7f0702e4;
		public static final int navi_sdk_strategy_select_tab1_image=0x7f0702e5;
		public static final int navi_sdk_strategy_select_tab1_text=0x7f0702e6;
		public static final int navi_sdk_strategy_select_tab2=0x7f0702e7;
		public static final int navi_sdk_strategy_select_tab2_image=0x7f0702e8;
		public static final int navi_sdk_strategy_select_tab2_text=0x7f0702e9;
		public static final int navi_sdk_strategy_select_tab3=0x7f0702ea;
		public static final int navi_sdk_strategy_select_tab3_image=0x7f0702eb;
		public static final int navi_sdk_strategy_select_tab3_text=0x7f0702ec;
		public static final int navi_sdk_strategy_select_tab4=0x7f0702ed;
		public static final int navi_sdk_strategy_select_tab4_image=0x7f0702ee;
		public static final int navi_sdk_strategy_select_tab4_text=0x7f0702ef;
		public static final int navi_sdk_strategy_select_title=0x7f0702f0;
		public static final int navi_sdk_text_tip_desc=0x7f0702f1;
		public static final int navi_sdk_text_tip_title=0x7f0702f2;
		public static final int navi_sdk_tip_limit_detail=0x7f0702f3;
		public static final int navi_sdk_tip_limit_time=0x7f0702f4;
		public static final int navi_sdk_title_btn_goback=0x7f0702f5;
		public static final int navi_sdk_tmc_bar_container=0x7f0702f6;
		public static final int navi_sdk_tmc_bar_txt=0x7f0702f7;
		public static final int navi_sdk_tv_after=0x7f0702f8;
		public static final int navi_sdk_tv_before=0x7f0702f9;
		public static final int navi_sdk_tv_childDetail=0x7f0702fa;
		public static final int navi_sdk_tv_groupDetail=0x7f0702fb;
		public static final int navi_sdk_tv_groupName=0x7f0702fc;
		public static final int navi_sdk_tv_msg=0x7f0702fd;
		public static final int navi_sdk_type_noinput_iv=0x7f0702fe;
		public static final int navi_sdk_type_tv=0x7f0702ff;
		public static final int navi_sdk_view_split_line=0x7f070300;
		public static final int navi_sdk_zoom_button_view=0x7f070301;
		public static final int navi_view=0x7f070302;
		public static final int navigation_2d_north_radio_btn=0x7f070303;
		public static final int navigation_3d_up_radio_btn=0x7f070304;
		public static final int navigation_dayNight_mode=0x7f070305;
		public static final int navigation_elevate_switches=0x7f070306;
		public static final int navigation_footer_land_container=0x7f070307;
		public static final int navigation_footer_portrait=0x7f070308;
		public static final int navigation_info_layout=0x7f070309;
		public static final int navigation_info_layout_sim=0x7f07030a;
		public static final int navigation_mode_caption=0x7f07030b;
		public static final int navigation_mode_radio_group=0x7f07030c;
		public static final int navigation_mode_title_layout=0x7f07030d;
		public static final int navigation_mode_view=0x7f07030e;
		public static final int navigation_preview=0x7f07030f;
		public static final int navigation_road_switches=0x7f070310;
		public static final int navigation_road_switches_container=0x7f070311;
		public static final int navigation_settings_land=0x7f070312;
		public static final int navigation_settings_portrait=0x7f070313;
		public static final int navigation_settings_rl=0x7f070314;
		public static final int navigation_tmc_container=0x7f070315;
		public static final int navigation_zoom_in=0x7f070316;
		public static final int navigation_zoom_layout=0x7f070317;
		public static final int navigation_zoom_out=0x7f070318;
		public static final int nearbyParkList=0x7f070319;
		public static final int numberPassword=0x7f07031a;
		public static final int options1=0x7f07031b;
		public static final int options2=0x7f07031c;
		public static final int options3=0x7f07031d;
		public static final int optionspicker=0x7f07031e;
		public static final int outmost_container=0x7f07031f;
		public static final int pager_banner=0x7f070320;
		public static final int parentLayout=0x7f070321;
		public static final int pause_offline=0x7f070322;
		public static final int pay=0x7f070323;
		public static final int pb_foot_refreshing=0x7f070324;
		public static final int pb_refreshing=0x7f070325;
		public static final int pic=0x7f070326;
		public static final int pie_chart=0x7f070327;
		public static final int plate_layout=0x7f070328;
		public static final int plate_ll_one=0x7f070329;
		public static final int plate_ll_three=0x7f07032a;
		public static final int plate_ll_two=0x7f07032b;
		public static final int plate_number=0x7f07032c;
		public static final int plate_tv_one=0x7f07032d;
		public static final int plate_tv_three=0x7f07032e;
		public static final int plate_tv_two=0x7f07032f;
		public static final int pop_layout=0x7f070330;
		public static final int preview_view=0x7f070331;
		public static final int price=0x7f070332;
		public static final int progress=0x7f070333;
		public static final int progress_bar_parent=0x7f070334;
		public static final int progresslay=0x7f070335;
		public static final int province_download_list=0x7f070336;
		public static final int pt_hour=0x7f070337;
		public static final int pt_minu=0x7f070338;
		public static final int pullDownFromTop=0x7f070339;
		public static final int pullFromEnd=0x7f07033a;
		public static final int pullFromStart=0x7f07033b;
		public static final int pullScrollView=0x7f07033c;
		public static final int pullUpFromBottom=0x7f07033d;
		public static final int pullView=0x7f07033e;
		public static final int pull_to_refresh_image=0x7f07033f;
		public static final int pull_to_refresh_progress=0x7f070340;
		public static final int pull_to_refresh_sub_text=0x7f070341;
		public static final int pull_to_refresh_text=0x7f070342;
		public static final int pv_duration=0x7f070343;
		public static final int pv_hour=0x7f070344;
		public static final int pv_minute=0x7f070345;
		public static final int pv_plateno=0x7f070346;
		public static final int quit=0x7f070347;
		public static final int rdPlateBlack=0x7f070348;
		public static final int rdPlateBlue=0x7f070349;
		public static final int rdPlateyellow=0x7f07034a;
		public static final int recalc_route_caption=0x7f07034b;
		public static final int record_layout=0x7f07034c;
		public static final int rect_back=0x7f07034d;
		public static final int rect_front=0x7f07034e;
		public static final int remaining_distance_portrait=0x7f07034f;
		public static final int remaining_info_portrait=0x7f070350;
		public static final int remaining_time_portrait=0x7f070351;
		public static final int remaining_txt_portrait=0x7f070352;
		public static final int remove_offline=0x7f070353;
		public static final int repeat=0x7f070354;
		public static final int rest_dis_layout=0x7f070355;
		public static final int restart_preview=0x7f070356;
		public static final int return_scan_result=0x7f070357;
		public static final int rgLayout=0x7f070358;
		public static final int right=0x7f070359;
		public static final int rl=0x7f07035a;
		public static final int rl_bottom=0x7f07035b;
		public static final int rl_center=0x7f07035c;
		public static final int rl_clearcache=0x7f07035d;
		public static final int rl_countime=0x7f07035e;
		public static final int rl_discount=0x7f07035f;
		public static final int rl_down=0x7f070360;
		public static final int rl_high=0x7f070361;
		public static final int rl_info=0x7f070362;
		public static final int rl_invoice_text=0x7f070363;
		public static final int rl_item=0x7f070364;
		public static final int rl_item_nearbyparklist=0x7f070365;
		public static final int rl_keyboard_extension=0x7f070366;
		public static final int rl_location=0x7f070367;
		public static final int rl_parkquan=0x7f070368;
		public static final int rl_pay=0x7f070369;
		public static final int rl_quanlayout=0x7f07036a;
		public static final int rl_shenginput=0x7f07036b;
		public static final int rl_sign=0x7f07036c;
		public static final int rl_subbuy=0x7f07036d;
		public static final int rl_title=0x7f07036e;
		public static final int rl_up=0x7f07036f;
		public static final int road_switches_layout=0x7f070370;
		public static final int root=0x7f070371;
		public static final int rootMainLayout=0x7f070372;
		public static final int root_date=0x7f070373;
		public static final int rotate=0x7f070374;
		public static final int rv_photos=0x7f070375;
		public static final int rv_topbar=0x7f070376;
		public static final int sb_offlinemap_update=0x7f070377;
		public static final int scale_auto_change_cap=0x7f070378;
		public static final int scale_auto_change_layout=0x7f070379;
		public static final int scheduled_layout=0x7f07037a;
		public static final int scheduled_tv=0x7f07037b;
		public static final int scond=0x7f07037c;
		public static final int scrollview=0x7f07037d;
		public static final int searchTag=0x7f07037e;
		public static final int search_bar=0x7f07037f;
		public static final int second=0x7f070380;
		public static final int secondTag=0x7f070381;
		public static final int select=0x7f070382;
		public static final int separator_100=0x7f070383;
	}
}
