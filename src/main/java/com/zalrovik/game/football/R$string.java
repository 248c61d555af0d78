/*
 * User-visible text IDs, read with Context.getString or Resources.getString or set with
 * TextView.setText(int). Apart from two swapped pairs and a shuffled block at the end, the entries
 * are declared in entry order, so the position of a line is a poor guide to its number. Some names
 * are not unique across resource types: dk_btn_commit is also an R$id field and dk_exchange an
 * R$layout field, each with a different number.
 */
package com.zalrovik.game.football;

/**
 * String IDs use type byte 0x09. They run from dk_app_name (0x7F090000) to brasaRia_url
 * (0x7F090147, 2131296583), 328 entries. Read them with getString. An ID missing from the packaged
 * table throws Resources.NotFoundException. The values are compile-time constants copied into each
 * reader, so a change here needs those readers rebuilt.
 */
public final class R$string {
    /**
     * dk_app_name, 0x7F090000, and app_name near the end, 0x7F090146, are separate entries, so
     * changing one text leaves the other as it was.
     */
    public static final int dk_app_name = 2131296256;
    public static final int dk_find_wd = 2131296257;
    public static final int dk_remember_login_state = 2131296258;
    public static final int dk_account = 2131296259;
    public static final int dk_password = 2131296260;
    public static final int dk_login = 2131296261;
    public static final int dk_username_register = 2131296262;
    public static final int dk_free_register = 2131296263;
    public static final int dk_login_with_baidu_account = 2131296264;
    public static final int dk_login_with_duoku_account = 2131296265;
    public static final int dk_userregister_progress = 2131296266;
    public static final int dk_user_register_nameerror = 2131296267;
    public static final int dk_user_pwd_null = 2131296268;
    public static final int dk_user_pwd_error = 2131296269;
    public static final int dk_userlogin_progress = 2131296270;
    public static final int dk_user_login_sucess = 2131296271;
    /**
     * The three dk_user_requesterror_* IDs sit at entries 16 to 18, 0x7F090010 to 0x7F090012.
     */
    public static final int dk_user_requesterror_net_timeout = 2131296272;
    public static final int dk_user_requesterror_server_dead = 2131296273;
    public static final int dk_user_requesterror_net_dead = 2131296274;
    public static final int dk_user_login_usernotexist = 2131296275;
    public static final int dk_user_login_pwderror = 2131296276;
    public static final int dk_user_loginbaidu_namepwd_null = 2131296277;
    public static final int dk_user_register_licence_hint_ok = 2131296278;
    public static final int dk_user_register_phonenum = 2131296279;
    public static final int dk_user_register_success = 2131296280;
    public static final int dk_user_register_fail1 = 2131296281;
    public static final int dk_user_register_fail2 = 2131296282;
    public static final int dk_userregister_phonenum_progress = 2131296283;
    /**
     * dk_confirm and dk_cancel are entries 28 and 29, 0x7F09001C and 0x7F09001D; dk_alipay_ensure
     * and dk_alipay_cancel further down are separate entries at 0x7F090130 and 0x7F090131.
     */
    public static final int dk_confirm = 2131296284;
    public static final int dk_cancel = 2131296285;
    public static final int dk_userregister_success_1 = 2131296286;
    public static final int dk_user_register_name_exit = 2131296287;
    public static final int dk_user_request_fail = 2131296288;
    /**
     * dk_text_register_licence, entry 33 or 0x7F090021, is one of several licence names, along
     * with dk_register_licence at 93 and dk_userregister_licence at 325; each is its own entry.
     */
    public static final int dk_text_register_licence = 2131296289;
    public static final int dk_userlogin_forgetpwd_confirm_nobind = 2131296290;
    public static final int dk_userlogin_forgetpwd_confirm = 2131296291;
    public static final int dk_user_login_name_null = 2131296292;
    public static final int dk_user_thirdparty_login_failure = 2131296293;
    public static final int dk_user_welcome_back_info = 2131296294;
    public static final int dk_user_welcome_add_info = 2131296295;
    public static final int dk_logining = 2131296296;
    public static final int dk_thirdparty_login_failure = 2131296297;
    /**
     * dk_bdlogin_error_tip_inputusername at 42 and dk_bdlgoin_error_tip_inputpassword at 43,
     * 0x7F09002A and 0x7F09002B, spell the login part differently; the second must be written as
     * bdlgoin wherever it is used.
     */
    public static final int dk_bdlogin_error_tip_inputusername = 2131296298;
    public static final int dk_bdlgoin_error_tip_inputpassword = 2131296299;
    public static final int dk_bdlogin_error_tip_inputverifycode = 2131296300;
    public static final int dk_account_error = 2131296301;
    public static final int dk_account_null = 2131296302;
    public static final int dk_pwd_error = 2131296303;
    public static final int dk_pwd_null = 2131296304;
    public static final int dk_verifycode_error = 2131296305;
    public static final int dk_verifycode_null = 2131296306;
    public static final int dk_username_error = 2131296307;
    public static final int dk_username_null = 2131296308;
    public static final int dk_username_cover = 2131296309;
    public static final int dk_username_digit_11 = 2131296310;
    public static final int dk_password_rule_error = 2131296311;
    public static final int dk_password_null = 2131296312;
    public static final int dk_null_check = 2131296313;
    public static final int dk_pre_pwd_error = 2131296314;
    public static final int dk_pre_pwd_null = 2131296315;
    public static final int dk_new_pwd_rule_error = 2131296316;
    public static final int dk_new_pwd_null = 2131296317;
    /**
     * dk_new_pwd_check_error is entry 63, 0x7F09003F, yet it is declared above dk_check_pwd_null
     * at 62, 0x7F09003E; only the number reaches the resource lookup, so the line position has no
     * effect.
     */
    public static final int dk_new_pwd_check_error = 2131296319;
    public static final int dk_check_pwd_null = 2131296318;
    public static final int dk_phonenum_rule_error = 2131296320;
    public static final int dk_phonenum_null = 2131296321;
    public static final int dk_phonenum_had_bind = 2131296322;
    public static final int dk_modify_nickname_interval_less_15days = 2131296323;
    public static final int dk_bdpwd_error = 2131296324;
    public static final int dk_bdverifycode_error = 2131296325;
    public static final int dk_username_or_pwd_error = 2131296326;
    public static final int dk_login_failed_and_try_later = 2131296327;
    public static final int dk_xinlang_weibo_progress_info = 2131296328;
    public static final int dk_baidu_account_error = 2131296329;
    public static final int dk_str_tip_modify_pass = 2131296330;
    public static final int dk_str_tip_bind_phone = 2131296331;
    public static final int dk_account_baidu_nobind_modify_tip = 2131296332;
    public static final int dk_account_sina_nobind_modify_tip = 2131296333;
    public static final int dk_phone_send_textmsg_default = 2131296334;
    public static final int dk_phone_send_msg_nosimcard = 2131296335;
    public static final int dk_phone_send_msg_noNetwork = 2131296336;
    public static final int dk_phone_send_msg_cannotsendsms = 2131296337;
    public static final int dk_phone_send_login_success = 2131296338;
    /**
     * The dk_sms_* strings run from 83 to 87, 0x7F090053 to 0x7F090057.
     */
    public static final int dk_sms_cmcc = 2131296339;
    public static final int dk_sms_cucc = 2131296340;
    public static final int dk_sms_ctcc = 2131296341;
    public static final int dk_sms_all = 2131296342;
    public static final int dk_sms_strategy = 2131296343;
    public static final int dk_login_ing = 2131296344;
    public static final int dk_login_success = 2131296345;
    public static final int dk_register_username_hint = 2131296346;
    public static final int dk_register_pwd_hint = 2131296347;
    public static final int dk_register_agreement_hint = 2131296348;
    public static final int dk_register_licence = 2131296349;
    public static final int dk_btn_string_exchange_account = 2131296350;
    public static final int dk_btn_string_bind_phone = 2131296351;
    public static final int dk_btn_string_modify_phone = 2131296352;
    public static final int dk_btn_string_modify_pwd = 2131296353;
    /**
     * dk_show_passord, entry 98 or 0x7F090062, has the same spelling as the R$id field
     * dk_user_show_passord, which is a different number.
     */
    public static final int dk_show_passord = 2131296354;
    public static final int dk_tv_string_charge_history = 2131296355;
    public static final int dk_tv_string_account_history = 2131296356;
    public static final int dk_btn_string_get_verify_code = 2131296357;
    public static final int dk_tv_string_verifycode = 2131296358;
    public static final int dk_et_string_verifycode_hint = 2131296359;
    public static final int dk_btn_commit = 2131296360;
    public static final int dk_tv_string_account_no_bind = 2131296361;
    public static final int dk_tv_string_cur_bind_phone = 2131296362;
    public static final int dk_tv_string_pre_bind_phone = 2131296363;
    public static final int dk_btn_next_step = 2131296364;
    public static final int dk_tv_string_new_phone = 2131296365;
    public static final int dk_btn_string_complete = 2131296366;
    public static final int dk_tv_string_pre_pwd = 2131296367;
    public static final int dk_tv_pre_pwd_input = 2131296368;
    /**
     * dk_tv_string_new_pwd is entry 114, 0x7F090072, declared above dk_et_string_pwd_rule at 113,
     * 0x7F090071; this is the second swapped pair in the class.
     */
    public static final int dk_tv_string_new_pwd = 2131296370;
    public static final int dk_et_string_pwd_rule = 2131296369;
    /**
     * dk_tv_string_confire_new_pwd and dk_btn_string_confire_modify_pwd, entries 115 and 116, use
     * confire; references must copy that spelling.
     */
    public static final int dk_tv_string_confire_new_pwd = 2131296371;
    public static final int dk_btn_string_confire_modify_pwd = 2131296372;
    public static final int dk_tv_string_loading = 2131296373;
    public static final int dk_tv_string_account_input = 2131296374;
    public static final int dk_et_string_account_or_phone = 2131296375;
    public static final int dk_tv_string_login_with_bd_account = 2131296376;
    public static final int dk_btn_string_change_verify_code = 2131296377;
    public static final int dk_tv_string_register_service_lease = 2131296378;
    public static final int dk_btn_string_i_know = 2131296379;
    public static final int dk_tv_string_req_bind_msg = 2131296380;
    public static final int dk_tv_string_req_bind_msg_2 = 2131296381;
    public static final int dk_btn_string_bind_now = 2131296382;
    public static final int dk_btn_string_bind_later = 2131296383;
    public static final int dk_tv_string_tip = 2131296384;
    public static final int dk_tv_string_req_bind_phone_tip_1 = 2131296385;
    public static final int dk_tv_string_req_bind_phone_tip_2 = 2131296386;
    /**
     * dk_loading, 0x7F090083, and dk_tv_string_loading at 0x7F090075 are separate entries.
     */
    public static final int dk_loading = 2131296387;
    public static final int dk_find_pwd_hint = 2131296388;
    public static final int dk_welcome_to_reg_duoku = 2131296389;
    public static final int dk_account_text = 2131296390;
    public static final int dk_account_title = 2131296391;
    public static final int dk_register_now = 2131296392;
    public static final int dk_register_phone = 2131296393;
    public static final int dk_bd_platform = 2131296394;
    public static final int dk_login_duoku_title_text = 2131296395;
    public static final int dk_account_hint = 2131296396;
    public static final int dk_account_bd_hint = 2131296397;
    public static final int dk_pwd_login_hint = 2131296398;
    public static final int dk_forget_pwd_text = 2131296399;
    public static final int dk_account_manager_title_text = 2131296400;
    public static final int dk_account_with_colon = 2131296401;
    public static final int dk_phone_with_colon = 2131296402;
    public static final int dk_account_logout = 2131296403;
    public static final int dk_bind_phone_hint_1st = 2131296404;
    public static final int dk_bind_phone_hint_2nd = 2131296405;
    public static final int dk_bind_phone_hint_3rd = 2131296406;
    public static final int dk_account_manager_phone = 2131296407;
    public static final int dk_account_manager_phone_hint = 2131296408;
    public static final int dk_account_manager_phone_new_hint = 2131296409;
    public static final int dk_get_verify_code_again = 2131296410;
    public static final int dk_register_name_digits = 2131296411;
    public static final int dk_net_error = 2131296412;
    public static final int dk_need_relogin = 2131296413;
    public static final int dk_default_game_name = 2131296414;
    /**
     * The five dk_staus_bar_* strings take entries 159 to 163, 0x7F09009F to 0x7F0900A3, with
     * staus spelled as declared.
     */
    public static final int dk_staus_bar_start = 2131296415;
    public static final int dk_staus_bar_complete = 2131296416;
    public static final int dk_staus_bar_failure = 2131296417;
    public static final int dk_staus_bar_failure_retry = 2131296418;
    public static final int dk_staus_bar_complete_toinstall = 2131296419;
    public static final int dk_prefecture_game_title = 2131296420;
    public static final int dk_prefecture_other_title = 2131296421;
    /**
     * dk_pay_centre opens the payment strings at entry 166, 0x7F0900A6.
     */
    public static final int dk_pay_centre = 2131296422;
    public static final int dk_pay_by_game_card = 2131296423;
    public static final int dk_pay_mode_select = 2131296424;
    public static final int dk_recharge_card = 2131296425;
    public static final int dk_pay_card = 2131296426;
    public static final int dk_bank_card = 2131296427;
    public static final int dk_wealth_card = 2131296428;
    public static final int dk_game_card = 2131296429;
    /**
     * dk_credit_card and dk_mo9_card are entries 174 and 175, 0x7F0900AE and 0x7F0900AF.
     */
    public static final int dk_credit_card = 2131296430;
    public static final int dk_mo9_card = 2131296431;
    public static final int dk_money_payable = 2131296432;
    public static final int dk_current_account = 2131296433;
    public static final int dk_kubi_balance = 2131296434;
    public static final int dk_kubi_balance_account = 2131296435;
    public static final int dk_merchandise_name = 2131296436;
    public static final int dk_ku_bi_exchange = 2131296437;
    public static final int dk_ku_bi_payment = 2131296438;
    public static final int dk_payment_notice = 2131296439;
    public static final int dk_btn_string_pay = 2131296440;
    public static final int dk_btn_gold_coin = 2131296441;
    public static final int dk_btn_string_exchange = 2131296442;
    public static final int dk_btn_string_repay = 2131296443;
    public static final int dk_btn_string_back = 2131296444;
    public static final int dk_btn_string_check_network = 2131296445;
    public static final int dk_current_consume = 2131296446;
    public static final int dk_tip_current_amount = 2131296447;
    public static final int dk_last_pay_mode = 2131296448;
    public static final int dk_other_pay_mode = 2131296449;
    public static final int dk_last_recharge_mode = 2131296450;
    public static final int dk_other_recharge_mode = 2131296451;
    /**
     * dk_customer_service_title and dk_customer_service_number are 196 and 197, 0x7F0900C4 and
     * 0x7F0900C5; dk_custom_service further down is 0x7F090114, and R$id.dk_customer_service has
     * yet another number.
     */
    public static final int dk_customer_service_title = 2131296452;
    public static final int dk_customer_service_number = 2131296453;
    public static final int dk_select_card_amount = 2131296454;
    public static final int dk_tip_card_info_title = 2131296455;
    public static final int dk_tip_exchange_amount = 2131296456;
    public static final int dk_tip_exchange_gold_amount = 2131296457;
    public static final int dk_tip_exchange_gold_number = 2131296458;
    public static final int dk_tip_exchange_gold_success = 2131296459;
    public static final int dk_tip_exchange_amount_most = 2131296460;
    public static final int dk_tip_exchange_rate = 2131296461;
    public static final int dk_tip_exchange_fail = 2131296462;
    public static final int dk_tip_exchange_no_enough = 2131296463;
    public static final int dk_tip_game_card_please_select = 2131296464;
    public static final int dk_tip_payment_fail = 2131296465;
    public static final int dk_tip_payment_success = 2131296466;
    public static final int dk_tip_input_card_number = 2131296467;
    public static final int dk_tip_input_card_password = 2131296468;
    public static final int dk_tip_card_number = 2131296469;
    public static final int dk_tip_card_pass = 2131296470;
    public static final int dk_tip_card_number_hint = 2131296471;
    public static final int dk_tip_card_password_hint = 2131296472;
    public static final int dk_tip_mobile_card_number_hint = 2131296473;
    public static final int dk_tip_mobile_card_password_hint = 2131296474;
    public static final int dk_tip_game_card_number_hint = 2131296475;
    public static final int dk_tip_payment_abort = 2131296476;
    public static final int dk_tip_card_number_error = 2131296477;
    public static final int dk_tip_card_password_error = 2131296478;
    public static final int dk_tip_payment_error = 2131296479;
    public static final int dk_tip_progress_get_info = 2131296480;
    public static final int dk_tip_progress_pay_info = 2131296481;
    public static final int dk_tip_pay_dialog_all_amount = 2131296482;
    public static final int dk_tip_pay_dialog_good_price = 2131296483;
    public static final int dk_tip_pay_dialog_kubi_save = 2131296484;
    public static final int dk_tip_is_not_pay = 2131296485;
    public static final int dk_tip_recharge_amount_error = 2131296486;
    public static final int dk_tip_payment_other_error = 2131296487;
    public static final int dk_tip_payment_network_error = 2131296488;
    public static final int dk_tip_payment_network_time_out = 2131296489;
    public static final int dk_tip_payment_webview_generic_error = 2131296490;
    public static final int dk_tip_kubi_pay_info = 2131296491;
    public static final int dk_tip_card_info_content = 2131296492;
    public static final int dk_tip_card_info_extend_mobile = 2131296493;
    public static final int dk_tip_card_info_extend_unicom = 2131296494;
    public static final int dk_tip_card_info_extend_specity = 2131296495;
    public static final int dk_tip_recharge_already_submit = 2131296496;
    public static final int dk_tip_choose_recharge_amount = 2131296497;
    public static final int dk_tip_choose_recharge_ratio = 2131296498;
    public static final int dk_tip_alipay_exchange_ratio = 2131296499;
    public static final int dk_hint_for_alipay = 2131296500;
    public static final int dk_tip_alipay_tip_jinbiamount = 2131296501;
    public static final int dk_tip_alipay_tip_jinbiamount1 = 2131296502;
    public static final int dk_tip_alipay_tip_jinbiamount2 = 2131296503;
    /**
     * The dk_alipay_choose_amount_* IDs take entries 248 to 251, 0x7F0900F8 to 0x7F0900FB, in the
     * order 10, 30, 50, 100.
     */
    public static final int dk_alipay_choose_amount_10 = 2131296504;
    public static final int dk_alipay_choose_amount_30 = 2131296505;
    public static final int dk_alipay_choose_amount_50 = 2131296506;
    public static final int dk_alipay_choose_amount_100 = 2131296507;
    /**
     * dk_pay_session_invalid is entry 252, 0x7F0900FC, between the alipay amount strings and the
     * alipay result strings at 253 and 254.
     */
    public static final int dk_pay_session_invalid = 2131296508;
    public static final int dk_alipay_recharge_success = 2131296509;
    public static final int dk_alipay_recharge_failure = 2131296510;
    /**
     * dk_tip_history_status is entry 255, 0x7F0900FF, the last entry that fits in one byte;
     * dk_tip_history_none below is 256, 0x7F090100.
     */
    public static final int dk_tip_history_status = 2131296511;
    public static final int dk_tip_history_none = 2131296512;
    public static final int dk_tip_history_success = 2131296513;
    public static final int dk_tip_history_none_extend = 2131296514;
    public static final int dk_tip_history_pay_method = 2131296515;
    public static final int dk_tip_history_order_id = 2131296516;
    public static final int dk_tip_history_recharge_amount = 2131296517;
    public static final int dk_tip_history_recharge_method = 2131296518;
    public static final int dk_tip_history_order_id_extend = 2131296519;
    public static final int dk_tip_history_order_status = 2131296520;
    public static final int dk_tip_history_retry_load = 2131296521;
    public static final int dk_tip_history_failed = 2131296522;
    public static final int dk_tip_history_ongoing = 2131296523;
    public static final int dk_tip_history_use = 2131296524;
    /**
     * dk_tip_hisotry_recharge, entry 269 or 0x7F09010D, spells hisotry, unlike its
     * dk_tip_history_* neighbours; code must use the declared form.
     */
    public static final int dk_tip_hisotry_recharge = 2131296525;
    public static final int dk_tip_history_ongoing_info = 2131296526;
    /**
     * dk_trade_status and dk_trade_info are entries 271 and 272, 0x7F09010F and 0x7F090110.
     */
    public static final int dk_trade_status = 2131296527;
    public static final int dk_trade_info = 2131296528;
    public static final int dk_back2game = 2131296529;
    public static final int dk_dial_tip = 2131296530;
    public static final int dk_other_pay_methods = 2131296531;
    public static final int dk_custom_service = 2131296532;
    public static final int dk_custom_service_dialnum = 2131296533;
    public static final int dk_charge_failure = 2131296534;
    public static final int dk_exchange_success = 2131296535;
    /**
     * dk_exchange is entry 280, 0x7F090118, while R$layout.dk_exchange is 0x7F030005; the class
     * qualifier picks which of the two a call passes.
     */
    public static final int dk_exchange = 2131296536;
    public static final int dk_failure_choose = 2131296537;
    public static final int dk_telnum = 2131296538;
    public static final int dk_exchange_failure = 2131296539;
    /**
     * dk_kubi is entry 284, 0x7F09011C; R$drawable.dk_img_kubi, 0x7F02007F, is not related to it
     * by number.
     */
    public static final int dk_kubi = 2131296540;
    public static final int dk_exchange_tip = 2131296541;
    public static final int dk_input_exchange_money = 2131296542;
    public static final int dk_exchange_least_money = 2131296543;
    public static final int dk_reinput_exchange_money = 2131296544;
    public static final int dk_processing_wait = 2131296545;
    public static final int dk_kubi_exchange = 2131296546;
    public static final int dk_xkubi = 2131296547;
    public static final int dk_exchange_fulltip = 2131296548;
    public static final int dk_input_exchange_money2 = 2131296549;
    public static final int dk_ratio_kubi = 2131296550;
    public static final int dk_youxibi = 2131296551;
    public static final int dk_tip = 2131296552;
    public static final int dk_user_invalide = 2131296553;
    public static final int dk_choose_charge_mode = 2131296554;
    /**
     * dk_net_disconnect, entry 299 or 0x7F09012B, and dk_net_error at 156, 0x7F09009C, are
     * separate texts.
     */
    public static final int dk_net_disconnect = 2131296555;
    public static final int dk_retry = 2131296556;
    public static final int dk_exchange_username = 2131296557;
    public static final int dk_traderesult_tipinfo = 2131296558;
    public static final int dk_paycenter_tip_correct_amount = 2131296559;
    public static final int dk_alipay_ensure = 2131296560;
    public static final int dk_alipay_cancel = 2131296561;
    public static final int dk_alipay_confirm_install_alipay = 2131296562;
    public static final int dk_alipay_confirm_install_hint = 2131296563;
    public static final int dk_alipay_check_sign_failed = 2131296564;
    public static final int dk_payment_process_paying = 2131296565;
    public static final int dk_alipay_remote_call_failed = 2131296566;
    /**
     * dk_alipay_orderid_request_net_error_tip is entry 311, 0x7F090137, the last line declared in
     * entry order before the version-update block.
     */
    public static final int dk_alipay_orderid_request_net_error_tip = 2131296567;

