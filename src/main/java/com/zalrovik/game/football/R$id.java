/*
 * View ID resources under type byte 0x06, with 277 entries from 0x7F060000 (horizontal) to
 * 0x7F060114 (dk_btn_register_comm). Code passes them to findViewById, which searches only the
 * hierarchy it is called on and returns null when no view there carries the ID, so a field
 * declared here does not prove that the current layout contains that view. Unlike the drawable
 * table, these entries are not in name order: related names sit together in runs, such as the
 * exchange_* and notification_* views, so the entry number gives no alphabetical hint.
 */
package com.zalrovik.game.football;

public final class R$id {
    /**
     * horizontal and vertical are entries 0 and 1, 0x7F060000 and 0x7F060001.
     */
    public static final int horizontal = 2131099648;
    public static final int vertical = 2131099649;
    public static final int text_edit = 2131099650;
    public static final int space_view = 2131099651;
    /**
     * dk_head is entry 4, 0x7F060004; the IDs after it, up to dk_layout_recharge_no_history at
     * entry 20, form one run whose names mostly mention recharge history.
     */
    public static final int dk_head = 2131099652;
    public static final int dk_scrollview = 2131099653;
    public static final int dk_layout_recharge_history_all = 2131099654;
    public static final int dk_layout_progress = 2131099655;
    public static final int dk_layout_net_error = 2131099656;
    public static final int dk_iv_network_error = 2131099657;
    public static final int dk_tv_network_error = 2131099658;
    public static final int dk_btn_history_retry = 2131099659;
    public static final int dk_layout_data_error = 2131099660;
    public static final int dk_iv_data_fail_load = 2131099661;
    public static final int dk_tv_data_fail_load = 2131099662;
    public static final int dk_layout_recharge_history = 2131099663;
    public static final int dk_layout_history_account = 2131099664;
    public static final int dk_tv_history_account = 2131099665;
    public static final int dk_tv_history_kubi_balance = 2131099666;
    public static final int dk_list_view_recharge_history = 2131099667;
    public static final int dk_layout_recharge_no_history = 2131099668;
    /**
     * dk_custom_bottom0 is entry 21, 0x7F060015, but dk_custom_bottom is 57, and
     * dk_custom_bottom6, 1, 2, 3, 4, 5 take 59 to 64 in that order; the digit in a name gives no
     * entry, so dk_custom_bottom2 is 0x7F06003D and cannot be worked out from 0x7F060015.
     */
    public static final int dk_custom_bottom0 = 2131099669;
    public static final int dk_account_info_account_manager = 2131099670;
    public static final int dk_account_pic = 2131099671;
    public static final int dk_user_base_info = 2131099672;
    public static final int dk_tv_account_title = 2131099673;
    public static final int dk_account_account_manager = 2131099674;
    public static final int dk_tv_user_phone_title = 2131099675;
    public static final int dk_account_kubi_balance = 2131099676;
    public static final int dk_tv_account_history = 2131099677;
    /**
     * The dk_tr_* IDs at entries 30, 31 and 34 have dk_tv_* IDs between them, e.g.
     * dk_tv_bind_account at 32.
     */
    public static final int dk_tr_modify_pass = 2131099678;
    public static final int dk_tr_bind_account = 2131099679;
    public static final int dk_tv_bind_account = 2131099680;
    public static final int dk_tv_tip_bind_account = 2131099681;
    public static final int dk_tr_change_account = 2131099682;
    public static final int dk_bind_phone_account_manager = 2131099683;
    public static final int dk_phone_edit_account_manager = 2131099684;
    public static final int dk_bind_phone_get_verify_code_account_manager = 2131099685;
    public static final int dk_verify_bind_phone_edit_account_manager = 2131099686;
    public static final int dk_btn_commit_account_manager = 2131099687;
    /**
     * dk_check_pre_phone is entry 40, 0x7F060028; this run, which ends at
     * dk_btn_next_step_account_manager_modify_phone_1 (entry 50), spells mofidy in two names while
     * the neighbouring names spell modify, and Java matches each identifier exactly as declared.
     */
    public static final int dk_check_pre_phone = 2131099688;
    public static final int dk_modify_phone_pre_phone = 2131099689;
    public static final int dk_phone_edit_account_manager_mofidy_phone = 2131099690;
    public static final int dk_bind_phone_get_verify_code_account_manager_modify_phone = 2131099691;
    public static final int dk_pre_verifycode_account_manager = 2131099692;
    public static final int dk_btn_next_step_account_manager_modify_phone = 2131099693;
    public static final int dk_modify_bind_phone_account_manager = 2131099694;
    public static final int dk_phone_edit_account_manager_mofidy_phone_1 = 2131099695;
    public static final int dk_bind_phone_get_verify_code_account_manager_modify_phone_1 = 2131099696;
    public static final int dk_new_verifycode_account_manager = 2131099697;
    public static final int dk_btn_next_step_account_manager_modify_phone_1 = 2131099698;
    /**
     * dk_modify_pwd_account_manager, entry 51 or 0x7F060033, opens the password group that ends
     * with dk_btn_commit_modify_pwd at 55, 0x7F060037.
     */
    public static final int dk_modify_pwd_account_manager = 2131099699;
    public static final int dk_account_manager_pre_pwd = 2131099700;
    public static final int dk_account_manager_new_pwd = 2131099701;
    public static final int dk_account_manager_check_new_pwd = 2131099702;
    public static final int dk_btn_commit_modify_pwd = 2131099703;
    public static final int dk_account_user_shodow = 2131099704;
    public static final int dk_custom_bottom = 2131099705;
    public static final int dk_layout_progress_account = 2131099706;
    public static final int dk_custom_bottom6 = 2131099707;
    public static final int dk_custom_bottom1 = 2131099708;
    public static final int dk_custom_bottom2 = 2131099709;
    public static final int dk_custom_bottom3 = 2131099710;
    public static final int dk_custom_bottom4 = 2131099711;
    public static final int dk_custom_bottom5 = 2131099712;
    /**
     * dk_loadingImageView, entry 65 or 0x7F060041, is camel case among snake_case names; lookups
     * compare numbers, so the name matters only in Java source.
     */
    public static final int dk_loadingImageView = 2131099713;
    public static final int dk_tv_loading_msg = 2131099714;
    public static final int dk_dialog_text = 2131099715;
    public static final int dk_find_pwd_username_edit = 2131099716;

