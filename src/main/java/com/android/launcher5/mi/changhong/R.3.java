package com.android.launcher5.mi.changhong;

public final class R {

	public static final class string {
		public static final int widget_busy = 0x7f09013c;
		public static final int widget_button_text = 0x7f09022c;
		public static final int widget_dims_format = 0x7f0901ee;
		public static final int widget_out_of_space = 0x7f09013f;
		public static final int widgets_tab_label = 0x7f0901e9;
		public static final int wifi_recommended_body = 0x7f09000f;
		public static final int wifi_recommended_title = 0x7f09000e;
		public static final int wifi_required_body = 0x7f09000d;
		public static final int wifi_required_title = 0x7f09000c;
		public static final int workspace_cling_move_item = 0x7f09021a;
		public static final int workspace_cling_title = 0x7f090219;
		public static final int workspace_description_format = 0x7f09020f;
		public static final int workspace_scroll_format = 0x7f090211;
	}
	
    public static final class raw {
		public static final int citylist = 0x7f070000;
		public static final int gamebin = 0x7f070001;
		public static final int launcher = 0x7f070002;
    }

	public static final class plurals {
		public static final int number_of_items_selected = 0x7f100000;
	}

    public static final class mipmap {
		public static final int ic_launcher_application = 0x7f030000;
		public static final int ic_launcher_wallpaper = 0x7f030001;
		public static final int logo = 0x7f030002;

		public static final int ol_configcenter_effect_accordion = 0x7f030003;
		public static final int ol_configcenter_effect_classic = 0x7f030004;
		public static final int ol_configcenter_effect_cross = 0x7f030005;
		public static final int ol_configcenter_effect_fade = 0x7f030006;
		public static final int ol_configcenter_effect_flip = 0x7f030007;
		public static final int ol_configcenter_effect_outbox = 0x7f030008;
		public static final int ol_configcenter_effect_page_in = 0x7f030009;
		public static final int ol_configcenter_effect_stack = 0x7f03000a;
		public static final int ol_configcenter_effect_time_tunnel = 0x7f03000b;
		public static final int ol_configcenter_effect_type_blind = 0x7f03000c;
		public static final int ol_configcenter_effect_type_cubein = 0x7f03000d;
		public static final int ol_configcenter_effect_type_cylinder = 0x7f03000e;
		public static final int ol_configcenter_effect_type_default = 0x7f03000f;
		public static final int ol_configcenter_effect_type_flip = 0x7f030010;
		public static final int ol_configcenter_effect_type_merry_go_round = 0x7f030011;
		public static final int ol_configcenter_effect_type_page = 0x7f030012;
		public static final int ol_configcenter_effect_type_random = 0x7f030013;
		public static final int ol_configcenter_effect_type_scalein = 0x7f030014;
		public static final int ol_configcenter_effect_type_stack = 0x7f030015;
		public static final int ol_configcenter_effect_type_windmill = 0x7f030016;
		public static final int ol_configcenter_effect_type_windpage = 0x7f030017;
		public static final int ol_configcenter_effect_windmill_down = 0x7f030018;
		public static final int ol_configcenter_effect_windmill_up = 0x7f030019;
		public static final int ol_configcenter_effect_zoom_in = 0x7f03001a;

		public static final int ol_menu_appmanage = 0x7f03001b;
		public static final int ol_menu_configcenter = 0x7f03001c;
		public static final int ol_menu_desktop_editing = 0x7f03001d;
		public static final int ol_menu_system_setting = 0x7f03001e;
		public static final int ol_menu_theme = 0x7f03001f;
		public static final int ol_menu_wallpaper = 0x7f030020;
		public static final int ol_menu_widget = 0x7f030021;
	}

    public static final class menu {
		public static final int cab_delete_wallpapers = 0x7f110000;
		public static final int ol_cab_delete_themes = 0x7f110001;
	}
	
    public static final class layout {
		public static final int actionbar_set_wallpaper = 0x7f040000;

		public static final int add_list_item = 0x7f040001;
		
		public static final int all_apps_button = 0x7f040002;
		public static final int all_apps_cling = 0x7f040003;
		public static final int app_detail = 0x7f040004;
		public static final int app_list_item_3apps = 0x7f040005;

		public static final int application = 0x7f040006;
		public static final int apps_customize_application = 0x7f040007;
		public static final int apps_customize_pane = 0x7f040008;
		public static final int apps_customize_progressbar = 0x7f040009;
		public static final int apps_customize_widget = 0x7f04000a;
		public static final int appwidget_error = 0x7f04000b;
		
