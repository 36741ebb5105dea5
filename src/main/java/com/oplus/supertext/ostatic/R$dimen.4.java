/*
 * Maps dimension resource names to the int IDs that Android resource lookups such as
 * Resources.getDimensionPixelSize take, and has no behaviour of its own. Most fields carry their
 * ID in the declaration and are compile-time constants, so javac copies the number into every
 * class that names them. The fields declared without a value are blank finals that get their ID
 * from the static initializer when the class is first initialized, and callers read them from this
 * class at run time. Among the shown fields, IDs rise in the same order as the names sort
 * character by character, but the run has gaps, so no ID can be worked out from a neighbour's. The
 * class cannot be instantiated or subclassed, and no call order is needed because the JVM runs the
 * static block before any blank final is read.
 */
package com.oplus.supertext.ostatic;

// Generated dimension resource identifiers for collection drag shadows, material components,
// notifications, preferences, recommendations, responsive layout, toolbars and tooltips.
public final class R$dimen {

    /**
     * These four have no initializer, so they are not constant expressions. A switch case label or
     * annotation element cannot use them, and every read goes through this class and triggers its
     * initialization. The static block gives them 2131165368 through 2131165371, one apart, in the
     * same order as the names end in 1 to 4.
     */
    public static final int collection_drag_scale_level_1;
    public static final int collection_drag_scale_level_2;
    public static final int collection_drag_scale_level_3;
    public static final int collection_drag_scale_level_4;
    /**
     * The eight shadow card fields are blank finals like the scale fields above. The static block
     * gives them the consecutive IDs 2131165372 to 2131165379, continuing directly from
     * collection_drag_scale_level_4 at 2131165371, so the drag fields form one unbroken run.
     */
    public static final int collection_drag_shadow_card_elevation;
    public static final int collection_drag_shadow_card_margin;
    public static final int collection_drag_shadow_card_num_height;
    public static final int collection_drag_shadow_card_num_width_margin;
    public static final int collection_drag_shadow_card_radius;
    public static final int collection_drag_shadow_extend;
    public static final int collection_drag_shadow_first_card_height;
    public static final int collection_drag_shadow_first_card_width;
    /**
     * Declared with the collection drag fields but assigned 2131166880 in the static block, which
     * puts it numerically after dp_90 (2131166823) and before the mtrl fields. Declaration
     * position does not affect which resource a field names; only the value assigned to it does.
     */
    public static final int layout_grid_margin_small;

