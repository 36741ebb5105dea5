/*
 * Holds a fixed table of named int ids, one public static final field per name, and nothing else,
 * so there are no methods, no mutable state and no required call order. Callers read a field by
 * name and pass the number on. Every field is a compile-time constant, so javac copies its value
 * into each class that uses it instead of reading it from this class at run time. Names are sorted
 * by character code and the values rise strictly with them, from 2131231285 to 2131232044, so no
 * two names share an id. The values are not contiguous, so neighbouring fields cannot be reached
 * by adding to an id.
 */
package com.oplus.sauaar;

/** 图片资源 */
public final class R$drawable {
    /**
     * This private constructor is the only one, so no instance can be created from outside and the
     * class is used only through its static fields. The $ is part of the class name itself, so
     * source code refers to the type as R$drawable.
     */
    private R$drawable() {}

    /**
     * This is the smallest id in the table. Each field is assigned an int literal, which makes it
     * a constant expression. It can therefore serve as a switch case label, and a class compiled
     * against the old value keeps that number until it is recompiled, even if the value here
     * changes.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231285;
    public static final int abc_action_bar_item_background_material = 2131231286;
    public static final int abc_btn_borderless_material = 2131231287;
    public static final int abc_btn_check_material = 2131231288;
    public static final int abc_btn_check_material_anim = 2131231289;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231290;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231291;
    public static final int abc_btn_colored_material = 2131231292;
    public static final int abc_btn_default_mtrl_shape = 2131231293;
    public static final int abc_btn_radio_material = 2131231294;
    public static final int abc_btn_radio_material_anim = 2131231295;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231296;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231297;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231298;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231299;
    public static final int abc_cab_background_internal_bg = 2131231300;
    public static final int abc_cab_background_top_material = 2131231301;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231302;
    public static final int abc_control_background_material = 2131231303;
    public static final int abc_dialog_material_background = 2131231304;
    public static final int abc_edit_text_material = 2131231305;

    /**
     * The blank line above is layout only. The sequence goes on from 2131231305 to 2131231306
     * without a break, so the fields before and after it form one numeric run.
     */
    public static final int abc_ic_ab_back_material = 2131231306;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231307;
    public static final int abc_ic_clear_material = 2131231308;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231309;
    public static final int abc_ic_go_search_api_material = 2131231310;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231311;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231312;
    public static final int abc_ic_menu_overflow_material = 2131231313;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231314;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231315;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231316;
    public static final int abc_ic_search_api_material = 2131231317;
    public static final int abc_ic_voice_search_api_material = 2131231318;

    /**
     * This group holds 14 ids, 2131231319 through 2131231332, again one step apart and continuing
     * directly from abc_ic_voice_search_api_material at 2131231318.
     */
    public static final int abc_item_background_holo_dark = 2131231319;
    public static final int abc_item_background_holo_light = 2131231320;
    public static final int abc_list_divider_material = 2131231321;
    public static final int abc_list_divider_mtrl_alpha = 2131231322;
    public static final int abc_list_focused_holo = 2131231323;
    public static final int abc_list_longpressed_holo = 2131231324;
    public static final int abc_list_pressed_holo_dark = 2131231325;
    public static final int abc_list_pressed_holo_light = 2131231326;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231327;
    public static final int abc_list_selector_background_transition_holo_light = 2131231328;
    public static final int abc_list_selector_disabled_holo_dark = 2131231329;
    public static final int abc_list_selector_disabled_holo_light = 2131231330;
    public static final int abc_list_selector_holo_dark = 2131231331;
    public static final int abc_list_selector_holo_light = 2131231332;

