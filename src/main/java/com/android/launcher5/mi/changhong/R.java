package com.android.launcher5.mi.changhong;

public final class R {

    public static final class styleable {
        public static final int[] AppsCustomizePagedView = {
                2130772022, 2130772023, 2130772024, 2130772025, 2130772026,
                2130772027, 2130772028, 2130772029
        };
        public static final int AppsCustomizePagedView_maxAppCellCountX = 0;
        public static final int AppsCustomizePagedView_maxAppCellCountY = 1;
        public static final int AppsCustomizePagedView_widgetCellWidthGap = 2;
        public static final int AppsCustomizePagedView_widgetCellHeightGap = 3;
        public static final int AppsCustomizePagedView_widgetCountX = 4;
        public static final int AppsCustomizePagedView_widgetCountY = 5;
        public static final int AppsCustomizePagedView_clingFocusedX = 6;
        public static final int AppsCustomizePagedView_clingFocusedY = 7;

        public static final int[] CellLayout = {
                2130772004, 2130772005, 2130772006, 2130772007, 2130772008
        };
        public static final int CellLayout_cellWidth = 0;
        public static final int CellLayout_cellHeight = 1;
        public static final int CellLayout_widthGap = 2;
        public static final int CellLayout_heightGap = 3;
        public static final int CellLayout_maxGap = 4;

        public static final int[] Cling = {
                2130771999
        };
        public static final int Cling_drawIdentifier = 0;

        public static final int[] CustomClingText = {
        };

        public static final int[] CustomClingTitleText = {
        };

        public static final int[] DonutProgressIcon = {
                2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
                2130772052, 2130772053, 2130772054, 2130772055, 2130772056,
                2130772057, 2130772058, 2130772059
        };
        public static final int DonutProgressIcon_donut_progress = 0;
        public static final int DonutProgressIcon_donut_max = 1;
        public static final int DonutProgressIcon_donut_unfinished_color = 2;
        public static final int DonutProgressIcon_donut_unfinished_color_alpha = 3;
        public static final int DonutProgressIcon_donut_finished_color = 4;
        public static final int DonutProgressIcon_donut_finished_color_alpha = 5;
        public static final int DonutProgressIcon_donut_finished_stroke_width = 6;
        public static final int DonutProgressIcon_donut_unfinished_stroke_width = 7;
        public static final int DonutProgressIcon_donut_text_size = 8;
        public static final int DonutProgressIcon_donut_text_color = 9;
        public static final int DonutProgressIcon_donut_prefix_text = 10;
        public static final int DonutProgressIcon_donut_suffix_text = 11;
        public static final int DonutProgressIcon_donut_zoom_ratio = 12;

        public static final int[] DownloadManagerIndicator = {
                2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
                2130771978, 2130771979, 2130771980
        };
        public static final int DownloadManagerIndicator_titlePadding = 0;
        public static final int DownloadManagerIndicator_clipPadding = 1;
        public static final int DownloadManagerIndicator_textColor = 2;
        public static final int DownloadManagerIndicator_textSizeNormal = 3;
        public static final int DownloadManagerIndicator_textSizeSelected = 4;
        public static final int DownloadManagerIndicator_footerLineHeight = 5;
        public static final int DownloadManagerIndicator_footerColor = 6;
        public static final int DownloadManagerIndicator_footerTriangleHeight = 7;

        public static final int[] DrawableStateProxyView = {
                2130771998
        };
        public static final int DrawableStateProxyView_sourceViewId = 0;

        public static final int[] ExpandableTextView = {
                2130771968, 2130771969, 2130771970, 2130771971, 2130771972
        };
        public static final int ExpandableTextView_maxCollapsedLines = 0;
        public static final int ExpandableTextView_animDuration = 1;
        public static final int ExpandableTextView_animAlphaStart = 2;
        public static final int ExpandableTextView_expandDrawable = 3;
        public static final int ExpandableTextView_collapseDrawable = 4;

        public static final int[] Extra = {
                2130772041, 2130772042
        };
        public static final int Extra_key = 0;
        public static final int Extra_value = 1;

        public static final int[] Favorite = {
                2130772030, 2130772031, 2130772032, 2130772033, 2130772034,
                2130772035, 2130772036, 2130772037, 2130772038, 2130772039,
                2130772040
        };
        public static final int Favorite_className = 0;
        public static final int Favorite_packageName = 1;
        public static final int Favorite_container = 2;
        public static final int Favorite_screen = 3;
        public static final int Favorite_x = 4;
        public static final int Favorite_y = 5;
        public static final int Favorite_spanX = 6;
        public static final int Favorite_spanY = 7;
        public static final int Favorite_icon = 8;
        public static final int Favorite_title = 9;
        public static final int Favorite_uri = 10;