    /**
     * The dp_ blank finals are spread out rather than consecutive. dp_1 gets 2131166706 and dp_12
     * gets 2131166720, fourteen apart. dp_16 (2131166733) comes before dp_1_6 (2131166745) because
     * '6' sorts before '_'. Code must name the field it wants rather than offset from another dp_
     * ID.
     */
    public static final int dp_1;
    public static final int dp_12;
    public static final int dp_16;
    public static final int dp_1_6;
    public static final int dp_2;
    public static final int dp_24;
    public static final int dp_27;
    public static final int dp_3;
    public static final int dp_35;
    public static final int dp_372;
    public static final int dp_4;
    public static final int dp_40;
    public static final int dp_48;
    public static final int dp_50;
    public static final int dp_8;
    public static final int dp_90;
    /**
     * First field with its ID in the declaration. Such a field is a compile-time constant, so
     * javac writes 2131167443 straight into each class that uses it. If this value changes, every
     * such class must be recompiled, or it keeps the old number. Fields like this one can serve as
     * switch case labels.
     */
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131167443;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131167444;
    public static final int mtrl_navigation_rail_active_text_size = 2131167445;
    public static final int mtrl_navigation_rail_compact_width = 2131167446;
    public static final int mtrl_navigation_rail_default_width = 2131167447;
    public static final int mtrl_navigation_rail_elevation = 2131167448;
    public static final int mtrl_navigation_rail_icon_margin = 2131167449;
    public static final int mtrl_navigation_rail_icon_size = 2131167450;
    public static final int mtrl_navigation_rail_margin = 2131167451;
    public static final int mtrl_navigation_rail_text_bottom_margin = 2131167452;
    public static final int mtrl_navigation_rail_text_size = 2131167453;
    /**
     * The circular progress fields run without gaps from 2131167454 to 2131167465, and the two
     * fields after them continue to 2131167467 before the shape corner fields.
     */
    public static final int mtrl_progress_circular_inset = 2131167454;
    public static final int mtrl_progress_circular_inset_extra_small = 2131167455;
    public static final int mtrl_progress_circular_inset_medium = 2131167456;
    public static final int mtrl_progress_circular_inset_small = 2131167457;
    public static final int mtrl_progress_circular_radius = 2131167458;
    public static final int mtrl_progress_circular_size = 2131167459;
    public static final int mtrl_progress_circular_size_extra_small = 2131167460;
    public static final int mtrl_progress_circular_size_medium = 2131167461;
    public static final int mtrl_progress_circular_size_small = 2131167462;
    public static final int mtrl_progress_circular_track_thickness_extra_small = 2131167463;
    public static final int mtrl_progress_circular_track_thickness_medium = 2131167464;
    public static final int mtrl_progress_circular_track_thickness_small = 2131167465;
    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 2131167466;
    public static final int mtrl_progress_track_thickness = 2131167467;
    public static final int mtrl_shape_corner_size_large_component = 2131167468;
    public static final int mtrl_shape_corner_size_medium_component = 2131167469;
    public static final int mtrl_shape_corner_size_small_component = 2131167470;
    public static final int mtrl_slider_halo_radius = 2131167471;
    public static final int mtrl_slider_label_padding = 2131167472;
    public static final int mtrl_slider_label_radius = 2131167473;
    public static final int mtrl_slider_label_square_side = 2131167474;
    public static final int mtrl_slider_thumb_elevation = 2131167475;
    public static final int mtrl_slider_thumb_radius = 2131167476;
    /**
     * mtrl_slider_thumb_radius has 2131167476 and this field has 2131167478, so 2131167477 belongs
     * to no field here; adding one to an ID does not reliably reach the next field.
     */
    public static final int mtrl_slider_track_height = 2131167478;
    public static final int mtrl_slider_track_side_padding = 2131167479;
    public static final int mtrl_slider_widget_height = 2131167480;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131167481;
    public static final int mtrl_snackbar_background_corner_radius = 2131167482;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131167483;
    public static final int mtrl_snackbar_margin = 2131167484;
    public static final int mtrl_snackbar_message_margin_horizontal = 2131167485;
    public static final int mtrl_snackbar_padding_horizontal = 2131167486;
    /**
     * Another gap: mtrl_snackbar_padding_horizontal is 2131167486 and this field is 2131167488.
     * The textinput run on the next line starts five further on, at 2131167493.
     */
    public static final int mtrl_switch_thumb_elevation = 2131167488;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131167493;
    public static final int mtrl_textinput_box_corner_radius_small = 2131167494;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131167495;
    public static final int mtrl_textinput_box_stroke_width_default = 2131167496;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131167497;
    public static final int mtrl_textinput_counter_margin_start = 2131167498;
    public static final int mtrl_textinput_end_icon_margin_start = 2131167499;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131167500;
    public static final int mtrl_textinput_start_icon_margin_end = 2131167501;
    public static final int mtrl_toolbar_default_height = 2131167502;
    public static final int mtrl_tooltip_arrowSize = 2131167503;
    public static final int mtrl_tooltip_cornerSize = 2131167504;
    public static final int mtrl_tooltip_minHeight = 2131167505;
    public static final int mtrl_tooltip_minWidth = 2131167506;
    public static final int mtrl_tooltip_padding = 2131167507;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131167508;
    /**
     * The notification fields run without gaps from 2131167509 to 2131167523, and
     * number_keyboard_number_size continues the run at 2131167524.
     */
    public static final int notification_action_icon_size = 2131167509;
    public static final int notification_action_text_size = 2131167510;
    public static final int notification_big_circle_margin = 2131167511;
    public static final int notification_content_margin_start = 2131167512;
    public static final int notification_large_icon_height = 2131167513;
    public static final int notification_large_icon_width = 2131167514;
    public static final int notification_main_column_padding_top = 2131167515;
    public static final int notification_media_narrow_margin = 2131167516;
    public static final int notification_right_icon_size = 2131167517;
    public static final int notification_right_side_padding_top = 2131167518;
    public static final int notification_small_icon_background_padding = 2131167519;
    public static final int notification_small_icon_size_as_large = 2131167520;
    public static final int notification_subtext_size = 2131167521;
    public static final int notification_top_pad = 2131167522;
    public static final int notification_top_pad_large_text = 2131167523;
    public static final int number_keyboard_number_size = 2131167524;
    /**
     * Jumps from 2131167524 on the line above to 2131167544, a gap of twenty IDs between two
     * neighbouring fields.
     */
    public static final int outer_circle_stroke_width = 2131167544;
    public static final int outer_circle_width = 2131167545;
    public static final int overflow_button_padding_horizontal = 2131167546;
    public static final int pane_item_diff_height = 2131167547;
    public static final int pane_item_text_size_padding_horizontal = 2131167548;
    public static final int pane_item_text_size_padding_top = 2131167549;
    public static final int pane_open_item_height = 2131167550;
    public static final int pane_open_item_padding_bottom = 2131167551;
    public static final int pane_recycler_translate_y_height = 2131167552;
    /**
     * Starts at 2131167558, six past pane_recycler_translate_y_height at 2131167552; the pane
     * fields before it are consecutive from 2131167547.
     */
    public static final int preference_divider_height = 2131167558;
    public static final int preference_divider_margin_end = 2131167559;
    public static final int preference_divider_margin_horizontal = 2131167560;
    public static final int preference_divider_width = 2131167561;
    public static final int preference_divider_width_change_offset = 2131167562;
    public static final int preference_divider_width_start_count_offset = 2131167563;
    public static final int preference_dropdown_padding_start = 2131167564;
    public static final int preference_icon_minWidth = 2131167565;
    public static final int preference_img_margin_top_multiline = 2131167566;
    public static final int preference_line_alpha_range_change_offset = 2131167567;
    public static final int preference_seekbar_padding_horizontal = 2131167568;
    public static final int preference_seekbar_padding_vertical = 2131167569;
    public static final int preference_seekbar_value_minWidth = 2131167570;
    public static final int preferences_detail_width = 2131167571;
    public static final int preferences_header_width = 2131167572;
    public static final int press_gesture_guidance_height = 2131167573;
    public static final int press_gesture_guidance_width = 2131167574;
    /**
     * Resumes at 2131167577 after press_gesture_guidance_width at 2131167574. The recommended
     * fields then run consecutively to recommended_text_ripple_bg_radius at 2131167593. They are
     * separate resources from the text_ripple_bg_ fields further down (2131167727 to 2131167729),
     * even though they share name suffixes.
     */
    public static final int recommended_preference_list_card_radius = 2131167577;
    public static final int recommended_preference_list_item_common_margin_start = 2131167578;
    public static final int recommended_preference_list_item_common_margin_vertical = 2131167579;
    public static final int recommended_preference_list_item_head_bottom_margin = 2131167580;
    public static final int recommended_preference_list_item_height_common = 2131167581;
    public static final int recommended_preference_list_item_height_head = 2131167582;
    public static final int recommended_preference_list_item_text_size_common = 2131167583;
    public static final int recommended_preference_list_item_text_size_head = 2131167584;
    public static final int recommended_recyclerView_margin_end = 2131167585;
    public static final int recommended_recyclerView_margin_start = 2131167586;
    public static final int recommended_recyclerView_padding_bottom = 2131167587;
    public static final int recommended_recyclerView_padding_end = 2131167588;
    public static final int recommended_recyclerView_padding_start = 2131167589;
    public static final int recommended_recyclerView_padding_top = 2131167590;
    public static final int recommended_text_ripple_bg_padding_horizontal = 2131167591;
    public static final int recommended_text_ripple_bg_padding_vertical = 2131167592;
    public static final int recommended_text_ripple_bg_radius = 2131167593;
    /**
     * Each sign and half variant here is its own resource with its own ID. For example,
     * responsive_ui_gutter is 2131167595 and responsive_ui_gutter_negative is 2131167598, and
     * nothing in this class derives one variant's ID from another.
     */
    public static final int responsive_ui_extend_hierarchy_parent_width = 2131167594;
    public static final int responsive_ui_gutter = 2131167595;
    public static final int responsive_ui_gutter_half = 2131167596;
    public static final int responsive_ui_gutter_half_negative = 2131167597;
    public static final int responsive_ui_gutter_negative = 2131167598;
    public static final int responsive_ui_margin_large = 2131167599;
    public static final int responsive_ui_margin_large_half = 2131167600;
    public static final int responsive_ui_margin_negative = 2131167601;
    public static final int responsive_ui_margin_negative_half = 2131167602;
    public static final int responsive_ui_margin_small = 2131167603;
    public static final int responsive_ui_margin_small_half = 2131167604;
    public static final int responsive_ui_margin_small_negative = 2131167605;
    public static final int responsive_ui_margin_small_negative_half = 2131167606;
    /**
     * Three consecutive IDs, 2131167612 to 2131167614, six past
     * responsive_ui_margin_small_negative_half at 2131167606.
     */
    public static final int security_dialog_checkbox_text_size = 2131167612;
    public static final int security_dialog_msg_text_size = 2131167613;
    public static final int security_dialog_statement_text_size = 2131167614;
    public static final int select_border_length_14 = 2131167619;
    public static final int slide_gesture_guidance_height = 2131167622;
    public static final int slide_gesture_guidance_width = 2131167623;
    /**
     * sp_12 is 2131167625 and sp_16 is 2131167627, two apart. Unlike the dp_ fields, these carry
     * their IDs in the declaration and so are compile-time constants.
     */
    public static final int sp_12 = 2131167625;
    public static final int sp_16 = 2131167627;
    public static final int stepper_button_size = 2131167631;
    /**
     * The only blank final among the later fields. The static block gives it 2131167632, exactly
     * between stepper_button_size (2131167631) and
     * support_abc_action_bar_navigation_padding_start_material (2131167633). Because it has no
     * initializer, it cannot be a switch case label, while both of its neighbours can.
     */
    public static final int stroke_width;
    public static final int support_abc_action_bar_navigation_padding_start_material = 2131167633;
    public static final int support_abc_dialog_padding_material = 2131167634;
    public static final int support_abc_dropdownitem_text_padding_left = 2131167635;
    public static final int support_abc_dropdownitem_text_padding_right = 2131167636;
    public static final int support_abc_edit_text_inset_bottom_material = 2131167637;
    public static final int support_abc_edit_text_inset_horizontal_material = 2131167638;
    public static final int support_abc_edit_text_inset_top_material = 2131167639;
    public static final int support_abc_text_size_body_1_material = 2131167640;
    public static final int support_abc_text_size_button_material = 2131167641;
    public static final int support_abc_text_size_headline_material = 2131167642;
    public static final int support_abc_text_size_large_material = 2131167643;
    public static final int support_abc_text_size_medium_material = 2131167644;
    public static final int support_abc_text_size_small_material = 2131167645;
    public static final int support_abc_text_size_subhead_material = 2131167646;
    public static final int support_preference_assignment_margin_end_in_right = 2131167647;
    public static final int support_preference_assignment_margin_start_has_endreddot_in_rightassignment = 2131167648;
    public static final int support_preference_category_layout_content_padding_bottom = 2131167649;
    public static final int support_preference_category_layout_content_padding_end = 2131167650;
    public static final int support_preference_category_layout_content_padding_top = 2131167651;
    public static final int support_preference_category_layout_content_with_arrow_padding_end = 2131167652;
    public static final int support_preference_category_layout_divider_height = 2131167653;
    public static final int support_preference_category_layout_divider_margin_end = 2131167654;
    public static final int support_preference_category_layout_divider_margin_start = 2131167655;
    public static final int support_preference_category_layout_divider_parent_height = 2131167656;
    public static final int support_preference_category_layout_img_margin_start = 2131167657;
    public static final int support_preference_category_layout_title_margin_end = 2131167658;
    public static final int support_preference_category_layout_title_margin_end_large = 2131167659;
    public static final int support_preference_category_layout_title_margin_end_new = 2131167660;
    public static final int support_preference_category_layout_title_margin_end_tiny = 2131167661;
    public static final int support_preference_category_layout_title_margin_start = 2131167662;
    public static final int support_preference_category_layout_title_margin_start_large = 2131167663;
    public static final int support_preference_category_layout_title_margin_start_small = 2131167664;
    public static final int support_preference_category_layout_title_margin_start_tiny = 2131167665;
    public static final int support_preference_category_layout_tv_custom_status_Tiny = 2131167666;
    public static final int support_preference_category_layout_tv_edit = 2131167667;
    public static final int support_preference_category_layout_tv_status_Tiny = 2131167668;
    public static final int support_preference_category_layout_tv_title = 2131167669;
    public static final int support_preference_category_layout_tv_title_Tiny = 2131167670;
    public static final int support_preference_category_layout_widgetlayout_margin_horizontal = 2131167671;
    public static final int support_preference_category_layout_with_end_icon_padding_end = 2131167672;
    public static final int support_preference_category_padding_top = 2131167673;
    public static final int support_preference_category_title_size = 2131167674;
    public static final int support_preference_detail_preference_padding_left = 2131167675;
    public static final int support_preference_detail_preference_padding_right = 2131167676;
    public static final int support_preference_dialog_edittext_margin_bottom = 2131167677;
    public static final int support_preference_dialog_edittext_margin_horizontal = 2131167678;
    public static final int support_preference_dialog_edittext_margin_top = 2131167679;
    public static final int support_preference_dialog_edittext_min_height = 2131167680;
    public static final int support_preference_dialog_edittext_toolbar_height = 2131167681;
    public static final int support_preference_focus_title_padding = 2131167682;
    public static final int support_preference_foot_preference_padding_bottom = 2131167683;
    public static final int support_preference_footer_preference_margin_bottom = 2131167684;
    public static final int support_preference_header_preference_margin_top = 2131167685;
    public static final int support_preference_header_preference_padding_vertical = 2131167686;
    public static final int support_preference_icon_layout_margin_top = 2131167687;
    public static final int support_preference_icon_red_dot_margin_top = 2131167688;
    public static final int support_preference_image_margin_start = 2131167689;
    public static final int support_preference_image_padding_start = 2131167690;
    public static final int support_preference_listview_item_checkTextView_padding_bottom = 2131167691;
    public static final int support_preference_listview_item_checkTextView_padding_left = 2131167692;
    public static final int support_preference_listview_item_checkTextView_padding_right = 2131167693;
    public static final int support_preference_listview_item_checkTextView_padding_top = 2131167694;
    public static final int support_preference_listview_margin_top = 2131167695;
    public static final int support_preference_margin_between_line = 2131167696;
    public static final int support_preference_mark_checkbox_margin_end = 2131167697;
    public static final int support_preference_min_height = 2131167698;
    public static final int support_preference_red_dot_jump_icon_margin_start = 2131167699;
    public static final int support_preference_red_dot_margin_end = 2131167700;
    public static final int support_preference_red_dot_margin_end_assignment_is_right = 2131167701;
    public static final int support_preference_red_dot_margin_start = 2131167702;
    public static final int support_preference_reddot_margin_end_in_right_hasassignment = 2131167703;
    public static final int support_preference_reddot_margin_end_in_right_noassignment = 2131167704;
    public static final int support_preference_reddot_margin_start_in_right = 2131167705;
    public static final int support_preference_summary_size = 2131167706;
    public static final int support_preference_text_content_padding_bottom = 2131167707;
    public static final int support_preference_text_content_padding_top = 2131167708;
    public static final int support_preference_title_margin_end_in_right = 2131167709;
    public static final int support_preference_title_narrow_padding_start = 2131167710;
    public static final int support_preference_title_padding_end = 2131167711;
    public static final int support_preference_title_padding_end_tiny = 2131167712;
    public static final int support_preference_title_padding_start = 2131167713;
    public static final int support_preference_title_padding_start_tiny = 2131167714;
    public static final int support_preference_title_size = 2131167715;
    public static final int support_preference_widget_focus_jump_margin_start = 2131167716;
    public static final int support_preference_widget_focus_jump_padding_bottom = 2131167717;
    public static final int support_preference_widget_focus_jump_padding_top = 2131167718;
    /**
     * Ordered by name, not by level: level_five is 2131167719, level_four is 2131167723, level_one
     * is 2131167724, level_three is 2131167725 and level_two is 2131167726, with the lowerP and
     * shadow card entries in between. Stepping through these IDs by arithmetic would not visit the
     * levels in number order.
     */
    public static final int support_shadow_size_level_five = 2131167719;
    public static final int support_shadow_size_level_for_lowerP = 2131167720;
    public static final int support_shadow_size_level_for_shadow_card = 2131167721;
    public static final int support_shadow_size_level_for_touch_search_lowerP = 2131167722;
    public static final int support_shadow_size_level_four = 2131167723;
    public static final int support_shadow_size_level_one = 2131167724;
    public static final int support_shadow_size_level_three = 2131167725;
    public static final int support_shadow_size_level_two = 2131167726;
    public static final int text_ripple_bg_padding_horizontal = 2131167727;
    public static final int text_ripple_bg_padding_vertical = 2131167728;
    public static final int text_ripple_bg_radius = 2131167729;
    /**
     * toolBarHeight (2131167732) and toolBarHeightLarge differ only in case from the toolbar_
     * names, but they are distinct fields and resources. They come before tool_tips_ and toolbar_
     * in ID order because 'B' sorts before both '_' and 'b'.
     */
    public static final int toolBarHeight = 2131167732;
    public static final int toolBarHeightLarge = 2131167733;
    public static final int tool_tips_content_text_size = 2131167734;
    public static final int tool_tips_dismiss_background_corner = 2131167735;
    public static final int tool_tips_dismiss_background_height = 2131167736;
    public static final int tool_tips_dismiss_background_width = 2131167737;
    public static final int tool_tips_max_width = 2131167738;
    public static final int toolbar_bottom_padding = 2131167739;
    public static final int toolbar_center_menu_padding_horizontal_compat = 2131167740;
    public static final int toolbar_center_menu_padding_horizontal_expanded = 2131167741;
    public static final int toolbar_center_menu_padding_horizontal_medium = 2131167742;
    public static final int toolbar_center_title_padding_left = 2131167743;
    public static final int toolbar_center_title_padding_right = 2131167744;
    public static final int toolbar_divider_height = 2131167745;
    public static final int toolbar_edge_icon_menu_item_margin = 2131167746;
    public static final int toolbar_edge_text_menu_item_margin = 2131167747;
    public static final int toolbar_horizontal_padding = 2131167748;
    public static final int toolbar_icon_item_horizontal_offset = 2131167749;
    public static final int toolbar_item_vertical_offset = 2131167750;
    public static final int toolbar_menu_overflow_button_padding = 2131167751;
    public static final int toolbar_min_height = 2131167752;
    public static final int toolbar_normal_menu_padding_left = 2131167753;
    public static final int toolbar_normal_menu_padding_left_compat = 2131167754;
    public static final int toolbar_normal_menu_padding_left_expanded = 2131167755;
    public static final int toolbar_normal_menu_padding_left_medium = 2131167756;
    public static final int toolbar_normal_menu_padding_right = 2131167757;
    public static final int toolbar_normal_menu_padding_right_compat = 2131167758;
    public static final int toolbar_normal_menu_padding_right_expanded = 2131167759;
    public static final int toolbar_normal_menu_padding_right_medium = 2131167760;
    public static final int toolbar_normal_menu_padding_tiny_left = 2131167761;
    public static final int toolbar_normal_menu_padding_tiny_right = 2131167762;
    public static final int toolbar_normal_padding_left_compat = 2131167763;
    public static final int toolbar_normal_padding_left_expanded = 2131167764;
    public static final int toolbar_normal_padding_left_medium = 2131167765;
    /**
     * toolbar_normal_padding_left_medium is 2131167765 and this field is 2131167769, so the three
     * IDs between them belong to no field here.
     */
    public static final int toolbar_overflow_menu_padding = 2131167769;
    public static final int toolbar_top_padding = 2131167770;
    public static final int tooltip_corner_radius = 2131167771;
    public static final int tooltip_horizontal_padding = 2131167772;
    public static final int tooltip_margin = 2131167773;
    public static final int tooltip_precise_anchor_extra_offset = 2131167774;
    public static final int tooltip_precise_anchor_threshold = 2131167775;
    public static final int tooltip_vertical_padding = 2131167776;
    public static final int tooltip_y_offset_non_touch = 2131167777;
    /**
     * Last and highest ID in the class, 2131167778; the tooltip fields run consecutively from
     * 2131167771 up to it.
     */
    public static final int tooltip_y_offset_touch = 2131167778;

