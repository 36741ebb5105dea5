/*
 * Maps each named dimension resource to a fixed int identifier, held as public static final fields
 * with no methods, no instance state and no order of calls to keep. Every value lies between
 * 0x7f070011 and 0x7f070152, shares the upper half 0x7f07, and rises strictly from each field to
 * the next. Field names ascend in character-code order in step with the values, so one sort key
 * orders both columns. Each int is the kind of identifier that Android's Resources.getDimension
 * and getDimensionPixelSize accept, and those calls resolve it against the app's compiled
 * resources.
 */
package com.oplus.supertext.ostatic;

/**
 * The class is final and declares no constructor, so Java supplies an implicit public no-argument
 * one; an instance would carry nothing, and all reads go through the static fields. Each field is
 * a constant variable, so javac copies its value into every class that reads it, and the field may
 * serve as a switch case label. Editing a value here therefore leaves already-compiled callers
 * holding the old number until they are rebuilt as well.
 */
public final class R$dimen {
    /**
     * This first run climbs by exactly one per line, from 0x7f070011 here to 0x7f070061 at
     * abc_text_size_title_material_toolbar, which gives 81 fields with no value skipped.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070011;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070012;
    public static final int abc_action_bar_default_height_material = 0x7f070013;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070014;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070015;
    public static final int abc_action_bar_elevation_material = 0x7f070016;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070017;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070018;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070019;
    public static final int abc_action_bar_stacked_max_height = 0x7f07001a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07001b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07001c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07001d;
    public static final int abc_action_button_min_height_material = 0x7f07001e;
    public static final int abc_action_button_min_width_material = 0x7f07001f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070020;
    /**
     * abc_alert_dialog_button_bar_height comes before abc_alert_dialog_button_dimen because the
     * first differing characters are 'b' and 'd', so it takes 0x7f070021 and the other takes
     * 0x7f070022.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f070021;
    public static final int abc_alert_dialog_button_dimen = 0x7f070022;
    public static final int abc_button_inset_horizontal_material = 0x7f070023;
    public static final int abc_button_inset_vertical_material = 0x7f070024;
    public static final int abc_button_padding_horizontal_material = 0x7f070025;
    public static final int abc_button_padding_vertical_material = 0x7f070026;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070027;
    public static final int abc_config_prefDialogWidth = 0x7f070028;
    public static final int abc_control_corner_material = 0x7f070029;
    public static final int abc_control_inset_material = 0x7f07002a;
    public static final int abc_control_padding_material = 0x7f07002b;
    public static final int abc_dialog_corner_radius_material = 0x7f07002c;
    public static final int abc_dialog_fixed_height_major = 0x7f07002d;
    public static final int abc_dialog_fixed_height_minor = 0x7f07002e;
    public static final int abc_dialog_fixed_width_major = 0x7f07002f;
    public static final int abc_dialog_fixed_width_minor = 0x7f070030;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070031;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070032;
    public static final int abc_dialog_min_width_major = 0x7f070033;
    public static final int abc_dialog_min_width_minor = 0x7f070034;
    public static final int abc_dialog_padding_material = 0x7f070035;
    public static final int abc_dialog_padding_top_material = 0x7f070036;
    public static final int abc_dialog_title_divider_material = 0x7f070037;
    public static final int abc_disabled_alpha_material_dark = 0x7f070038;
    public static final int abc_disabled_alpha_material_light = 0x7f070039;
    public static final int abc_dropdownitem_icon_width = 0x7f07003a;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07003b;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07003c;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07003d;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07003e;
    public static final int abc_edit_text_inset_top_material = 0x7f07003f;
    public static final int abc_floating_window_z = 0x7f070040;
    public static final int abc_list_item_height_large_material = 0x7f070041;
    public static final int abc_list_item_height_material = 0x7f070042;
    public static final int abc_list_item_height_small_material = 0x7f070043;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070044;
    public static final int abc_panel_menu_list_width = 0x7f070045;
    public static final int abc_progress_bar_height_material = 0x7f070046;
    public static final int abc_search_view_preferred_height = 0x7f070047;
    public static final int abc_search_view_preferred_width = 0x7f070048;
    public static final int abc_seekbar_track_background_height_material = 0x7f070049;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07004a;
    public static final int abc_select_dialog_padding_start_material = 0x7f07004b;
    public static final int abc_star_big = 0x7f07004c;
    public static final int abc_star_medium = 0x7f07004d;
    public static final int abc_star_small = 0x7f07004e;
    public static final int abc_switch_padding = 0x7f07004f;
    /**
     * A text size is still a plain int here, and its unit lives in the resource value.
     * Resources.getDimension returns that value converted to pixels as a float. For example, a
     * 14sp size at a density of 3 with a font scale of 1.0 comes back as 42.0.
     * getDimensionPixelSize rounds the result and getDimensionPixelOffset truncates it.
     */
    public static final int abc_text_size_body_1_material = 0x7f070050;
    public static final int abc_text_size_body_2_material = 0x7f070051;
    public static final int abc_text_size_button_material = 0x7f070052;
    public static final int abc_text_size_caption_material = 0x7f070053;
    public static final int abc_text_size_display_1_material = 0x7f070054;
    public static final int abc_text_size_display_2_material = 0x7f070055;
    public static final int abc_text_size_display_3_material = 0x7f070056;
    public static final int abc_text_size_display_4_material = 0x7f070057;
    public static final int abc_text_size_headline_material = 0x7f070058;
    public static final int abc_text_size_large_material = 0x7f070059;
    public static final int abc_text_size_medium_material = 0x7f07005a;
    public static final int abc_text_size_menu_header_material = 0x7f07005b;
    public static final int abc_text_size_menu_material = 0x7f07005c;
    public static final int abc_text_size_small_material = 0x7f07005d;
    public static final int abc_text_size_subhead_material = 0x7f07005e;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07005f;
    /**
     * A name that extends another name sorts after it and takes the next value. Here
     * abc_text_size_title_material is 0x7f070060 and its _toolbar form is 0x7f070061, so the two
     * are separate resources that can hold different sizes.
     */
    public static final int abc_text_size_title_material = 0x7f070060;
    public static final int abc_text_size_title_material_toolbar = 0x7f070061;
    /**
     * The alert_dialog_ group continues the count without a break: 0x7f070062 follows 0x7f070061,
     * and its 22 entries run to 0x7f070077.
     */
    public static final int alert_dialog_bottom_corner_radius = 0x7f070062;
    public static final int alert_dialog_center_corner_radius = 0x7f070063;
    /**
     * The three central_max_height identifiers (0x64, 0x65, 0x66 in the low byte) are distinct.
     * Passing the wrong one raises no error; the lookup simply returns a different size.
     */
    public static final int alert_dialog_central_max_height = 0x7f070064;
    public static final int alert_dialog_central_max_height_big_screen = 0x7f070065;
    public static final int alert_dialog_central_max_height_normal_screen = 0x7f070066;
    public static final int alert_dialog_first_item_padding_top_offset = 0x7f070067;
    public static final int alert_dialog_item_padding_offset = 0x7f070068;
    public static final int alert_dialog_list_item_min_height = 0x7f070069;
    public static final int alert_dialog_list_item_padding_bottom = 0x7f07006a;
    public static final int alert_dialog_list_item_padding_left = 0x7f07006b;
    public static final int alert_dialog_list_item_padding_right = 0x7f07006c;
    public static final int alert_dialog_list_item_padding_top = 0x7f07006d;
    public static final int alert_dialog_list_last_item_padding_offset = 0x7f07006e;
    public static final int alert_dialog_padding_bottom = 0x7f07006f;
    public static final int alert_dialog_single_list_icon_padding_vertical = 0x7f070070;
    public static final int alert_dialog_single_list_last_item_padding_bottom = 0x7f070071;
    public static final int alert_dialog_single_list_padding_left = 0x7f070072;
    public static final int alert_dialog_single_list_padding_right = 0x7f070073;
    public static final int alert_dialog_single_list_padding_vertical = 0x7f070074;
    public static final int alert_dialog_single_list_text_margin_end = 0x7f070075;
    public static final int alert_dialog_summary_min_height = 0x7f070076;
    public static final int alert_dialog_title_min_height = 0x7f070077;
    /**
     * loading_margin_start sorts before margin_left because 'l' precedes 'm', which gives
     * 0x7f070078 and 0x7f070079.
     */
    public static final int android_preference_switch_loading_margin_start = 0x7f070078;
    public static final int android_preference_switch_margin_left = 0x7f070079;
    public static final int appcompat_dialog_background_inset = 0x7f07007a;
    /**
     * The values stop being consecutive here: the previous field is 0x7f07007a and this one is
     * 0x7f07007d. An identifier therefore cannot be found by adding one to its neighbour's value;
     * it has to be read by name.
     */
    public static final int assignment_in_right_low_priority_min_width = 0x7f07007d;
    public static final int bar_height = 0x7f07007e;
    public static final int bar_radius = 0x7f07007f;
    public static final int bar_width = 0x7f070080;
    /**
     * The bottom_ entries fill 0x81 through 0x86. The next field, button_fill_alpha, is 0x89,
     * another break in the sequence.
     */
    public static final int bottom_choice_dialog_message_margin_end = 0x7f070081;
    public static final int bottom_choice_dialog_message_margin_start = 0x7f070082;
    public static final int bottom_dialog_scroll_fading_edge_length = 0x7f070083;
    public static final int bottom_dialog_scroll_padding_bottom = 0x7f070084;
    public static final int bottom_dialog_scroll_padding_top = 0x7f070085;
    public static final int bottom_dialog_scroll_padding_top_withtitle = 0x7f070086;
    public static final int button_fill_alpha = 0x7f070089;
    /**
     * The calendar_picker_ block holds 19 entries, from 0x8a to 0x9c. Because day_of_week_height
     * sorts before day_text and day_width ('o' < 't' < 'w'), entries with related meanings are not
     * kept next to each other, so locate them by name, not by position.
     */
    public static final int calendar_picker_current_day_radius = 0x7f07008a;
    public static final int calendar_picker_current_day_stroke_radius = 0x7f07008b;
    public static final int calendar_picker_day_height = 0x7f07008c;
    public static final int calendar_picker_day_min_col_padding = 0x7f07008d;
    public static final int calendar_picker_day_of_week_height = 0x7f07008e;
    public static final int calendar_picker_day_of_week_text_size = 0x7f07008f;
    public static final int calendar_picker_day_text_size = 0x7f070090;
    public static final int calendar_picker_day_width = 0x7f070091;
    public static final int calendar_picker_list_year_activated_label_size = 0x7f070092;
    public static final int calendar_picker_list_year_label_size = 0x7f070093;
    public static final int calendar_picker_max_width = 0x7f070094;
    public static final int calendar_picker_min_width = 0x7f070095;
    public static final int calendar_picker_month_height = 0x7f070096;
    public static final int calendar_picker_month_padding_start = 0x7f070097;
    public static final int calendar_picker_month_text_size = 0x7f070098;
    public static final int calendar_picker_padding_horizontal = 0x7f070099;
    public static final int calendar_picker_padding_top = 0x7f07009a;
    public static final int calendar_picker_textinput_margin_left = 0x7f07009b;
    public static final int calendar_picker_title_icon_size = 0x7f07009c;
    /**
     * cardview_compat_inset_shadow is 0x7f0700a4, eight above the preceding 0x7f0700a1c...
     */
    public static final int cardview_compat_inset_shadow = 0x7f0700a4;
    public static final int cardview_default_elevation = 0x7f0700a5;
    public static final int cardview_default_radius = 0x7f0700a6;
    public static final int center_dialog_scroll_fading_edge_length = 0x7f0700a7;
    public static final int center_dialog_scroll_margin_bottom = 0x7f0700a8;
    /**
     * padding_bottom_withouttitle (0xa9) comes before padding_bottom_withtitle (0xaa) because
     * their names first differ at 'o' versus 't'. Swapping the two in a lookup returns the other
     * value silently.
     */
    public static final int center_dialog_scroll_padding_bottom_withouttitle = 0x7f0700a9;
    public static final int center_dialog_scroll_padding_bottom_withtitle = 0x7f0700aa;
    public static final int center_dialog_scroll_padding_top = 0x7f0700ab;
    public static final int checkbox_ripple_bg_radius = 0x7f0700ac;
    public static final int circle_padding = 0x7f0700ad;
    public static final int click_gesture_guidance_height = 0x7f0700ae;
    public static final int click_gesture_guidance_width = 0x7f0700af;
    /**
     * clock_face_margin_start is 0x7f0700b6, which follows 0x7f0700af after a break of six values.
     */
    public static final int clock_face_margin_start = 0x7f0700b6;
    public static final int collection_drag_card_padding = 0x7f0700b7;
    /**
     * The digit suffix sets the order of the four scale levels, so level 1 is 0x7f0700b8 and level
     * 3 is 0x7f0700ba. The collection_drag_ run as a whole is 13 entries, from 0xb7 to 0xc3.
     */
    public static final int collection_drag_scale_level_1 = 0x7f0700b8;
    public static final int collection_drag_scale_level_2 = 0x7f0700b9;
    public static final int collection_drag_scale_level_3 = 0x7f0700ba;
    public static final int collection_drag_scale_level_4 = 0x7f0700bb;
    public static final int collection_drag_shadow_card_elevation = 0x7f0700bc;
    public static final int collection_drag_shadow_card_margin = 0x7f0700bd;
    public static final int collection_drag_shadow_card_num_height = 0x7f0700be;
    public static final int collection_drag_shadow_card_num_width_margin = 0x7f0700bf;
    public static final int collection_drag_shadow_card_radius = 0x7f0700c0;
    public static final int collection_drag_shadow_extend = 0x7f0700c1;
    public static final int collection_drag_shadow_first_card_height = 0x7f0700c2;
    public static final int collection_drag_shadow_first_card_width = 0x7f0700c3;
    public static final int collection_statement_land_btn_margin_h = 0x7f0700c4;
    public static final int collection_statement_land_img_margin_start = 0x7f0700c5;
    public static final int collection_statement_title_margin_h = 0x7f0700c6;
    public static final int collection_touch_card_background_radius = 0x7f0700c7;
    public static final int color_lock_pattern_view_max_translate_y = 0x7f0700c8;
    /**
     * The compat_ entries are a run of seven, 0xcc through 0xd2, after a break of three values
     * following color_lock_pattern_view_max_translate_y.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0700cc;
    public static final int compat_button_inset_vertical_material = 0x7f0700cd;
    public static final int compat_button_padding_horizontal_material = 0x7f0700ce;
    public static final int compat_button_padding_vertical_material = 0x7f0700cf;
    public static final int compat_control_corner_material = 0x7f0700d0;
    public static final int compat_notification_large_icon_max_height = 0x7f0700d1;
    public static final int compat_notification_large_icon_max_width = 0x7f0700d2;
    /**
     * This camel-case name sorts ahead of every coui_ name because 'T' (0x54) has a lower
     * character code than '_' (0x5f). That is why it takes 0x7f0700d4, directly before
     * coui_action_bar_menu_max_width at 0x7f0700d5.
     */
    public static final int couiToolTipsCancelButtonInsects = 0x7f0700d4;
    public static final int coui_action_bar_menu_max_width = 0x7f0700d5;
    public static final int coui_action_bar_navigation_padding_end_material = 0x7f0700d6;
    public static final int coui_action_bar_navigation_padding_start_material = 0x7f0700d7;
    public static final int coui_action_bar_text_menu_item_max_width = 0x7f0700d8;
    public static final int coui_action_bar_title_max_width = 0x7f0700d9;
    public static final int coui_action_menu_item_min_width = 0x7f0700da;
    public static final int coui_action_menu_item_view_margin_end = 0x7f0700db;
    public static final int coui_action_menu_text_extra_padding = 0x7f0700dc;
    /**
     * coui_actionbar_ names follow all coui_action_ names because '_' (0x5f) is lower than 'b'
     * (0x62). The actionbar pair therefore gets 0xdd and 0xde, after the action_menu entries.
     */
    public static final int coui_actionbar_menuitemview_item_spacing = 0x7f0700dd;
    public static final int coui_actionbar_menuview_padding = 0x7f0700de;
    /**
     * The coui_alert_dialog_ block is the largest run, with 58 consecutive entries from 0xe0 to
     * 0x119. It starts one value past a break after 0xde.
     */
    public static final int coui_alert_dialog_bg_padding_left = 0x7f0700e0;
    public static final int coui_alert_dialog_bg_radius = 0x7f0700e1;
    /**
     * The base content_max_height name comes before its _tiny_screen and _with_adapter forms
     * because it is a prefix of both. The three get 0xe2, 0xe3 and 0xe4, so each form can carry
     * its own size.
     */
    public static final int coui_alert_dialog_builder_content_max_height = 0x7f0700e2;
    public static final int coui_alert_dialog_builder_content_max_height_tiny_screen = 0x7f0700e3;
    public static final int coui_alert_dialog_builder_content_max_height_with_adapter = 0x7f0700e4;
    public static final int coui_alert_dialog_builder_content_min_height = 0x7f0700e5;
    public static final int coui_alert_dialog_builder_customstyle_padding_top_withouttitle = 0x7f0700e6;
    public static final int coui_alert_dialog_builder_message_min_height = 0x7f0700e7;
    public static final int coui_alert_dialog_builder_message_text_size = 0x7f0700e8;
    public static final int coui_alert_dialog_builder_parent_panel_min_height_normal = 0x7f0700e9;
    public static final int coui_alert_dialog_builder_parent_panel_min_height_reset_padding = 0x7f0700ea;
    public static final int coui_alert_dialog_builder_title_scroll_max_height = 0x7f0700eb;
    public static final int coui_alert_dialog_builder_title_scroll_max_height_normal = 0x7f0700ec;
    public static final int coui_alert_dialog_builder_title_scroll_min_height = 0x7f0700ed;
    public static final int coui_alert_dialog_builder_title_scroll_min_height_no_message = 0x7f0700ee;
    public static final int coui_alert_dialog_builder_title_scroll_min_height_no_message_recommend = 0x7f0700ef;
    public static final int coui_alert_dialog_builder_with_button_min_height = 0x7f0700f0;
    public static final int coui_alert_dialog_builder_with_button_min_height_hor = 0x7f0700f1;
    public static final int coui_alert_dialog_button_height = 0x7f0700f2;
    public static final int coui_alert_dialog_button_horizontal_padding = 0x7f0700f3;
    public static final int coui_alert_dialog_button_horizontal_padding_with_recommend = 0x7f0700f4;
    public static final int coui_alert_dialog_button_padding = 0x7f0700f5;
    public static final int coui_alert_dialog_button_padding_bottom = 0x7f0700f6;
    public static final int coui_alert_dialog_button_padding_top = 0x7f0700f7;
    public static final int coui_alert_dialog_button_vertical_padding = 0x7f0700f8;
    public static final int coui_alert_dialog_button_vertical_padding_with_recommend = 0x7f0700f9;
    public static final int coui_alert_dialog_checkbox_margin_left = 0x7f0700fa;
    public static final int coui_alert_dialog_content_panel_padding_top = 0x7f0700fb;
    public static final int coui_alert_dialog_customer_layout_imageview_margin_bottom = 0x7f0700fc;
    public static final int coui_alert_dialog_customer_layout_imageview_margin_end = 0x7f0700fd;
    public static final int coui_alert_dialog_customer_layout_imageview_margin_start = 0x7f0700fe;
    public static final int coui_alert_dialog_customer_layout_imageview_margin_top = 0x7f0700ff;
    /**
     * The low half goes from 0xff to 0x100 between the previous field and this one. The ordering
     * is unchanged, since the fields are plain ints compared as whole numbers.
     */
    public static final int coui_alert_dialog_customer_layout_padding_bottom = 0x7f070100;
    public static final int coui_alert_dialog_customer_layout_padding_top = 0x7f070101;
    public static final int coui_alert_dialog_customer_layout_textview1_margin_bottom = 0x7f070102;
    public static final int coui_alert_dialog_customer_layout_textview1_margin_top = 0x7f070103;
    public static final int coui_alert_dialog_divider_margin_top = 0x7f070104;
    public static final int coui_alert_dialog_editext_padding_bottom = 0x7f070105;
    public static final int coui_alert_dialog_horizontal_button_divider_vertical_margin = 0x7f070106;
    public static final int coui_alert_dialog_layout_anchor_view_padding_top = 0x7f070107;
    public static final int coui_alert_dialog_message_padding_left = 0x7f070108;
    public static final int coui_alert_dialog_neg_vertical_button_padding_vertical_bottom = 0x7f070109;
    public static final int coui_alert_dialog_neg_vertical_button_padding_vertical_top = 0x7f07010a;
    public static final int coui_alert_dialog_scroll_padding_bottom_message = 0x7f07010b;
    /**
     * The has_title_in_assignment form sorts before no_title ('h' < 'n'), and no_title sorts
     * before tallDialog ('n' < 't'). The capital letter inside tallDialog has no effect on the
     * order, because the names already differ at their first letters.
     */
    public static final int coui_alert_dialog_scroll_padding_bottom_message_has_title_in_assignment = 0x7f07010c;
    public static final int coui_alert_dialog_scroll_padding_bottom_message_no_title = 0x7f07010d;
    public static final int coui_alert_dialog_scroll_padding_bottom_message_tallDialog = 0x7f07010e;
    public static final int coui_alert_dialog_scroll_padding_top_message = 0x7f07010f;
    public static final int coui_alert_dialog_scroll_padding_top_message_no_title = 0x7f070110;
    public static final int coui_alert_dialog_scroll_padding_top_message_tallDialog = 0x7f070111;
    public static final int coui_alert_dialog_summary_text_size = 0x7f070112;
    public static final int coui_alert_dialog_title_margin_bottom = 0x7f070113;
    public static final int coui_alert_dialog_title_margin_top = 0x7f070114;
    public static final int coui_alert_dialog_vertical_button_divider_horizontal_margin = 0x7f070115;
    public static final int coui_alert_dialog_vertical_button_divider_vertical_margin = 0x7f070116;
    public static final int coui_alert_dialog_vertical_button_divider_vertical_margin_bottom = 0x7f070117;
    public static final int coui_alert_dialog_vertical_button_divider_vertical_margin_top = 0x7f070118;
    public static final int coui_alert_dialog_vertical_button_min_height = 0x7f070119;
    /**
     * The coui_appbar_ block holds 28 consecutive entries, from 0x11a to 0x135, and picks up
     * directly after the last alert dialog value 0x119.
     */
    public static final int coui_appbar_divider_collapsed_margin_horizontal = 0x7f07011a;
    public static final int coui_appbar_divider_expanded_margin_horizontal = 0x7f07011b;
    public static final int coui_appbar_end_padding_bottom = 0x7f07011c;
    public static final int coui_appbar_start_padding_bottom = 0x7f07011d;
    public static final int coui_appbar_subtitle_collapsed_margin_top = 0x7f07011e;
    public static final int coui_appbar_subtitle_text_size = 0x7f07011f;
    public static final int coui_appbar_tiny_title_collapsed_margin_top = 0x7f070120;
    public static final int coui_appbar_title_collapsed_margin_bottom = 0x7f070121;
    public static final int coui_appbar_title_collapsed_margin_end = 0x7f070122;
    public static final int coui_appbar_title_collapsed_margin_start = 0x7f070123;
    public static final int coui_appbar_title_collapsed_margin_top = 0x7f070124;
    public static final int coui_appbar_title_collapsed_text_size = 0x7f070125;
    public static final int coui_appbar_title_expanded_height = 0x7f070126;
    public static final int coui_appbar_title_expanded_margin_bottom = 0x7f070127;
    public static final int coui_appbar_title_expanded_margin_end = 0x7f070128;
    /**
     * The bare margin_end name at 0x128 comes before its _compat, _expanded and _medium forms at
     * 0x129, 0x12a and 0x12b. This follows the prefix rule and then alphabetical order of the
     * suffixes.
     */
    public static final int coui_appbar_title_expanded_margin_end_compat = 0x7f070129;
    public static final int coui_appbar_title_expanded_margin_end_expanded = 0x7f07012a;
    public static final int coui_appbar_title_expanded_margin_end_medium = 0x7f07012b;
    public static final int coui_appbar_title_expanded_margin_start = 0x7f07012c;
    public static final int coui_appbar_title_expanded_margin_start_compat = 0x7f07012d;
    public static final int coui_appbar_title_expanded_margin_start_expanded = 0x7f07012e;
    public static final int coui_appbar_title_expanded_margin_start_medium = 0x7f07012f;
    public static final int coui_appbar_title_expanded_margin_top = 0x7f070130;
    public static final int coui_appbar_title_expanded_text_size = 0x7f070131;
    public static final int coui_appbar_title_icon_margin = 0x7f070132;
    public static final int coui_appbar_title_icon_size = 0x7f070133;
    public static final int coui_appbar_title_margin_start = 0x7f070134;
    public static final int coui_appbar_title_toolbar_height = 0x7f070135;
    /**
     * The coui_auto_complete_ entries come before coui_autocomplete_ at 0x141 because '_' sorts
     * lower than 'c'. The two spellings are separate names, so each must be referenced exactly as
     * written.
     */
    public static final int coui_auto_complete_popup_item_padding_horizontal = 0x7f070136;
    public static final int coui_auto_complete_popup_item_padding_vertical = 0x7f070137;
    public static final int coui_auto_complete_popup_item_title_margin_end = 0x7f070138;
    public static final int coui_auto_complete_popup_list_bottom_margin = 0x7f070139;
    public static final int coui_auto_complete_popup_list_icon_margin_start = 0x7f07013a;
    public static final int coui_auto_complete_popup_list_offset_bottom = 0x7f07013b;
    public static final int coui_auto_complete_popup_list_offset_top = 0x7f07013c;
    public static final int coui_auto_complete_popup_list_padding_vertical = 0x7f07013d;
    public static final int coui_auto_complete_popup_list_top_margin = 0x7f07013e;
    public static final int coui_auto_complete_popup_list_window_bottom_margin = 0x7f07013f;
    public static final int coui_auto_complete_popup_list_window_bottom_shadow_offset = 0x7f070140;
    public static final int coui_autocomplete_shadow_size = 0x7f070141;
    public static final int coui_autocomplete_shadow_size_small = 0x7f070142;
    public static final int coui_autocomplete_text_size = 0x7f070143;
    /**
     * Renaming a field such as this one breaks compilation of every source that names it. Callers
     * that were compiled earlier keep the inlined value 0x7f070144 and are not affected.
     */
    public static final int coui_bordless_btn_stroke_width = 0x7f070144;
    /**
     * The coui_bottom_alert_dialog_ block closes the table with 14 entries, 0x145 through 0x152.
     * button_recommend_height comes before buttonbar_margintop because '_' sorts lower than 'b'.
     */
    public static final int coui_bottom_alert_dialog_button_recommend_height = 0x7f070145;
    public static final int coui_bottom_alert_dialog_buttonbar_margintop = 0x7f070146;
    public static final int coui_bottom_alert_dialog_horizontal_button_margin_default = 0x7f070147;
    public static final int coui_bottom_alert_dialog_horizontal_button_margin_recommend = 0x7f070148;
    /**
     * bottom_extra_divider_new comes before bottom_extra_new ('d' < 'n'), and both come before the
     * top_ pair, which gives the values 0x149 to 0x14c in that order.
     */
    public static final int coui_bottom_alert_dialog_horizontal_button_padding_bottom_extra_divider_new = 0x7f070149;
    public static final int coui_bottom_alert_dialog_horizontal_button_padding_bottom_extra_new = 0x7f07014a;
    public static final int coui_bottom_alert_dialog_horizontal_button_padding_top_extra_divider_new = 0x7f07014b;
    public static final int coui_bottom_alert_dialog_horizontal_button_padding_top_extra_new = 0x7f07014c;
    public static final int coui_bottom_alert_dialog_message_text_size = 0x7f07014d;
    public static final int coui_bottom_alert_dialog_nonrecommend_bottom_extra = 0x7f07014e;
    public static final int coui_bottom_alert_dialog_recommend_bottom_extra = 0x7f07014f;
    public static final int coui_bottom_alert_dialog_recommend_button_center_margin = 0x7f070150;
    public static final int coui_bottom_alert_dialog_recommend_button_edge_margin = 0x7f070151;
    /**
     * This is the highest value, 0x7f070152. The span from 0x7f070011 covers 322 numbers but the
     * class holds 300 fields, so 22 values within the span belong to no field.
     */
    public static final int coui_bottom_alert_dialog_recommend_button_padding_vertical = 0x7f070152;
}