    /**
     * for exchange
     */
    public static final int exchange_tabview = 2131099717;
    /**
     * exchange_back is entry 70, 0x7F060046; user_name at entry 73 lies inside the exchange_* run,
     * which continues to exchange_button_tel at 81.
     */
    public static final int exchange_back = 2131099718;
    public static final int exchange_text = 2131099719;
    public static final int exchange_chargeback2game = 2131099720;
    public static final int user_name = 2131099721;
    public static final int exchange_remainkubi = 2131099722;
    public static final int exchange_tipinfo = 2131099723;
    public static final int exchange_ratio = 2131099724;
    public static final int exchange_edit_linear = 2131099725;
    public static final int exchange_amount = 2131099726;
    public static final int exchange_editview_gamebi_uint = 2131099727;
    public static final int exchange_button = 2131099728;
    public static final int exchange_button_tel = 2131099729;
    /**
     * parent_panel to buttonPanel take entries 82 to 87; content here is 0x7F060056 and differs
     * from the platform's android.R.id.content, whose ID carries a different package byte.
     */
    public static final int parent_panel = 2131099730;
    public static final int topPanel = 2131099731;
    public static final int dialog_title = 2131099732;
    public static final int scrollView = 2131099733;
    public static final int content = 2131099734;
    public static final int buttonPanel = 2131099735;
    public static final int dk_two_button = 2131099736;
    /**
     * dk_button_left at 89 starts with a lower-case dk, while its neighbour dK_button_right at 90
     * has a capital K; Java is case-sensitive, so R$id.dk_button_right names no field.
     */
    public static final int dk_button_left = 2131099737;
    public static final int dK_button_right = 2131099738;
    public static final int dk_one_button = 2131099739;
    public static final int dk_button_ok = 2131099740;
    public static final int dk_iv_toast_user = 2131099741;
    public static final int dk_tv_toast_user_account = 2131099742;
    public static final int dk_tv_toast_user_welcome = 2131099743;
    public static final int userloginroot = 2131099744;
    public static final int dk_account_input_edit_login_baidu = 2131099745;
    public static final int dk_pwd_input_edit_login_baidu = 2131099746;
    public static final int dk_bd_verify_input = 2131099747;
    public static final int dk_verify_input_login_baidu_edit = 2131099748;
    public static final int dk_bd_verify_get = 2131099749;
    public static final int dk_verifycode_img = 2131099750;
    public static final int dk_verify_input_login_baidu = 2131099751;
    public static final int dk_user_login_checkbox_login_baidu = 2131099752;
    public static final int dk_btn_login = 2131099753;
    public static final int dk_login_title = 2131099754;
    /**
     * dk_logo here is 0x7F06006B, entry 107, and R$drawable.dk_logo is 0x7F02008C; the same name
     * in two classes gives two unrelated numbers, so the class must match the call, findViewById
     * for this one and getDrawable for the other.
     */
    public static final int dk_logo = 2131099755;
    public static final int dk_layout_aplipay_method = 2131099756;
    public static final int dk_alipay_layout_paymethod_alipay = 2131099757;
    public static final int dk_image_view_divider = 2131099758;
    public static final int dk_alipay_layout_payment_mode = 2131099759;
    public static final int dk_alipay_tv_tip_select_title = 2131099760;
    public static final int dk_alipay_tv_tip_select_content = 2131099761;
    /**
     * The four dk_alipay_amount_* IDs are entries 114 to 117, 0x7F060072 to 0x7F060075, declared
     * in rising order of the number in the name.
     */
    public static final int dk_alipay_amount_10 = 2131099762;
    public static final int dk_alipay_amount_30 = 2131099763;
    public static final int dk_alipay_amount_50 = 2131099764;
    public static final int dk_alipay_amount_100 = 2131099765;
    public static final int dk_alipay_tv_card_number = 2131099766;
    public static final int dk_alipay_tv_tip_jinbiamount = 2131099767;
    public static final int dk_alipay_tv_tip_jinbiamount1 = 2131099768;
    public static final int dk_alipay_tv_tip_jinbiamount2 = 2131099769;
    public static final int dk_alipay_btn_login = 2131099770;
    public static final int dk_relative_layout_bottom_logo = 2131099771;
    public static final int dk_alipay_layout_user_account = 2131099772;
    public static final int dk_layout_baidu_logo = 2131099773;
    public static final int dk_image_view_divider_bottom = 2131099774;
    public static final int tv_customer_number = 2131099775;
    public static final int dk_layout_payment_header = 2131099776;
    public static final int dk_frame_layout_progress = 2131099777;
    public static final int dk_btn_payment_retry = 2131099778;
    public static final int dk_layout_all_content = 2131099779;
    public static final int dk_layout_user_account = 2131099780;
    public static final int dk_tv_current_account = 2131099781;
    public static final int dk_tv_kubi_balance = 2131099782;
    public static final int dk_layout_current_account = 2131099783;
    public static final int dk_image_view_scene = 2131099784;
    public static final int dk_tv_merchandise_name = 2131099785;
    public static final int dk_tv_merchandise_money = 2131099786;
    public static final int dk_scroll_view_mode = 2131099787;
    public static final int dk_layout_payment_mode = 2131099788;
    public static final int dk_relative_layout_whole = 2131099789;
    public static final int dk_image_view_divider_top = 2131099790;
    public static final int dk_layout_recharge_card_out = 2131099791;
    public static final int dk_layout_top_game_card = 2131099792;
    public static final int dk_layout_game_card_list = 2131099793;
    public static final int dk_layout_top_charge_card = 2131099794;
    public static final int dk_layout_charge_card_list = 2131099795;
    public static final int dk_scroll_view_card = 2131099796;
    public static final int dk_tv_tip_select_title = 2131099797;
    public static final int dk_tv_tip_select_content = 2131099798;
    public static final int dk_tv_tip_kubi_pay_info = 2131099799;
    public static final int dk_tv_tip_other_select_title = 2131099800;
    public static final int dk_layout_amout_select_panel = 2131099801;
    public static final int dk_layout_line_feed_panel = 2131099802;
    /**
     * dk_et_card_number and dk_et_card_password are entries 155 and 156, 0x7F06009B and
     * 0x7F06009C.
     */
    public static final int dk_et_card_number = 2131099803;
    public static final int dk_et_card_password = 2131099804;
    public static final int dk_btn_game_card_pay = 2131099805;
    public static final int dk_tv_tip_card_info = 2131099806;
    public static final int dk_payment_title = 2131099807;
    public static final int dk_btn_logo = 2131099808;
    public static final int dk_tv_title = 2131099809;
    /**
     * dk_payment_iv_close is entry 162, 0x7F0600A2, inside the payment run that opens with
     * dk_layout_payment_header at 128 and closes with dk_tv_other_payment_method at 204.
     */
    public static final int dk_payment_iv_close = 2131099810;
    public static final int dk_iv_payment_icon = 2131099811;
    public static final int dk_tv_payment_text = 2131099812;
    public static final int dk_layout_progress_webview = 2131099813;
    public static final int dk_debitcard_webview = 2131099814;
    public static final int dk_layout_net_error_webview = 2131099815;
    public static final int dk_btn_payment_retry_webview = 2131099816;
    public static final int dk_layout_gen_error_webview = 2131099817;
    public static final int dk_btn_payment_backtogame_webview = 2131099818;
    public static final int dk_layout_payment_dialog = 2131099819;
    public static final int dk_layout_dialog_content = 2131099820;
    public static final int dk_layout_dialog_tip_title = 2131099821;
    public static final int dk_tv_dialog_tip_title = 2131099822;
    public static final int dk_tv_dialog_tip_info = 2131099823;
    public static final int dk_btn_dialog_back = 2131099824;
    public static final int dk_btn_dialog_cancel = 2131099825;
    public static final int dk_layout_payment_dialog_extend = 2131099826;
    public static final int dk_tv_dialog_all_amount = 2131099827;
    public static final int dk_tv_dialog_good_price = 2131099828;
    public static final int dk_tv_dialog_kubi_save = 2131099829;
    public static final int dk_tv_dialog_is_not_pay = 2131099830;
    public static final int dk_layout_payment_notice = 2131099831;
    public static final int dk_iv_payment_notice = 2131099832;
    public static final int dk_tv_payment_notice = 2131099833;
    public static final int dk_tv_payment_mode_select = 2131099834;
    public static final int dk_layout_previous_card = 2131099835;
    public static final int dk_layout_kubi_card = 2131099836;
    public static final int dk_layout_recharge_card = 2131099837;
    public static final int dk_layout_later_card = 2131099838;
    public static final int dk_layout_pay_card = 2131099839;
    public static final int dk_layout_bank_card = 2131099840;
    public static final int dk_layout_wealth_card = 2131099841;
    public static final int dk_layout_game_card = 2131099842;
    public static final int dk_layout_exchange_balance = 2131099843;
    public static final int dk_tv_tip_exchange_title = 2131099844;
    public static final int dk_tv_tip_exchange_amount = 2131099845;
    public static final int dk_tv_tip_exchange_rate = 2131099846;
    public static final int dk_et_gold_coin_amount = 2131099847;
    public static final int dk_tv_cp_gold_coin = 2131099848;
    public static final int dk_btn_kubi_exchange = 2131099849;
    public static final int dk_tv_last_payment_method = 2131099850;
    public static final int dk_layout_select_mode = 2131099851;
    public static final int dk_tv_other_payment_method = 2131099852;
    /**
     * notification_icon to notification_time take entries 205 to 208, 0x7F0600CD to 0x7F0600D0.
     */
    public static final int notification_icon = 2131099853;
    public static final int notification_title = 2131099854;
    public static final int notification_text = 2131099855;
    public static final int notification_time = 2131099856;
    public static final int dk_req_bind_phone_view = 2131099857;
    public static final int dk_btn_bind_phone = 2131099858;
    public static final int dk_btn_bind_phone_later = 2131099859;
    public static final int dk_bind_phone_view = 2131099860;
    public static final int dk_phone_edit = 2131099861;
    public static final int dk_bind_phone_get_verify_code = 2131099862;
    public static final int dk_ver_code_bind_phone_edit = 2131099863;
    public static final int dk_btn_bind_commit = 2131099864;
    public static final int dk_adapter_item_textview = 2131099865;
    /**
     * dK_adaper_item_delete_container (218) and dK_adaper_item_delete (219) start with a capital K
     * and spell adaper, while dk_adapter_item_textview at 217 does neither; references must copy
     * each spelling exactly.
     */
    public static final int dK_adaper_item_delete_container = 2131099866;
    public static final int dK_adaper_item_delete = 2131099867;
    /**
     * dk_status_bar_appIcon through dk_status_bar_progress_bar are entries 220 to 224, 0x7F0600DC
     * to 0x7F0600E0.
     */
    public static final int dk_status_bar_appIcon = 2131099868;
    public static final int dk_status_bar_progress_text = 2131099869;
    public static final int dk_status_bar_title = 2131099870;
    public static final int dk_status_bar_description = 2131099871;
    public static final int dk_status_bar_progress_bar = 2131099872;
    public static final int dk_layout_suspension_menu = 2131099873;
    public static final int dk_iv_user_account = 2131099874;
    public static final int dk_iv_prefecture = 2131099875;
    /**
     * The traderesult_* IDs run from 228 to 235, 0x7F0600E4 to 0x7F0600EB, with button_back2game
     * and button_othermethod at 233 and 234 inside the run.
     */
    public static final int traderesult_tabview = 2131099876;
    public static final int traderesult_back = 2131099877;
    public static final int traderesult_text = 2131099878;
    public static final int traderesult_chargeback2game = 2131099879;
    public static final int traderesult_info = 2131099880;
    public static final int button_back2game = 2131099881;
    public static final int button_othermethod = 2131099882;
    public static final int traderesult_button_tel = 2131099883;
    public static final int dk_customer_service = 2131099884;
    public static final int dk_user_find_pwd_header = 2131099885;
    public static final int dk_username_edit_text = 2131099886;
    /**
     * dk_btn_commit here is 0x7F0600EF, entry 239, while R$string.dk_btn_commit is 0x7F090068; the
     * field name alone does not say which one a call needs.
     */
    public static final int dk_btn_commit = 2131099887;
    public static final int dk_titlebar_text = 2131099888;
    public static final int dk_close = 2131099889;
    /**
     * dk_tv_recharge_money through dk_image_view_flag fill entries 242 to 248.
     */
    public static final int dk_tv_recharge_money = 2131099890;
    public static final int dk_tv_recharge_unit = 2131099891;
    public static final int dk_tv_recharge_type = 2131099892;
    public static final int dk_tv_recharge_order_id = 2131099893;
    public static final int dk_tv_recharge_state = 2131099894;
    public static final int dk_tv_recharge_date = 2131099895;
    public static final int dk_image_view_flag = 2131099896;
    /**
     * The login IDs begin with dk_login_sv at 249, 0x7F0600F9, and the registration IDs with
     * dk_account_input_edit_register at 271, 0x7F06010F.
     */
    public static final int dk_login_sv = 2131099897;
    public static final int dk_login_body = 2131099898;
    public static final int dk_account_input_edit = 2131099899;
    public static final int dk_account_pop_fold_unfold_container = 2131099900;
    public static final int dk_account_pop_fold_unfold = 2131099901;
    public static final int dk_pwd_input_edit = 2131099902;
    public static final int dk_login_remember_state = 2131099903;
    public static final int dk_user_login_checkbox = 2131099904;
    public static final int dk_btn_forgot_pwd = 2131099905;
    public static final int dk_btn_register_phone = 2131099906;
    public static final int dk_btn_register = 2131099907;
    public static final int dk_login_phone_register_divider = 2131099908;
    public static final int dk_login_phone_register_send_msg_mark = 2131099909;
    public static final int dk_login_thirdparty_choose = 2131099910;
    public static final int dk_login_thirdparty_baidu = 2131099911;
    public static final int dk_login_thirdparty_xinlang = 2131099912;
    public static final int dk_login_bd = 2131099913;
    public static final int dk_layout_prefecture_header = 2131099914;
    public static final int bookstore_contentview = 2131099915;
    public static final int dk_btn_prefecture_retry = 2131099916;
    public static final int dk_web_view_prefecture = 2131099917;
    public static final int dk_layout_progress_prefecture = 2131099918;
    public static final int dk_account_input_edit_register = 2131099919;
    public static final int dk_pwd_input_edit_register = 2131099920;
    public static final int dk_user_checkbox_register = 2131099921;
    public static final int dk_btn_agreement_licence = 2131099922;
    public static final int dk_user_show_passord = 2131099923;
    /**
     * dk_btn_register_comm is the last entry, 276 or 0x7F060114; an entry above 0xFF, like this
     * one, still fits the 16-bit entry field, which goes up to 0xFFFF.
     */
    public static final int dk_btn_register_comm = 2131099924;
}