    /**
     * These 17 ids run 2131231333 through 2131231349 with no skipped value, and the order of the
     * names still follows character codes. For example, abc_scrubber_track_mtrl_alpha comes before
     * abc_seekbar_thumb_material because 'c' sorts before 'e'.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231333;
    public static final int abc_popup_background_mtrl_mult = 2131231334;
    public static final int abc_ratingbar_indicator_material = 2131231335;
    public static final int abc_ratingbar_material = 2131231336;
    public static final int abc_ratingbar_small_material = 2131231337;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231338;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231339;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231340;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231341;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231342;
    public static final int abc_seekbar_thumb_material = 2131231343;
    public static final int abc_seekbar_tick_mark_material = 2131231344;
    public static final int abc_seekbar_track_material = 2131231345;
    public static final int abc_spinner_mtrl_am_alpha = 2131231346;
    public static final int abc_spinner_textfield_background_material = 2131231347;
    public static final int abc_star_black_48dp = 2131231348;
    public static final int abc_star_half_black_48dp = 2131231349;

    /**
     * This group closes the abc_ run. Its 14 ids, 2131231350 through 2131231363, bring the run to
     * 79 fields on 79 consecutive values. Within that run only, an id minus 2131231285 gives the
     * field's zero-based position. For example, abc_ic_ab_back_material is 2131231306, which is 21
     * past the first value, and exactly 21 fields come before it.
     */
    public static final int abc_switch_thumb_material = 2131231350;
    public static final int abc_switch_track_mtrl_alpha = 2131231351;
    public static final int abc_tab_indicator_material = 2131231352;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231353;
    public static final int abc_text_cursor_material = 2131231354;
    public static final int abc_text_select_handle_left_mtrl = 2131231355;
    public static final int abc_text_select_handle_middle_mtrl = 2131231356;
    public static final int abc_text_select_handle_right_mtrl = 2131231357;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231358;
    public static final int abc_textfield_default_mtrl_alpha = 2131231359;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231360;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231361;
    public static final int abc_textfield_search_material = 2131231362;
    public static final int abc_vector_test = 2131231363;

    /**
     * At 2131231374 the sequence first breaks. The ten values 2131231364 through 2131231373 lie
     * between abc_vector_test and this field. From here on the step between neighbours varies, so
     * the position rule that holds for the abc_ run no longer applies.
     */
    public static final int avd_hide_password = 2131231374;
    public static final int avd_show_password = 2131231375;
    /**
     * The value 2131231379 skips 2131231376 through 2131231378 after avd_show_password. It starts
     * a run of four consecutive ids, 2131231379 to 2131231382, across the btn_checkbox_ fields,
     * and the extra blank lines do not interrupt it.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231379;


    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231380;
    public static final int btn_checkbox_unchecked_mtrl = 2131231381;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231382;

    /**
     * The btn_radio_ fields take the four values 2131231384 to 2131231387. Only 2131231383
     * separates them from the btn_checkbox_ run, so adjacent name groups can sit one skipped value
     * apart.
     */
    public static final int btn_radio_off_mtrl = 2131231384;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231385;
    public static final int btn_radio_on_mtrl = 2131231386;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231387;


    /**
     * The coui_ names begin at 2131231396, nine above btn_radio_on_to_off_mtrl at 2131231387. The
     * coui_ fields end at 2131231677, and inside that span their spacing is uneven.
     */
    public static final int coui_activity_title_bar = 2131231396;

    public static final int coui_alert_bottom_dialog_corner_button_background = 2131231398;
    public static final int coui_alert_dialog_background = 2131231399;
    /**
     * Single-value holes appear here. coui_alert_dialog_background is 2131231399, this field is
     * 2131231401, and the next is 2131231404, so 2131231400, 2131231402 and 2131231403 fall
     * between them.
     */
    public static final int coui_alert_dialog_builder_background = 2131231401;

    public static final int coui_alert_dialog_item_background = 2131231404;

    public static final int coui_alertdialog_button_background = 2131231407;
    public static final int coui_alertdialog_content_background = 2131231408;
    public static final int coui_alertdialog_content_full_background = 2131231409;
    public static final int coui_alertdialog_list_area = 2131231410;
    public static final int coui_alertdialog_title_bar = 2131231411;
    public static final int coui_app_expander_close = 2131231412;
    public static final int coui_app_expander_close_default = 2131231413;
    public static final int coui_app_expander_open = 2131231414;
    public static final int coui_app_expander_open_default = 2131231415;

    /**
     * The values from 2131231417 (coui_back_arrow) through 2131231427 (coui_btn_check_on_normal)
     * are eleven consecutive ids. Only 2131231416 separates this run from
     * coui_app_expander_open_default above it.
     */
    public static final int coui_back_arrow = 2131231417;
    public static final int coui_back_arrow_disabled = 2131231418;
    public static final int coui_back_arrow_normal = 2131231419;
    public static final int coui_back_arrow_pressed = 2131231420;

