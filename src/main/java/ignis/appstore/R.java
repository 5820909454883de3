package ignis.appstore;

public final class R {
	public static final class attr {
		public static final int adSize = 2130772009;
		public static final int adSizes = 2130772010;
		public static final int adUnitId = 2130772011;
		public static final int cardBackgroundColor = 2130772044;
		public static final int cardCornerRadius = 2130772045;
		public static final int cardElevation = 2130772046;
		public static final int cardMaxElevation = 2130772047;
		public static final int cardPreventCornerOverlap = 2130772049;
		public static final int cardUseCompatPadding = 2130772048;
		public static final int circleCrop = 2130772126;
		public static final int contentPadding = 2130772050;
		public static final int contentPaddingBottom = 2130772054;
		public static final int contentPaddingLeft = 2130772051;
		public static final int contentPaddingRight = 2130772052;
		public static final int contentPaddingTop = 2130772053;
		public static final int imageAspectRatio = 2130772125;
		public static final int imageAspectRatioAdjust = 2130772124;
		public static final int ignisappstore_aspectRatio = 2130771970;
		public static final int ignisappstore_aspectRatioDominantSide = 2130771971;
		public static final int ignisappstore_aspectRatioEnabled = 2130771972;
		public static final int ignisappstore_rectDefaultColor = 2130772411;
		public static final int ignisappstore_rectRadius = 2130772410;
		public static final int ignisappstore_roundCorners = 2130772412;
		public static final int layoutManager = 2130772170;
		public static final int reverseLayout = 2130772172;
		public static final int spanCount = 2130772171;
		public static final int stackFromEnd = 2130772173;
	}

	public static final class color {
		public static final int cardview_dark_background = 2131558443;
		public static final int cardview_light_background = 2131558444;
		public static final int cardview_shadow_end_color = 2131558445;
		public static final int cardview_shadow_start_color = 2131558446;
		public static final int ignisappstore_almost_black = 2131558518;
		public static final int ignisappstore_error_page_text = 2131558520;
		public static final int ignisappstore_fb_ad_call_to_action = 2131558521;
		public static final int ignisappstore_featured_ad_button_default = 2131558522;
		public static final int ignisappstore_featured_ad_button_pressed = 2131558523;
		public static final int ignisappstore_loading_progress_color = 2131558524;
		public static final int ignisappstore_lt_grey = 2131558525;
		public static final int ignisappstore_placeholder_color = 2131558526;
		public static final int ignisappstore_ripple_color_alpha25 = 2131558527;
		public static final int ignisappstore_ripple_color_alpha60 = 2131558528;
		public static final int ignisappstore_section_button_default = 2131558529;
		public static final int ignisappstore_section_button_pressed = 2131558530;
		public static final int ignisappstore_section_header_text_color = 2131558531;
		public static final int ignisappstore_white = 2131558532;
		public static final int pn_background = 2131558565;
		public static final int pn_black = 2131558566;
		public static final int pn_btn_green = 2131558567;
		public static final int pn_shadow_dark = 2131558568;
		public static final int pn_shadow_normal = 2131558569;
		public static final int pn_white = 2131558570;
	}

	public static final class dimen {
		public static final int cardview_compat_inset_shadow = 2131296440;
		public static final int cardview_default_elevation = 2131296441;
		public static final int cardview_default_radius = 2131296442;
		public static final int ignisappstore_adActionIconPlusSingleMargin = 2131296502;
		public static final int ignisappstore_adCallToActionIconSize = 2131296503;
		public static final int ignisappstore_adIconPlusDoubleMargin = 2131296504;
		public static final int ignisappstore_adIconPlusSingleMargin = 2131296505;
		public static final int ignisappstore_adIconSize = 2131296506;
		public static final int ignisappstore_adImageBottomOffset = 2131296507;
		public static final int ignisappstore_buttonMinWidth = 2131296508;
		public static final int ignisappstore_cardviewItemCommonMargin = 2131296509;
		public static final int ignisappstore_cardviewItemDoubleCommonMargin = 2131296510;
		public static final int ignisappstore_cardviewItemHalfCommonMargin = 2131296511;
		public static final int ignisappstore_cardviewVerticalMargin = 2131296512;
		public static final int ignisappstore_circularProgressViewSize = 2131296513;
		public static final int ignisappstore_default_button_font_size = 2131296514;
		public static final int ignisappstore_default_description_font_size = 2131296515;
		public static final int ignisappstore_default_title_font_size = 2131296516;
		public static final int ignisappstore_facebookImagePlusDoubleMargin = 2131296517;
		public static final int ignisappstore_facebookImageSize = 2131296518;
		public static final int ignisappstore_fb_scroll_view_horizontal_padding = 2131296384;
		public static final int ignisappstore_fb_title_font_size = 2131296519;
		public static final int ignisappstore_header_title_font_size = 2131296520;
		public static final int ignisappstore_largeView_adTitleRightMinOffset = 2131296521;
		public static final int ignisappstore_loading_progress_size = 2131296522;
		public static final int ignisappstore_mainContainerItemHorizontalMargin = 2131296385;
		public static final int ignisappstore_mainContainerLayoutPadding = 2131296523;
		public static final int ignisappstore_placeholder_icon_size = 2131296524;
		public static final int ignisappstore_recyclerViewBottomPadding = 2131296525;
		public static final int ignisappstore_recyclerViewTopPadding = 2131296526;
		public static final int ignisappstore_sectionHeaderHorizontalPadding = 2131296527;
		public static final int ignisappstore_sectionHeaderVerticalMargin = 2131296528;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296530;
		public static final int pn_game_list_item_icon_radius = 2131296534;
		public static final int pn_game_list_item_icon_size = 2131296535;
	}

