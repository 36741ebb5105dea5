/*
 * Declares named int constants in one final class, each a hexadecimal literal that other code
 * reads by field name rather than by number. There are no methods, no shared state and no required
 * call order. Every field is public, static and final with a literal initializer, so each is a
 * compile-time constant that javac copies into any class that reads it. The 294 fields shown fill
 * the range 0x7f070153 to 0x7f070278 with no value repeated and none skipped, though the
 * declarations come in blocks out of numeric order. A changed value reaches callers only after
 * they are recompiled.
 */
package com.oplus.supertext.ostatic;

// Excerpt: this file holds one section of the generated dimension-resource constants class.
// The rest of the class is declared in other files.
public final class R$dimen {

    /**
     * Value 0x7f0701bc falls between coui_component_card_button_last_bottom_margin (0x7f0701bb)
     * and coui_component_card_entrance_large_top_margin (0x7f0701bd), both declared further down.
     * Code looks fields up by name, so where a field sits in the source has no effect on its value
     * or use.
     */
    public static final int coui_component_card_entrance_large_horizontal_margin=0x7f0701bc;

    /**
     * At 0x7f07023a this is one past coui_corner_radius (0x7f070239) and one before
     * coui_datepicker_height (0x7f07023b). Its place in this early block does not follow that
     * order, and Java does not require fields to be declared in value order.
     */
    public static final int coui_corner_radius_small=0x7f07023a;

    /**
     * The inner and outer card-button margins, 0x7f0701b9 and 0x7f0701ba, fill the space between
     * coui_component_card_button_first_top_margin (0x7f0701b8) and
     * coui_component_card_button_last_bottom_margin (0x7f0701bb), so that run of four values has
     * no gap.
     */
    public static final int coui_component_card_button_horizontal_margin_inner=0x7f0701b9;

    public static final int coui_component_card_button_horizontal_margin_outer=0x7f0701ba;

    /**
     * 0x7f070182 sits one below the matching right padding at 0x7f070183. This left value stands
     * alone up here, while the right one begins the long block further down.
     */
    public static final int coui_card_list_item_left_padding=0x7f070182;

