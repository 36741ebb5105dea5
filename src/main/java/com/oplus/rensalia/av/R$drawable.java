/*
 * Holds a fixed table of int constants, one per drawable name, each giving that name a distinct
 * identifier. The class has no behaviour, shared mutable state or required call order; code uses
 * it only by reading its static fields. Every value shares the upper half 0x7f08. Values rise
 * strictly in the alphabetical order of the field names, from abc_ab_share_pack_mtrl_alpha at
 * 0x7f080235 to tooltip_frame_light at 0x7f08052c.
 */
package com.oplus.rensalia.av;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant that
 * the Java compiler copies into any class that reads it. Editing a value here leaves classes
 * already compiled against the old value unchanged until they are rebuilt. The final modifier
 * stops subclassing, so the table cannot be extended or shadowed through inheritance.
 */
public final class R$drawable {
    /**
     * This is the lowest identifier in the table. The abc_ fields from here to abc_vector_test run
     * without a gap, each one more than the previous: 79 fields over 0x7f080235 to 0x7f080283, a
     * span of 0x4e, or 78, plus one. For example, abc_action_bar_item_background_material is
     * 0x7f080235 + 1 = 0x7f080236.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080235;
    public static final int abc_action_bar_item_background_material = 0x7f080236;
    public static final int abc_btn_borderless_material = 0x7f080237;
    public static final int abc_btn_check_material = 0x7f080238;
    public static final int abc_btn_check_material_anim = 0x7f080239;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08023a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08023b;
    public static final int abc_btn_colored_material = 0x7f08023c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08023d;
    public static final int abc_btn_radio_material = 0x7f08023e;
    public static final int abc_btn_radio_material_anim = 0x7f08023f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080240;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080241;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080242;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080243;
    public static final int abc_cab_background_internal_bg = 0x7f080244;
    public static final int abc_cab_background_top_material = 0x7f080245;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080246;
    public static final int abc_control_background_material = 0x7f080247;
    public static final int abc_dialog_material_background = 0x7f080248;
    public static final int abc_edit_text_material = 0x7f080249;
    public static final int abc_ic_ab_back_material = 0x7f08024a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08024b;
    public static final int abc_ic_clear_material = 0x7f08024c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08024d;
    public static final int abc_ic_go_search_api_material = 0x7f08024e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08024f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080250;
    public static final int abc_ic_menu_overflow_material = 0x7f080251;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080252;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080253;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080254;
    public static final int abc_ic_search_api_material = 0x7f080255;
    public static final int abc_ic_voice_search_api_material = 0x7f080256;
    public static final int abc_item_background_holo_dark = 0x7f080257;
    public static final int abc_item_background_holo_light = 0x7f080258;
    public static final int abc_list_divider_material = 0x7f080259;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08025a;
    public static final int abc_list_focused_holo = 0x7f08025b;
    public static final int abc_list_longpressed_holo = 0x7f08025c;
    public static final int abc_list_pressed_holo_dark = 0x7f08025d;
    public static final int abc_list_pressed_holo_light = 0x7f08025e;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08025f;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080260;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080261;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080262;
    public static final int abc_list_selector_holo_dark = 0x7f080263;
    public static final int abc_list_selector_holo_light = 0x7f080264;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080265;
    public static final int abc_popup_background_mtrl_mult = 0x7f080266;
    public static final int abc_ratingbar_indicator_material = 0x7f080267;
    public static final int abc_ratingbar_material = 0x7f080268;
    public static final int abc_ratingbar_small_material = 0x7f080269;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08026a;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08026b;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08026c;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08026d;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08026e;
    public static final int abc_seekbar_thumb_material = 0x7f08026f;
    public static final int abc_seekbar_tick_mark_material = 0x7f080270;
    public static final int abc_seekbar_track_material = 0x7f080271;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080272;
    public static final int abc_spinner_textfield_background_material = 0x7f080273;
    public static final int abc_star_black_48dp = 0x7f080274;
    public static final int abc_star_half_black_48dp = 0x7f080275;
    public static final int abc_switch_thumb_material = 0x7f080276;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080277;
    public static final int abc_tab_indicator_material = 0x7f080278;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080279;
    public static final int abc_text_cursor_material = 0x7f08027a;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08027b;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08027c;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08027d;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08027e;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08027f;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080280;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080281;
    public static final int abc_textfield_search_material = 0x7f080282;
    public static final int abc_vector_test = 0x7f080283;
    /**
     * The sequence jumps here, from abc_vector_test at 0x7f080283 to 0x7f08028e, a step of 11.
     * Code must never derive one identifier from another by adding an offset; each value must be
     * read through its own field name.
     */
    public static final int avd_hide_password = 0x7f08028e;
    public static final int avd_show_password = 0x7f08028f;
    /**
     * The checkbox values run 0x7f080293 to 0x7f080296. The radio values then start at 0x7f080298,
     * skipping one value, so runs of consecutive values are short and cannot be relied on across
     * groups.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080293;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080294;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080295;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080296;
    public static final int btn_radio_off_mtrl = 0x7f080298;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080299;
    public static final int btn_radio_on_mtrl = 0x7f08029a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08029b;
    /**
     * The design_ run starts well above the end of the btn_ run: 0x7f0803d1 against 0x7f08029b, a
     * difference of 0x136, or 310. The alphabetical rule still holds, because design_ sorts after
     * btn_ and carries the larger value.
     */
    public static final int design_fab_background = 0x7f0803d1;
    public static final int design_ic_visibility = 0x7f0803d2;
    public static final int design_ic_visibility_off = 0x7f0803d3;
    public static final int design_password_eye = 0x7f0803d4;
    public static final int design_snackbar_background = 0x7f0803d5;
    public static final int ic_clock_black_24dp = 0x7f080405;
    public static final int ic_keyboard_black_24dp = 0x7f080418;
    /**
     * The four mtrl_ icon fields are consecutive again, 0x7f080420 to 0x7f080423. They sit eight
     * above ic_keyboard_black_24dp at 0x7f080418, so a short name-ordered run can stand apart from
     * its neighbours by several values.
     */
    public static final int ic_mtrl_checked_circle = 0x7f080420;
    public static final int ic_mtrl_chip_checked_black = 0x7f080421;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080422;
    public static final int ic_mtrl_chip_close_circle = 0x7f080423;
    public static final int material_cursor_drawable = 0x7f08049c;
    public static final int material_ic_calendar_black_24dp = 0x7f08049d;
    public static final int material_ic_clear_black_24dp = 0x7f08049e;
    public static final int material_ic_edit_black_24dp = 0x7f08049f;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0804a0;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0804a1;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0804a2;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0804a3;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0804a4;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0804a5;
    /**
     * Values increase strictly through the whole class, so no two fields share an identifier.
     * Being constant expressions, any of them can also serve as a distinct case label in a switch
     * statement without a duplicate-label compile error.
     */
    public static final int mtrl_dialog_background = 0x7f0804b2;
    public static final int mtrl_dropdown_arrow = 0x7f0804b3;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0804b4;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0804b5;
    public static final int mtrl_ic_cancel = 0x7f0804b6;
    public static final int mtrl_ic_error = 0x7f0804ba;
    public static final int mtrl_navigation_bar_item_background = 0x7f0804bc;
    public static final int mtrl_popupmenu_background = 0x7f0804bd;
    public static final int mtrl_tabs_default_indicator = 0x7f0804cb;
    public static final int navigation_empty_icon = 0x7f0804cd;
    /**
     * The notification_ fields climb one by one from 0x7f0804cf to 0x7f0804d6, then step by two to
     * notification_template_icon_bg at 0x7f0804d8. Gaps therefore appear even inside a group whose
     * names share a prefix.
     */
    public static final int notification_action_background = 0x7f0804cf;
    public static final int notification_bg = 0x7f0804d0;
    public static final int notification_bg_low = 0x7f0804d1;
    public static final int notification_bg_low_normal = 0x7f0804d2;
    public static final int notification_bg_low_pressed = 0x7f0804d3;
    public static final int notification_bg_normal = 0x7f0804d4;
    public static final int notification_bg_normal_pressed = 0x7f0804d5;
    public static final int notification_icon_background = 0x7f0804d6;
    public static final int notification_template_icon_bg = 0x7f0804d8;
    public static final int notification_template_icon_low_bg = 0x7f0804d9;
    public static final int notification_tile_bg = 0x7f0804da;
    public static final int notify_panel_notification_icon_bg = 0x7f0804db;
    /**
     * This field is 0x7f080528, which is 0x4d, or 77, above notify_panel_notification_icon_bg at
     * 0x7f0804db. With the two tooltip_ fields it ends the ascending sequence. A field added after
     * tooltip_frame_light keeps the ascending rule only if its value exceeds 0x7f08052c.
     */
    public static final int test_level_drawable = 0x7f080528;
    public static final int tooltip_frame_dark = 0x7f08052b;
    public static final int tooltip_frame_light = 0x7f08052c;

    /**
     * This private constructor has an empty body and is the only constructor, so no code outside
     * the class can create an instance. Together with final, it leaves the static fields as the
     * sole way to use the class.
     */
    private R$drawable() {
    }
}