    /**
     * version update
     */
    public static final int no_new_version_prompt_update_check = 2131296568;
    /**
     * find_new_version_prompt_update_check is 0x7F09013A, entry 314, declared above
     * update_dialog_titile_update_check at 313, 0x7F090139; from here the declaration order does
     * not match the entries, so read each value from its own line.
     */
    public static final int find_new_version_prompt_update_check = 2131296570;
    /**
     * update_dialog_titile_update_check uses the spelling titile, which callers must copy.
     */
    public static final int update_dialog_titile_update_check = 2131296569;
    public static final int update_dialog_ok_update_check = 2131296573;
    public static final int update_dialog_cancel_update_check = 2131296574;
    public static final int update_apk_size_prompt_update_check = 2131296571;
    public static final int new_version_check_failed_prompt_update_check = 2131296575;
    public static final int force_version_prompt_update_check = 2131296576;
    public static final int dk_click_cancel_update_download = 2131296578;
    /**
     * update_must_be is entry 316, 0x7F09013C, declared after dk_click_cancel_update_download at
     * 322; names without the _update_check suffix are mixed into the same block of entries 312 to
     * 327.
     */
    public static final int update_must_be = 2131296572;
    /**
     * app_name is 0x7F090146, entry 326, one below brasaRia_url at 327.
     */
    public static final int app_name = 2131296582;
    public static final int net_problem_check_failed_update_check = 2131296577;
    public static final int dk_imagview_contentdesc = 2131296580;
    public static final int brasaRia_url = 2131296583;
    /**
     * dk_thirdparty_login, 0x7F090143, and dk_userregister_licence, 0x7F090145, are declared last
     * but sit at entries 323 and 325, with dk_imagview_contentdesc at 324 between them.
     */
    public static final int dk_thirdparty_login = 2131296579;
    public static final int dk_userregister_licence = 2131296581;
}