    public static final int coui_bottom_alert_dialog_bg = 2131231421;
    public static final int coui_btn_check = 2131231422;
    public static final int coui_btn_check_mark = 2131231423;
    public static final int coui_btn_check_off_disabled = 2131231424;
    public static final int coui_btn_check_off_normal = 2131231425;
    public static final int coui_btn_check_on_disabled = 2131231426;
    public static final int coui_btn_check_on_normal = 2131231427;

    public static final int coui_btn_eye_off = 2131231428;

    public static final int coui_btn_eye_off_anim = 2131231429;

    /**
     * The value 2131231432 skips 2131231430 and 2131231431. In both eye pairs the _anim name sits
     * exactly one above its base name: 2131231428 and 2131231429, then 2131231432 and 2131231433.
     */
    public static final int coui_btn_eye_on = 2131231432;

    public static final int coui_btn_eye_on_anim = 2131231433;

    /**
     * From coui_btn_next at 2131231436 to coui_btn_select_pressed at 2131231452, all 17 values are
     * used in order. This run starts after 2131231434 and 2131231435 are skipped.
     */
    public static final int coui_btn_next = 2131231436;
    public static final int coui_btn_next_disabled = 2131231437;
    public static final int coui_btn_next_normal = 2131231438;
    public static final int coui_btn_next_pressed = 2131231439;

    public static final int coui_btn_part_check_on_disabled = 2131231440;
    public static final int coui_btn_part_check_on_normal = 2131231441;
    public static final int coui_btn_radio = 2131231442;
    public static final int coui_btn_radio_off = 2131231443;
    public static final int coui_btn_radio_off_disabled = 2131231444;
    public static final int coui_btn_radio_off_to_on_animation = 2131231445;
    public static final int coui_btn_radio_on = 2131231446;
    public static final int coui_btn_radio_on_disabled = 2131231447;
    public static final int coui_btn_radio_on_to_off_animation = 2131231448;
    public static final int coui_btn_select = 2131231449;
    public static final int coui_btn_select_disable = 2131231450;
    public static final int coui_btn_select_normal = 2131231451;
    public static final int coui_btn_select_pressed = 2131231452;

    /**
     * The value 2131231456 follows a skip of 2131231453 through 2131231455. The coui_checkbox_
     * fields below are not contiguous: 2131231458 and 2131231461 are not used between them,
     * although the names stay in character order.
     */
    public static final int coui_center_alert_dialog_bg = 2131231456;
    public static final int coui_checkbox_part_to_selected = 2131231457;
    public static final int coui_checkbox_part_to_unselected = 2131231459;
    public static final int coui_checkbox_selected_to_part = 2131231460;
    public static final int coui_checkbox_selected_to_unselected = 2131231462;
    public static final int coui_checkbox_state = 2131231463;
    public static final int coui_checkbox_unselected_to_part = 2131231464;
    public static final int coui_checkbox_unselected_to_selected = 2131231465;

    /**
     * The value 2131231487 comes after the widest step inside the coui_ span. The 21 values
     * 2131231466 through 2131231486 lie between coui_checkbox_unselected_to_selected and this
     * field.
     */
    public static final int coui_date_picker_expand_icon_down = 2131231487;

    public static final int coui_detail_floating_arrow_down = 2131231488;
    public static final int coui_detail_floating_arrow_up = 2131231489;
    public static final int coui_detail_floating_background = 2131231490;

    public static final int coui_divider_horizontal_default = 2131231492;

    public static final int coui_divider_horizontal_without_padding = 2131231493;