	public static final class drawable {
		public static final int ignisappstore_download_app_icon = 2130837837;
		public static final int ignisappstore_featured_ad_button_selector = 2130837838;
		public static final int ignisappstore_general_error_icon = 2130837839;
		public static final int ignisappstore_loading_progress_icon = 2130837936;
		public static final int ignisappstore_main_icon = 2130837840;
		public static final int ignisappstore_network_error_icon = 2130837841;
		public static final int ignisappstore_open_app_icon = 2130837842;
		public static final int ignisappstore_placeholder = 2130837843;
		public static final int ignisappstore_ripple_effect_selector = 2130837844;
		public static final int img_adclaim_dark_right = 2130837861;
		public static final int img_adclaim_left = 2130837862;
		public static final int img_adclaim_right = 2130837863;
		public static final int logo_bw = 2130837886;
		public static final int pn_dark_grey_box = 2130837899;
		public static final int pn_ic_close = 2130837900;
		public static final int pn_ic_full_screen = 2130837901;
		public static final int pn_ic_mute = 2130837902;
		public static final int pn_ic_play = 2130837903;
		public static final int pn_ic_unmute = 2130837904;
		public static final int pn_play_store_icon_small = 2130837905;
		public static final int pubnative_circular_progress = 2130837910;
	}

	public static final class id {
		public static final int ignisappstore_vtag = 2131623964;
		public static final int item_touch_helper_previous_elevation = 2131623965;
		public static final int height = 2131623974;
		public static final int width = 2131623975;
		public static final int none = 2131623981;
		public static final int bottom = 2131623993;
		public static final int top = 2131624002;
		public static final int adjust_height = 2131624016;
		public static final int adjust_width = 2131624017;
		public static final int fill = 2131624010;
		public static final int pn_game_list_container = 2131624493;
		public static final int pn_game_list_items = 2131624495;
		public static final int pn_game_list_company_logo = 2131624494;
		public static final int pn_game_list_item_icon = 2131624496;
		public static final int pn_game_list_item_title = 2131624497;
		public static final int pn_game_list_item_rating = 2131624498;
		public static final int pn_game_list_item_cta = 2131624499;
		public static final int pn_interstitial_container = 2131624500;
		public static final int pn_interstitial_company_logo = 2131624501;
		public static final int pn_interstitial_cta = 2131624502;
		public static final int pn_interstitial_data = 2131624503;
		public static final int pn_interstitial_icon = 2131624504;
		public static final int pn_interstitial_title = 2131624505;
		public static final int pn_interstitial_rating = 2131624506;
		public static final int pn_interstitial_description = 2131624507;
		public static final int pn_interstitial_banner = 2131624508;
		public static final int __ignisappstore_btn_callToAction = 2131624361;
		public static final int __ignisappstore_btn_moreApps = 2131624366;
		public static final int __ignisappstore_tv_errorMessage = 2131624364;
		public static final int __ignisappstore_iv_errorIcon = 2131624363;
		public static final int __ignisappstore_container = 2131624354;
		public static final int __ignisappstore_iv_icon = 2131624360;
		public static final int __ignisappstore_iv_image = 2131624355;
		public static final int __ignisappstore_tv_title = 2131624356;
		public static final int __ignisappstore_tv_callToAction = 2131624358;
		public static final int __ignisappstore_tv_description = 2131624357;
		public static final int __ignisappstore_ad_indicator_icon = 2131624359;
		public static final int __ignisappstore_privacy_info_icon = 2131624362;
		public static final int __ignisappstore_tv_headerTitle = 2131624365;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131427338;
	}

	public static final class layout {
		public static final int ignisappstore_ad_facebook_view = 2130903147;
		public static final int ignisappstore_ad_featured_view = 2130903148;
		public static final int ignisappstore_ad_mini_view = 2130903149;
		public static final int ignisappstore_error_view_items = 2130903150;
		public static final int ignisappstore_header_with_title = 2130903151;
		public static final int ignisappstore_ignis_section_header = 2130903152;
		public static final int ignisappstore_section_facebook_view = 2130903153;
		public static final int pubnative_game_list = 2130903190;
		public static final int pubnative_game_list_item = 2130903191;
		public static final int pubnative_interstitial = 2130903192;
	}

