/*
 * Maps view names to int IDs whose type byte is 0x09. Unlike the other resource classes here, the
 * fields are listed mostly by name while their values are not, so neighbours in the file are often
 * far apart in value. The values fall into runs of related names: the low run from 0x7f090000
 * holds appchina_pay-style views, 0xad to 0xf0 holds the authentication controls named
 * <control>In<Screen>, and 0xf1 to 0x16c holds mostly brasaria_ fields and the detail_ run. Each
 * field is a compile-time constant, so callers keep the value they were compiled with.
 */
package com.zalrovik.game.football.appchina;

public final class R$id {
    /**
     * EditText, Spinner and TextView name int view IDs, not widget classes. EditText (0x4a) and
     * TextView (0x49) are adjacent, while Spinner (0x1e) is far from both.
     */
    public static final int EditText = 0x7f09004a;
    /**
     * Spinner (0x1e) precedes denomination (0x1f), cardid (0x20) and cardpsd (0x21), so these four
     * share one run of values.
     */
    public static final int Spinner = 0x7f09001e;
    public static final int TextView = 0x7f090049;
    /**
     * Fields ending InInfo run from accountInInfo at 0xc3 to returnInInfo at 0xc8, with
     * userinfo_Label at 0xc2 just before them. Each In<Screen> group below has its own range in
     * the same way.
     */
    public static final int accountInInfo = 0x7f0900c3;
    public static final int account_title = 0x7f0900d2;
    /**
     * active_ly1 (0x9a) and active_ly2 (0xa0) bracket user_login, user_reg, fuwu, xieyi and back
     * at 0x9b to 0x9f.
     */
    public static final int active_ly1 = 0x7f09009a;
    public static final int active_ly2 = 0x7f0900a0;
    /**
     * activity_detail is 0x06, in the low run, far from the detail_ fields that start at 0x163.
     */
    public static final int activity_detail = 0x7f090006;
    /**
     * alertFromServer at 0xad opens the authentication range. Every In<Screen> field in this class
     * falls between it and returnInStartQuickly at 0xf0.
     */
    public static final int alertFromServer = 0x7f0900ad;
    /**
     * alipay_dispatcher_ IDs run from 0xf4 to 0xf8. pay_money_key is listed elsewhere but holds
     * 0xf6, between pay_money (0xf5) and the wap and safe buttons (0xf7 and 0xf8).
     */
    public static final int alipay_dispatcher_enter_game = 0x7f0900f4;
    public static final int alipay_dispatcher_pay_money = 0x7f0900f5;
    public static final int alipay_dispatcher_safe_pay_btn = 0x7f0900f8;
    public static final int alipay_dispatcher_wap_pay_btn = 0x7f0900f7;
    /**
     * alipay_webview_enter_game is 0xf9, right after the dispatcher's safe_pay_btn (0xf8) and
     * before brasaria_webView (0xfa).
     */
    public static final int alipay_webview_enter_game = 0x7f0900f9;
    public static final int amount = 0x7f090010;
    /**
     * The numbered titles do not rise with their digit: title1 is 0x57, title2 0x8f, title3 0xa9
     * and title4 0x03. title1 and title2 each follow main_1 (0x56) and main_2 (0x8e) by one.
     */
    public static final int appchina_pay_title1 = 0x7f090057;
    public static final int appchina_pay_title2 = 0x7f09008f;
    public static final int appchina_pay_title3 = 0x7f0900a9;
    public static final int appchina_pay_title4 = 0x7f090003;
    public static final int auth_bind = 0x7f0900ae;
    /**
     * back (0x9f) stands apart from back1, back3 and back4 (0x13, 0x23, 0x1a). Each numbered back
     * comes one after the submit with the same digit: submit1 is 0x12, submit3 0x22, submit4 0x19.
     */
    public static final int back = 0x7f09009f;
    public static final int back1 = 0x7f090013;
    public static final int back3 = 0x7f090023;
    public static final int back4 = 0x7f09001a;
    public static final int beginGameInIndex = 0x7f0900bf;
    public static final int bindingInInfo = 0x7f0900c5;
    public static final int bindingNowInInfo = 0x7f0900c6;
    public static final int btn = 0x7f090005;
    /**
     * Each btn_ly field sits one after a charge_ly field: charge_ly3 0x33 then btn_ly 0x34,
     * charge_ly2 0x0d then btn_ly2 0x0e, charge_ly5 0x15 then btn_ly4 0x16.
     */
    public static final int btn_ly = 0x7f090034;
    public static final int btn_ly2 = 0x7f09000e;
    public static final int btn_ly4 = 0x7f090016;
    public static final int btn_sure = 0x7f090092;
    /**
     * cancel (0x27) and cancel2 (0x3b) are far apart in value; cancel2 follows submit2 (0x3a) by
     * one.
     */
    public static final int cancel = 0x7f090027;
    public static final int cancel2 = 0x7f09003b;
    /**
     * card_Gallery_image (0x119) lies inside the brasaria_ card run, just as list_Gallery_image
     * (0x144) and mobile_Gallery_image (0x14e) sit inside the list and mobile runs.
     */
    public static final int card_Gallery_image = 0x7f090119;
    public static final int cardid = 0x7f090020;
    public static final int cardpsd = 0x7f090021;
    /**
     * The charge_ fields fill 0x51 to 0x55, right after detail at 0x50, in an order unlike their
     * names: date 0x51, content 0x52, transid 0x53, ware 0x54, cp 0x55.
     */
    public static final int charge_content = 0x7f090052;
    public static final int charge_cp = 0x7f090055;
    public static final int charge_date = 0x7f090051;
    public static final int charge_grid = 0x7f090030;
    /**
     * charge_ly without a digit is 0x83. The numbered ones are ly1 0x25, ly2 0x0d, ly3 0x33, ly4
     * 0x1c and ly5 0x15, so the digit tells nothing about the value.
     */
    public static final int charge_ly = 0x7f090083;
    public static final int charge_ly1 = 0x7f090025;
    public static final int charge_ly2 = 0x7f09000d;
    public static final int charge_ly3 = 0x7f090033;
    public static final int charge_ly4 = 0x7f09001c;
    public static final int charge_ly5 = 0x7f090015;
    public static final int charge_tipinfo = 0x7f090031;
    public static final int charge_transid = 0x7f090053;
    public static final int charge_ware = 0x7f090054;
    public static final int charging_back_game = 0x7f090126;
    /**
     * Register fields run from register_title (0xe2) to returnInRegister (0xe9); clearInRegister
     * is 0xe8.
     */
    public static final int clearInRegister = 0x7f0900e8;
    /**
     * Each confirmIn field lies inside its own screen's run: Binding 0xb3, FindPwd 0xbb,
     * ModifyAccount 0xd8, ModifyPwd 0xdf, StartQuickly 0xef.
     */
    public static final int confirmInBinding = 0x7f0900b3;
    public static final int confirmInFindPwd = 0x7f0900bb;
    public static final int confirmInModifyAccount = 0x7f0900d8;
    public static final int confirmInModifyPwd = 0x7f0900df;
    public static final int confirmInStartQuickly = 0x7f0900ef;
    /**
     * content (0x95) is a separate ID from charge_content (0x52), tv_content (0x6e) and
     * detail_content (0x163).
     */
    public static final int content = 0x7f090095;
    public static final int cp_help = 0x7f090048;
    public static final int currentUsernameInModifyAccount = 0x7f0900d3;
    public static final int currentUsernameInStartQuickly = 0x7f0900ed;
    public static final int cv = 0x7f090045;
    public static final int deno = 0x7f090040;
    public static final int denomination = 0x7f09001f;
    public static final int detail = 0x7f090050;
    /**
     * detail_content opens the highest run, 0x163 to 0x16c, which ends at detail_image2. The
     * values run icon 0x164, title 0x165, version 0x166, filesize 0x167, points 0x168, downButton1
     * 0x169, description 0x16a, which differs from the listed order.
     */
    public static final int detail_content = 0x7f090163;
    public static final int detail_description = 0x7f09016a;
    public static final int detail_downButton1 = 0x7f090169;
    public static final int detail_filesize = 0x7f090167;
    public static final int detail_icon = 0x7f090164;
    public static final int detail_image1 = 0x7f09016b;
    public static final int detail_image2 = 0x7f09016c;
    public static final int detail_points = 0x7f090168;
    public static final int detail_title = 0x7f090165;
    public static final int detail_version = 0x7f090166;
    public static final int dianka_title = 0x7f09003c;
    /**
     * dlg_tip, dlg_sure and dlg_cancel are 0xaa, 0xab and 0xac, just before alertFromServer.
     */
    public static final int dlg_cancel = 0x7f0900ac;
    public static final int dlg_sure = 0x7f0900ab;
    public static final int dlg_tip = 0x7f0900aa;
    public static final int dou_ly = 0x7f09007c;
    public static final int enterGameInResult = 0x7f0900ea;
    public static final int enterGameInfoInInfo = 0x7f0900c7;
    public static final int enter_pay_btn = 0x7f090093;
    /**
     * The FindPwd fields run from findPasswordLabel at 0xb6 to returnInFindPwd at 0xbd.
     */
    public static final int findPasswordLabel = 0x7f0900b6;
    public static final int forgetPasswordInLogin = 0x7f0900ce;
    public static final int fuwu = 0x7f09009d;
    public static final int game = 0x7f090128;
    public static final int gameLinearLayout = 0x7f090127;
    /**
     * On each of its two screens, getIdentifyingCode is followed by identifyingCodeSubmit: 0xb1
     * then 0xb2 in Binding, and 0xb9 then 0xba in FindPwd.
     */
    public static final int getIdentifyingCodeInBinding = 0x7f0900b1;
    public static final int getIdentifyingCodeInFindPwd = 0x7f0900b9;
    public static final int goBackInResult = 0x7f0900ec;
    public static final int id = 0x7f090043;
    public static final int identifyingCodeSubmitInBinding = 0x7f0900b2;
    public static final int identifyingCodeSubmitInFindPwd = 0x7f0900ba;
    public static final int image = 0x7f090094;
    public static final int info = 0x7f090008;
    /**
     * The ld_ fields form two clusters. ld_tip_title (0x2d) and ld_tip (0x2f) have select_tip
     * between them at 0x2e, while ld_kefu, ld_sure, ld_cancel and ld_replayed take 0x4c to 0x4f.
     */
    public static final int ld_cancel = 0x7f09004e;
    public static final int ld_kefu = 0x7f09004c;
    public static final int ld_replayed = 0x7f09004f;
    public static final int ld_sure = 0x7f09004d;
    public static final int ld_tip = 0x7f09002f;
    public static final int ld_tip_title = 0x7f09002d;
    public static final int link = 0x7f090096;
    public static final int list_Gallery_image = 0x7f090144;
    /**
     * The Index fields run welcome 0xbe, beginGameInIndex 0xbf, registerInIndex 0xc0, loginInIndex
     * 0xc1.
     */
    public static final int loginInIndex = 0x7f0900c1;
    public static final int loginInLogin = 0x7f0900cf;
    public static final int loginInModifyAccount = 0x7f0900d6;
    public static final int login_title = 0x7f0900c9;
    /**
     * main_1 (0x56) and main_2 (0x8e) each begin a long run of main_ and tv_ fields; main_menu
     * through main_menu5 take 0x58 to 0x60.
     */
    public static final int main_1 = 0x7f090056;
    public static final int main_2 = 0x7f09008e;
    /**
     * main_arrow (0x6b) and main_arrow_down (0x6f) are four apart, with main_content_ly and the
     * two tv_content fields between them.
     */
    public static final int main_arrow = 0x7f09006b;
    public static final int main_arrow_down = 0x7f09006f;
    public static final int main_box = 0x7f090066;
    public static final int main_chargepoint_ly = 0x7f090070;
    public static final int main_content_ly = 0x7f09006c;
    /**
     * After main_cpinfo at 0x87, each main_cp_ field is followed by its _text twin: phone 0x88 and
     * 0x89, email 0x8a and 0x8b, time 0x8c and 0x8d.
     */
    public static final int main_cp_email = 0x7f09008a;
    public static final int main_cp_email_text = 0x7f09008b;
    public static final int main_cp_ly = 0x7f090073;
    public static final int main_cp_phone = 0x7f090088;
    public static final int main_cp_phone_text = 0x7f090089;
    public static final int main_cp_time = 0x7f09008c;
    public static final int main_cp_time_text = 0x7f09008d;
    public static final int main_cpinfo = 0x7f090087;
    public static final int main_fee_ly = 0x7f090067;
    public static final int main_info_ly = 0x7f090062;
    public static final int main_menu = 0x7f090058;
    public static final int main_menu1 = 0x7f090059;
    public static final int main_menu2 = 0x7f09005a;
    public static final int main_menu3 = 0x7f09005b;
    /**
     * main_menu4_bg1, main_menu4_bg2 and main_menu4_text take 0x5d to 0x5f, between main_menu4
     * (0x5c) and main_menu5 (0x60).
     */
    public static final int main_menu4 = 0x7f09005c;
    public static final int main_menu4_bg1 = 0x7f09005d;
    public static final int main_menu4_bg2 = 0x7f09005e;
    public static final int main_menu4_text = 0x7f09005f;
    public static final int main_menu5 = 0x7f090060;
    public static final int main_more_info = 0x7f090076;
    public static final int main_pay_ly = 0x7f090077;
    public static final int main_title_ly = 0x7f09004b;
    public static final int main_user_ly = 0x7f090028;
    public static final int main_user_off_img = 0x7f090063;
    public static final int mobile_Gallery_image = 0x7f09014e;
    public static final int modifyInInfo = 0x7f0900c4;
    public static final int modifyPasswordLabel = 0x7f0900da;
    public static final int money_ly = 0x7f090078;
    /**
     * brasaria_auth_userCenter is 0xd1, one past registerInLogin (0xd0), so it lies inside the
     * authentication range rather than with the other brasaria_ IDs.
     */
    public static final int brasaria_auth_userCenter = 0x7f0900d1;
    /**
     * The card buttons run confirm 0x123, exit 0x124, back 0x125, though the file lists back
     * first. Bank (0x112 to 0x114), jifen (0x13a to 0x13c) and mobile (0x154 to 0x156) use the
     * same confirm, exit, back order.
     */
    public static final int brasaria_card_button_back = 0x7f090125;
    public static final int brasaria_card_button_confirm = 0x7f090123;
    public static final int brasaria_card_button_exit = 0x7f090124;
    /**
     * The card IDs from here to brasaria_card_textView_type share names with string entries, such
     * as R.string.brasaria_card_edittext_cardnumber at 0x7f0700f7. Use R.id for view lookups and
     * R.string for text.
     */
    public static final int brasaria_card_edittext_cardnumber = 0x7f09011f;
    /**
     * Each card edittext sits one after its textView label: textView_id 0x11e then cardnumber
     * 0x11f, and textView_password 0x120 then cardpassword 0x121.
     */
    public static final int brasaria_card_edittext_cardpassword = 0x7f090121;
    public static final int brasaria_card_textView_cardname_tip = 0x7f09011b;
    public static final int brasaria_card_textView_id = 0x7f09011e;
    public static final int brasaria_card_textView_password = 0x7f090120;
    public static final int brasaria_card_textView_type = 0x7f09011c;
    public static final int brasaria_charging_bank_button_back = 0x7f090114;
    public static final int brasaria_charging_bank_button_confirm = 0x7f090112;
    public static final int brasaria_charging_bank_button_exit = 0x7f090113;
    /**
     * checkbox1 and checkbox2 hold 0x100 and 0x101, right after linearlayout_cardtype at 0xff.
     */
    public static final int brasaria_charging_bank_checkbox1 = 0x7f090100;
    public static final int brasaria_charging_bank_checkbox2 = 0x7f090101;
    /**
     * In the bank form each textview is one below its edittext: cardid 0x104 and 0x105, username
     * 0x10b and 0x10c, idnumber 0x10d and 0x10e, phone 0x10f and 0x110.
     */
    public static final int brasaria_charging_bank_edittext_cardid = 0x7f090105;
    public static final int brasaria_charging_bank_edittext_idnumber = 0x7f09010e;
    public static final int brasaria_charging_bank_edittext_phone = 0x7f090110;
    public static final int brasaria_charging_bank_edittext_username = 0x7f09010c;
    /**
     * The line digits do not match value order: line3 is 0xfd, line1 0x102, line4 0x10a and line2
     * 0x111.
     */
    public static final int brasaria_charging_bank_line1 = 0x7f090102;
    public static final int brasaria_charging_bank_line2 = 0x7f090111;
    public static final int brasaria_charging_bank_line3 = 0x7f0900fd;
    public static final int brasaria_charging_bank_line4 = 0x7f09010a;
    /**
     * linear_spinner (0x107) is followed by spinner_sheng at 0x108 and spinner_shi at 0x109.
     */
    public static final int brasaria_charging_bank_linear_spinner = 0x7f090107;
    public static final int brasaria_charging_bank_linearlayout_cardtype = 0x7f0900ff;
    public static final int brasaria_charging_bank_spinner_sheng = 0x7f090108;
    public static final int brasaria_charging_bank_spinner_shi = 0x7f090109;
    public static final int brasaria_charging_bank_textview_cardid = 0x7f090104;
    public static final int brasaria_charging_bank_textview_cardplace = 0x7f090106;
    public static final int brasaria_charging_bank_textview_cardtype = 0x7f0900fe;
    /**
     * textview_explain is 0x115, the last bank ID, and comes after the three buttons.
     */
    public static final int brasaria_charging_bank_textview_explain = 0x7f090115;
    public static final int brasaria_charging_bank_textview_idnumber = 0x7f09010d;
    public static final int brasaria_charging_bank_textview_phone = 0x7f09010f;
    public static final int brasaria_charging_bank_textview_tip = 0x7f090103;
    public static final int brasaria_charging_bank_textview_username = 0x7f09010b;
    /**
     * R.string.brasaria_charging_bank_title (0x7f0700ff) has the same name. The type byte 0x09 here
     * and 0x07 there is what separates them.
     */
    public static final int brasaria_charging_bank_title = 0x7f0900fc;
    public static final int brasaria_charging_card_line1 = 0x7f09011a;
    public static final int brasaria_charging_card_line2 = 0x7f090122;
    /**
     * charging_back_game 0x126, gameLinearLayout 0x127 and game 0x128, then
     * brasaria_charging_gamename 0x129, goods 0x12a and brasaria_pay_type_list 0x12b, form one
     * unbroken run.
     */
    public static final int brasaria_charging_gamename = 0x7f090129;
    public static final int brasaria_charging_goods = 0x7f09012a;
    /**
     * The jifen lines run line3 0x139, line4 0x13d and line2 0x140, so the digit does not give
     * their order.
     */
    public static final int brasaria_charging_jifen_line2 = 0x7f090140;
    public static final int brasaria_charging_jifen_line3 = 0x7f090139;
    public static final int brasaria_charging_jifen_line4 = 0x7f09013d;
    public static final int brasaria_charging_list_line1 = 0x7f090146;
    public static final int brasaria_charging_list_line2 = 0x7f090149;
    public static final int brasaria_charging_mobile_line1 = 0x7f09014f;
    public static final int brasaria_charging_mobile_line2 = 0x7f090153;
    /**
     * The alipay and cmcc variants use the same title, progressbar, webview trio: 0xf1 to 0xf3 and
     * 0x12c to 0x12e.
     */
    public static final int brasaria_charging_progressbar_alipay = 0x7f0900f2;
    public static final int brasaria_charging_progressbar_cmcc = 0x7f09012d;
    public static final int brasaria_charging_textView_title_alipay = 0x7f0900f1;
    public static final int brasaria_charging_textView_title_cmcc = 0x7f09012c;
    public static final int brasaria_charging_tip_line1 = 0x7f09015a;
    public static final int brasaria_charging_tip_line2 = 0x7f09015d;
    public static final int brasaria_charging_webview_alipay = 0x7f0900f3;
    public static final int brasaria_charging_webview_cmcc = 0x7f09012e;
    public static final int brasaria_cmccbankchoose_button_back = 0x7f090134;
    public static final int brasaria_cmccbankchoose_button_cancel = 0x7f090133;
    public static final int brasaria_cmccbankchoose_button_nextstep = 0x7f090132;
    public static final int brasaria_cmccbankchoose_line = 0x7f090131;
    public static final int brasaria_cmccbankchoose_spinner = 0x7f090130;
    public static final int brasaria_cmccbankchoose_textView_tip = 0x7f09012f;
    /**
     * miniAdLinearLayout (0x135) comes one before AdLinearLayout (0x136) and opens the jifen run,
     * which ends at brasaria_charging_jifen_line2 (0x140).
     */
    public static final int brasaria_jifen_AdLinearLayout = 0x7f090136;
    public static final int brasaria_jifen_button_back = 0x7f09013c;
    public static final int brasaria_jifen_button_confirm = 0x7f09013a;
    public static final int brasaria_jifen_button_exit = 0x7f09013b;
    public static final int brasaria_jifen_container = 0x7f09013f;
    public static final int brasaria_jifen_miniAdLinearLayout = 0x7f090135;
    /**
     * The list buttons are exit 0x14a and back 0x14b, the last two IDs of the list run that starts
     * at scrollView_list 0x141.
     */
    public static final int brasaria_list_button_back = 0x7f09014b;
    public static final int brasaria_list_button_exit = 0x7f09014a;
    /**
     * R.string.brasaria_list_checkBox (0x7f0700f0) has the same name. The capital B is part of both
     * names, and Java treats checkBox and checkbox as different fields.
     */
    public static final int brasaria_list_checkBox = 0x7f090148;
    public static final int brasaria_list_container = 0x7f090147;
    public static final int brasaria_mobile_button_back = 0x7f090156;
    public static final int brasaria_mobile_button_confirm = 0x7f090154;
    public static final int brasaria_mobile_button_exit = 0x7f090155;
    public static final int brasaria_mobile_textView_chargname_tip = 0x7f090150;
    public static final int brasaria_mobile_textView_type = 0x7f090151;
    public static final int brasaria_pay_type_list = 0x7f09012b;
    /**
     * Each scrollView_ field is the lowest ID of its run: bank 0xfb, card 0x116, list 0x141,
     * mobile 0x14c, tip 0x157.
     */
    public static final int brasaria_scrollView_bank = 0x7f0900fb;
    public static final int brasaria_scrollView_card = 0x7f090116;
    public static final int brasaria_scrollView_list = 0x7f090141;
    public static final int brasaria_scrollView_mobile = 0x7f09014c;
    public static final int brasaria_scrollView_tip = 0x7f090157;
    public static final int brasaria_textView_card_tip = 0x7f090118;
    public static final int brasaria_textView_jifen_balance = 0x7f090137;
    public static final int brasaria_textView_jifen_choose_tip = 0x7f09013e;
    public static final int brasaria_textView_jifen_pay = 0x7f090138;
    public static final int brasaria_textView_list_pb_name = 0x7f090142;
    public static final int brasaria_textView_list_pb_price = 0x7f090143;
    public static final int brasaria_textView_list_tip = 0x7f090145;
    public static final int brasaria_textView_mobile_tip = 0x7f09014d;
    /**
     * brasaria_tip_button_no (0x15f) and brasaria_tip_button_yes (0x15e) run against name order, as
     * do their string twins (0xfc and 0xfb). Never pair these IDs by arithmetic.
     */
    public static final int brasaria_tip_button_no = 0x7f09015f;
    public static final int brasaria_tip_button_yes = 0x7f09015e;
    /**
     * inputphonenumber (0x15c) follows textView_phonenumber (0x15b) by one, inside the tip run
     * from 0x157 to 0x15f.
     */
    public static final int brasaria_tip_edittext_inputphonenumber = 0x7f09015c;
    public static final int brasaria_tip_textView_charging_tip = 0x7f090159;
    public static final int brasaria_tip_textView_charging_tip_name = 0x7f090158;
    public static final int brasaria_tip_textView_phonenumber = 0x7f09015b;
    /**
     * The uilist IDs are 0x160 to 0x162, between the tip buttons and the detail_ run.
     */
    public static final int brasaria_uilist_linearlayout = 0x7f090160;
    public static final int brasaria_uilist_text_chargname = 0x7f090161;
    public static final int brasaria_uilist_text_go = 0x7f090162;
    public static final int brasaria_webView = 0x7f0900fa;
    /**
     * username, password and sure hold 0xa1, 0xa2 and 0xa3, right after active_ly2 (0xa0); they
     * are separate from every In<Screen> username or password field.
     */
    public static final int password = 0x7f0900a2;
    /**
     * passwordConfirmInModifyPwd (0xde) and passwordConfrimInRegister (0xe5) differ in spelling as
     * well as screen; use each name exactly as written.
     */
    public static final int passwordConfirmInModifyPwd = 0x7f0900de;
    public static final int passwordConfrimInRegister = 0x7f0900e5;
    public static final int passwordInLogin = 0x7f0900cb;
    public static final int passwordInModifyAccount = 0x7f0900d5;
    public static final int passwordInRegister = 0x7f0900e4;
    public static final int passwordNewInModifyPwd = 0x7f0900dc;
    /**
     * The ModifyPwd run is modifyPasswordLabel 0xda, passwordOld 0xdb, passwordNew 0xdc,
     * usernameInModifyPsd 0xdd and passwordConfirm 0xde. By value, usernameInModifyPsd belongs to
     * this run even though its name ends in Psd.
     */
    public static final int passwordOldInModifyPwd = 0x7f0900db;
    public static final int pay_back_btn = 0x7f090046;
    /**
     * pay_btn, pay_btn_img and pay_btn_text are 0x09, 0x0a and 0x0b, while pay_btn_ly is far away
     * at 0x80.
     */
    public static final int pay_btn = 0x7f090009;
    public static final int pay_btn_img = 0x7f09000a;
    public static final int pay_btn_ly = 0x7f090080;
    public static final int pay_btn_text = 0x7f09000b;
    public static final int pay_fee_text = 0x7f090068;
    public static final int pay_grid = 0x7f090082;
    /**
     * pay_list and pay_list_null are adjacent, at 0x97 and 0x98.
     */
    public static final int pay_list = 0x7f090097;
    public static final int pay_list_null = 0x7f090098;
    public static final int pay_method = 0x7f090081;
    public static final int pay_money_key = 0x7f0900f6;
    public static final int pay_user_charge = 0x7f090065;
    public static final int phoneNumInBinding = 0x7f0900af;
    public static final int phoneNumInFindPwd = 0x7f0900b8;
    public static final int price = 0x7f090042;
    public static final int price_ly = 0x7f090041;
    public static final int pwd = 0x7f090044;
    public static final int qiehuan = 0x7f090064;
    public static final int quick_charge = 0x7f090085;
    public static final int quick_charge_tip = 0x7f090084;
    public static final int rb_tip = 0x7f090091;
    public static final int registerInIndex = 0x7f0900c0;
    public static final int registerInLogin = 0x7f0900d0;
    public static final int registerInRegister = 0x7f0900e7;
    public static final int register_title = 0x7f0900e2;
    public static final int remeberPasswordInLogin = 0x7f0900cc;
    /**
     * Each returnIn field is the last ID of its screen's run: Binding 0xb5, FindPwd 0xbd, Info
     * 0xc8, ModifyAccount 0xd9, ModifyPwd 0xe1, Register 0xe9, StartQuickly 0xf0.
     */
    public static final int returnInBinding = 0x7f0900b5;
    public static final int returnInFindPwd = 0x7f0900bd;
    public static final int returnInInfo = 0x7f0900c8;
    public static final int returnInModifyAccount = 0x7f0900d9;
    public static final int returnInModifyPwd = 0x7f0900e1;
    public static final int returnInRegister = 0x7f0900e9;
    public static final int returnInStartQuickly = 0x7f0900f0;
    public static final int scroll = 0x7f090004;
    public static final int select_sroll = 0x7f090026;
    public static final int select_tip = 0x7f09002e;
    public static final int sp_fee = 0x7f090069;
    public static final int sp_mobacc = 0x7f090018;
    public static final int space_view = 0x7f090001;
    public static final int spinner_card = 0x7f09011d;
    public static final int spinner_mobile = 0x7f090152;
    /**
     * submit (0x3e) stands apart from the numbered ones: submit1 is 0x12, submit2 0x3a, submit3
     * 0x22 and submit4 0x19.
     */
    public static final int submit = 0x7f09003e;
    public static final int submit1 = 0x7f090012;
    public static final int submit2 = 0x7f09003a;
    public static final int submit3 = 0x7f090022;
    public static final int submit4 = 0x7f090019;
    public static final int sure = 0x7f0900a3;
    public static final int sys_help = 0x7f090047;
    /**
     * szf_card_type, deno, no and psd take 0x36 to 0x39 in that order, just after warn_text2 at
     * 0x35.
     */
    public static final int szf_card_deno = 0x7f090037;
    public static final int szf_card_no = 0x7f090038;
    public static final int szf_card_psd = 0x7f090039;
    public static final int szf_card_type = 0x7f090036;
    public static final int szf_title = 0x7f090099;
    /**
     * tab1_ly (0x61) and tab2_ly (0x86) are 37 entries apart, with most main_ and tv_ fields
     * between them.
     */
    public static final int tab1_ly = 0x7f090061;
    public static final int tab2_ly = 0x7f090086;
    public static final int textView1 = 0x7f090117;
    public static final int text_edit = 0x7f090000;
    public static final int tip = 0x7f09003d;
    /**
     * title is 0x07. title1 to title5 are 0x24, 0x0c, 0x32, 0x1b and 0x14, each one below the
     * charge_ly with the same digit, for example title2 0x0c and charge_ly2 0x0d.
     */
    public static final int title = 0x7f090007;
    public static final int title1 = 0x7f090024;
    public static final int title2 = 0x7f09000c;
    public static final int title3 = 0x7f090032;
    public static final int title4 = 0x7f09001b;
    public static final int title5 = 0x7f090014;
    public static final int title_ly = 0x7f090002;
    public static final int total = 0x7f090011;
    /**
     * In each tv_ pair with a _text twin, the _text field comes first: content_text 0x6d then
     * content 0x6e, cpname_text 0x74 then 0x75, pay_name_text 0x71 then 0x72.
     */
    public static final int tv_account = 0x7f090029;
    public static final int tv_account_amount = 0x7f09002b;
    public static final int tv_balance = 0x7f09002c;
    public static final int tv_content = 0x7f09006e;
    public static final int tv_content_text = 0x7f09006d;
    public static final int tv_cpname = 0x7f090075;
    public static final int tv_cpname_text = 0x7f090074;
    public static final int tv_dou = 0x7f09007f;
    public static final int tv_fee = 0x7f09006a;
    public static final int tv_msg = 0x7f090090;
    public static final int tv_pay_name = 0x7f090072;
    public static final int tv_pay_name_text = 0x7f090071;
    /**
     * tv_pname 0x79 and tv_price 0x7a are followed by tv_renminbi 0x7b and dou_ly 0x7c, and then
     * by tv_pname1 0x7d and tv_price1 0x7e.
     */
    public static final int tv_pname = 0x7f090079;
    public static final int tv_pname1 = 0x7f09007d;
    public static final int tv_price = 0x7f09007a;
    public static final int tv_price1 = 0x7f09007e;
    public static final int tv_renminbi = 0x7f09007b;
    public static final int tv_username = 0x7f09002a;
    /**
     * tx1 to tx5 are consecutive, 0xa4 to 0xa8, and appchina_pay_title3 follows at 0xa9.
     */
    public static final int tx1 = 0x7f0900a4;
    public static final int tx2 = 0x7f0900a5;
    public static final int tx3 = 0x7f0900a6;
    public static final int tx4 = 0x7f0900a7;
    public static final int tx5 = 0x7f0900a8;
    public static final int type = 0x7f09003f;
    public static final int userInfoInResult = 0x7f0900eb;
    public static final int user_login = 0x7f09009b;
    public static final int user_reg = 0x7f09009c;
    public static final int userinfo_Label = 0x7f0900c2;
    public static final int username = 0x7f0900a1;
    public static final int usernameInBinding = 0x7f0900b0;
    public static final int usernameInFindPwd = 0x7f0900b7;
    public static final int usernameInLogin = 0x7f0900ca;
    public static final int usernameInModifyAccount = 0x7f0900d4;
    public static final int usernameInModifyPsd = 0x7f0900dd;
    public static final int usernameInRegister = 0x7f0900e3;
    /**
     * Each verifyIn field sits inside its screen's run; verifyInLogin, for example, is 0xcd, two
     * after passwordInLogin (0xcb), with remeberPasswordInLogin between them.
     */
    public static final int verifyInBinding = 0x7f0900b4;
    public static final int verifyInFindPwd = 0x7f0900bc;
    public static final int verifyInLogin = 0x7f0900cd;
    public static final int verifyInModifyAccount = 0x7f0900d7;
    public static final int verifyInModifyPwd = 0x7f0900e0;
    public static final int verifyInRegister = 0x7f0900e6;
    public static final int verifyInStartQuickly = 0x7f0900ee;
    /**
     * The warn_text digits do not follow the values: warn_text is 0x0f, warn_text2 0x35,
     * warn_text3 0x1d and warn_text4 0x17.
     */
    public static final int warn_text = 0x7f09000f;
    public static final int warn_text2 = 0x7f090035;
    public static final int warn_text3 = 0x7f09001d;
    public static final int warn_text4 = 0x7f090017;
    public static final int welcome = 0x7f0900be;
    /**
     * xieyi (0x9e) is one before back (0x9f) in the cluster bracketed by active_ly1 and
     * active_ly2.
     */
    public static final int xieyi = 0x7f09009e;
}