    /**
     * The elevation and the three follow-hand margins count up by one from 0x7f07015e to
     * 0x7f070161. The next-lower value, 0x7f07015d, is declared just after them rather than first.
     */
    public static final int coui_bottom_sheet_dialog_elevation=0x7f07015e;
    public static final int coui_bottom_sheet_dialog_follow_hand_margin_bottom=0x7f07015f;
    public static final int coui_bottom_sheet_dialog_follow_hand_margin_left=0x7f070160;
    public static final int coui_bottom_sheet_dialog_follow_hand_margin_right=0x7f070161;
    /**
     * Declared after the follow-hand margins yet valued lower: 0x7f07015d is one below
     * coui_bottom_sheet_dialog_elevation (0x7f07015e) and one above
     * coui_bottom_sheet_bg_top_corner_radius (0x7f07015c).
     */
    public static final int coui_bottom_sheet_content_horizontal_padding_with_card=0x7f07015d;
    /**
     * From here the values rise by one per line for six fields, 0x7f070162 through 0x7f070167. A
     * field added by hand mid-run would either reuse a value already taken or leave a hole in the
     * sequence.
     */
    public static final int coui_bottom_sheet_ime_half_threshold=0x7f070162;
    public static final int coui_bottom_sheet_margin_bottom_default=0x7f070163;
    public static final int coui_bottom_sheet_margin_bottom_smallland_default=0x7f070164;
    public static final int coui_bottom_sheet_margin_bottom_with_navigationbar=0x7f070165;
    public static final int coui_bottom_sheet_margin_top_default=0x7f070166;
    public static final int coui_bottom_sheet_margin_vertical_without_status_bar=0x7f070167;
    /**
     * Opens a run of 26 fields from 0x7f070168 to 0x7f070181: 0x181 minus 0x168 is 0x19, or 25,
     * and counting both ends gives 26.
     */
    public static final int coui_btn_checkbox_padding_left=0x7f070168;
    public static final int coui_btn_desc_height_min=0x7f070169;
    public static final int coui_btn_desc_padding_horizontal=0x7f07016a;
    public static final int coui_btn_desc_padding_vertical=0x7f07016b;
    public static final int coui_btn_desc_sub_text_size=0x7f07016c;
    public static final int coui_btn_desc_text_size=0x7f07016d;
    public static final int coui_btn_desc_top_margin=0x7f07016e;
    public static final int coui_btn_drawable_expand_offset=0x7f07016f;
    public static final int coui_btn_drawable_radius_large=0x7f070170;
    public static final int coui_btn_drawable_radius_large_tiny=0x7f070171;
    public static final int coui_btn_drawable_radius_small=0x7f070172;
    public static final int coui_btn_group_small_single_text_size=0x7f070173;
    public static final int coui_btn_group_small_text_size=0x7f070174;
    public static final int coui_btn_group_text_size=0x7f070175;
    public static final int coui_btn_large_height_min=0x7f070176;
    public static final int coui_btn_large_width_min=0x7f070177;
    public static final int coui_btn_padding_horizontal=0x7f070178;
    public static final int coui_btn_small_height_min=0x7f070179;
    public static final int coui_btn_small_text_size=0x7f07017a;
    public static final int coui_btn_small_text_size_tiny=0x7f07017b;
    public static final int coui_btn_small_width_min=0x7f07017c;
    public static final int coui_btn_text_size=0x7f07017d;
    public static final int coui_btn_text_size_tiny=0x7f07017e;
    /**
     * Values 0x7f07017f to 0x7f070181 close the run begun at coui_btn_checkbox_padding_left. The
     * next value, 0x7f070182, belongs to the left card padding declared near the top of the class.
     */
    public static final int coui_button_alert_dialog_builder_message_text_size=0x7f07017f;
    public static final int coui_button_press_black_alpha=0x7f070180;
    public static final int coui_button_radius_offset=0x7f070181;
    /**
     * These ten fields count up from 0x7f070153 to 0x7f07015c, and 0x7f070153 is the smallest
     * value in this class section, even though these lines come after the button block.
     */
    public static final int coui_bottom_alert_dialog_recommend_button_padding_vertical_multi_line=0x7f070153;
    public static final int coui_bottom_alert_dialog_vertical_button_margin_nonrecommend=0x7f070154;
    public static final int coui_bottom_alert_dialog_vertical_button_margin_recommend=0x7f070155;
    public static final int coui_bottom_alert_dialog_vertical_button_padding_bottom_extra_new=0x7f070156;
    public static final int coui_bottom_alert_dialog_vertical_button_padding_top_extra_new=0x7f070157;
    public static final int coui_bottom_alert_dialog_vertical_button_padding_vertical=0x7f070158;
    public static final int coui_bottom_alert_dialog_vertical_button_padding_vertical_new=0x7f070159;
    public static final int coui_bottom_dialog_button_panel_text_size=0x7f07015a;
    /**
     * The two corner-radius values, 0x7f07015b and 0x7f07015c, end this run one below the
     * bottom-sheet content padding (0x7f07015d). The bottom-sheet fields together therefore span
     * 0x7f07015b to 0x7f070167, declared in two separate places in the source.
     */
    public static final int coui_bottom_sheet_bg_bottom_corner_radius=0x7f07015b;
    public static final int coui_bottom_sheet_bg_top_corner_radius=0x7f07015c;
    /**
     * Starts a run of 54 fields, 0x7f070183 to 0x7f0701b8, with no gap through
     * coui_component_card_button_first_top_margin: 0x1b8 minus 0x183 is 0x35, or 53, plus one for
     * the first value.
     */
    public static final int coui_card_list_item_right_padding=0x7f070183;
    public static final int coui_category_title_margin_end_with_icon_large=0x7f070184;
    public static final int coui_category_title_margin_end_with_icon_small=0x7f070185;
    public static final int coui_category_title_pading_end_with_reddot_default=0x7f070186;
    public static final int coui_center_alert_dialog_vertical_button_padding_vertical=0x7f070187;
    public static final int coui_center_alert_dialog_vertical_button_padding_vertical_offset=0x7f070188;
    public static final int coui_center_alert_dialog_vertical_button_paddingbottom_vertical_extra=0x7f070189;
    public static final int coui_center_dialog_button_panel_text_size=0x7f07018a;
    public static final int coui_center_tiny_max_height=0x7f07018b;
    public static final int coui_center_tiny_title_max_height=0x7f07018c;
    public static final int coui_checkbox_with_divider_title_padding_end=0x7f07018d;
    public static final int coui_chip_red_dot_offset_horizontal=0x7f07018e;
    public static final int coui_chip_red_dot_offset_vertical=0x7f07018f;
    public static final int coui_circle_loading_large_strokewidth=0x7f070190;
    public static final int coui_circle_loading_medium_strokewidth=0x7f070191;
    public static final int coui_circle_loading_strokewidth=0x7f070192;
    /**
     * The circular-progress fields run from 0x7f070193 to 0x7f0701a6, twenty values inside the
     * larger run. Nothing in this class ties them to any length, bias or width; they are plain int
     * constants, and their meaning comes from whatever code reads them.
     */
    public static final int coui_circular_progress_default_length=0x7f070193;
    public static final int coui_circular_progress_default_padding=0x7f070194;
    public static final int coui_circular_progress_error_diameter=0x7f070195;
    public static final int coui_circular_progress_error_icon_circle_bias=0x7f070196;
    public static final int coui_circular_progress_error_icon_circle_radius=0x7f070197;
    public static final int coui_circular_progress_error_icon_rect_bias=0x7f070198;
    public static final int coui_circular_progress_error_icon_rect_height=0x7f070199;
    public static final int coui_circular_progress_error_icon_rect_width=0x7f07019a;
    public static final int coui_circular_progress_error_stroke_width=0x7f07019b;
    public static final int coui_circular_progress_large_length=0x7f07019c;
    public static final int coui_circular_progress_large_stroke_width=0x7f07019d;
    public static final int coui_circular_progress_medium_length=0x7f07019e;
    public static final int coui_circular_progress_medium_stroke_width=0x7f07019f;
    public static final int coui_circular_progress_pause_icon_rect_gap=0x7f0701a0;
    public static final int coui_circular_progress_pause_icon_rect_height=0x7f0701a1;
    public static final int coui_circular_progress_pause_icon_rect_radius=0x7f0701a2;
    public static final int coui_circular_progress_pause_icon_rect_width=0x7f0701a3;
    public static final int coui_circular_progress_shadow_radius=0x7f0701a4;
    public static final int coui_circular_progress_shadow_x_bias=0x7f0701a5;
    public static final int coui_circular_progress_shadow_y_bias=0x7f0701a6;
    /**
     * The code-input cell fields, 0x7f0701a7 to 0x7f0701b0, continue straight on from the
     * circular-progress shadow value 0x7f0701a6 without a gap.
     */
    public static final int coui_code_input_cell_height=0x7f0701a7;
    public static final int coui_code_input_cell_margin_horizontal=0x7f0701a8;
    public static final int coui_code_input_cell_max_margin_horizontal=0x7f0701a9;
    public static final int coui_code_input_cell_min_margin_horizontal=0x7f0701aa;
    public static final int coui_code_input_cell_radius=0x7f0701ab;
    public static final int coui_code_input_cell_security_circle_radius=0x7f0701ac;
    public static final int coui_code_input_cell_stroke_width=0x7f0701ad;
    public static final int coui_code_input_cell_text_size=0x7f0701ae;
    public static final int coui_code_input_cell_width=0x7f0701af;
    public static final int coui_code_input_layout_margin_start=0x7f0701b0;
    public static final int coui_common_category_text_padding_bottom=0x7f0701b1;
    public static final int coui_common_category_text_padding_bottom_large_style=0x7f0701b2;
    public static final int coui_common_category_text_padding_bottom_medium_style=0x7f0701b3;
    public static final int coui_common_category_text_padding_top=0x7f0701b4;
    /**
     * This identifier contains a capital L while its neighbours use lower case. Java names are
     * case-sensitive, so code must refer to it exactly as written, and a lower-case spelling would
     * not compile against this class.
     */
    public static final int coui_common_category_text_padding_top_Large_style=0x7f0701b5;
    public static final int coui_common_category_text_padding_top_medium_style=0x7f0701b6;
    /**
     * At 0x7f0701b7 this sits just before coui_component_card_button_first_top_margin
     * (0x7f0701b8), the last field of the run started by coui_card_list_item_right_padding.
     */
    public static final int coui_component_bottom_sheet_margin=0x7f0701b7;
    public static final int coui_component_card_button_first_top_margin=0x7f0701b8;
    /**
     * The value 0x7f0701bb jumps three past the previous line because 0x7f0701b9 and 0x7f0701ba go
     * to the inner and outer card-button margins declared at the top of the class.
     */
    public static final int coui_component_card_button_last_bottom_margin=0x7f0701bb;
    /**
     * Skips 0x7f0701bc and 0x7f0701bd, which belong to the large card-entrance fields declared
     * elsewhere in this section, then counts up for 26 fields to 0x7f0701d7.
     */
    public static final int coui_component_card_entrance_last_bottom_margin=0x7f0701be;
    public static final int coui_component_card_entrance_small_horizontal_margin_inner=0x7f0701bf;
    public static final int coui_component_card_entrance_small_horizontal_margin_outer=0x7f0701c0;
    public static final int coui_component_card_entrance_small_top_margin_first=0x7f0701c1;
    public static final int coui_component_card_entrance_small_top_margin_other=0x7f0701c2;
    public static final int coui_component_card_instruction_anim_margin_end=0x7f0701c3;
    public static final int coui_component_card_instruction_content_fading_edge_length=0x7f0701c4;
    public static final int coui_component_card_instruction_content_height_complete=0x7f0701c5;
    public static final int coui_component_card_instruction_content_height_part=0x7f0701c6;
    public static final int coui_component_card_instruction_divider_width=0x7f0701c7;
    public static final int coui_component_card_instruction_margin_horizontal=0x7f0701c8;
    public static final int coui_component_card_instruction_summary_margin_top_large=0x7f0701c9;
    public static final int coui_component_card_instruction_summary_margin_top_small=0x7f0701ca;
    public static final int coui_component_copy_text_padding_hor=0x7f0701cb;
    public static final int coui_component_copy_text_padding_ver=0x7f0701cc;
    public static final int coui_component_copy_window_height=0x7f0701cd;
    public static final int coui_component_copy_window_margin_bottom=0x7f0701ce;
    public static final int coui_component_copy_window_width=0x7f0701cf;
    public static final int coui_component_empty_anim_view_height_normal=0x7f0701d0;
    public static final int coui_component_empty_anim_view_width_normal=0x7f0701d1;
    public static final int coui_component_empty_group_width=0x7f0701d2;
    public static final int coui_component_empty_text_scroll_max_height=0x7f0701d3;
    public static final int coui_component_empty_view_action_margin_top=0x7f0701d4;
    public static final int coui_component_empty_view_subtitle_margin_top=0x7f0701d5;
    public static final int coui_component_full_screen_scan_view_finder_margin_bottom=0x7f0701d6;
    public static final int coui_component_full_screen_scan_view_finder_margin_bottom_without_description=0x7f0701d7;
    /**
     * At 0x7f0701d9 this leaves out 0x7f0701d8, which coui_component_height_threshold_medium takes
     * near the end of the class. From here 71 fields rise one by one to 0x7f07021f, since 0x21f
     * minus 0x1d9 is 0x46, or 70, plus one.
     */
    public static final int coui_component_height_threshold_small=0x7f0701d9;
    public static final int coui_component_individual_padding_bottom=0x7f0701da;
    public static final int coui_component_individual_padding_bottom_with_checkbox=0x7f0701db;
    public static final int coui_component_individual_padding_top=0x7f0701dc;
    public static final int coui_component_individual_padding_top_with_checkbox=0x7f0701dd;
    public static final int coui_component_privacy_policy_body_margin_top=0x7f0701de;
    public static final int coui_component_privacy_policy_container_padding_bottom=0x7f0701df;
    public static final int coui_component_privacy_policy_container_padding_horizontal=0x7f0701e0;
    public static final int coui_component_privacy_policy_content_margin_side=0x7f0701e1;
    public static final int coui_component_privacy_policy_section_margin_top=0x7f0701e2;
    public static final int coui_component_privacy_policy_section_margin_top_0=0x7f0701e3;
    public static final int coui_component_privacy_policy_small_title_margin_top=0x7f0701e4;
    public static final int coui_component_privacy_policy_table_margin_vertical=0x7f0701e5;
    public static final int coui_component_privacy_policy_table_padding=0x7f0701e6;
    public static final int coui_component_privacy_policy_title_margin_top=0x7f0701e7;
    public static final int coui_component_privacy_policy_title_padding=0x7f0701e8;
    public static final int coui_component_privacy_policy_update_info_margin_top=0x7f0701e9;
    public static final int coui_component_scan_line_height=0x7f0701ea;
    public static final int coui_component_scan_view_icon_margin_horizontal=0x7f0701eb;
    public static final int coui_component_scan_view_torch_tip_margin=0x7f0701ec;
    public static final int coui_component_scrollview_padding_bottom=0x7f0701ed;
    public static final int coui_component_search_history_delete_icon_end_margin=0x7f0701ee;
    public static final int coui_component_search_history_delete_icon_size=0x7f0701ef;
    public static final int coui_component_search_history_flow_item_spacing=0x7f0701f0;
    public static final int coui_component_search_history_flow_line_spacing=0x7f0701f1;
    public static final int coui_component_search_history_flow_margin_top=0x7f0701f2;
    public static final int coui_component_search_history_padding_bottom=0x7f0701f3;
    public static final int coui_component_search_history_padding_end=0x7f0701f4;
    public static final int coui_component_search_history_padding_start=0x7f0701f5;
    public static final int coui_component_search_history_padding_top=0x7f0701f6;
    public static final int coui_component_search_history_title_margin_vertical=0x7f0701f7;
    /**
     * The statement fields start at 0x7f0701f8 and are split in two. This block ends at 0x7f07021f
     * with coui_component_statement_margin_top_small_screen_max, and the block near the end of the
     * class resumes at 0x7f070220.
     */
    public static final int coui_component_statement_button_width=0x7f0701f8;
    public static final int coui_component_statement_cancel_margin_top=0x7f0701f9;
    public static final int coui_component_statement_confirm_margin_top=0x7f0701fa;
    public static final int coui_component_statement_custom_layout_min_height=0x7f0701fb;
    public static final int coui_component_statement_custom_margin_top=0x7f0701fc;
    public static final int coui_component_statement_custom_padding_top=0x7f0701fd;
    public static final int coui_component_statement_expand_scroll_padding=0x7f0701fe;
    public static final int coui_component_statement_land_panel_bottom_sheet_margin=0x7f0701ff;
    public static final int coui_component_statement_land_panel_button_max_width=0x7f070200;
    public static final int coui_component_statement_land_panel_left_scroll_view_end_margin=0x7f070201;
    public static final int coui_component_statement_land_panel_left_scroll_view_start_margin=0x7f070202;
    public static final int coui_component_statement_land_panel_left_view_bottom_margin=0x7f070203;
    public static final int coui_component_statement_land_panel_left_view_end_margin=0x7f070204;
    public static final int coui_component_statement_land_panel_left_view_layout_width=0x7f070205;
    public static final int coui_component_statement_land_panel_left_view_scrollbar_padding_left=0x7f070206;
    public static final int coui_component_statement_land_panel_left_view_start_margin=0x7f070207;
    public static final int coui_component_statement_land_panel_left_view_top_margin=0x7f070208;
    public static final int coui_component_statement_land_panel_log_top_margin=0x7f070209;
    public static final int coui_component_statement_land_panel_top_padding=0x7f07020a;
    public static final int coui_component_statement_large_button_width=0x7f07020b;
    public static final int coui_component_statement_list_icon_height=0x7f07020c;
    public static final int coui_component_statement_list_icon_width=0x7f07020d;
    public static final int coui_component_statement_list_layout_height=0x7f07020e;
    public static final int coui_component_statement_list_layout_margin_end=0x7f07020f;
    public static final int coui_component_statement_list_layout_margin_start=0x7f070210;
    public static final int coui_component_statement_list_message_margin_top=0x7f070211;
    public static final int coui_component_statement_list_message_text_size=0x7f070212;
    public static final int coui_component_statement_list_text_layout_margin_bottom=0x7f070213;
    public static final int coui_component_statement_list_text_layout_margin_start=0x7f070214;
    public static final int coui_component_statement_list_text_layout_margin_top=0x7f070215;
    public static final int coui_component_statement_list_title_text_size=0x7f070216;
    public static final int coui_component_statement_logo_height=0x7f070217;
    public static final int coui_component_statement_logo_message_margin_top=0x7f070218;
    public static final int coui_component_statement_logo_message_text_size=0x7f070219;
    public static final int coui_component_statement_logo_name_margin_top=0x7f07021a;
    public static final int coui_component_statement_logo_subtitle_margin=0x7f07021b;
    public static final int coui_component_statement_logo_width=0x7f07021c;
    public static final int coui_component_statement_margin_top_big_screen_max=0x7f07021d;
    public static final int coui_component_statement_margin_top_min=0x7f07021e;
    public static final int coui_component_statement_margin_top_small_screen_max=0x7f07021f;
    /**
     * Declared last in its block but valued 0x7f0701bd: one above the large horizontal margin at
     * the top (0x7f0701bc) and one below coui_component_card_entrance_last_bottom_margin
     * (0x7f0701be).
     */
    public static final int coui_component_card_entrance_large_top_margin=0x7f0701bd;

