/*
 * Collects the name strings the H5 SDK uses for its screens, dialogs, floating menu, icons and
 * messages, so code refers to a field instead of repeating a literal. Most values start with
 * sq_h5_sdk_, the floating-menu and float block entries with sq_sdk_float_, and SDK_TEST_ACTIVITY
 * has no prefix at all. Every value uses only lowercase letters and underscores, the form Android
 * resource names take. All fields are compile-time constants, so a changed value reaches callers
 * only after they are recompiled.
 */
package com.lanrato.h5gamessdk;

public class ResConstant {
	/**
	 * The account list names come as a pair, one for an item and one for a popup.
	 */
	public static final String SDK_ITEM_ACCOUNT_LIST = "sq_h5_sdk_item_account_list";
	public static final String SDK_POP_ACCOUNT_LIST = "sq_h5_sdk_pop_account_list";
	public static final String SDK_TEST_ACTIVITY = "activity_test";
	/**
	 * Dialog style and progress dialog style; SDK_FULLSCREEN_DIALOG_STYLE further down belongs to
	 * the same style naming.
	 */
	public static final String SDK_DIALOG_STYLE = "sq_h5_sdk_dialog_style";
	public static final String SDK_PROGRESS_DIALOG_STYLE = "sq_h5_sdk_progress_dialog_style";
	public static final String SDK_ORANGE = "sq_h5_sdk_orange";
	public static final String SDK_BLACK = "sq_h5_sdk_black";
	public static final String SDK_MAIN_ACTIVITY_LAYOUT = "sq_h5_sdk_main_activity_layout";
	public static final String SDK_DIALOG_NOTICE = "sq_h5_sdk_dialog_notice";
	public static final String SDK_DIALOG_SAVE_ACCOUNT = "sq_h5_sdk_dialog_save_account";
	public static final String SDK_DIALOG_UPDATE = "sq_h5_sdk_dialog_update";
	public static final String SDK_DIALOG_WEBVIEW = "sq_h5_sdk_dialog_webview";
	public static final String SDK_PROGRESSDIALOG_LAYOUT = "sq_h5_sdk_progressdialog_layout";
	public static final String SDK_LAYOUT_IMAGE_SELECT = "sq_h5_sdk_layout_image_select";
	public static final String SDK_WEBVIEW_LAYOUT = "sq_h5_sdk_webview_layout";
	public static final String SDK_WEBVIEW = "sq_h5_sdk_webview";
	/**
	 * Floating menu names drop the h5 part, and the menu logo entries come in left and right
	 * pairs, once as layouts and once as images.
	 */
	public static final String SDK_FLOAT_LAYOUT_MENU = "sq_sdk_float_layout_menu";
	public static final String SDK_FLOAT_LAYOUT_MENU_LOGO_LEFT = "sq_sdk_float_layout_menu_logo_left";
	public static final String SDK_FLOAT_LAYOUT_MENU_LOGO_RIGHT = "sq_sdk_float_layout_menu_logo_right";
	public static final String SDK_FLOAT_IMG_MENU_LOGO_LEFT = "sq_sdk_float_img_menu_logo_left";
	public static final String SDK_FLOAT_IMG_MENU_LOGO_RIGHT = "sq_sdk_float_img_menu_logo_right";
	public static final String SDK_FLOAT_LAYOUT_SMALL = "sq_sdk_float_layout_small";
	public static final String SDK_FLOAT_LAYOUT_LOGOUT = "sq_sdk_float_layout_logout";
	public static final String SDK_FLOAT_LAYOUT_USER_CENTER = "sq_sdk_float_layout_user_center";
	public static final String SDK_FLOAT_LAYOUT_GIFT_CENTER = "sq_sdk_float_layout_gift_center";
	public static final String SDK_FLOAT_LAYOUT_KEFU_CENTER = "sq_sdk_float_layout_kefu_center";
	public static final String SDK_FLOAT_IMG_SMALL_LOGO = "sq_sdk_float_img_small_logo";
	/**
	 * Unlike its neighbours this floating menu name keeps the sq_h5_sdk_ prefix.
	 */
	public static final String SDK_FLOAT_MENU = "sq_h5_sdk_float_menu";

	public static final String SDK_REGISTER_SERVICE_TEXT = "sq_h5_sdk_register_service";
	/**
	 * Differs from the field above only by the _text suffix in its value, and its field name is
	 * the only lowercase one in the class.
	 */
	public static final String sdk_register_service_text = "sq_h5_sdk_register_service_text";

