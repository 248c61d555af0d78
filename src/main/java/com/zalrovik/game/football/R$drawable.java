/*
 * Drawable resource IDs. Each is a 32-bit value made of the 0x7F package byte, the 0x02 type byte
 * and a 16-bit entry number, and there are 198 entries from 0x7F020000 to 0x7F0200C5. Code passes
 * them to Resources.getDrawable, View.setBackgroundResource or ImageView.setImageResource. The
 * entry numbers follow the alphabetical order of the names, not the order of declaration, as
 * dk_ic_coins shows. Because the IDs are constant expressions, they can serve as case labels in a
 * switch, which values read at run time cannot.
 */
package com.zalrovik.game.football;

public final class R$drawable {
    /**
     * The three dk_account_manager_* selectors hold entries 0, 1 and 2, in the order bottom,
     * middle, top, which is the sort order of their names.
     */
    public static final int dk_account_manager_bottom_selector = 2130837504;
    public static final int dk_account_manager_middle_selector = 2130837505;
    public static final int dk_account_manager_top_selector = 2130837506;
    public static final int dk_bg_ab = 2130837507;
    public static final int dk_bg_ab_recharge = 2130837508;
    public static final int dk_bg_accbar = 2130837509;
    public static final int dk_bg_account_manage = 2130837510;
    public static final int dk_bg_bottom = 2130837511;
    public static final int dk_bg_dialog = 2130837512;
    public static final int dk_bg_info_file = 2130837513;
    public static final int dk_bg_list_record = 2130837514;
    public static final int dk_bg_list_unfold = 2130837515;
    public static final int dk_bg_loading = 2130837516;
    public static final int dk_bg_progress_loading = 2130837517;
    public static final int dk_bg_tip_info = 2130837518;
    public static final int dk_bg_top = 2130837519;
    public static final int dk_border_ic_payment = 2130837520;
    public static final int dk_bottom_dialog = 2130837521;
    public static final int dk_bottom_dialog_new = 2130837522;
    public static final int dk_bottom_info_file = 2130837523;
    /**
     * Entry 20, 0x7F020014; the _normal and _pressed names that follow sit on consecutive entries,
     * so dk_btn_01_pressed is 0x7F020015.
     */
    public static final int dk_btn_01_normal = 2130837524;
    public static final int dk_btn_01_pressed = 2130837525;
    public static final int dk_btn_02_disable = 2130837526;
    public static final int dk_btn_02_normal = 2130837527;
    public static final int dk_btn_02_pressed = 2130837528;
    /**
     * dk_btn_baidu_login_normal and _pressed are entries 25 and 26, 0x7F020019 and 0x7F02001A; the
     * dk_ic_baidu_login pair further down is a separate pair at entries 70 and 71.
     */
    public static final int dk_btn_baidu_login_normal = 2130837529;
    public static final int dk_btn_baidu_login_pressed = 2130837530;
    public static final int dk_btn_big_normal = 2130837531;
    public static final int dk_btn_big_pressed = 2130837532;
    public static final int dk_btn_bookstore_02_normal = 2130837533;
    public static final int dk_btn_bookstore_02_pressed = 2130837534;
    public static final int dk_btn_gray_account_focused = 2130837535;
    public static final int dk_btn_gray_account_normal = 2130837536;
    public static final int dk_btn_gray_account_pressed = 2130837537;
    public static final int dk_btn_sina_login_normal = 2130837538;
    public static final int dk_btn_sina_login_pressed = 2130837539;
    public static final int dk_btn_small_01_dis = 2130837540;
    public static final int dk_btn_small_01_normal = 2130837541;
    public static final int dk_btn_small_01_pressed = 2130837542;
    public static final int dk_btn_small_02_normal = 2130837543;
    public static final int dk_btn_small_02_pressed = 2130837544;
    /**
     * Selector entries such as this one, 41 or 0x7F020029, are ordinary drawable IDs; nothing in
     * the number tells a caller whether the resource is a state list or a bitmap.
     */
    public static final int dk_btn_small_blue_selector = 2130837545;
    public static final int dk_btn_small_gray_selector = 2130837546;
    public static final int dk_btn_yellow_normal = 2130837547;
    public static final int dk_btn_yellow_pressed = 2130837548;
    public static final int dk_btn_yellow_recharge_focused = 2130837549;
    public static final int dk_btn_yellow_recharge_normal = 2130837550;
    public static final int dk_btn_yellow_recharge_pressed = 2130837551;
    /**
     * dk_divider at entry 48, 0x7F020030, comes before dk_divider_list_record at 49, because a
     * name sorts ahead of any longer name it is a prefix of.
     */
    public static final int dk_divider = 2130837552;
    public static final int dk_divider_list_record = 2130837553;
    public static final int dk_divider_login_left = 2130837554;
    public static final int dk_divider_login_right = 2130837555;
    public static final int dk_edittext_selector = 2130837556;
    public static final int dk_editview_focused = 2130837557;
    public static final int dk_editview_normal = 2130837558;
    public static final int dk_editview_pay_focused = 2130837559;
    public static final int dk_editview_pay_normal = 2130837560;
    public static final int dk_editview_pay_wrong = 2130837561;
    public static final int dk_editview_wrong = 2130837562;
    /**
     * Entry 59, 0x7F02003B, one of the two dk_gamesdk_* selectors; the dk_gamesdk_* colors live in
     * R$color under other numbers.
     */
    public static final int dk_gamesdk_neterror_retrybtn_selector = 2130837563;
    public static final int dk_gamesdk_orange_button_selector = 2130837564;
    public static final int dk_ic_ab_pressed = 2130837565;
    public static final int dk_ic_alipay_info = 2130837566;
    public static final int dk_ic_amont_warning = 2130837567;
    public static final int dk_ic_announcement = 2130837568;
    public static final int dk_ic_back_ab = 2130837569;
    public static final int dk_ic_back_ab_recharge_normal = 2130837570;
    public static final int dk_ic_back_ab_recharge_pressed = 2130837571;
    public static final int dk_ic_baidu = 2130837572;
    public static final int dk_ic_baidu_gray = 2130837573;
    public static final int dk_ic_baidu_login_normal = 2130837574;
    public static final int dk_ic_baidu_login_pressed = 2130837575;
    public static final int dk_ic_cancel_ab_recharge_normal = 2130837576;
    public static final int dk_ic_cancel_ab_recharge_pressed = 2130837577;
    /**
     * dk_ic_check_off is entry 74, 0x7F02004A, and the four check IDs fill 74 to 77; dk_ic_coins,
     * declared between them, is 0x7F02004E, entry 78, so stepping by 1 from dk_ic_check_off
     * reaches it only after all three check variants.
     */
    public static final int dk_ic_check_off = 2130837578;