        public static final int[] HolographicLinearLayout = {
                2130772012, 2130772013
        };
        public static final int HolographicLinearLayout_sourceImageViewId = 0;
        public static final int HolographicLinearLayout_stateHotwordOn = 1;

        public static final int[] HorizontalListView = {
                16842976, 16843049, 16843685, 2130772062, 2130772063
        };
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int HorizontalListView_alignStartPosition = 4;

        public static final int[] Hotseat = {
                2130772002, 2130772003
        };
        public static final int Hotseat_cellCountX = 0;
        public static final int Hotseat_cellCountY = 1;

        public static final int[] Include = {
                2130772043
        };
        public static final int Include_workspace = 0;

        public static final int[] MenuDrawer = {
                2130771982, 2130771983, 2130771984, 2130771985, 2130771986,
                2130771987, 2130771988, 2130771989, 2130771990, 2130771991,
                2130771992, 2130771993, 2130771994, 2130771995, 2130771996,
                2130771997
        };
        public static final int MenuDrawer_mdContentBackground = 0;
        public static final int MenuDrawer_mdMenuBackground = 1;
        public static final int MenuDrawer_mdMenuSize = 2;
        public static final int MenuDrawer_mdActiveIndicator = 3;
        public static final int MenuDrawer_mdDropShadowEnabled = 4;
        public static final int MenuDrawer_mdDropShadowSize = 5;
        public static final int MenuDrawer_mdDropShadowColor = 6;
        public static final int MenuDrawer_mdDropShadow = 7;
        public static final int MenuDrawer_mdTouchBezelSize = 8;
        public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
        public static final int MenuDrawer_mdMaxAnimationDuration = 10;
        public static final int MenuDrawer_mdSlideDrawable = 11;
        public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
        public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
        public static final int MenuDrawer_mdDrawOverlay = 14;
        public static final int MenuDrawer_mdPosition = 15;

        public static final int[] PageIndicator = {
                2130772000
        };
        public static final int PageIndicator_windowSize = 0;

        public static final int[] PagedView = {
                2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
                2130772019, 2130772020, 2130772021
        };
        public static final int PagedView_pageLayoutWidthGap = 0;
        public static final int PagedView_pageLayoutHeightGap = 1;
        public static final int PagedView_pageLayoutPaddingTop = 2;
        public static final int PagedView_pageLayoutPaddingBottom = 3;
        public static final int PagedView_pageLayoutPaddingLeft = 4;
        public static final int PagedView_pageLayoutPaddingRight = 5;
        public static final int PagedView_pageSpacing = 6;
        public static final int PagedView_pageIndicator = 7;

        public static final int[] PxBlurringView = {
                2130772060, 2130772061
        };
        public static final int PxBlurringView_blurRadius = 0;
        public static final int PxBlurringView_downsampleFactor = 1;

        public static final int[] StrokedTextView = {
                2130772009, 2130772010, 2130772011
        };
        public static final int StrokedTextView_strokeColor = 0;
        public static final int StrokedTextView_strokeTextColor = 1;
        public static final int StrokedTextView_strokeWidth = 2;

        public static final int[] TopPackage = {
                2130772044, 2130772045, 2130772046
        };
        public static final int TopPackage_topPackageName = 0;
        public static final int TopPackage_topClassName = 1;
        public static final int TopPackage_topOrder = 2;

        public static final int[] UnreadShortcut = {
                2130772068, 2130772069, 2130772070, 2130772071
        };
        public static final int UnreadShortcut_unreadPackageName = 0;
        public static final int UnreadShortcut_unreadClassName = 1;
        public static final int UnreadShortcut_unreadKey = 2;
        public static final int UnreadShortcut_unreadType = 3;

        public static final int[] Workspace = {
                2130772001, 2130772002, 2130772003
        };
        public static final int Workspace_defaultScreen = 0;
        public static final int Workspace_cellCountX = 1;
        public static final int Workspace_cellCountY = 2;

        public static final int[] effect_tile_state = {
                2130772067
        };
        public static final int effect_tile_state_state_currentEffect = 0;

        public static final int[] theme_tile_state = {
                2130772064, 2130772065
        };
        public static final int theme_tile_state_state_currentTheme = 0;
        public static final int theme_tile_state_state_checkTheme = 1;

        public static final int[] wallpaper_tile_state = {
                2130772066
        };
        public static final int wallpaper_tile_state_state_currentWallpaper = 0;
    }