    static {
        // Runs once when the class is initialized, before any blank final can be read. Java's
        // definite assignment rules require each static blank final to be assigned exactly once,
        // so removing one of these lines or assigning a field twice fails compilation. The
        // statements are independent, so their order does not matter.
        collection_drag_scale_level_1 = 2131165368;
        collection_drag_scale_level_2 = 2131165369;
        collection_drag_scale_level_3 = 2131165370;
        collection_drag_scale_level_4 = 2131165371;
        collection_drag_shadow_card_elevation = 2131165372;
        collection_drag_shadow_card_margin = 2131165373;
        collection_drag_shadow_card_num_height = 2131165374;
        collection_drag_shadow_card_num_width_margin = 2131165375;
        collection_drag_shadow_card_radius = 2131165376;
        collection_drag_shadow_extend = 2131165377;
        collection_drag_shadow_first_card_height = 2131165378;
        collection_drag_shadow_first_card_width = 2131165379;
        // The dp_ values are assigned in name order, and the IDs increase with each line, from
        // 2131166706 for dp_1 to 2131166823 for dp_90.
        dp_1 = 2131166706;
        dp_12 = 2131166720;
        dp_16 = 2131166733;
        dp_1_6 = 2131166745;
        dp_2 = 2131166746;
        dp_24 = 2131166757;
        dp_27 = 2131166765;
        dp_3 = 2131166770;
        dp_35 = 2131166778;
        dp_372 = 2131166782;
        dp_4 = 2131166787;
        dp_40 = 2131166788;
        dp_48 = 2131166795;
        dp_50 = 2131166799;
        dp_8 = 2131166814;
        dp_90 = 2131166823;
        // Assigned after the dp_ fields although declared among the drag fields; only the name on
        // the left decides which field receives 2131166880.
        layout_grid_margin_small = 2131166880;
        // Like every value in this block, a change here reaches callers without recompiling them,
        // because they read the field at run time. The fields with declaration initializers do not
        // behave this way.
        stroke_width = 2131167632;
    }

    /**
     * Private and empty, so no code outside the class can create an instance. Together with the
     * final class, this leaves the static fields as the only way to use R$dimen.
     */
    private R$dimen() {
    }
}