    /**
     * The value 2131231495 skips 2131231494, and the next field skips 2131231496.
     * coui_edittext_warning_background, at 2131231503, skips 2131231502 and starts a run that
     * reaches coui_ic_chevron_start at 2131231514.
     */
    public static final int coui_divider_preference_default = 2131231495;
    public static final int coui_edittext_default_background = 2131231497;
    public static final int coui_edittext_default_background_focus = 2131231498;
    public static final int coui_edittext_default_background_focus_tint = 2131231499;
    public static final int coui_edittext_default_background_normal = 2131231500;
    public static final int coui_edittext_password_icon = 2131231501;
    public static final int coui_edittext_warning_background = 2131231503;
    public static final int coui_edittext_warning_background_normal = 2131231504;
    public static final int coui_expander_group = 2131231505;
    public static final int coui_fast_scroller_message_background = 2131231506;
    public static final int coui_fast_scroller_slide_bar_background = 2131231507;
    public static final int coui_fast_scroller_union = 2131231508;
    public static final int coui_free_bottom_alert_dialog_background = 2131231509;
    public static final int coui_grid_selector_background = 2131231510;
    public static final int coui_grid_selector_background_focus = 2131231511;
    public static final int coui_grid_selector_background_pressed = 2131231512;
    public static final int coui_ic_chevron_end = 2131231513;
    public static final int coui_ic_chevron_start = 2131231514;

    /**
     * The coui_icon_btn_ fields alternate with skipped values, 2131231516, 2131231518 and
     * 2131231520, and then take 2131231521 and 2131231522 directly in sequence.
     */
    public static final int coui_icon_btn_check = 2131231516;


    public static final int coui_icon_btn_check_off_normal = 2131231518;

    public static final int coui_icon_btn_check_on_normal = 2131231520;
    public static final int coui_icon_btn_selected_to_unselected = 2131231521;
    public static final int coui_icon_btn_unselected_to_selected = 2131231522;

    /**
     * The three coui_install_ ids are 2131231530 through 2131231532, seven values above
     * coui_icon_btn_unselected_to_selected at 2131231522.
     */
    public static final int coui_install_load_progress_circle_load = 2131231530;
    public static final int coui_install_load_progress_circle_pause = 2131231531;
    public static final int coui_install_load_progress_circle_reload = 2131231532;



    /**
     * From here to coui_number_keyboard_normal_circle, 21 fields sit on the 21 consecutive values
     * 2131231539 through 2131231559, even though blank lines split them into two blocks.
     */
    public static final int coui_list_preference_bg = 2131231539;
    public static final int coui_list_selector_background = 2131231540;
    public static final int coui_list_selector_background_disabled = 2131231541;
    public static final int coui_list_selector_background_transition = 2131231542;
    public static final int coui_list_statusbar_bg = 2131231543;
    public static final int coui_list_toolbar_bg = 2131231544;
    public static final int coui_lock_pattern_inner_circle = 2131231545;
    public static final int coui_lock_pattern_outer_circle = 2131231546;
    public static final int coui_menu_background = 2131231547;
    public static final int coui_menu_dropdown_panel = 2131231548;
    public static final int coui_menu_ic_cancel = 2131231549;
    public static final int coui_menu_ic_cancel_disable = 2131231550;
    public static final int coui_menu_ic_cancel_normal = 2131231551;
    public static final int coui_menu_ic_checkbox = 2131231552;
    public static final int coui_menu_ic_checkbox_selected = 2131231553;
    public static final int coui_menu_ic_save = 2131231554;
    public static final int coui_menu_ic_save_disable = 2131231555;
    public static final int coui_menu_ic_save_normal = 2131231556;

    public static final int coui_number_keyboard_blur_circle = 2131231557;
    public static final int coui_number_keyboard_delete = 2131231558;
    public static final int coui_number_keyboard_normal_circle = 2131231559;

    /**
     * The value 2131231562 skips 2131231560 and 2131231561. The five page_indicator and panel
     * fields that follow run without a hole up to 2131231566.
     */
    public static final int coui_page_indicator_dot = 2131231562;
    public static final int coui_page_indicator_dot_stroke = 2131231563;
    public static final int coui_panel_bg_with_shadow = 2131231564;
    public static final int coui_panel_bg_without_shadow = 2131231565;
    public static final int coui_panel_drag_view = 2131231566;


    public static final int coui_panel_nine_patch_bg_with_shadow = 2131231569;




    /**
     * The value 2131231580 comes ten values above coui_panel_nine_patch_bg_with_shadow at
     * 2131231569, after a skip of 2131231570 through 2131231579. coui_popup_window_bg then skips
     * only 2131231581.
     */
    public static final int coui_popup_list_selector = 2131231580;