    public static final class xml {
        public static final int default_workspace = 2131099648;
        public static final int global_tracker = 2131099649;
        public static final int ol_default_toppackage = 2131099650;
        public static final int unread_support_shortcuts = 2131099651;
        public static final int update_workspace = 2131099652;
        public static final int widget_info = 2131099653;
    }

    public static final class style {
        public static final int ClingAltTitleText = 2131361850;
        public static final int ClingButton = 2131361848;
        public static final int ClingHintText = 2131361852;
        public static final int ClingText = 2131361851;
        public static final int ClingTitleText = 2131361849;
        public static final int CustomClingText = 2131361867;
        public static final int CustomClingTitleText = 2131361866;
        public static final int DashIconProgressBar = 2131361843;
        public static final int Detail = 2131361828;
        public static final int Detail_ProgressBar = 2131361829;
        public static final int Detail_ProgressBar_Horizontal = 2131361830;
        public static final int Dialog = 2131361840;
        public static final int DialogBottom = 2131361812;
        public static final int DropTargetButton = 2131361862;
        public static final int DropTargetButtonContainer = 2131361861;
        public static final int HideDialog = 2131361810;
        public static final int MarketButton = 2131361865;
        public static final int MenuDrawer = 2131361813;
        public static final int MenuDrawer_Widget = 2131361816;
        public static final int MenuDrawer_Widget_Category = 2131361817;
        public static final int MenuDrawer_Widget_Title = 2131361818;
        public static final int NewStore = 2131361823;
        public static final int NewStore_ListView = 2131361825;
        public static final int NewStore_TabText = 2131361824;
        public static final int QSBBar = 2131361858;
        public static final int ResolverActivityTheme = 2131361809;
        public static final int SearchButton = 2131361860;
        public static final int SearchDropTargetBar = 2131361859;
        public static final int TabIndicator = 2131361863;
        public static final int TabIndicator_AppsCustomize = 2131361864;
        public static final int Theme = 2131361839;
        public static final int Theme_Translucent = 2131361792;
        public static final int Theme_WallpaperCropper = 2131361846;
        public static final int Translucent_NoTitle = 2131361806;
        public static final int WallpaperCropperActionBar = 2131361847;
        public static final int Widget = 2131361814;
        public static final int Widget_MenuDrawer = 2131361815;
        public static final int Widget_ProgressBar = 2131361826;
        public static final int Widget_ProgressBar_Horizontal = 2131361827;
        public static final int WorkspaceIcon = 2131361853;
        public static final int WorkspaceIcon_AppsCustomize = 2131361857;
        public static final int WorkspaceIcon_Landscape = 2131361856;
        public static final int WorkspaceIcon_Portrait = 2131361855;
        public static final int WorkspaceIcon_TwoLines = 2131361854;
        public static final int activityLaunchFont = 2131361803;
        public static final int activityLaunchTheme = 2131361802;
        public static final int commonDialogBackground = 2131361831;
        public static final int ellipsize_end = 2131361798;
        public static final int game_folder_app_detail_style = 2131361868;
        public static final int launcher_menu_item_view_style = 2131361844;
        public static final int lf_settings_about_text = 2131361837;
        public static final int lf_settings_default_desktop_style_windowNoTitle = 2131361838;
        public static final int lf_settings_style_button_text = 2131361835;
        public static final int lf_settings_style_list_dialog = 2131361836;
        public static final int lf_settings_style_summary = 2131361832;
        public static final int lf_settings_style_text = 2131361833;
        public static final int lf_settings_style_windowNoTitle = 2131361834;
        public static final int nq_confirm_dialog_btn = 2131361822;
        public static final int nq_custom_title_text = 2131361797;
        public static final int nq_downloadview_statue = 2131361820;
        public static final int nq_game_ratingbar = 2131361800;
        public static final int nq_line = 2131361821;
        public static final int nq_listview_common = 2131361794;
        public static final int nq_listview_no_divider = 2131361795;
        public static final int nq_listview_no_line = 2131361796;
        public static final int nq_ratingbar = 2131361799;
        public static final int nq_rg_btn_style = 2131361793;
        public static final int nq_store_detail_image = 2131361804;
        public static final int nq_stub_ratingbar = 2131361801;
        public static final int nq_wrap_16_btn = 2131361819;
        public static final int nq_wrap_18 = 2131361807;
        public static final int nq_wrap_20 = 2131361808;
        public static final int ol_menuDialog = 2131361841;
        public static final int ol_menu_dialog_animstyle = 2131361845;
        public static final int relateDialogStyle = 2131361842;
        public static final int translucent = 2131361805;
        public static final int update_NoTitle = 2131361811;
    }

