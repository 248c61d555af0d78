/*
 * Maps drawable resource names to int IDs built from the package byte 0x7f, the drawable type byte
 * 0x02 and a 16-bit entry index. Going down the file, the index rises by one from 0x0000
 * (alipay_infoicon) to 0x00b2 (user_info_background), and appchina_pay_link_text_on is the lone
 * exception at 0x00b3. Names group by prefix into appchina_pay_, b0xx, brasaria_ and ump_ runs.
 * Every field is a compile-time constant, so code that reads one keeps the number it was compiled
 * with until that code is compiled again.
 */
package com.zalrovik.game.football.appchina;

public final class R$drawable {
    /**
     * Entry 0x0000 is the lowest index of this type, and the appchina_pay_ run starts right after
     * it at 0x7f020001.
     */
    public static final int alipay_infoicon = 0x7f020000;
    /**
     * From here each appchina_pay_ field takes the next index, up to appchina_pay_warn_sharp at
     * 0x7f02004d, with appchina_pay_link_text_on the one exception.
     */
    public static final int appchina_charge_bg = 0x7f020001;
    public static final int appchina_pay_arrow_down = 0x7f020002;
    public static final int appchina_pay_arrow_up = 0x7f020003;
    public static final int appchina_pay_box_shape = 0x7f020004;
    public static final int appchina_pay_button_main_normal = 0x7f020005;
    public static final int appchina_pay_button_main_selected = 0x7f020006;
    public static final int appchina_pay_by_button = 0x7f020007;
    public static final int appchina_pay_by_button_on = 0x7f020008;
    /**
     * Plain, _on and _selector names form trios with consecutive IDs, here 0x07, 0x08 and 0x09.
     * The same holds for main_dropdown, menu1 to menu3, menu44, menu5 and pay_button.
     */
    public static final int appchina_pay_by_button_selector = 0x7f020009;
    public static final int appchina_pay_checkbox_btn = 0x7f02000a;
    public static final int appchina_pay_checkbox_checked = 0x7f02000b;
    public static final int appchina_pay_checkbox_unchecked = 0x7f02000c;
    public static final int appchina_pay_consume_list_item_shape = 0x7f02000d;
    public static final int appchina_pay_consume_list_item_shape_on = 0x7f02000e;
    public static final int appchina_pay_cp_info = 0x7f02000f;
    public static final int appchina_pay_dropdown_button = 0x7f020010;
    public static final int appchina_pay_edittext = 0x7f020011;
    public static final int appchina_pay_edittext_off = 0x7f020012;
    public static final int appchina_pay_edittext_on = 0x7f020013;
    public static final int appchina_pay_grid_item_selector = 0x7f020014;
    public static final int appchina_pay_icon = 0x7f020015;
    /**
     * Listed among the 0x15 and 0x16 entries but holds 0x7f0200b3, the highest drawable ID here
     * and one above user_info_background; an ID computed from its neighbours would be wrong.
     */
    public static final int appchina_pay_link_text_on = 0x7f0200b3;
    /**
     * Takes 0x16, the index right after appchina_pay_icon (0x15), so the rising sequence carries
     * on as if link_text_on were not listed between them.
     */
    public static final int appchina_pay_link_text_selector = 0x7f020016;
    public static final int appchina_pay_list_frame_shape = 0x7f020017;
    public static final int appchina_pay_list_item_selector = 0x7f020018;
    public static final int appchina_pay_list_line = 0x7f020019;
    public static final int appchina_pay_list_line_selector = 0x7f02001a;
    public static final int appchina_pay_main_dropdown = 0x7f02001b;
    public static final int appchina_pay_main_dropdown_on = 0x7f02001c;
    public static final int appchina_pay_main_dropdown_selector = 0x7f02001d;
    public static final int appchina_pay_main_shape = 0x7f02001e;
    public static final int appchina_pay_menu1 = 0x7f02001f;
    public static final int appchina_pay_menu1_on = 0x7f020020;
    public static final int appchina_pay_menu1_selector = 0x7f020021;
    public static final int appchina_pay_menu2 = 0x7f020022;
    public static final int appchina_pay_menu2_on = 0x7f020023;
    public static final int appchina_pay_menu2_selector = 0x7f020024;
    public static final int appchina_pay_menu3 = 0x7f020025;
    public static final int appchina_pay_menu3_on = 0x7f020026;
    public static final int appchina_pay_menu3_selector = 0x7f020027;
    /**
     * appchina_pay_menu4 is 0x28, but its _on and _selector are 0x2c and 0x2d, because the three
     * menu44 entries (0x29 to 0x2b) come in between; menu4_on is not menu4 plus one.
     */
    public static final int appchina_pay_menu4 = 0x7f020028;
    public static final int appchina_pay_menu44 = 0x7f020029;
    public static final int appchina_pay_menu44_on = 0x7f02002a;
    public static final int appchina_pay_menu44_selector = 0x7f02002b;
    public static final int appchina_pay_menu4_on = 0x7f02002c;
    public static final int appchina_pay_menu4_selector = 0x7f02002d;
    public static final int appchina_pay_menu5 = 0x7f02002e;
    public static final int appchina_pay_menu5_on = 0x7f02002f;
    public static final int appchina_pay_menu5_selector = 0x7f020030;
    public static final int appchina_pay_menu_bg = 0x7f020031;
    public static final int appchina_pay_menu_text_selector = 0x7f020032;
    public static final int appchina_pay_off_user11 = 0x7f020033;
    public static final int appchina_pay_pay_button = 0x7f020034;
    public static final int appchina_pay_pay_button_on = 0x7f020035;
    public static final int appchina_pay_pay_button_selector = 0x7f020036;
    public static final int appchina_pay_progressbar = 0x7f020037;
    public static final int appchina_pay_spinner_black_48 = 0x7f020038;
    public static final int appchina_pay_title = 0x7f020039;
    public static final int appchina_pay_title_bg = 0x7f02003a;
    public static final int appchina_pay_title_icon = 0x7f02003b;
    /**
     * Shares its name with R$color.appchina_pay_transparent (0x7f060000); the class used decides
     * which resource type the ID refers to.
     */
    public static final int appchina_pay_transparent = 0x7f02003c;
    /**
     * The type_ suffixes rise in character order, not numeric order: type_1 is 0x3d, type_10 is
     * 0x3e, type_13 to type_16 are 0x3f to 0x42, and type_2 follows at 0x43.
     */
    public static final int appchina_pay_type_1 = 0x7f02003d;
    /**
     * Because type_10 is type_1 plus one, an ID for type_N cannot be computed as type_1 + N - 1;
     * for N = 2 that gives 0x3e, which is type_10, not type_2 (0x43).
     */
    public static final int appchina_pay_type_10 = 0x7f02003e;
    public static final int appchina_pay_type_13 = 0x7f02003f;
    public static final int appchina_pay_type_14 = 0x7f020040;
    public static final int appchina_pay_type_15 = 0x7f020041;
    public static final int appchina_pay_type_16 = 0x7f020042;
    /**
     * type_2 through type_9 run 0x43 to 0x4a in step with their digit. The type_ suffixes declared
     * in this class are 1 to 10, 13 to 16 and 999.
     */
    public static final int appchina_pay_type_2 = 0x7f020043;
    public static final int appchina_pay_type_3 = 0x7f020044;
    public static final int appchina_pay_type_4 = 0x7f020045;
    public static final int appchina_pay_type_5 = 0x7f020046;
    public static final int appchina_pay_type_6 = 0x7f020047;
    public static final int appchina_pay_type_7 = 0x7f020048;
    public static final int appchina_pay_type_8 = 0x7f020049;
    public static final int appchina_pay_type_9 = 0x7f02004a;
    /**
     * type_999 takes 0x4b, the last of the type_ run, right before appchina_pay_user at 0x4c.
     */
    public static final int appchina_pay_type_999 = 0x7f02004b;
    public static final int appchina_pay_user = 0x7f02004c;
    public static final int appchina_pay_warn_sharp = 0x7f02004d;
    /**
     * b001 to b015 hold 0x4e to 0x5c, one apart each, in step with their digits.
     */
    public static final int b001 = 0x7f02004e;
    public static final int b002 = 0x7f02004f;
    public static final int b003 = 0x7f020050;
    public static final int b004 = 0x7f020051;
    public static final int b005 = 0x7f020052;
    public static final int b006 = 0x7f020053;
    public static final int b007 = 0x7f020054;
    public static final int b008 = 0x7f020055;
    public static final int b009 = 0x7f020056;
    public static final int b010 = 0x7f020057;
    public static final int b011 = 0x7f020058;
    public static final int b012 = 0x7f020059;
    public static final int b013 = 0x7f02005a;
    public static final int b014 = 0x7f02005b;
    public static final int b015 = 0x7f02005c;
    /**
     * b041 follows b015 directly at 0x5d, so the jump in the name digits leaves no gap in the IDs.
     */
    public static final int b041 = 0x7f02005d;
    /**
     * ic_launcher (0x5e) sits between the b run and the brasaria_ run, and the IDs keep rising
     * across the change of prefix.
     */
    public static final int ic_launcher = 0x7f02005e;
    /**
     * The brasaria_ drawables fill 0x5f to 0x8a without a break, in file order.
     */
    public static final int brasaria_background_activity = 0x7f02005f;
    public static final int brasaria_background_b_normal = 0x7f020060;
    public static final int brasaria_background_b_pressed = 0x7f020061;
    public static final int brasaria_background_button = 0x7f020062;
    public static final int brasaria_background_dialog_linearlayout_big = 0x7f020063;
    public static final int brasaria_background_dialog_linearlayout_small = 0x7f020064;
    public static final int brasaria_background_dialog_vifrification = 0x7f020065;
    public static final int brasaria_background_linearlayout = 0x7f020066;
    public static final int brasaria_background_textview = 0x7f020067;
    public static final int brasaria_background_ui = 0x7f020068;
    public static final int brasaria_background_uiitem = 0x7f020069;
    public static final int brasaria_background_uiitem_normal = 0x7f02006a;
    public static final int brasaria_background_uiitem_pressed = 0x7f02006b;
    /**
     * Big and small logos are adjacent, big first, at 0x6c and 0x6d. The button, down and up
     * images below pair the same way.
     */
    public static final int brasaria_cmcc_logo_big = 0x7f02006c;
    public static final int brasaria_cmcc_logo_small = 0x7f02006d;
    public static final int brasaria_dialog_back_button_big = 0x7f02006e;
    public static final int brasaria_dialog_back_button_small = 0x7f02006f;
    /**
     * For each button the down pair comes before the up pair: back_down is 0x70 and 0x71, back_up
     * is 0x72 and 0x73.
     */
    public static final int brasaria_dialog_back_down_big = 0x7f020070;
    public static final int brasaria_dialog_back_down_small = 0x7f020071;
    public static final int brasaria_dialog_back_up_big = 0x7f020072;
    public static final int brasaria_dialog_back_up_small = 0x7f020073;
    public static final int brasaria_dialog_other_button_big = 0x7f020074;
    public static final int brasaria_dialog_other_button_small = 0x7f020075;
    public static final int brasaria_dialog_sms_button_big = 0x7f020076;
    public static final int brasaria_dialog_sms_button_small = 0x7f020077;
    /**
     * The dialogback_ images come in two sets of five (1_1, 1_2, 1_3, 2, title). The big set holds
     * 0x78 to 0x7c and the small set 0x7d to 0x81, so big_1_1 at 0x78 and small_1_1 at 0x7d are
     * five apart.
     */
    public static final int brasaria_dialogback_big_1_1 = 0x7f020078;
    public static final int brasaria_dialogback_big_1_2 = 0x7f020079;
    public static final int brasaria_dialogback_big_1_3 = 0x7f02007a;
    public static final int brasaria_dialogback_big_2 = 0x7f02007b;
    public static final int brasaria_dialogback_big_title = 0x7f02007c;
    public static final int brasaria_dialogback_small_1_1 = 0x7f02007d;
    public static final int brasaria_dialogback_small_1_2 = 0x7f02007e;
    public static final int brasaria_dialogback_small_1_3 = 0x7f02007f;
    public static final int brasaria_dialogback_small_2 = 0x7f020080;
    public static final int brasaria_dialogback_small_title = 0x7f020081;
    /**
     * dialogother_ and dialogsms_ each give down before up and big before small, four IDs per
     * group: 0x82 to 0x85 and 0x86 to 0x89.
     */
    public static final int brasaria_dialogother_down_big = 0x7f020082;
    public static final int brasaria_dialogother_down_small = 0x7f020083;
    public static final int brasaria_dialogother_up_big = 0x7f020084;
    public static final int brasaria_dialogother_up_small = 0x7f020085;
    public static final int brasaria_dialogsms_down_big = 0x7f020086;
    public static final int brasaria_dialogsms_down_small = 0x7f020087;
    public static final int brasaria_dialogsms_up_big = 0x7f020088;
    public static final int brasaria_dialogsms_up_small = 0x7f020089;
    /**
     * brasaria_spinner_background at 0x8a closes the brasaria_ run, and the ump_ IDs begin at the
     * next index.
     */
    public static final int brasaria_spinner_background = 0x7f02008a;
    /**
     * The ump_ drawables span 0x8b to 0xb1 with no break in file order.
     */
    public static final int ump_background = 0x7f02008b;
    public static final int ump_background_loading = 0x7f02008c;
    public static final int ump_background_loading_landscape = 0x7f02008d;
    public static final int ump_background_loading_portrait = 0x7f02008e;
    public static final int ump_background_popup = 0x7f02008f;
    public static final int ump_bg_pop1 = 0x7f020090;
    public static final int ump_btn_default_normal = 0x7f020091;
    public static final int ump_footer_bg = 0x7f020092;
    /**
     * forcus and normal states are adjacent with forcus first: forward at 0x93 and 0x94,
     * header_back at 0x95 and 0x96, and header_help at 0x98 and 0x99.
     */
    public static final int ump_forward_btn_forcus = 0x7f020093;
    public static final int ump_forward_btn_normal = 0x7f020094;
    public static final int ump_header_back_btn_forcus = 0x7f020095;
    public static final int ump_header_back_btn_normal = 0x7f020096;
    public static final int ump_header_bg = 0x7f020097;
    public static final int ump_header_help_btn_forcus = 0x7f020098;
    public static final int ump_header_help_btn_normal = 0x7f020099;
    public static final int ump_help_arrow_off = 0x7f02009a;
    public static final int ump_help_lable_on_bg = 0x7f02009b;
    public static final int ump_icon = 0x7f02009c;
    public static final int ump_icon_hlep_11 = 0x7f02009d;
    public static final int ump_icon_right = 0x7f02009e;
    public static final int ump_icon_wrong = 0x7f02009f;
    public static final int ump_img_help_cvn = 0x7f0200a0;
    public static final int ump_input_edti_bg = 0x7f0200a1;
    public static final int ump_line = 0x7f0200a2;
    public static final int ump_line_1 = 0x7f0200a3;
    public static final int ump_line_h = 0x7f0200a4;
    public static final int ump_logo_loading_bottom = 0x7f0200a5;
    public static final int ump_logo_loading_center = 0x7f0200a6;
    public static final int ump_part_content_bg = 0x7f0200a7;
    /**
     * The error image comes before the success image, at 0xa8 and 0xa9.
     */
    public static final int ump_result_face_error = 0x7f0200a8;
    public static final int ump_result_face_success = 0x7f0200a9;
    /**
     * Each tab position has off then on at consecutive IDs: all at 0xaa and 0xab, center at 0xac
     * and 0xad, left at 0xae and 0xaf, right at 0xb0 and 0xb1.
     */
    public static final int ump_tab_all_off = 0x7f0200aa;
    public static final int ump_tab_all_on = 0x7f0200ab;
    public static final int ump_tab_center_off = 0x7f0200ac;
    public static final int ump_tab_center_on = 0x7f0200ad;
    public static final int ump_tab_left_off = 0x7f0200ae;
    public static final int ump_tab_left_on = 0x7f0200af;
    public static final int ump_tab_right_off = 0x7f0200b0;
    public static final int ump_tab_right_on = 0x7f0200b1;
    /**
     * 0xb2 ends the rising sequence of this file; only appchina_pay_link_text_on is higher.
     */
    public static final int user_info_background = 0x7f0200b2;
}
