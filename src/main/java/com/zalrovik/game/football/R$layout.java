/*
 * Layout resource IDs under type byte 0x03, with 53 entries from 0x7F030000 to 0x7F030034, each
 * passed to setContentView or LayoutInflater.inflate. Entries follow name order, so each
 * _landscape variant sits right after its base layout.
 */
package com.zalrovik.game.football;

public final class R$layout {
    public static final int alert_dialog_input_active = 2130903040;
    public static final int dk_account_manager = 2130903041;
    public static final int dk_common_progress = 2130903042;
    public static final int dk_custom_progress = 2130903043;
    public static final int dk_dialog_with_edit_text = 2130903044;
    /**
     * dk_exchange (5) and dk_exchange_landscape (6) are separate resources with separate names;
     * configuration qualifiers choose among files that share one name, not between these two, so
     * the caller has to pick the ID.
     */
    public static final int dk_exchange = 2130903045;
    public static final int dk_exchange_landscape = 2130903046;
    public static final int dk_layout_dialog = 2130903047;
    public static final int dk_layout_toast_view = 2130903048;
    public static final int dk_login_baidu = 2130903049;
    public static final int dk_login_titlebar = 2130903050;
    public static final int dk_payment_alipay_amountchoose = 2130903051;
    public static final int dk_payment_bottom = 2130903052;
    /**
     * dk_payment_centre and its landscape twin are entries 13 and 14, 0x7F03000D and 0x7F03000E.
     */
    public static final int dk_payment_centre = 2130903053;
    public static final int dk_payment_centre_landscape = 2130903054;
    public static final int dk_payment_game_card = 2130903055;
    public static final int dk_payment_game_card_landscape = 2130903056;
    public static final int dk_payment_header = 2130903057;
    public static final int dk_payment_item_game_amount = 2130903058;
    public static final int dk_payment_item_game_card = 2130903059;
    public static final int dk_payment_layout_card = 2130903060;
    public static final int dk_payment_layout_debitcard = 2130903061;
    /**
     * The three dialog layouts take entries 22 to 24; _extend at 23 sorts before _landscape at 24
     * and has no landscape twin of its own.
     */
    public static final int dk_payment_layout_dialog = 2130903062;
    public static final int dk_payment_layout_dialog_extend = 2130903063;
    public static final int dk_payment_layout_dialog_landscape = 2130903064;
    public static final int dk_payment_layout_first = 2130903065;
    public static final int dk_payment_layout_first_landscape = 2130903066;
    public static final int dk_payment_layout_kubi_exchange = 2130903067;
    public static final int dk_payment_layout_nofirst = 2130903068;
    public static final int dk_payment_layout_nofirst_landscape = 2130903069;
    /**
     * dk_payment_layout_nofix_first and its landscape twin are 30 and 31, just after the nofirst
     * pair at 28 and 29.
     */
    public static final int dk_payment_layout_nofix_first = 2130903070;
    public static final int dk_payment_layout_nofix_first_landscape = 2130903071;
    public static final int dk_push_notification_custom_builder = 2130903072;
    public static final int dk_register_agreement_document = 2130903073;
    public static final int dk_req_bind_phone = 2130903074;
    public static final int dk_simple_adapter_item = 2130903075;
    public static final int dk_status_bar_ongoing_event_progress_bar = 2130903076;
    public static final int dk_suspension_window_left_view = 2130903077;
    public static final int dk_suspension_window_right_view = 2130903078;
    public static final int dk_traderesult = 2130903079;
    public static final int dk_user_bottom_logo = 2130903080;
    public static final int dk_user_bottom_logo_2 = 2130903081;
    public static final int dk_user_find_pwd = 2130903082;
    public static final int dk_user_header = 2130903083;
    public static final int dk_user_item_recharge_history = 2130903084;
    public static final int dk_user_login_duoku = 2130903085;
    public static final int dk_user_login_header = 2130903086;
    public static final int dk_user_login_lan_header = 2130903087;
    public static final int dk_user_login_shadow = 2130903088;
    public static final int dk_user_prefecture_web = 2130903089;
    public static final int dk_user_register = 2130903090;
    public static final int dk_user_shadow = 2130903091;
    /**
     * main is the last entry, 52 or 0x7F030034.
     */
    public static final int main = 2130903092;
}
