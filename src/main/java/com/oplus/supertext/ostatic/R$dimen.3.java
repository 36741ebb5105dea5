/*
 * Defines a sorted run of public static final int constants, one per named dimension entry. Each
 * value is an identifier, not a measured size. The class has no logic, state or required call
 * order: other code reads a field by name, and because every field is a compile-time constant,
 * javac copies its number into the class that reads it. Values rise by one in step with the names'
 * character-code order, from 0x7f070279 up to 0x7f0703a9, with three skipped values, so no two
 * constants share a value.
 */
package com.oplus.supertext.ostatic;

/**
 * Dimension resource identifiers.
 */
public final class R$dimen {
    /**
     * Starts the run at 0x7f070279; each later constant is one more than the one before unless a
     * gap is noted, so second_text_size below is 0x7f07027a. Code that reads this field holds its
     * own inlined copy of the number, so a change made here reaches that code only after it is
     * recompiled.
     */
    public static final int coui_empty_status_second_text_margin_top=0x7f070279;
    public static final int coui_empty_status_second_text_size=0x7f07027a;
    /**
     * Sorting uses the full name, character by character: the text_margin_* names come after every
     * second_text_* name because 's' sorts before 't'. Among themselves left, right and top follow
     * alphabetically, taking 0x7f07027b, 0x7f07027c and 0x7f07027d.
     */
    public static final int coui_empty_status_text_margin_left=0x7f07027b;
    public static final int coui_empty_status_text_margin_right=0x7f07027c;
    /**
     * All fields are final, so assigning to one anywhere is a compile error; the numbers cannot
     * change while the program runs.
     */
    public static final int coui_empty_status_text_margin_top=0x7f07027d;
    public static final int coui_empty_status_text_size=0x7f07027e;
    /**
     * The fast_scroller block begins here at 0x7f07027f and ends at union_width, 0x7f07029d. That
     * is 31 consecutive values: 0x29d minus 0x27f is 0x1e, or 30, plus one for the first.
     */
    public static final int coui_fast_scroller_bar_background_scale_x_offset=0x7f07027f;
    public static final int coui_fast_scroller_bar_thumb_shadow_padding_x=0x7f070280;
    public static final int coui_fast_scroller_bar_thumb_shadow_padding_y=0x7f070281;
    public static final int coui_fast_scroller_bar_thumb_translate_x=0x7f070282;
    public static final int coui_fast_scroller_bar_thumb_translate_y=0x7f070283;
    public static final int coui_fast_scroller_default_height=0x7f070284;
    /**
     * default_vertical_margin_end falls between default_height and default_width because 'v' sorts
     * between 'h' and 'w'. A literal copied from here elsewhere would not follow any later change
     * to this number, while a reference to the field would, after recompiling.
     */
    public static final int coui_fast_scroller_default_vertical_margin_end=0x7f070285;
    public static final int coui_fast_scroller_default_width=0x7f070286;
    public static final int coui_fast_scroller_margin=0x7f070287;
    public static final int coui_fast_scroller_max_message_width=0x7f070288;
    /**
     * The suffixes center_y, internal_padding and top_offset are ordered by their first letters c,
     * i and t, giving 0x7f070289, 0x7f07028a and 0x7f07028b.
     */
    public static final int coui_fast_scroller_message_background_center_y=0x7f070289;
    public static final int coui_fast_scroller_message_background_internal_padding=0x7f07028a;
    public static final int coui_fast_scroller_message_background_top_offset=0x7f07028b;
    public static final int coui_fast_scroller_message_margin_end=0x7f07028c;
    public static final int coui_fast_scroller_message_minimum_height=0x7f07028d;
    public static final int coui_fast_scroller_message_minimum_width=0x7f07028e;
    public static final int coui_fast_scroller_message_shadow_padding_end=0x7f07028f;
    public static final int coui_fast_scroller_message_shadow_padding_top=0x7f070290;
    public static final int coui_fast_scroller_message_text_padding=0x7f070291;
    public static final int coui_fast_scroller_message_text_shadow_padding_top=0x7f070292;
    public static final int coui_fast_scroller_message_text_size=0x7f070293;
    /**
     * minimum_range comes after every message_* name because "me" sorts before "mi". It takes
     * 0x7f070294, one past message_text_size at 0x7f070293.
     */
    public static final int coui_fast_scroller_minimum_range=0x7f070294;
    public static final int coui_fast_scroller_scale_end_height=0x7f070295;
    public static final int coui_fast_scroller_scale_end_width=0x7f070296;
    public static final int coui_fast_scroller_scale_shadow_padding_end=0x7f070297;
    public static final int coui_fast_scroller_scale_shadow_padding_top=0x7f070298;
    public static final int coui_fast_scroller_thumb_bottom_margin=0x7f070299;
    public static final int coui_fast_scroller_thumb_top_margin=0x7f07029a;
    public static final int coui_fast_scroller_union_clip_rect_top=0x7f07029b;
    public static final int coui_fast_scroller_union_height=0x7f07029c;
    public static final int coui_fast_scroller_union_width=0x7f07029d;
    /**
     * The floating_button names hold 19 consecutive values, 0x7f07029e through 0x7f0702b0. close
     * comes first, then fab_*, then item_*, and the bare size name closes the block.
     */
    public static final int coui_floating_button_close_elevation=0x7f07029e;
    public static final int coui_floating_button_fab_mini_size=0x7f07029f;
    /**
     * Every value in this class is distinct and is a compile-time constant. Any mix of these
     * fields can therefore serve as case labels in a single switch without a duplicate-label
     * error.
     */
    public static final int coui_floating_button_fab_normal_size=0x7f0702a0;
    public static final int coui_floating_button_fab_side_margin=0x7f0702a1;
    public static final int coui_floating_button_item_first_bottom_margin=0x7f0702a2;
    public static final int coui_floating_button_item_label_background_radius=0x7f0702a3;
    /**
     * These four margin names differ only in their last word, so bottom, end, start and top set
     * their order and take 0x7f0702a4 through 0x7f0702a7.
     */
    public static final int coui_floating_button_item_label_label_text_margin_bottom=0x7f0702a4;
    public static final int coui_floating_button_item_label_label_text_margin_end=0x7f0702a5;
    public static final int coui_floating_button_item_label_label_text_margin_start=0x7f0702a6;
    public static final int coui_floating_button_item_label_label_text_margin_top=0x7f0702a7;
    public static final int coui_floating_button_item_label_label_text_max_width=0x7f0702a8;
    public static final int coui_floating_button_item_label_label_text_size=0x7f0702a9;
    public static final int coui_floating_button_item_normal_bottom_margin=0x7f0702aa;
    public static final int coui_floating_button_item_stroke_width=0x7f0702ab;
    public static final int coui_floating_button_large_size=0x7f0702ac;
    public static final int coui_floating_button_normal_size=0x7f0702ad;
    public static final int coui_floating_button_open_elevation=0x7f0702ae;
    public static final int coui_floating_button_press_z=0x7f0702af;
    public static final int coui_floating_button_size=0x7f0702b0;
    public static final int coui_fragment_gap_width=0x7f0702b1;
    public static final int coui_free_alert_dialog_single_btn_padding_bottom_offset=0x7f0702b2;
    public static final int coui_free_alert_dialog_single_btn_padding_vertical=0x7f0702b3;
    /**
     * button_button_width_landlong sorts before button_margin because 'b' precedes 'm' after the
     * shared button_ prefix. The full_page_statement block runs from here at 0x7f0702b4 to
     * tiny_title_text_size at 0x7f0702d7, which is thirty-six values.
     */
    public static final int coui_full_page_statement_button_button_width_landlong=0x7f0702b4;
    public static final int coui_full_page_statement_button_margin=0x7f0702b5;
    public static final int coui_full_page_statement_button_margin_bottom_landlong=0x7f0702b6;
    public static final int coui_full_page_statement_button_margin_center_landlong=0x7f0702b7;
    public static final int coui_full_page_statement_button_margin_horizontal_landlong=0x7f0702b8;
    public static final int coui_full_page_statement_button_margin_top=0x7f0702b9;
    public static final int coui_full_page_statement_button_margin_top_landlong=0x7f0702ba;
    public static final int coui_full_page_statement_button_scrollview_height=0x7f0702bb;
    public static final int coui_full_page_statement_button_text_size=0x7f0702bc;
    public static final int coui_full_page_statement_button_width=0x7f0702bd;
    public static final int coui_full_page_statement_content_margin=0x7f0702be;
    public static final int coui_full_page_statement_content_padding=0x7f0702bf;
    public static final int coui_full_page_statement_exit_button_margin_bottom=0x7f0702c0;
    public static final int coui_full_page_statement_exit_min_height=0x7f0702c1;
    public static final int coui_full_page_statement_icon_margin_bottom=0x7f0702c2;
    public static final int coui_full_page_statement_icon_size=0x7f0702c3;
    public static final int coui_full_page_statement_margin_bottom=0x7f0702c4;
    public static final int coui_full_page_statement_margin_top=0x7f0702c5;
    public static final int coui_full_page_statement_padding_bottom=0x7f0702c6;
    public static final int coui_full_page_statement_padding_horizontal=0x7f0702c7;
    public static final int coui_full_page_statement_padding_top=0x7f0702c8;
    public static final int coui_full_page_statement_scroll_fade_length=0x7f0702c9;
    public static final int coui_full_page_statement_scroll_max_height=0x7f0702ca;
    public static final int coui_full_page_statement_scroll_padding=0x7f0702cb;
    public static final int coui_full_page_statement_text_button_height=0x7f0702cc;
    public static final int coui_full_page_statement_text_button_padding=0x7f0702cd;
    public static final int coui_full_page_statement_text_button_padding_horizontal=0x7f0702ce;
    public static final int coui_full_page_statement_text_size=0x7f0702cf;
    public static final int coui_full_page_statement_tiny_button_margin_top=0x7f0702d0;
    public static final int coui_full_page_statement_tiny_content_margin_top=0x7f0702d1;
    public static final int coui_full_page_statement_tiny_functional_area_max_height=0x7f0702d2;
    public static final int coui_full_page_statement_tiny_padding_horizontal=0x7f0702d3;
    public static final int coui_full_page_statement_tiny_padding_top=0x7f0702d4;
    public static final int coui_full_page_statement_tiny_scroll_fade_length=0x7f0702d5;
    public static final int coui_full_page_statement_tiny_text_size=0x7f0702d6;
    public static final int coui_full_page_statement_tiny_title_text_size=0x7f0702d7;
    /**
     * full_page_title follows every full_page_statement name because 's' sorts before 't', so it
     * takes the next value, 0x7f0702d8.
     */
    public static final int coui_full_page_title_text_size=0x7f0702d8;
    public static final int coui_handle_bottom_sheet_margin_top_default=0x7f0702d9;
    /**
     * A name sorts before any longer name that starts with it, so the bare coui_height gets
     * 0x7f0702da. coui_height_large and coui_height_small follow it at 0x7f0702db and 0x7f0702dc.
     */
    public static final int coui_height=0x7f0702da;
    public static final int coui_height_large=0x7f0702db;
    public static final int coui_height_small=0x7f0702dc;
    /**
     * The hint_red_dot block fills 22 values, 0x7f0702dd to 0x7f0702f2. Inside it, medialarge
     * comes before medium because 'a' precedes 'u' at the fifth letter of that word.
     */
    public static final int coui_hint_red_dot_ellipsis_spacing=0x7f0702dd;
    public static final int coui_hint_red_dot_large_icon_size=0x7f0702de;
    public static final int coui_hint_red_dot_large_icon_topend_margin_circle=0x7f0702df;
    public static final int coui_hint_red_dot_large_icon_topend_margin_rectangle=0x7f0702e0;
    public static final int coui_hint_red_dot_large_number_topend_margin_rectangle=0x7f0702e1;
    public static final int coui_hint_red_dot_large_reddot_size=0x7f0702e2;
    public static final int coui_hint_red_dot_large_text_size=0x7f0702e3;
    public static final int coui_hint_red_dot_medialarge_reddot_topend_margin=0x7f0702e4;
    public static final int coui_hint_red_dot_medium_icon_size=0x7f0702e5;
    public static final int coui_hint_red_dot_medium_icon_topend_margin_circle=0x7f0702e6;
    public static final int coui_hint_red_dot_medium_icon_topend_margin_rectangle=0x7f0702e7;
    public static final int coui_hint_red_dot_medium_number_topend_margin_rectangle=0x7f0702e8;
    public static final int coui_hint_red_dot_medium_reddot_size=0x7f0702e9;
    public static final int coui_hint_red_dot_mode_stroke_extra_diameter=0x7f0702ea;
    public static final int coui_hint_red_dot_navi_small_width=0x7f0702eb;
    public static final int coui_hint_red_dot_rect_radius=0x7f0702ec;
    public static final int coui_hint_red_dot_small_icon_topend_margin_circle=0x7f0702ed;
    public static final int coui_hint_red_dot_small_icon_topend_margin_rectangle=0x7f0702ee;
    public static final int coui_hint_red_dot_small_number_topend_margin_rectangle=0x7f0702ef;
    public static final int coui_hint_red_dot_small_reddot_size=0x7f0702f0;
    public static final int coui_hint_red_dot_small_reddot_topend_margin=0x7f0702f1;
    public static final int coui_hint_red_dot_small_text_size=0x7f0702f2;
    /**
     * hint_text_size follows all hint_red_dot names because 'r' sorts before 't'. The longer
     * hint_text_size_small comes right after it at 0x7f0702f4.
     */
    public static final int coui_hint_text_size=0x7f0702f3;
    public static final int coui_hint_text_size_small=0x7f0702f4;
    public static final int coui_horizontal_btn_margin=0x7f0702f5;
    public static final int coui_horizontal_btn_padding=0x7f0702f6;
    public static final int coui_horizontal_single_btn_margin=0x7f0702f7;
    /**
     * An uppercase letter sorts before an underscore ('V' is 0x56, '_' is 0x5f), so these two
     * inputView names come before every input_ name. They take 0x7f0702f8 and 0x7f0702f9.
     */
    public static final int coui_inputView_edittext_content_minheight=0x7f0702f8;
    public static final int coui_inputView_title_minheight=0x7f0702f9;
    public static final int coui_input_button_layout_margin_start=0x7f0702fa;
    public static final int coui_input_edit_count_margin_bottom=0x7f0702fb;
    public static final int coui_input_edit_count_margin_top=0x7f0702fc;
    public static final int coui_input_edit_error_text_has_title_padding_bottom=0x7f0702fd;
    public static final int coui_input_edit_error_text_no_title_padding_bottom=0x7f0702fe;
    public static final int coui_input_edit_text_error_padding_bottom=0x7f0702ff;
    /**
     * The value rolls from 0x7f0702ff to 0x7f070300 here. That is still a step of one, even though
     * the third digit from the end changes.
     */
    public static final int coui_input_edit_text_has_title_padding_bottom=0x7f070300;
    public static final int coui_input_edit_text_has_title_padding_top=0x7f070301;
    public static final int coui_input_edit_text_has_title_preference_padding_bottom=0x7f070302;
    /**
     * Adding _last_card to the name above puts this entry directly after it, at 0x7f070303 against
     * 0x7f070302.
     */
    public static final int coui_input_edit_text_has_title_preference_padding_bottom_last_card=0x7f070303;
    public static final int coui_input_edit_text_no_title_padding_bottom=0x7f070304;
    public static final int coui_input_edit_text_no_title_padding_bottom_inPreference=0x7f070305;
    public static final int coui_input_edit_text_no_title_padding_top=0x7f070306;
    public static final int coui_input_edit_text_no_title_padding_top_inPreference=0x7f070307;
    public static final int coui_input_edit_text_padding_end=0x7f070308;
    public static final int coui_input_eye_has_title_padding_top=0x7f070309;
    public static final int coui_input_eye_no_title_padding_top=0x7f07030a;
    public static final int coui_input_lock_screen_pwd_card_max_height=0x7f07030b;
    public static final int coui_input_lock_screen_pwd_card_padding=0x7f07030c;
    public static final int coui_input_lock_screen_pwd_desktop_width=0x7f07030d;
    public static final int coui_input_lock_screen_pwd_edit_margin=0x7f07030e;
    public static final int coui_input_lock_screen_pwd_height=0x7f07030f;
    public static final int coui_input_lock_screen_pwd_icon_margin=0x7f070310;
    /**
     * setting1_width comes before setting_width because the digit '1' (0x31) sorts before '_'
     * (0x5f). The two take 0x7f070311 and 0x7f070312.
     */
    public static final int coui_input_lock_screen_pwd_setting1_width=0x7f070311;
    public static final int coui_input_lock_screen_pwd_setting_width=0x7f070312;
    public static final int coui_input_lock_screen_pwd_title_padding_bottom=0x7f070313;
    public static final int coui_input_lock_screen_pwd_title_padding_top=0x7f070314;
    public static final int coui_input_preference_button_layout_padding_bottom=0x7f070315;
    public static final int coui_input_preference_button_margin_start=0x7f070316;
    public static final int coui_input_preference_padding_end=0x7f070317;
    public static final int coui_input_preference_padding_start=0x7f070318;
    public static final int coui_input_preference_single_title_padding_bottom=0x7f070319;
    public static final int coui_input_preference_single_title_padding_top=0x7f07031a;
    public static final int coui_input_preference_stroke_width=0x7f07031b;
    public static final int coui_input_preference_text_size=0x7f07031c;
    public static final int coui_input_preference_title_max_width=0x7f07031d;
    public static final int coui_input_preference_title_padding_bottom=0x7f07031e;
    public static final int coui_input_preference_title_padding_top=0x7f07031f;
    /**
     * Lowercase 'v' (0x76) sorts after '_', so the inputview names come after every input_ name.
     * This puts them far from the inputView pair: 0x7f070320 here against 0x7f0702f9 there. Java
     * matches identifiers case-sensitively, so the two spellings are separate fields.
     */
    public static final int coui_inputview_count_margin_end=0x7f070320;
    public static final int coui_inputview_custom_button_size=0x7f070321;
    public static final int coui_inputview_delete_button_margin_end_with_passwordicon=0x7f070322;
    public static final int coui_inputview_password_size=0x7f070323;
    public static final int coui_install_download_progress_circle_height=0x7f070324;
    public static final int coui_install_download_progress_circle_round_border_radius=0x7f070325;
    public static final int coui_install_download_progress_circle_width=0x7f070326;
    public static final int coui_install_download_progress_default_circle_radius=0x7f070327;
    public static final int coui_install_download_progress_height=0x7f070328;
    public static final int coui_install_download_progress_height_large=0x7f070329;
    public static final int coui_install_download_progress_round_border_radius=0x7f07032a;
    public static final int coui_install_download_progress_round_border_radius_offset=0x7f07032b;
    public static final int coui_install_download_progress_round_border_radius_small=0x7f07032c;
    public static final int coui_install_download_progress_textsize=0x7f07032d;
    public static final int coui_install_download_progress_textsize_large=0x7f07032e;
    public static final int coui_install_download_progress_width=0x7f07032f;
    /**
     * width_in_foreign_language sorts before width_large because 'i' precedes 'l'. It takes
     * 0x7f070330, one below width_large at 0x7f070331.
     */
    public static final int coui_install_download_progress_width_in_foreign_language=0x7f070330;
    public static final int coui_install_download_progress_width_large=0x7f070331;
    public static final int coui_large_width=0x7f070332;
    public static final int coui_large_width_small=0x7f070333;
    /**
     * larger_btn_height comes after large_width_small because, after "large", '_' (0x5f) sorts
     * before 'r' (0x72).
     */
    public static final int coui_larger_btn_height=0x7f070334;
    public static final int coui_larger_btn_width=0x7f070335;
    public static final int coui_list_card_divider_margin_end=0x7f070336;
    public static final int coui_list_card_divider_margin_start=0x7f070337;
    public static final int coui_list_card_head_or_tail_padding=0x7f070338;
    public static final int coui_list_dialog_list_margin_bottom=0x7f070339;
    public static final int coui_list_dialog_list_panel_margin_top=0x7f07033a;
    public static final int coui_list_dialog_toolbar_height=0x7f07033b;
    /**
     * list_divider_height follows the list_dialog_* names because "dia" sorts before "div", so it
     * takes 0x7f07033c.
     */
    public static final int coui_list_divider_height=0x7f07033c;
    public static final int coui_list_item_divider_left_margin=0x7f07033d;
    public static final int coui_list_item_divider_right_margin=0x7f07033e;
    public static final int coui_list_item_left_padding=0x7f07033f;
    public static final int coui_list_item_normal_height=0x7f070340;
    public static final int coui_list_item_right_padding=0x7f070341;
    public static final int coui_list_popupwindow_horizontal_off=0x7f070342;
    public static final int coui_list_popupwindow_vertical_off=0x7f070343;
    public static final int coui_list_tiny_dialog_scroll_padding_top=0x7f070344;
    public static final int coui_list_to_ex_bottom_padding=0x7f070345;
    /**
     * to_ex follows tiny because 'i' precedes 'o'. Within the pair, bottom takes 0x7f070345 before
     * top at 0x7f070346.
     */
    public static final int coui_list_to_ex_top_padding=0x7f070346;
    public static final int coui_listview_divider_inset_left=0x7f070347;
    public static final int coui_listview_scrollchoice_left_offset=0x7f070348;
    public static final int coui_listview_scrollchoice_right_offset=0x7f070349;
    public static final int coui_loading_alert_dialog_max_width=0x7f07034a;
    public static final int coui_loading_alert_dialog_max_width_cancelable=0x7f07034b;
    public static final int coui_loading_btn_circle_radius=0x7f07034c;
    public static final int coui_loading_btn_circle_spacing=0x7f07034d;
    public static final int coui_loading_cancelable_dialog_padding_bottom=0x7f07034e;
    public static final int coui_loading_dialog_min_width=0x7f07034f;
    public static final int coui_loading_dialog_padding_bottom=0x7f070350;
    public static final int coui_loading_dialog_padding_top=0x7f070351;
    public static final int coui_loading_dialog_progress_height=0x7f070352;
    public static final int coui_loading_dialog_progress_width=0x7f070353;
    public static final int coui_loading_large_height=0x7f070354;
    public static final int coui_loading_large_width=0x7f070355;
    /**
     * The values jump here from 0x7f070355 to 0x7f070358, so no constant in this class holds
     * 0x7f070356 or 0x7f070357. Adding one to an identifier across this point does not give the
     * next field's value.
     */
    public static final int coui_loading_menu_icon_margin_horizontal=0x7f070358;
    public static final int coui_loading_small_height=0x7f070359;
    public static final int coui_loading_small_width=0x7f07035a;
    public static final int coui_loading_small_width_in_menu=0x7f07035b;
    public static final int coui_loading_textview_bottom_margin=0x7f07035c;
    public static final int coui_loading_textview_left_margin=0x7f07035d;
    public static final int coui_loading_textview_top_margin=0x7f07035e;
    /**
     * A second jump: textview_top_margin is 0x7f07035e and this field is 0x7f070360, so no field
     * here holds 0x7f07035f.
     */
    public static final int coui_loading_view_default_height=0x7f070360;
    public static final int coui_loading_view_default_length=0x7f070361;
    public static final int coui_loading_view_default_width=0x7f070362;
    public static final int coui_loading_view_large_height=0x7f070363;
    public static final int coui_loading_view_large_width=0x7f070364;
    public static final int coui_loading_view_medium_height=0x7f070365;
    public static final int coui_loading_view_medium_width=0x7f070366;
    public static final int coui_loading_view_refresh_height=0x7f070367;
    public static final int coui_loading_view_refresh_width=0x7f070368;
    public static final int coui_lock_pattern_outer_circle_max_alpha=0x7f070369;
    public static final int coui_lock_pattern_outer_circle_max_dark_alpha=0x7f07036a;
    public static final int coui_lock_pattern_view_height=0x7f07036b;
    public static final int coui_lock_pattern_view_horizontal_padding=0x7f07036c;
    public static final int coui_lock_pattern_view_vertical_padding=0x7f07036d;
    public static final int coui_lock_pattern_view_width=0x7f07036e;
    /**
     * lottie sorts after lock_pattern because 'c' precedes 't' at the third letter. The lottie
     * names take 0x7f07036f to 0x7f070372.
     */
    public static final int coui_lottie_loading_view_large_height=0x7f07036f;
    public static final int coui_lottie_loading_view_large_width=0x7f070370;
    public static final int coui_lottie_loading_view_small_height=0x7f070371;
    public static final int coui_lottie_loading_view_small_width=0x7f070372;
    public static final int coui_main_fragment_max_width=0x7f070373;
    public static final int coui_main_fragment_min_width=0x7f070374;
    public static final int coui_mark_with_divider_title_padding_end=0x7f070375;
    /**
     * max_end_value comes before medium because "ma" sorts before "me". min_end_value_size below
     * follows medium_width_small because "me" sorts before "mi".
     */
    public static final int coui_max_end_value_height=0x7f070376;
    public static final int coui_max_end_value_width=0x7f070377;
    public static final int coui_medium_btn_height=0x7f070378;
    public static final int coui_medium_btn_min_width=0x7f070379;
    public static final int coui_medium_btn_width=0x7f07037a;
    public static final int coui_medium_width=0x7f07037b;
    public static final int coui_medium_width_small=0x7f07037c;
    public static final int coui_min_end_value_size=0x7f07037d;
    /**
     * no_message sorts before notification because '_' precedes 't'. The two no_message names take
     * 0x7f07037e and 0x7f07037f.
     */
    public static final int coui_no_message_alert_dialog_title_margin_bottom=0x7f07037e;
    public static final int coui_no_message_alert_dialog_title_margin_top=0x7f07037f;
    public static final int coui_notification_snack_bar_close_end=0x7f070380;
    public static final int coui_notification_snack_bar_close_padding=0x7f070381;
    public static final int coui_notification_snack_bar_close_start=0x7f070382;
    public static final int coui_notification_snack_bar_close_top=0x7f070383;
    public static final int coui_notification_snack_bar_close_width=0x7f070384;
    public static final int coui_notification_snack_bar_horizontal_icon_height=0x7f070385;
    public static final int coui_notification_snack_bar_horizontal_icon_width=0x7f070386;
    public static final int coui_notification_snack_bar_icon_end=0x7f070387;
    public static final int coui_notification_snack_bar_icon_width=0x7f070388;
    public static final int coui_notification_snack_bar_layout_margin_end=0x7f070389;
    public static final int coui_notification_snack_bar_sub_content_top=0x7f07038a;
    public static final int coui_notification_snack_bar_vertical_icon_height=0x7f07038b;
    public static final int coui_notification_snack_bar_vertical_icon_width=0x7f07038c;
    /**
     * numberPicker_width_bigger (0x7f07038d) and number_picker_width_bigger (0x7f070397) are
     * separate fields with different values. They differ only in case and underscores, so the
     * exact spelling chooses the number.
     */
    public static final int coui_numberPicker_width_bigger=0x7f07038d;
    public static final int coui_numberPicker_width_biggest=0x7f07038e;
    public static final int coui_number_keyboard_finish_text_size=0x7f07038f;
    public static final int coui_number_picker_background_divider_height=0x7f070390;
    public static final int coui_number_picker_text_margin_start=0x7f070391;
    public static final int coui_number_picker_text_width=0x7f070392;
    public static final int coui_number_picker_unit_min_width=0x7f070393;
    public static final int coui_number_picker_view_max_width=0x7f070394;
    public static final int coui_number_picker_view_padding_vertical=0x7f070395;
    public static final int coui_number_picker_width_big=0x7f070396;
    public static final int coui_number_picker_width_bigger=0x7f070397;
    public static final int coui_number_picker_width_biggest=0x7f070398;
    public static final int coui_number_picker_width_middle=0x7f070399;
    public static final int coui_number_picker_width_small=0x7f07039a;
    /**
     * The all-lowercase numberpicker names come after the number_picker names because 'p' (0x70)
     * sorts after '_' (0x5f). So numberpicker_width_big is 0x7f0703a6, while
     * number_picker_width_big is 0x7f070396.
     */
    public static final int coui_numberpicker_height=0x7f07039b;
    public static final int coui_numberpicker_ignore_bar_height=0x7f07039c;
    public static final int coui_numberpicker_ignore_bar_spacing=0x7f07039d;
    public static final int coui_numberpicker_ignore_bar_width=0x7f07039e;
    public static final int coui_numberpicker_padding=0x7f07039f;
    public static final int coui_numberpicker_padding_top=0x7f0703a0;
    /**
     * textSize is written with a capital S, and the three size suffixes sort as big, middle,
     * small, taking 0x7f0703a1 to 0x7f0703a3.
     */
    public static final int coui_numberpicker_textSize_big=0x7f0703a1;
    public static final int coui_numberpicker_textSize_middle=0x7f0703a2;
    public static final int coui_numberpicker_textSize_small=0x7f0703a3;
    public static final int coui_numberpicker_unit_margin_bottom=0x7f0703a4;
    public static final int coui_numberpicker_unit_textSize=0x7f0703a5;
    public static final int coui_numberpicker_width_big=0x7f0703a6;
    public static final int coui_numberpicker_width_middle=0x7f0703a7;
    /**
     * numeric sorts after every numberpicker name because 'b' precedes 'e' at the fourth letter.
     */
    public static final int coui_numeric_keyboard_dark_circle_max_alpha=0x7f0703a8;
    /**
     * The run ends here at 0x7f0703a9. From 0x7f070279 to this value is 305 slots: 302 constants
     * plus the three skipped values, so every other slot in between belongs to exactly one field.
     */
    public static final int coui_numeric_keyboard_dark_circle_max_dark_alpha=0x7f0703a9;
}