    public static final int coui_popup_window_bg = 2131231582;
    public static final int coui_preference_bg_selector = 2131231583;

    /**
     * Starting at 2131231585, 24 fields take consecutive ids up to coui_search_view_icon at
     * 2131231608. The blank lines between the progress, rate, ratingbar and scrollbar names do not
     * break the numbering.
     */
    public static final int coui_progress_horizontal = 2131231585;
    public static final int coui_progress_indeterminate_horizontal = 2131231586;
    public static final int coui_progressbar_bg_full = 2131231587;
    public static final int coui_progressbar_indeterminate1 = 2131231588;
    public static final int coui_progressbar_indeterminate2 = 2131231589;
    public static final int coui_progressbar_indeterminate3 = 2131231590;
    public static final int coui_progressbar_progress_full = 2131231591;

    public static final int coui_rate_star_big_half = 2131231592;
    public static final int coui_rate_star_big_off = 2131231593;
    public static final int coui_rate_star_big_on = 2131231594;
    public static final int coui_rate_star_small_half = 2131231595;
    public static final int coui_rate_star_small_off = 2131231596;
    public static final int coui_rate_star_small_on = 2131231597;

    public static final int coui_ratingbar_drawable_big = 2131231598;
    public static final int coui_ratingbar_drawable_small = 2131231599;
    public static final int coui_recommended_last_bg = 2131231600;
    public static final int coui_round_image_view_shadow = 2131231601;

    public static final int coui_scrollbar_handle_vertical = 2131231602;
    public static final int coui_scrollbar_handle_vertical_dark = 2131231603;
    public static final int coui_scrollbar_thumb = 2131231604;
    public static final int coui_search_clear_selector = 2131231605;
    public static final int coui_search_view_close_button_selector = 2131231606;
    public static final int coui_search_view_cursor = 2131231607;
    public static final int coui_search_view_icon = 2131231608;

    /**
     * The value 2131231610 skips 2131231609. The 14 fields through coui_shape_btn_check_off_normal
     * cover 2131231610 to 2131231623 exactly.
     */
    public static final int coui_searchview_cancel_button_bg = 2131231610;
    public static final int coui_searchview_corner_rect_bg = 2131231611;
    public static final int coui_searchview_edit_background = 2131231612;
    public static final int coui_searchview_textfield_default = 2131231613;
    public static final int coui_searchview_textfield_disable = 2131231614;
    public static final int coui_searchview_voice = 2131231615;
    public static final int coui_searchview_voice_normal = 2131231616;
    public static final int coui_searchview_voice_pressed = 2131231617;

    public static final int coui_seek_thumb = 2131231618;
    public static final int coui_seek_thumb_disable = 2131231619;
    public static final int coui_seek_thumb_normal = 2131231620;
    public static final int coui_shape_btn_check = 2131231621;
    public static final int coui_shape_btn_check_off_disabled = 2131231622;
    public static final int coui_shape_btn_check_off_normal = 2131231623;

    /**
     * The value 2131231626 skips 2131231624 and 2131231625. The coui_simple_lock_ names after this
     * group again alternate with skipped values: 2131231631, 2131231633, 2131231635, then
     * 2131231636.
     */
    public static final int coui_shape_checkbox_part_to_unselected = 2131231626;
    public static final int coui_shape_checkbox_selected_to_unselected = 2131231627;
    public static final int coui_shape_checkbox_state = 2131231628;
    public static final int coui_shape_checkbox_unselected_to_part = 2131231629;
    public static final int coui_shape_checkbox_unselected_to_selected = 2131231630;

    public static final int coui_simple_lock_filled_rectangle_icon = 2131231631;

    public static final int coui_simple_lock_outlined_rectangle_icon = 2131231633;


    public static final int coui_simple_lock_transparent_filled_rectangle_icon = 2131231635;
    public static final int coui_simple_lock_transparent_outlined_rectangle_icon = 2131231636;

