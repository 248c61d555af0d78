/*
 * Maps layout resource names to int IDs with type byte 0x03. The values rise by one down the file
 * from 0x7f030000 to 0x7f03003b, so file order and ID order agree: alert_dialog_input_active comes
 * first, then the appchina_pay_ layouts, main, and the brasaria_ layouts.
 */
package com.zalrovik.game.football.appchina;

public final class R$layout {
    /**
     * This is the lowest layout ID, entry 0x0000, ahead of the appchina_pay_ run.
     */
    public static final int alert_dialog_input_active = 0x7f030000;
    /**
     * The appchina_pay_ layouts occupy 0x01 to 0x1e with no break.
     */
    public static final int appchina_pay_activity_dialog = 0x7f030001;
    public static final int appchina_pay_btn_ly_item = 0x7f030002;
    public static final int appchina_pay_btn_no_img_ly_item = 0x7f030003;
    /**
     * The charge_ layouts alipay, cmcc, gamecard, select and szf hold 0x04 to 0x08 in that order.
     */
    public static final int appchina_pay_charge_alipay = 0x7f030004;
    public static final int appchina_pay_charge_cmcc = 0x7f030005;
    public static final int appchina_pay_charge_gamecard = 0x7f030006;
    public static final int appchina_pay_charge_select = 0x7f030007;
    public static final int appchina_pay_charge_szf = 0x7f030008;
    /**
     * dianka_chargerinput (0x09) and dianka_confirm (0x0a) are adjacent.
     */
    public static final int appchina_pay_dianka_chargerinput = 0x7f030009;
    public static final int appchina_pay_dianka_confirm = 0x7f03000a;
    public static final int appchina_pay_grid_item = 0x7f03000b;
    public static final int appchina_pay_helpinfo = 0x7f03000c;
    public static final int appchina_pay_item_edittext = 0x7f03000d;
    public static final int appchina_pay_item_spinner = 0x7f03000e;
    /**
     * liandong_tip (0x0f) and liandong_tip2 (0x10) are separate layouts one index apart.
     */
    public static final int appchina_pay_liandong_tip = 0x7f03000f;
    public static final int appchina_pay_liandong_tip2 = 0x7f030010;
    public static final int appchina_pay_listview_activity_item = 0x7f030011;
    public static final int appchina_pay_listview_consume_item = 0x7f030012;
    /**
     * This is a different layout from the one named main (0x1f); the two are twelve entries apart,
     * so a lookup by name must include the prefix.
     */
    public static final int appchina_pay_main = 0x7f030013;
    public static final int appchina_pay_no_pay = 0x7f030014;
    /**
     * appchina_pay_pay_spinner_selected_view (0x15) and appchina_pay_spinner_selected_view (0x19)
     * differ only by one pay_ and are different layouts.
     */
    public static final int appchina_pay_pay_spinner_selected_view = 0x7f030015;
    public static final int appchina_pay_payactivity = 0x7f030016;
    public static final int appchina_pay_query_list = 0x7f030017;
    public static final int appchina_pay_spinner_item_view = 0x7f030018;
    public static final int appchina_pay_spinner_selected_view = 0x7f030019;
    public static final int appchina_pay_szf_chargerinput = 0x7f03001a;
    public static final int appchina_pay_user_active2 = 0x7f03001b;
    public static final int appchina_pay_yeepayphone_chargerinput = 0x7f03001c;
    public static final int appchina_pay_yingyongdou_btn_ly_item = 0x7f03001d;
    public static final int appchina_pay_yingyongdou_dlg = 0x7f03001e;
    /**
     * The name main sits between the appchina_pay and brasaria entries in name order, which is why
     * its value, 0x1f, falls between theirs.
     */
    public static final int main = 0x7f03001f;
    /**
     * The eleven brasaria_authentication_ layouts run from 0x20 to 0x2a.
     */
    public static final int brasaria_authentication_alert_from_server = 0x7f030020;
    public static final int brasaria_authentication_binding = 0x7f030021;
    public static final int brasaria_authentication_find_password = 0x7f030022;
    public static final int brasaria_authentication_index = 0x7f030023;
    public static final int brasaria_authentication_info = 0x7f030024;
    public static final int brasaria_authentication_login = 0x7f030025;
    public static final int brasaria_authentication_modify_account = 0x7f030026;
    public static final int brasaria_authentication_modify_password = 0x7f030027;
    public static final int brasaria_authentication_register = 0x7f030028;
    public static final int brasaria_authentication_result = 0x7f030029;
    public static final int brasaria_authentication_startquickly = 0x7f03002a;
    /**
     * The brasaria_charging_ layouts follow from 0x2b through 0x39; alipay has three variants,
     * plain, dispatcher and webview, at 0x2b to 0x2d.
     */
    public static final int brasaria_charging_alipay = 0x7f03002b;
    public static final int brasaria_charging_alipay_dispatcher = 0x7f03002c;
    public static final int brasaria_charging_alipay_webview = 0x7f03002d;
    public static final int brasaria_charging_bank = 0x7f03002e;
    public static final int brasaria_charging_card = 0x7f03002f;
    public static final int brasaria_charging_choose_3 = 0x7f030030;
    public static final int brasaria_charging_cmcc = 0x7f030031;
    public static final int brasaria_charging_cmccbankchoose = 0x7f030032;
    public static final int brasaria_charging_input_mobile_num = 0x7f030033;
    public static final int brasaria_charging_jifen = 0x7f030034;
    public static final int brasaria_charging_list = 0x7f030035;
    public static final int brasaria_charging_mobile = 0x7f030036;
    public static final int brasaria_charging_tip = 0x7f030037;
    public static final int brasaria_charging_uilist_item = 0x7f030038;
    public static final int brasaria_charging_uilist_space = 0x7f030039;
    /**
     * brasaria_chargtype_list_item takes 0x3a, after the charging_ run, and brasaria_detail ends
     * the file at 0x3b.
     */
    public static final int brasaria_chargtype_list_item = 0x7f03003a;
    public static final int brasaria_detail = 0x7f03003b;
}