    public static final class string {
        public static final int accessibility_all_apps_button = 2131296771;
        public static final int accessibility_delete_button = 2131296772;
        public static final int accessibility_search_button = 2131296769;
        public static final int accessibility_voice_search_button = 2131296770;
        public static final int activity_not_found = 2131296540;
        public static final int all_apps_button_label = 2131296761;
        public static final int all_apps_cling_add_item = 2131296796;
        public static final int all_apps_cling_title = 2131296795;
        public static final int all_apps_home_button_label = 2131296762;
        public static final int announce_selection = 2131296740;
        public static final int app_filter_class = 2131296580;
        public static final int app_name = 2131296480;
        public static final int application_name = 2131296538;
        public static final int apps_customize_apps_scroll_format = 2131296786;
        public static final int apps_customize_widgets_scroll_format = 2131296787;
        public static final int apptype_game = 2131296469;
        public static final int apptype_life = 2131296470;
        public static final int apptype_other = 2131296471;
        public static final int apptype_personalisation = 2131296479;
        public static final int apptype_read = 2131296472;
        public static final int apptype_shejiao = 2131296473;
        public static final int apptype_sheying = 2131296474;
        public static final int apptype_shop = 2131296475;
        public static final int apptype_tools = 2131296476;
        public static final int apptype_video = 2131296477;
        public static final int apptype_yule = 2131296478;
        public static final int browse_photos = 2131296853;
        public static final int business_id = 2131296523;
        public static final int button_cancel_download = 2131296273;
        public static final int button_queue_for_wifi = 2131296272;
        public static final int button_start_now = 2131296274;
        public static final int cab_app_selection_text = 2131296777;
        public static final int cab_folder_selection_text = 2131296779;
        public static final int cab_menu_app_info = 2131296776;
        public static final int cab_menu_delete_app = 2131296775;
        public static final int cab_shortcut_selection_text = 2131296780;
        public static final int cab_widget_selection_text = 2131296778;
        public static final int cancel = 2131296854;
        public static final int cancel_action = 2131296757;
        public static final int cancel_running_download = 2131296301;
        public static final int channel_id = 2131296525;
        public static final int check_network = 2131296732;
        public static final int check_update = 2131296733;
        public static final int chooser_wallpaper = 2131296527;
        public static final int clear_default_launcher_for_coolpad = 2131296432;
        public static final int clear_up_hint = 2131296613;
        public static final int clear_up_out_of_space = 2131296614;
        public static final int cling_dismiss = 2131296799;
        public static final int combination_widget_name = 2131296840;
        public static final int completely_out_of_space = 2131296758;
        public static final int config_center_wallpaper_current_string = 2131296657;
        public static final int config_center_wallpaper_setting = 2131296659;
        public static final int config_center_wallpaper_settinging_wait = 2131296658;
        public static final int config_drawer_icons_rows_cols = 2131296622;
        public static final int config_workspace_icons_rows_cols = 2131296621;
        public static final int country = 2131296616;
        public static final int crop_wallpaper = 2131296744;
        public static final int custom_workspace_cling_description_1 = 2131296808;
        public static final int custom_workspace_cling_description_2 = 2131296810;
        public static final int custom_workspace_cling_title_1 = 2131296807;
        public static final int custom_workspace_cling_title_2 = 2131296809;
        public static final int debug_memory_activity = 2131296811;
        public static final int default_browser_url = 2131296567;
        public static final int default_location = 2131296850;
        public static final int default_scroll_format = 2131296784;
        public static final int delete_download = 2131296297;
        public static final int delete_target_label = 2131296766;
        public static final int delete_target_uninstall_label = 2131296767;
        public static final int delete_zone_label_all_apps = 2131296765;
        public static final int delete_zone_label_all_apps_system_app = 2131296773;
        public static final int delete_zone_label_workspace = 2131296763;
        public static final int deselect_all = 2131296303;
        public static final int dialog_cannot_resume = 2131296292;
        public static final int dialog_failed_body = 2131296284;
        public static final int dialog_file_already_exists = 2131296293;
        public static final int dialog_file_missing_body = 2131296289;
        public static final int dialog_insufficient_space_on_cache = 2131296291;
        public static final int dialog_insufficient_space_on_external = 2131296290;
        public static final int dialog_media_not_found = 2131296294;
        public static final int dialog_paused_body = 2131296286;
        public static final int dialog_queued_body = 2131296288;
        public static final int dialog_running_body = 2131296285;
        public static final int dialog_string_cancel_action = 2131296727;
        public static final int dialog_string_current_version = 2131296729;
        public static final int dialog_string_default_content = 2131296731;
        public static final int dialog_string_last_version = 2131296730;
        public static final int dialog_string_noupdate_content = 2131296726;
        public static final int dialog_string_ok_action = 2131296724;
        public static final int dialog_string_update = 2131296728;
        public static final int dialog_string_update_title = 2131296725;
        public static final int dialog_title_not_available = 2131296283;
        public static final int dialog_title_queued_body = 2131296287;
        public static final int dialog_update_no = 2131296734;
        public static final int dialog_update_yes = 2131296735;
        public static final int dissolve_target_label = 2131296835;
        public static final int download_cancel_local_app = 2131296452;
        public static final int download_cancel_local_preview = 2131296451;
        public static final int download_continue = 2131296456;
        public static final int download_error = 2131296282;
        public static final int download_fragment_app = 2131296486;
        public static final int download_fragment_downloaded = 2131296513;
        public static final int download_fragment_downloading = 2131296449;
        public static final int download_fragment_font = 2131296485;
        public static final int download_fragment_theme = 2131296483;
        public static final int download_fragment_wallpaper = 2131296484;
        public static final int download_install = 2131296457;
        public static final int download_installed_app = 2131296454;
        public static final int download_local_theme_applying = 2131296450;
        public static final int download_no_application_title = 2131296295;
        public static final int download_not_install_app = 2131296453;
        public static final int download_open = 2131296458;
        public static final int download_pause = 2131296455;
        public static final int download_paused = 2131296280;
        public static final int download_queued = 2131296278;
        public static final int download_running = 2131296279;
        public static final int download_success = 2131296281;
        public static final int download_title = 2131296275;
        public static final int download_unknown_title = 2131296262;
        public static final int dream_name = 2131296781;
        public static final int dummy_custom_cling_error_message = 2131296800;
        public static final int edition_id = 2131296524;
        public static final int effect_bigfan = 2131296673;
        public static final int effect_cascade = 2131296676;
        public static final int effect_crossflip = 2131296678;
        public static final int effect_crystal = 2131296671;
        public static final int effect_fan = 2131296675;
        public static final int effect_flip3d = 2131296669;
        public static final int effect_flip_z = 2131296677;
        public static final int effect_inbox = 2131296679;
        public static final int effect_outbox = 2131296672;
        public static final int effect_random = 2131296681;
        public static final int effect_rock = 2131296670;
        public static final int effect_standard = 2131296680;
        public static final int effect_wave = 2131296674;
        public static final int external_drop_widget_error = 2131296752;
        public static final int external_drop_widget_pick_format = 2131296751;
        public static final int external_drop_widget_pick_title = 2131296753;
        public static final int first_run_cling_create_screens_hint = 2131296792;
        public static final int first_run_cling_custom_content_hint = 2131296790;
        public static final int first_run_cling_description = 2131296789;
        public static final int first_run_cling_search_bar_hint = 2131296791;
        public static final int first_run_cling_title = 2131296788;
        public static final int folder_cling_create_folder = 2131296798;
        public static final int folder_cling_title = 2131296797;
        public static final int folder_closed = 2131296804;
        public static final int folder_default_name = 2131296528;
        public static final int folder_default_pinyin_name = 2131296568;
        public static final int folder_delete_confirm_view_no_select = 2131296836;
        public static final int folder_delete_select_count = 2131296837;
        public static final int folder_dissolve_discription = 2131296838;
        public static final int folder_edit_name_default_text = 2131296529;
        public static final int folder_hint_text = 2131296782;
        public static final int folder_name = 2131296539;
        public static final int folder_name_format = 2131296806;
        public static final int folder_name_not_empty = 2131296530;
        public static final int folder_opened = 2131296801;
        public static final int folder_renamed = 2131296805;
        public static final int folder_tap_to_close = 2131296802;
        public static final int folder_tap_to_rename = 2131296803;
        public static final int gadget_error_text = 2131296537;
        public static final int group_applications = 2131296536;
        public static final int group_folder = 2131296543;
        public static final int group_live_folders = 2131296544;
        public static final int group_shortcuts = 2131296542;
        public static final int group_wallpapers = 2131296546;
        public static final int group_widgets = 2131296545;
        public static final int help_url = 2131296774;
        public static final int home = 2131296736;
        public static final int hotseat_app_button = 2131296571;
        public static final int hotseat_out_of_space = 2131296759;
        public static final int info_target_label = 2131296768;
        public static final int install_font_manager = 2131296438;
        public static final int install_font_manager_msg = 2131296439;
    }
}