	public static final String SDK_DRAWABLE_LOADING = "sq_h5_sdk_drawable_loading";

	/**
	 * Splash names cover notices, messages and the layout that holds them.
	 */
	public static final String SDK_SPLASH_NOTICES = "sq_h5_sdk_splash_notices";
	public static final String SDK_SPLASH_MSGS = "sq_h5_sdk_splash_msgs";
	public static final String SDK_SPLASH_LAYOUT = "sq_h5_sdk_splash_layout";

	/**
	 * Icons for ok, error and the two eye states, followed by message names for empty input, not
	 * being logged in, login and register failures, an unread user agreement and network errors.
	 */
	public static final String SDK_ICON_OK = "sq_h5_sdk_icon_ok";
	public static final String SDK_ICON_ERROR = "sq_h5_sdk_icon_error";
	public static final String SDK_ICON_EYE_ON = "sq_h5_sdk_icon_eye_on";
	public static final String SDK_ICON_EYE_OFF = "sq_h5_sdk_icon_eye_off";
	public static final String SDK_PWD_EMPTY = "sq_h5_sdk_pwd_empty";
	public static final String SDK_ACCOUNT_EMPTY = "sq_h5_sdk_account_empty";
	public static final String SDK_NOT_LOGIN = "sq_h5_sdk_not_login";
	public static final String SDK_LOGIN_FAIL = "sq_h5_sdk_login_fail";
	public static final String SDK_REGISTER_FAIL = "sq_h5_sdk_register_fail";
	public static final String SDK_NOT_READ_USER_AGREEMENT = "sq_h5_sdk_not_read_user_agreement";
	public static final String SDK_NETWORK_ERROR = "sq_h5_sdk_network_error";

	public static final String SDK_UNDERLINE_VIEW_LAYOUT = "sq_h5_sdk_underline_view_layout";
	public static final String SDK_TOAST_LAYOUT = "sq_h5_sdk_toast_layout";

	/**
	 * Fragment layout names all end in _fragment_layout and differ only in the page part: main,
	 * normal, phone password, phone code, phone init, welcome and normal register.
	 */
	public static final String MAIN_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_main_fragment_layout";
	public static final String NORMAL_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_normal_fragment_layout";
	public static final String PHONE_PWD_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_phone_pwd_fragment_layout";
	public static final String PHONE_CODE_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_phone_code_fragment_layout";
	public static final String PHONE_INIT_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_phone_init_fragment_layout";
	public static final String WELCOME_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_welcome_fragment_layout";
	public static final String NORMAL_REG_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_normal_reg_fragment_layout";

	public static final String SDK_LOGIN = "sq_h5_sdk_login";
	public static final String SDK_LOGIN_SUCCESS = "sq_h5_sdk_login_success";

	public static final String SDK_REGISTER = "sq_h5_sdk_register";


	public static final String SDK_COUNT_DOWN_LAYOUT = "sq_h5_sdk_count_down_layout";

	/**
	 * Phone number checks have separate names for an empty and a wrong number, and code entry one
	 * for an empty code.
	 */
	public static final String SDK_PHONE_EMPTY = "sq_h5_sdk_phone_empty";

	public static final String SDK_PHONE_ERROR = "sq_h5_sdk_phone_error";
	public static final String SDK_CODE_EMPTY = "sq_h5_sdk_code_empty";
	public static final String SDK_FULLSCREEN_DIALOG_STYLE = "sq_h5_sdk_fullscreen_dialog_style";

	/**
	 * Verification code names cover the request, its failure and success, and a separate failure
	 * for checking an entered code.
	 */
	public static final String SDK_GET_VERIFY_CODE = "sq_h5_sdk_get_verify_code";
	public static final String SDK_GET_VERIFY_CODE_FAIL = "sq_h5_sdk_get_verify_code_fail";
	public static final String SDK_GET_VERIFY_CODE_SUCCESS = "sq_h5_sdk_get_verify_code_success";
	public static final String SDK_CHECK_VERIFY_CODE_FAIL = "sq_h5_sdk_check_verify_code_fail";

	public static final String SDK_NORMAL_LOGIN = "sq_h5_sdk_normal_login";
	public static final String SDK_NORMAL_REGISTER = "sq_h5_sdk_normal_register";

	/**
	 * Left and right block names, sharing the sq_sdk_float_ prefix with the floating menu entries
	 * above.
	 */
	public static final String SDK_FLOAT_LEFT_BLOCK = "sq_sdk_float_left_block";
	public static final String SDK_FLOAT_RIGHT_BLOCK = "sq_sdk_float_right_block";
}