		public static final int custom_content_page_indicator_marker = 0x7f04000c;

		public static final int custom_workspace_cling = 0x7f04000d;

		public static final int desksetting_default_desktop = 0x7f04000e;
		public static final int desksetting_desksetting_item_divider = 0x7f04000f;
		public static final int desksetting_desktop_settings = 0x7f040010;

		public static final int drop_target_bar = 0x7f040011;
		public static final int external_widget_drop_list_item = 0x7f040012;
		public static final int first_run_cling = 0x7f040013;
		public static final int folder_cling = 0x7f040014;
		public static final int folder_icon = 0x7f040015;
		
		public static final int gp_waitting_layout = 0x7f040016;
		
		public static final int hotseat = 0x7f040017;
		public static final int install_font_manager = 0x7f040018;
		public static final int launcher = 0x7f040019;
		public static final int launcher_select_layout = 0x7f04001a;
		public static final int launcher_select_toast = 0x7f04001b;
		public static final int lf_toast_layout = 0x7f04001c;
		public static final int lf_toast_layout_other = 0x7f04001d;
		public static final int list_group_header = 0x7f04001e;

		public static final int lqt_theme_local = 0x7f04001f;
		public static final int lqt_theme_local_item = 0x7f040020;
		public static final int market_button = 0x7f040021;
		public static final int noupdate_dialog_layout = 0x7f040022;
		public static final int nq_ad_theme_list_item = 0x7f040023;
		public static final int nq_app_content = 0x7f040024;
		public static final int nq_app_fragment_rank = 0x7f040025;
		public static final int nq_app_kind_fragment = 0x7f040026;
		public static final int nq_app_kind_list_item = 0x7f040027;
		public static final int nq_app_list_item = 0x7f040028;
		public static final int nq_app_main_new = 0x7f040029;
		public static final int nq_app_rate_dialog = 0x7f04002a;
		public static final int nq_app_recm_one_item = 0x7f04002b;
		public static final int nq_app_search = 0x7f04002c;
		public static final int nq_app_web_activity = 0x7f04002d;
		public static final int nq_appstub_detail = 0x7f04002e;
		public static final int nq_banner_viewpager_item = 0x7f04002f;
		public static final int nq_base_store_fragment = 0x7f040030;
		public static final int nq_category_activity = 0x7f040031;
		public static final int nq_column_load_failed = 0x7f040032;
		public static final int nq_common_detail_footer = 0x7f040033;
		public static final int nq_common_list_download_btn = 0x7f040034;
		public static final int nq_confirm_cancle_dialog = 0x7f040035;
		public static final int nq_consume_data_dialog = 0x7f040036;
		public static final int nq_consume_list_activity = 0x7f040037;
		public static final int nq_consume_list_item = 0x7f040038;
		public static final int nq_custom_title = 0x7f040039;
		public static final int nq_detail_activity = 0x7f04003a;
		public static final int nq_dm_app_child_view = 0x7f04003b;
		public static final int nq_dm_app_group_view = 0x7f04003c;
		public static final int nq_dm_fragment_tab_activity = 0x7f04003d;
		public static final int nq_dm_status = 0x7f04003e;
		public static final int nq_dm_title_flow_indicator = 0x7f04003f;
		public static final int nq_dowload_page_null = 0x7f040040;
		public static final int nq_download_activity = 0x7f040041;
		public static final int nq_download_app_activity = 0x7f040042;
		public static final int nq_download_child_view = 0x7f040043;
		public static final int nq_download_group_view = 0x7f040044;
		public static final int nq_feedback_layout = 0x7f040045;
		public static final int nq_font_banner_view = 0x7f040046;
		public static final int nq_font_detail_activity_new = 0x7f040047;
		public static final int nq_font_detail_activity_new_viewpager2 = 0x7f040048;
		