    /**
     * Nine dot and double-button fields run from 0x7f070261 to 0x7f070269. They are declared
     * before the fields from coui_corner_radius through coui_dialog_title_text_size, even though
     * those fields hold lower values.
     */
    public static final int coui_dot_diameter=0x7f070261;
    public static final int coui_dot_diameter_large=0x7f070262;
    public static final int coui_dot_diameter_small=0x7f070263;
    public static final int coui_dot_horizontal_offset=0x7f070264;
    public static final int coui_dot_stroke_width=0x7f070265;
    public static final int coui_dot_vertical_offset_number_red=0x7f070266;
    public static final int coui_dot_vertical_offset_only_red=0x7f070267;
    public static final int coui_double_btn_margin_top=0x7f070268;
    public static final int coui_double_btn_text_margin_top=0x7f070269;
    /**
     * 0x7f070239 is one above coui_component_width_threshold_medium (0x7f070238), the final field
     * of the class, and one below coui_corner_radius_small (0x7f07023a) near the top.
     */
    public static final int coui_corner_radius=0x7f070239;
    /**
     * Four date-picker values, 0x7f07023b to 0x7f07023e, follow coui_corner_radius_small without a
     * gap. The next value, 0x7f07023f, is coui_default_tag_textsize further down.
     */
    public static final int coui_datepicker_height=0x7f07023b;
    public static final int coui_datepicker_width_day=0x7f07023c;
    public static final int coui_datepicker_width_month=0x7f07023d;
    public static final int coui_datepicker_width_year=0x7f07023e;
    /**
     * Resumes at 0x7f07026a, one past coui_double_btn_text_margin_top (0x7f070269), and runs 15
     * fields to 0x7f070278, the largest value in this section: 0x278 minus 0x26a is 14, plus one.
     */
    public static final int coui_edit_text_height_min=0x7f07026a;
    public static final int coui_edit_text_hint_start_padding=0x7f07026b;
    public static final int coui_edit_text_shake_amplitude=0x7f07026c;
    /**
     * 0x7f07026d follows coui_edit_text_shake_amplitude at 0x7f07026c, so the edittext names and
     * the edit_text names share one continuous count. The two spellings are separate identifiers
     * and must be used exactly as declared.
     */
    public static final int coui_edittext_text_size=0x7f07026d;
    public static final int coui_edittextdialog_marginbottom=0x7f07026e;
    public static final int coui_ellipsis_diameter=0x7f07026f;
    public static final int coui_ellipsis_diameter_small=0x7f070270;
    public static final int coui_empty_category_space_default=0x7f070271;
    public static final int coui_empty_category_space_large=0x7f070272;
    public static final int coui_empty_status_button_height=0x7f070273;
    public static final int coui_empty_status_button_margin_bottom=0x7f070274;
    public static final int coui_empty_status_button_margin_left=0x7f070275;
    public static final int coui_empty_status_button_margin_right=0x7f070276;
    public static final int coui_empty_status_image_height=0x7f070277;
    public static final int coui_empty_status_image_width=0x7f070278;
    /**
     * A run of 34 fields, 0x7f07023f to 0x7f070260, covering the tag, delete-dialog and dialog
     * values. It ends one below coui_dot_diameter (0x7f070261), which is declared earlier in this
     * block.
     */
    public static final int coui_default_tag_textsize=0x7f07023f;
    public static final int coui_delete_alert_dialog_button_height=0x7f070240;
    public static final int coui_delete_alert_dialog_button_text_size=0x7f070241;
    public static final int coui_delete_alert_dialog_divider_height=0x7f070242;
    public static final int coui_delete_alert_dialog_divider_height_horizontalbutton=0x7f070243;
    public static final int coui_delete_alert_dialog_divider_height_tiny=0x7f070244;
    public static final int coui_delete_alert_dialog_divider_height_verticalbutton=0x7f070245;
    /**
     * The two background corner radii, 0x7f070246 and 0x7f070247, hold different values. That
     * matters if code switches on these constants, because two case labels with the same constant
     * value are a compile-time error.
     */
    public static final int coui_dialog_background_corner_radius=0x7f070246;
    public static final int coui_dialog_background_corner_radius_rotate=0x7f070247;
    public static final int coui_dialog_builder_button_content_divider_margin_bottom=0x7f070248;
    public static final int coui_dialog_builder_button_content_divider_margin_horizontal=0x7f070249;
    public static final int coui_dialog_builder_button_content_divider_margin_top=0x7f07024a;
    public static final int coui_dialog_builder_divider_margin_horizontal=0x7f07024b;
    public static final int coui_dialog_button_height=0x7f07024c;
    public static final int coui_dialog_button_summary_text_size=0x7f07024d;
    public static final int coui_dialog_button_text_size=0x7f07024e;
    public static final int coui_dialog_content_max_width=0x7f07024f;
    public static final int coui_dialog_content_text_size_large=0x7f070250;
    public static final int coui_dialog_content_text_size_small=0x7f070251;
    public static final int coui_dialog_layout_content_panel_layout_min_height=0x7f070252;
    public static final int coui_dialog_layout_customview_min_height=0x7f070253;
    public static final int coui_dialog_layout_margin_horizontal=0x7f070254;
    public static final int coui_dialog_layout_margin_vertical=0x7f070255;
    public static final int coui_dialog_layout_max_width_big_screen=0x7f070256;
    public static final int coui_dialog_max_height=0x7f070257;
    public static final int coui_dialog_max_height_landscape=0x7f070258;
    public static final int coui_dialog_max_width=0x7f070259;
    public static final int coui_dialog_max_width_in_bottom_free=0x7f07025a;
    public static final int coui_dialog_msg_text_size=0x7f07025b;
    public static final int coui_dialog_scrollview_height=0x7f07025c;
    public static final int coui_dialog_tiny_layout_margin_end_horizontal=0x7f07025d;
    public static final int coui_dialog_tiny_layout_margin_start_horizontal=0x7f07025e;
    public static final int coui_dialog_title_min_height=0x7f07025f;
    public static final int coui_dialog_title_text_size=0x7f070260;
    /**
     * Picks up the statement fields at 0x7f070220, one past
     * coui_component_statement_margin_top_small_screen_max, and counts 24 fields to 0x7f070237.
     */
    public static final int coui_component_statement_max_height=0x7f070220;
    public static final int coui_component_statement_message_text_size=0x7f070221;
    public static final int coui_component_statement_name_text_size=0x7f070222;
    public static final int coui_component_statement_panel_content_item_end_padding=0x7f070223;
    public static final int coui_component_statement_panel_end_padding=0x7f070224;
    public static final int coui_component_statement_panel_land_end_padding=0x7f070225;
    public static final int coui_component_statement_panel_land_start_padding=0x7f070226;
    public static final int coui_component_statement_panel_start_padding=0x7f070227;
    public static final int coui_component_statement_protocol_text_size=0x7f070228;
    public static final int coui_component_statement_scroll_text_height_max=0x7f070229;
    public static final int coui_component_statement_scroll_text_height_min_land=0x7f07022a;
    public static final int coui_component_statement_scroll_text_height_normal=0x7f07022b;
    public static final int coui_component_statement_scroll_text_margin_bottom=0x7f07022c;
    public static final int coui_component_statement_scroll_text_margin_top=0x7f07022d;
    public static final int coui_component_statement_scroll_text_statement_protocol_max_height=0x7f07022e;
    public static final int coui_component_statement_small_land_confirm_margin_top=0x7f07022f;
    public static final int coui_component_statement_subtitle_text_size=0x7f070230;
    public static final int coui_component_statement_tiny_btn_confirm_tiny_margin_bottom=0x7f070231;
    public static final int coui_component_statement_tiny_custom_functional_area_padding_top=0x7f070232;
    public static final int coui_component_statement_tiny_custom_functional_area_wrapper_padding_top=0x7f070233;
    public static final int coui_component_statement_tiny_scroll_button_tiny_margin_top=0x7f070234;
    public static final int coui_component_statement_tiny_scrollview_margin_top=0x7f070235;
    public static final int coui_component_statement_tiny_txt_exit_tiny_margin_bottom=0x7f070236;
    /**
     * At 0x7f070237 this closes the statement run. 0x7f070238 goes to the width threshold two
     * lines down, while the height threshold declared between them carries the much lower
     * 0x7f0701d8.
     */
    public static final int coui_component_statement_title_vertical_margin=0x7f070237;
    /**
     * Fills 0x7f0701d8, the one value left out between the scan-view fields, which end at
     * 0x7f0701d7, and coui_component_height_threshold_small at 0x7f0701d9.
     */
    public static final int coui_component_height_threshold_medium=0x7f0701d8;
    /**
     * 0x7f070238 sits between coui_component_statement_title_vertical_margin (0x7f070237) and
     * coui_corner_radius (0x7f070239). As a compile-time constant it can serve as a switch case
     * label or as an annotation element value.
     */
    public static final int coui_component_width_threshold_medium=0x7f070238;
}