	public static final class string {
		public static final int accept = 2131165603;
		public static final int app_name = 2131165284;
		public static final int auth_google_play_services_client_facebook_display_name = 2131165619;
		public static final int auth_google_play_services_client_google_display_name = 2131165620;
		public static final int common_google_play_services_unknown_issue = 2131165224;
		public static final int create_calendar_message = 2131165634;
		public static final int create_calendar_title = 2131165635;
		public static final int decline = 2131165636;
		public static final int ignisappstore_appName = 2131165644;
		public static final int ignisappstore_download = 2131165645;
		public static final int ignisappstore_fbSectionHeaderTitle = 2131165646;
		public static final int ignisappstore_generalError = 2131165647;
		public static final int ignisappstore_ignisSectionHeaderTitle = 2131165648;
		public static final int ignisappstore_more = 2131165649;
		public static final int ignisappstore_offlineError = 2131165650;
		public static final int ignisappstore_open = 2131165651;
		public static final int store_picture_message = 2131165676;
		public static final int store_picture_title = 2131165677;
	}

	public static final class style {
		public static final int AL_DailyInfoBox = 2131361921;
		public static final int AL_DownloadButtonStyle = 2131361922;
		public static final int CardView = 2131361999;
		public static final int CardView_Dark = 2131362000;
		public static final int CardView_Light = 2131362001;
		public static final int Theme_IAPTheme = 2131362090;
		public static final int Theme_PubNativeInterstitials = 2131362093;
		public static final int _AL_DarkShadedTextStyle = 2131362184;
		public static final int _AL_ShadedTextStyle = 2131362185;
		public static final int ignisappstore_default_button = 2131362188;
		public static final int ignisappstore_default_cardview = 2131362189;
		public static final int ignisappstore_default_description_font = 2131362190;
		public static final int ignisappstore_default_title_font = 2131362191;
		public static final int ignisappstore_fb_cardview = 2131362192;
		public static final int ignisappstore_fb_title_font = 2131362193;
		public static final int ignisappstore_large_cardview = 2131362194;
		public static final int ignisappstore_mini_cardview = 2131362195;
		public static final int ignisappstore_section_header = 2131362196;
	}

	public static final class styleable {
		public static final int[] AdsAttrs = new int[]{
			R.attr.adSize,
			R.attr.adSizes,
			R.attr.adUnitId
		};
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] CardView = new int[]{
			R.attr.cardBackgroundColor,
			R.attr.cardCornerRadius,
			R.attr.cardElevation,
			R.attr.cardMaxElevation,
			R.attr.cardUseCompatPadding,
			R.attr.cardPreventCornerOverlap,
			R.attr.contentPadding,
			R.attr.contentPaddingLeft,
			R.attr.contentPaddingRight,
			R.attr.contentPaddingTop,
			R.attr.contentPaddingBottom
		};
		public static final int CardView_cardBackgroundColor = 0;
		public static final int CardView_cardCornerRadius = 1;
		public static final int CardView_cardElevation = 2;
		public static final int CardView_cardMaxElevation = 3;
		public static final int CardView_cardPreventCornerOverlap = 5;
		public static final int CardView_cardUseCompatPadding = 4;
		public static final int CardView_contentPadding = 6;
		public static final int CardView_contentPaddingBottom = 10;
		public static final int CardView_contentPaddingLeft = 7;
		public static final int CardView_contentPaddingRight = 8;
		public static final int CardView_contentPaddingTop = 9;
		public static final int[] LoadingImageView = new int[]{
			R.attr.imageAspectRatioAdjust,
			R.attr.imageAspectRatio,
			R.attr.circleCrop
		};
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] RecyclerView = new int[]{
			android.R.attr.orientation,
			R.attr.layoutManager,
			R.attr.spanCount,
			R.attr.reverseLayout,
			R.attr.stackFromEnd
		};
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_stackFromEnd = 4;
		public static final int[] ignisappstore_AspectRatioImageView = new int[]{
			R.attr.ignisappstore_aspectRatio,
			R.attr.ignisappstore_aspectRatioDominantSide,
			R.attr.ignisappstore_aspectRatioEnabled
		};
		public static final int ignisappstore_AspectRatioImageView_ignisappstore_aspectRatio = 0;
		public static final int ignisappstore_AspectRatioImageView_ignisappstore_aspectRatioDominantSide = 1;
		public static final int ignisappstore_AspectRatioImageView_ignisappstore_aspectRatioEnabled = 2;
		public static final int[] ignisappstore_RoundCornerImageView = new int[]{
			R.attr.ignisappstore_rectRadius,
			R.attr.ignisappstore_rectDefaultColor,
			R.attr.ignisappstore_roundCorners
		};
		public static final int ignisappstore_RoundCornerImageView_ignisappstore_rectDefaultColor = 1;
		public static final int ignisappstore_RoundCornerImageView_ignisappstore_rectRadius = 0;
		public static final int ignisappstore_RoundCornerImageView_ignisappstore_roundCorners = 2;
	}
	public static final class anim {
		public static final int ignisappstore_item_animation = 2130968599;
	}
}