		public static final int nq_font_local = 0x7f040049;
		public static final int nq_font_local_item = 0x7f04004a;
		public static final int nq_font_online_list_item = 0x7f04004b;
		public static final int nq_fragment_font_new = 0x7f04004c;
		public static final int nq_fragment_topic = 0x7f04004d;
		public static final int nq_installed_association_layout_item = 0x7f04004e;
		public static final int nq_installed_recommend = 0x7f04004f;
		public static final int nq_item_font_viewpager2 = 0x7f040050;
		public static final int nq_local = 0x7f040051;
		public static final int nq_menu_layout = 0x7f040052;
		public static final int nq_menu_row = 0x7f040053;
		public static final int nq_move_back = 0x7f040054;
		public static final int nq_must_install_activity_new = 0x7f040055;
		public static final int nq_mustinstall_head = 0x7f040056;
		public static final int nq_mustinstall_list_item = 0x7f040057;
		public static final int nq_mustinstall_list_item3 = 0x7f040058;
		public static final int nq_network = 0x7f040059;
		public static final int nq_point_app_dialog = 0x7f04005a;
		public static final int nq_point_app_dialog_gp = 0x7f04005b;
		public static final int nq_point_app_dialog_list_item = 0x7f04005c;
		public static final int nq_point_app_dialog_list_item3 = 0x7f04005d;
		public static final int nq_point_app_list = 0x7f04005e;
		public static final int nq_point_app_list_item = 0x7f04005f;
		public static final int nq_point_app_list_item_new = 0x7f040060;
		public static final int nq_point_center_new = 0x7f040061;
		public static final int nq_point_content = 0x7f040062;
		public static final int nq_point_theme_list_item = 0x7f040063;
		public static final int nq_points_app_list = 0x7f040064;
		public static final int nq_points_center = 0x7f040065;
		public static final int nq_points_theme_list = 0x7f040066;
		public static final int nq_preview_activity = 0x7f040067;
		public static final int nq_preview_local_activity = 0x7f040068;
		public static final int nq_preview_local_wallper_activity = 0x7f040069;
		public static final int nq_preview_viewpager_item = 0x7f04006a;
		public static final int nq_progress_dialog = 0x7f04006b;
		public static final int nq_pull_to_load_foot = 0x7f04006c;
		public static final int nq_push_notification_expanded = 0x7f04006d;
		public static final int nq_recm_head = 0x7f04006e;
		public static final int nq_recm_list_app_item = 0x7f04006f;
		public static final int nq_recm_list_banner_item = 0x7f040070;
		public static final int nq_store_content = 0x7f040071;
		public static final int nq_store_main_new = 0x7f040072;
		public static final int nq_theme_list = 0x7f040073;
		public static final int nq_theme_list_item = 0x7f040074;
		public static final int nq_theme_list_item3 = 0x7f040075;
		public static final int nq_theme_local_item = 0x7f040076;
		public static final int nq_update_activity = 0x7f040077;
		public static final int nq_update_dialog_layout = 0x7f040078;
		public static final int nq_update_notification_expanded = 0x7f040079;
		public static final int nq_user_info_activity = 0x7f04007a;
		public static final int nq_wallpaper_detail_activity_new = 0x7f04007b;
		public static final int nq_wallpaper_detail_footer = 0x7f04007c;
		public static final int nq_wallpaper_list_item = 0x7f04007d;
		public static final int nq_wallpaper_local_item = 0x7f04007e;

		public static final int ol_actionbar_set_theme = 0x7f04007f;
		public static final int ol_app_stub_detail = 0x7f040080;
		public static final int ol_application_with_browse_sign = 0x7f040081;
		public static final int ol_appmanager_dialog = 0x7f040082;
		public static final int ol_apps_customize_application_two_lines = 0x7f040083;
		public static final int ol_apps_customize_application_two_lines_with_browse_sign = 0x7f040084;
		public static final int ol_apps_customize_application_with_browse_sign = 0x7f040085;
		public static final int ol_clearup_layout = 0x7f040086;
		public static final int ol_common_dialog_layout = 0x7f040087;
		public static final int ol_configcenter_desktop_settings = 0x7f040088;
		public static final int ol_configcenter_effect_preview_item = 0x7f040089;
		public static final int ol_configcenter_layout = 0x7f04008a;
		public static final int ol_configcenter_menu_preview_item = 0x7f04008b;
		public static final int ol_configcenter_setting_desksetting_item_divider = 0x7f04008c;
		public static final int ol_dash_folder = 0x7f04008d;
		public static final int ol_game_folder = 0x7f04008e;
		public static final int ol_game_folder_icon = 0x7f04008f;
		public static final int ol_iphone_folder = 0x7f040090;
		public static final int ol_launcher_settings_menu_dialog = 0x7f040091;
		public static final int ol_mediaview_hotseat = 0x7f040092;
		public static final int ol_mi_folder = 0x7f040093;
		public static final int ol_no_search_bar = 0x7f040094;
		public static final int ol_settings_checkbox_list_dialog_item1 = 0x7f040095;
		public static final int ol_settings_checkbox_list_dialog_item2 = 0x7f040096;
		public static final int ol_settings_choose_effect_dialog = 0x7f040097;
		public static final int ol_theme_picker = 0x7f040098;
		public static final int ol_theme_store_preview_item = 0x7f040099;
		public static final int ol_wallpaper_local_preview_item = 0x7f04009a;
		public static final int ol_wallpaper_picker = 0x7f04009b;
		public static final int ol_wallpaper_store_preview_item = 0x7f04009c;
		public static final int overview_panel = 0x7f04009d;
		public static final int page_indicator = 0x7f04009e;
		public static final int page_indicator_marker = 0x7f04009f;