    public static final int dk_ic_coins = 2130837582;

    /**
     * dk_ic_check_off_2 is entry 75, 0x7F02004B, directly after dk_ic_check_off.
     */
    public static final int dk_ic_check_off_2 = 2130837579;
    public static final int dk_ic_check_on = 2130837580;
    public static final int dk_ic_check_on_2 = 2130837581;
    public static final int dk_ic_failed_list_record = 2130837583;
    public static final int dk_ic_failed_load = 2130837584;
    public static final int dk_ic_fold_normal = 2130837585;
    public static final int dk_ic_fold_pressed = 2130837586;
    public static final int dk_ic_generic_webview_error = 2130837587;
    public static final int dk_ic_iphone = 2130837588;
    public static final int dk_ic_item_bottom_normal = 2130837589;
    public static final int dk_ic_item_bottom_press = 2130837590;
    public static final int dk_ic_item_middle_normal = 2130837591;
    public static final int dk_ic_item_middle_press = 2130837592;
    public static final int dk_ic_item_top_normal = 2130837593;
    public static final int dk_ic_item_top_press = 2130837594;
    public static final int dk_ic_list_unfold_off_normal = 2130837595;
    public static final int dk_ic_list_unfold_off_pressed = 2130837596;
    public static final int dk_ic_network_info = 2130837597;
    public static final int dk_ic_off_ab = 2130837598;
    public static final int dk_ic_off_normal = 2130837599;
    public static final int dk_ic_off_normal_2 = 2130837600;
    public static final int dk_ic_off_pressed = 2130837601;
    public static final int dk_ic_off_pressed_2 = 2130837602;
    public static final int dk_ic_push_notify = 2130837603;
    public static final int dk_ic_qq_login_normal = 2130837604;
    public static final int dk_ic_qq_login_pressed = 2130837605;
    public static final int dk_ic_recharge_no_recode = 2130837606;
    public static final int dk_ic_req_bind_phone = 2130837607;
    public static final int dk_ic_sina_login_normal = 2130837608;
    public static final int dk_ic_sina_login_pressed = 2130837609;
    public static final int dk_ic_submitted_list_record = 2130837610;
    public static final int dk_ic_succeed_list_record = 2130837611;
    public static final int dk_ic_unfold_normal = 2130837612;
    public static final int dk_ic_unfold_pressed = 2130837613;
    public static final int dk_ic_user = 2130837614;
    /**
     * dk_icon_bdpush is entry 111, 0x7F02006F, right after dk_ic_user at 110, since the underscore
     * in dk_ic_ sorts below the letter o in dk_icon.
     */
    public static final int dk_icon_bdpush = 2130837615;
    public static final int dk_icon_change_account = 2130837616;
    public static final int dk_icon_item_arrow = 2130837617;
    public static final int dk_icon_loading = 2130837618;
    public static final int dk_icon_loading1 = 2130837619;
    public static final int dk_icon_modify_bind = 2130837620;
    public static final int dk_icon_modify_pass = 2130837621;
    public static final int dk_icon_person = 2130837622;
    public static final int dk_icon_prefecture_normal = 2130837623;
    public static final int dk_icon_prefecture_press = 2130837624;
    public static final int dk_icon_user_account_normal = 2130837625;
    public static final int dk_icon_user_account_press = 2130837626;
    public static final int dk_image_btn_fold = 2130837627;
    public static final int dk_image_btn_unfold = 2130837628;
    /**
     * The six dk_img_* IDs take entries 125 to 130, 0x7F02007D to 0x7F020082.
     */
    public static final int dk_img_caifutong = 2130837629;
    public static final int dk_img_chongzhika = 2130837630;
    public static final int dk_img_kubi = 2130837631;
    public static final int dk_img_yinhangka = 2130837632;
    public static final int dk_img_youxika = 2130837633;
    public static final int dk_img_zhifubao = 2130837634;
    /**
     * The dk_lan2_* entries, 131 to 133, come before dk_landscape_bg_info at 134, because the
     * digit 2 sorts below the letter d.
     */
    public static final int dk_lan2_loggin_bottom_dialog_new = 2130837635;
    public static final int dk_lan2_loggin_top_dialog_new = 2130837636;
    public static final int dk_lan2_shadow_file = 2130837637;
    public static final int dk_landscape_bg_info = 2130837638;
    public static final int dk_list_unfold_selector = 2130837639;
    public static final int dk_loading_progress = 2130837640;
    public static final int dk_login_btn_selector = 2130837641;
    public static final int dk_login_checkbox_selector = 2130837642;
    public static final int dk_login_checkbox_selector_2 = 2130837643;
    public static final int dk_logo = 2130837644;
    public static final int dk_logo_2 = 2130837645;
    public static final int dk_logo_actionbar = 2130837646;
    public static final int dk_logo_baidu = 2130837647;
    public static final int dk_middle_dialog = 2130837648;
    /**
     * The dk_payment_* drawables run from entry 145, 0x7F020091, to entry 154, 0x7F02009A.
     */
    public static final int dk_payment_activity_dialog_bg = 2130837649;
    public static final int dk_payment_amount_no_selected_bg = 2130837650;
    public static final int dk_payment_amount_selected_bg = 2130837651;
    public static final int dk_payment_bottom_dialog_bg = 2130837652;
    public static final int dk_payment_btn_card_big_selector = 2130837653;
    public static final int dk_payment_btn_close_selector = 2130837654;
    public static final int dk_payment_btn_close_selector_2 = 2130837655;
    public static final int dk_payment_btn_pay_selector = 2130837656;
    public static final int dk_payment_btn_retry_selector = 2130837657;
    public static final int dk_payment_edittext_selector = 2130837658;
    public static final int dk_pop_bg = 2130837659;
    public static final int dk_pro_shadow_file = 2130837660;
    public static final int dk_progress_loading = 2130837661;
    public static final int dk_regist_btn_selector = 2130837662;
    public static final int dk_register_btn_selector = 2130837663;
    public static final int dk_register_phone_btn_selector = 2130837664;
    public static final int dk_scrollbar = 2130837665;
    public static final int dk_scrollbar_gray = 2130837666;
    public static final int dk_selector_info = 2130837667;
    public static final int dk_shadow_file = 2130837668;
    /**
     * dk_stat_sys_download is entry 165, 0x7F0200A5, and its six _anim frames follow at 166 to
     * 171, 0x7F0200A6 to 0x7F0200AB; adding a frame index to dk_stat_sys_download_anim0 gives the
     * right frame only while this run stays unbroken.
     */
    public static final int dk_stat_sys_download = 2130837669;
    public static final int dk_stat_sys_download_anim0 = 2130837670;
    public static final int dk_stat_sys_download_anim1 = 2130837671;
    public static final int dk_stat_sys_download_anim2 = 2130837672;
    public static final int dk_stat_sys_download_anim3 = 2130837673;
    public static final int dk_stat_sys_download_anim4 = 2130837674;
    public static final int dk_stat_sys_download_anim5 = 2130837675;
    /**
     * The dk_suspension_* block spans entries 172 to 183, 0x7F0200AC to 0x7F0200B7.
     */
    public static final int dk_suspension_btn_left_selector = 2130837676;
    public static final int dk_suspension_btn_right_selector = 2130837677;
    public static final int dk_suspension_left_window_normal = 2130837678;
    public static final int dk_suspension_left_window_pressed = 2130837679;
    public static final int dk_suspension_prefecture_selector = 2130837680;
    public static final int dk_suspension_right_window_normal = 2130837681;
    public static final int dk_suspension_right_window_pressed = 2130837682;
    public static final int dk_suspension_user_account_selector = 2130837683;
    public static final int dk_suspension_window_bg_left = 2130837684;
    public static final int dk_suspension_window_bg_right = 2130837685;
    public static final int dk_suspension_window_normal = 2130837686;
    public static final int dk_suspension_window_trans = 2130837687;
    /**
     * The dk_thirdparty_login_* names occupy entries 184 to 188.
     */
    public static final int dk_thirdparty_login_baidu = 2130837688;
    public static final int dk_thirdparty_login_baidu_selector = 2130837689;
    public static final int dk_thirdparty_login_qq = 2130837690;
    public static final int dk_thirdparty_login_xinlang = 2130837691;
    public static final int dk_thirdparty_login_xinlang_selector = 2130837692;
    public static final int dk_title_back_selector = 2130837693;
    public static final int dk_top_dialog = 2130837694;
    public static final int dk_top_dialog_new = 2130837695;
    /**
     * Entry 192, 0x7F0200C0, a drawable separate from the color dk_transparent in R$color.
     */
    public static final int dk_transparent = 2130837696;
    public static final int dk_user_fastcharge_back2game_selector = 2130837697;
    public static final int dk_user_fastcharge_back_selector = 2130837698;
    public static final int dk_user_register_gray_selector = 2130837699;
    /**
     * ic_launcher and simple_notification_icon are the only names here without the dk_ prefix, and
     * they sort after all the others, at entries 196 and 197, 0x7F0200C4 and 0x7F0200C5.
     */
    public static final int ic_launcher = 2130837700;
    public static final int simple_notification_icon = 2130837701;
}