    public static final int coui_slide_copy_background = 2131231637;
    public static final int coui_slide_delete_background = 2131231638;
    public static final int coui_slide_rename_background = 2131231639;
    public static final int coui_slide_view_delete = 2131231640;
    public static final int coui_snack_bar_background = 2131231641;
    public static final int coui_spinner_dropdown_background = 2131231642;
    public static final int coui_spinner_dropdown_background_down = 2131231643;
    public static final int coui_spinner_dropdown_background_up = 2131231644;
    /**
     * The value 2131231648 skips 2131231645 through 2131231647. From this field to
     * coui_touchsearch_collect_normal, the values 2131231648 to 2131231669 are consecutive, a run
     * of 22 ids.
     */
    public static final int coui_support_menu_item_cover = 2131231648;


    public static final int coui_text_cursor_default = 2131231649;
    public static final int coui_text_select_left_default = 2131231650;
    public static final int coui_text_select_left_tint = 2131231651;
    public static final int coui_text_select_middle_default = 2131231652;
    public static final int coui_text_select_middle_tint = 2131231653;
    public static final int coui_text_select_right_default = 2131231654;
    public static final int coui_text_select_right_tint = 2131231655;
    public static final int coui_tool_tips_arrow_down = 2131231656;
    public static final int coui_tool_tips_arrow_left = 2131231657;
    public static final int coui_tool_tips_arrow_right = 2131231658;
    public static final int coui_tool_tips_arrow_up = 2131231659;
    public static final int coui_tool_tips_background = 2131231660;
    public static final int coui_tool_tips_delete_icon = 2131231661;
    public static final int coui_toolbar_menu_bg = 2131231662;
    public static final int coui_toolbar_menu_icon_more = 2131231663;
    public static final int coui_toolbar_menu_icon_more_disable = 2131231664;
    public static final int coui_toolbar_menu_icon_more_normal = 2131231665;
    public static final int coui_toolbar_menu_icon_more_pressed = 2131231666;

    public static final int coui_toolbar_text_menu_bg = 2131231667;
    public static final int coui_touch_search_popup_bg = 2131231668;
    public static final int coui_touchsearch_collect_normal = 2131231669;

    /**
     * The value 2131231671 skips 2131231670. The seven fields up to coui_with_card_toolbar_bg take
     * 2131231671 through 2131231677, the last coui_ id.
     */
    public static final int coui_touchsearch_point = 2131231671;
    public static final int coui_touchsearch_second_name_background = 2131231672;
    public static final int coui_touchsearch_second_name_bg = 2131231673;
    public static final int coui_window_background_selector = 2131231674;
    public static final int coui_window_background_with_card_selector = 2131231675;
    public static final int coui_window_bg_with_card = 2131231676;
    public static final int coui_with_card_toolbar_bg = 2131231677;



    /**
     * The design_ names start at 2131231697, after the 19 values 2131231678 through 2131231696.
     * The five design_ ids then run consecutively up to 2131231701.
     */
    public static final int design_fab_background = 2131231697;

    public static final int design_ic_visibility = 2131231698;
    public static final int design_ic_visibility_off = 2131231699;
    public static final int design_password_eye = 2131231700;
    public static final int design_snackbar_background = 2131231701;


    /**
     * The value 2131231743 comes 41 values above design_snackbar_background. The ic_ fields after
     * it are spread out: 2131231743, 2131231749, 2131231751, 2131231757, 2131231759, 2131231768,
     * then 2131231776 through 2131231779, and finally 2131231792 and 2131231793.
     */
    public static final int ic_arrow_down_24dp = 2131231743;

    public static final int ic_clock_black_24dp = 2131231749;

    public static final int ic_coui_btn_next = 2131231751;

    public static final int ic_edit_text_delete = 2131231757;

    public static final int ic_edit_text_delete_search_view = 2131231759;


    public static final int ic_keyboard_black_24dp = 2131231768;


    public static final int ic_mtrl_checked_circle = 2131231776;
    public static final int ic_mtrl_chip_checked_black = 2131231777;
    public static final int ic_mtrl_chip_checked_circle = 2131231778;
    public static final int ic_mtrl_chip_close_circle = 2131231779;




    public static final int ic_search_clear_normal = 2131231792;
    public static final int ic_search_clear_pressed = 2131231793;