		public static final int pull_to_refresh_header = 0x7f0400a0;

		public static final int qsb_bar = 0x7f0400a1;
		public static final int rename_folder = 0x7f0400a2;
		public static final int search_bar = 0x7f0400a3;
		public static final int set_launcher_dialog = 0x7f0400a4;
		public static final int status_bar_ongoing_event_progress_bar = 0x7f0400a5;
		public static final int tab_widget_indicator = 0x7f0400a6;
		public static final int unable_load_theme_preview = 0x7f0400a7;
		public static final int update_dialog_layout = 0x7f0400a8;
		public static final int user_folder = 0x7f0400a9;
		public static final int wallpaper_cropper = 0x7f0400aa;
		public static final int wallpaper_picker = 0x7f0400ab;
		public static final int wallpaper_picker_image_picker_item = 0x7f0400ac;
		public static final int wallpaper_picker_item = 0x7f0400ad;
		public static final int wallpaper_picker_live_wallpaper_item = 0x7f0400ae;
		public static final int wallpaper_picker_third_party_item = 0x7f0400af;
		public static final int weather_full_activity_layout = 0x7f0400b0;
		public static final int weather_gridview_item_text = 0x7f0400b1;
		public static final int weather_layout = 0x7f0400b2;
		public static final int weather_search_city_layout = 0x7f0400b3;
		public static final int weather_search_item_text = 0x7f0400b4;
		public static final int workspace_cling = 0x7f0400b5;
		public static final int workspace_screen = 0x7f0400b6;

	}
	
	public static final class integer {
		public static final int toast_message_away_from_bottom = 0x7f0f0000;
		public static final int config_maxNumberOfPageIndicatorsToShow = 0x7f0f0001;
		public static final int config_flingToDeleteMinVelocity = 0x7f0f0002;
		public static final int config_appsCustomizeSpringLoadedBgAlpha = 0x7f0f0003;
		public static final int config_workspaceUnshrinkTime = 0x7f0f0004;
		public static final int config_overviewTransitionTime = 0x7f0f0005;
		public static final int config_workspaceSpringLoadShrinkPercentage = 0x7f0f0006;
		public static final int config_workspaceOverviewShrinkPercentage = 0x7f0f0007;
		public static final int config_appsCustomizeWorkspaceShrinkTime = 0x7f0f000f;
		public static final int config_allAppsButtonPaddingPercent = 0x7f0f0012;
		public static final int config_workspaceDefaultScreen = 0x7f0f0013;
		public static final int config_tabTransitionDuration = 0x7f0f0014;
		public static final int config_dropTargetBgTransitionDuration = 0x7f0f0016;
		public static final int config_appsCustomizeWorkspaceAnimationStagger = 0x7f0f0010;
		public static final int config_workspaceAppsCustomizeAnimationStagger = 0x7f0f0011;
		public static final int config_appsCustomizeConcealTime = 0x7f0f000c;
		public static final int config_appsCustomizeFadeInTime = 0x7f0f000b;
		public static final int config_appsCustomizeFadeOutTime = 0x7f0f000e;
		public static final int config_appsCustomizeZoomInTime = 0x7f0f0008;
		public static final int config_appsCustomizeZoomOutTime = 0x7f0f0009;
		public static final int config_appsCustomizeZoomScaleFactor = 0x7f0f000a;
		public static final int config_appsCustomizeItemsAlphaStagger = 0x7f0f000d;
		public static final int config_dragOutlineFadeTime = 0x7f0f0017;
		public static final int config_dragOutlineMaxAlpha = 0x7f0f0018;
		public static final int config_dropAnimMinDuration = 0x7f0f0019;
		public static final int config_dropAnimMaxDuration = 0x7f0f001a;
		public static final int config_folderAnimDuration = 0x7f0f001b;
		public static final int config_materialFolderExpandDuration = 0x7f0f001c;
		public static final int config_materialFolderExpandStagger = 0x7f0f001d;
		public static final int config_dropAnimMaxDist = 0x7f0f001e;
		public static final int config_dragFadeOutAlpha = 0x7f0f001f;
		public static final int config_dragFadeOutDuration = 0x7f0f0020;
		public static final int config_cameraDistance = 0x7f0f0021;
		public static final int config_appsCustomizeDragSlopeThreshold = 0x7f0f0015;

		public static final int workspace_default_effect_id = 0x7f0f0022;
		public static final int browser_sign_icon_width = 0x7f0f0032;
		public static final int browser_sign_icon_height = 0x7f0f0033;

		public static final int apps_customize_widget_cell_count_x = 0x7f0f0025;
		public static final int apps_customize_widget_cell_count_y = 0x7f0f0026;
		public static final int apps_customize_cling_focused_x = 0x7f0f0027;
		public static final int apps_customize_cling_focused_y = 0x7f0f0028;

		public static final int config_drawer_bgAlpha = 0x7f0f0029;
		public static final int config_app_icon_size = 0x7f0f0023;
		
		public static final int ol_configCenterMode_workspace_scale = 0x7f0f0024;
		public static final int config_empty_static_screens_count = 0x7f0f002b;
		public static final int config_workspace_default_screen = 0x7f0f002a;
		public static final int config_folder_style = 0x7f0f002d;
		public static final int config_foldericon_style = 0x7f0f002c;
		public static final int config_icon_mode = 0x7f0f002e;
		public static final int default_blur_radius = 0x7f0f002f;
		public static final int default_downsample_factor = 0x7f0f0030;
		public static final int folder_height_ratio_two_lines = 0x7f0f0031;
		public static final int icon_text_lines = 0x7f0f0037;
		public static final int resource_pack_type = 0x7f0f0039;
		public static final int resource_path = 0x7f0f0038;
		public static final int resource_pack_cache = 0x7f0f003a;

		public static final int s3rd_icon_ratio = 0x7f0f0034;

		public static final int transparent_icon_ratio = 0x7f0f0036;
		public static final int transparent_icon_precent = 0x7f0f0035;
	}

	public static final class id {
		public static final int active = 0x7f0c003f;
		public static final int activity_name = 0x7f0c00e8;
		public static final int all_apps_cling_add_item = 0x7f0c000f;
		public static final int all_apps_cling_title = 0x7f0c000e;