    /**
     * The value 2131231900 follows the widest step in the whole table. The 106 values 2131231794
     * through 2131231899 lie between ic_search_clear_pressed and this field. After it, the
     * material_ names take ten consecutive ids up to 2131231909.
     */
    public static final int material_cursor_drawable = 2131231900;

    public static final int material_ic_calendar_black_24dp = 2131231901;

    public static final int material_ic_clear_black_24dp = 2131231902;

    public static final int material_ic_edit_black_24dp = 2131231903;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231904;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231905;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231906;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231907;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231908;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231909;

    /**
     * The mtrl_ names start at 2131231922, twelve values past the material_ run. They take
     * 2131231922 through 2131231926 in sequence, then 2131231930, which skips three values, and
     * then 2131231932 and 2131231933.
     */
    public static final int mtrl_dialog_background = 2131231922;
    public static final int mtrl_dropdown_arrow = 2131231923;
    public static final int mtrl_ic_arrow_drop_down = 2131231924;
    public static final int mtrl_ic_arrow_drop_up = 2131231925;
    public static final int mtrl_ic_cancel = 2131231926;


    public static final int mtrl_ic_error = 2131231930;
    public static final int mtrl_navigation_bar_item_background = 2131231932;
    public static final int mtrl_popupmenu_background = 2131231933;


    /**
     * The value 2131231947 follows a skip of 13 values. navigation_empty_icon and
     * notification_action_background each skip one value, and notification_bg through
     * notification_icon_background then take 2131231952 to 2131231958 in order.
     */
    public static final int mtrl_tabs_default_indicator = 2131231947;
    public static final int navigation_empty_icon = 2131231949;
    public static final int notification_action_background = 2131231951;
    public static final int notification_bg = 2131231952;
    public static final int notification_bg_low = 2131231953;
    public static final int notification_bg_low_normal = 2131231954;
    public static final int notification_bg_low_pressed = 2131231955;
    public static final int notification_bg_normal = 2131231956;
    public static final int notification_bg_normal_pressed = 2131231957;
    public static final int notification_icon_background = 2131231958;


    public static final int notification_template_icon_bg = 2131231960;
    public static final int notification_template_icon_low_bg = 2131231961;
    public static final int notification_tile_bg = 2131231962;
    public static final int notify_panel_notification_icon_bg = 2131231963;


    /**
     * These scattered ids are 2131231972, 2131231980, 2131231981 and 2131231989. The steps between
     * them skip 8, 7, 0 and 7 values, so each must be read by name rather than worked out from a
     * neighbour.
     */
    public static final int preference_list_divider_material = 2131231972;


    public static final int recommended_text_ripple_bg = 2131231980;
    public static final int red_dot_stroke_circle = 2131231981;


    public static final int search_linear_divider = 2131231989;




    /**
     * The switch_ names start at 2131232030, 40 values above search_linear_divider. Together with
     * test_level_drawable they form eleven consecutive ids, 2131232030 through 2131232040.
     */
    public static final int switch_custom_track_off = 2131232030;
    public static final int switch_custom_track_off_disable = 2131232031;
    public static final int switch_custom_track_on = 2131232032;
    public static final int switch_custom_track_on_disable = 2131232033;
    public static final int switch_loading = 2131232034;
    public static final int switch_themed_checked_drawable = 2131232035;
    public static final int switch_themed_loading_checked_background = 2131232036;
    public static final int switch_themed_loading_unchecked_background = 2131232037;
    public static final int switch_themed_unchecked_drawable = 2131232038;
    public static final int switch_track_background = 2131232039;
    public static final int test_level_drawable = 2131232040;


    /**
     * The value 2131232042 skips 2131232041. The last three fields take 2131232042 to 2131232044
     * in order.
     */
    public static final int text_ripple_bg = 2131232042;
    public static final int tooltip_frame_dark = 2131232043;
    /**
     * This is the largest id, 2131232044, which is 759 above the smallest. It is still 16251603
     * below Integer.MAX_VALUE, so every value here is a positive int. A field added after it in
     * name order would need a value above 2131232044 to keep the rising order the table follows.
     */
    public static final int tooltip_frame_light = 2131232044;





}