		public static final int animation_buffer = 0x7f0c0039;
		public static final int appIcon = 0x7f0c0213;
		public static final int app_brief_layout = 0x7f0c001e;
		public static final int app_desc = 0x7f0c001c;
		public static final int app_download = 0x7f0c00dc;
		public static final int app_download_textview = 0x7f0c00dd;
		public static final int app_icon = 0x7f0c001a;
		public static final int app_icon1 = 0x7f0c0026;
		public static final int app_icon2 = 0x7f0c002a;
		public static final int app_icon3 = 0x7f0c002e;
		public static final int app_imgpreview_dot_layout = 0x7f0c0015;
		public static final int app_layout = 0x7f0c00ae;
		public static final int app_list_item_3apps = 0x7f0c0024;
		public static final int app_mark = 0x7f0c017b;
		public static final int app_menu_mark = 0x7f0c012e;
		public static final int app_name = 0x7f0c001b;
		public static final int app_name1 = 0x7f0c0027;
		public static final int app_name2 = 0x7f0c002b;
		public static final int app_name3 = 0x7f0c002f;
		public static final int app_ratingBar = 0x7f0c001d;
		public static final int application_icon = 0x7f0c0031;
		public static final int apps_customize_content = 0x7f0c0032;
		public static final int apps_customize_pane = 0x7f0c0072;
		public static final int apps_customize_pane_content = 0x7f0c0037;
		public static final int apps_customize_progress_bar = 0x7f0c003a;
		public static final int appscustomize_title = 0x7f0c01b6;
		public static final int assicon_four = 0x7f0c0119;
		public static final int assicon_one = 0x7f0c0116;
		public static final int assicon_three = 0x7f0c0118;
		public static final int assicon_two = 0x7f0c0117;
		public static final int associate_item1 = 0x7f0c0025;
		public static final int associate_item2 = 0x7f0c0029;
		public static final int associate_item3 = 0x7f0c002d;
		public static final int associate_one = 0x7f0c00ef;
		public static final int associate_three = 0x7f0c00f1;
		public static final int associate_two = 0x7f0c00f0;
		public static final int back = 0x7f0c010b;
		public static final int back_layout = 0x7f0c00d2;
		public static final int banner_four = 0x7f0c016d;
		public static final int banner_one = 0x7f0c010f;
		public static final int banner_one_bg = 0x7f0c0110;
		public static final int banner_three = 0x7f0c0113;
		public static final int banner_three_bg = 0x7f0c0114;
		public static final int banner_two = 0x7f0c0111;
		public static final int banner_two_bg = 0x7f0c0112;
		public static final int banner_view = 0x7f0c016e;
		public static final int bg_view = 0x7f0c0075;
		public static final int blur_img = 0x7f0c0077;
		public static final int blur_view = 0x7f0c0076;
		public static final int blurring_view = 0x7f0c0078;
		public static final int bottom = 0x7f0c0005;
		public static final int btn_app_list = 0x7f0c0151;
		public static final int btn_cancel = 0x7f0c00cd;
		public static final int btn_cancle = 0x7f0c00f7;
		public static final int btn_download = 0x7f0c00ce;
		public static final int btn_enterPointCenter = 0x7f0c0142;
		public static final int btn_exit = 0x7f0c0144;
		public static final int btn_installAll = 0x7f0c0143;
		public static final int btn_layout = 0x7f0c0141;
		public static final int btn_local = 0x7f0c0123;
		public static final int btn_ok = 0x7f0c0187;
		public static final int btn_open = 0x7f0c00e5;
		public static final int btn_point_center = 0x7f0c0145;
		public static final int bubble_content = 0x7f0c0056;
		public static final int button_apply = 0x7f0c015e;
		public static final int button_delete = 0x7f0c015f;
		public static final int cancel = 0x7f0c00df;
		public static final int cancle_layout = 0x7f0c00f6;
		public static final int check = 0x7f0c0146;
		public static final int check_mark = 0x7f0c00e1;
		public static final int city = 0x7f0c0223;
		public static final int clearUp_target_text = 0x7f0c004f;
		public static final int clear_btn = 0x7f0c00bf;
		public static final int click_to_load = 0x7f0c00d7;
		public static final int cling_dismiss = 0x7f0c0010;
		public static final int cling_scrim = 0x7f0c0073;
		public static final int common_dialog_content_l = 0x7f0c0064;
		public static final int common_dilog_view = 0x7f0c0063;
		public static final int configcenter_container = 0x7f0c007a;
		public static final int confirm_btn_container = 0x7f0c01d5;
		public static final int consume_list = 0x7f0c0154;
		public static final int content = 0x7f0c0055;
		public static final int cover = 0x7f0c00e2;
		public static final int cropView = 0x7f0c01ee;
		public static final int custom_content_hint = 0x7f0c0058;
		public static final int custom_title_layout = 0x7f0c00e6;
		public static final int dash_folder_content = 0x7f0c01c7;
		public static final int dash_folder_name = 0x7f0c01c8;
		public static final int dash_folder_scroll_view = 0x7f0c01c6;
		public static final int date_layout = 0x7f0c017e;
		public static final int delete_target_text = 0x7f0c0050;

		public static final int description = 0x7f0c0215;
		public static final int desksetting_screen_item_update_id = 0x7f0c004e;
		public static final int dissolve_folder_target_text = 0x7f0c0051;
		public static final int down_layout = 0x7f0c014c;
		public static final int downloadView = 0x7f0c0023;
		public static final int drag_layer = 0x7f0c0069;
		public static final int drag_target_bar = 0x7f0c0211;
		public static final int edit_tv = 0x7f0c00be;
		public static final int effect_button = 0x7f0c020b;
		public static final int empty_layout = 0x7f0c00c0;
		public static final int empty_tv = 0x7f0c0089;
		public static final int expand_collapse = 0x7f0c0001;
		public static final int expand_text_view = 0x7f0c001f;
		public static final int expandable_text = 0x7f0c0000;
		public static final int expanded_notification_actions = 0x7f0c0166;
		public static final int expanded_notification_seperator_line = 0x7f0c0165;
		public static final int expend = 0x7f0c0156;
		public static final int experiod_points = 0x7f0c0158;
		public static final int fake_page = 0x7f0c0036;
		public static final int fake_page_container = 0x7f0c0035;
		public static final int feedback_contact = 0x7f0c010d;
		public static final int feedback_content = 0x7f0c010c;
	}
	
}
