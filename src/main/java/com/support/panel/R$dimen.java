/*
 * Holds integer identifiers for the dimensions that size and place the bottom sheet and panel:
 * corner radii, margins, paddings, peek and maximum heights, and the drag bar and drag view.
 * Several sizes come in pairs, a default entry and one with a tiny-screen or gesture suffix, so
 * code that chooses between them needs both identifiers. Nine entries are constants at
 * declaration, and the rest are blank finals given values in the static block.
 */
package com.support.panel;

public final class R$dimen {
    /**
     * Each blank final in this class must be assigned exactly once in the static block below, or
     * the class will not compile. The assignments there need not follow the declaration order.
     */
    public static final int coui_bottom_sheet_bg_bottom_corner_radius;

    public static final int coui_bottom_sheet_bg_top_corner_radius;

    public static final int coui_bottom_sheet_content_horizontal_padding_with_card;

    public static final int coui_bottom_sheet_dialog_elevation;

    /**
     * Because its value is given where it is declared, this is a compile-time constant that gets
     * copied into every class using it. Changing it means those classes must be rebuilt too.
     */
    public static final int coui_bottom_sheet_ime_half_threshold = 2131165538;

    public static final int coui_bottom_sheet_margin_bottom_default;

    public static final int coui_bottom_sheet_margin_bottom_smallland_default;

    public static final int coui_bottom_sheet_margin_bottom_with_navigationbar = 2131165541;

    public static final int coui_bottom_sheet_margin_top_default;

    public static final int coui_bottom_sheet_margin_vertical_without_status_bar;

    public static final int coui_handle_bottom_sheet_margin_top_default;

    public static final int coui_panel_bar_height;

    public static final int coui_panel_bar_margin_top;

    public static final int coui_panel_bar_total_width = 2131166137;

    public static final int coui_panel_bar_width;

    public static final int coui_panel_bottom_bar_padding_bottom;

    public static final int coui_panel_bottom_bar_padding_top;

    public static final int coui_panel_bottom_button_vertical_padding;

    public static final int coui_panel_default_peek_height;

    public static final int coui_panel_default_peek_height_in_gesture;

    public static final int coui_panel_drag_bar_max_offset;

    public static final int coui_panel_drag_view_height;

    public static final int coui_panel_drag_view_hide_height;

    public static final int coui_panel_drag_view_padding_horizontal = 2131166147;

    public static final int coui_panel_drag_view_padding_vertical = 2131166148;

    public static final int coui_panel_drag_view_shadow_height = 2131166149;

    public static final int coui_panel_drag_view_shadow_margin_top;

    public static final int coui_panel_drag_view_shadow_width = 2131166151;

    public static final int coui_panel_drag_view_width;

    public static final int coui_panel_full_screen_padding_top = 2131166153;

    public static final int coui_panel_max_height;

    public static final int coui_panel_max_height_tiny_screen;

    public static final int coui_panel_min_padding_top;

    public static final int coui_panel_min_padding_top_tiny_screen;

    public static final int coui_panel_normal_padding_top;

    public static final int coui_panel_normal_padding_top_tiny_screen;

    public static final int coui_panel_over_max_height_tiny_screen = 2131166160;

    public static final int coui_panel_pull_up_max_offset;

    static {
        // Fields assigned here are not compile-time constants. They cannot be case labels or
        // annotation values, and each use reads them from this class once it has loaded.
        coui_bottom_sheet_dialog_elevation = 2131165534;
        coui_bottom_sheet_bg_top_corner_radius = 2131165532;
        coui_bottom_sheet_bg_bottom_corner_radius = 2131165531;
        coui_bottom_sheet_content_horizontal_padding_with_card = 2131165533;
        coui_bottom_sheet_margin_bottom_smallland_default = 2131165540;
        coui_bottom_sheet_margin_top_default = 2131165542;
        coui_handle_bottom_sheet_margin_top_default = 2131165913;
        coui_bottom_sheet_margin_vertical_without_status_bar = 2131165543;
        coui_bottom_sheet_margin_bottom_default = 2131165539;
        coui_panel_bar_height = 2131166135;
        coui_panel_bar_width = 2131166138;
        coui_panel_bar_margin_top = 2131166136;
        // The tiny-screen and default maximum heights are separate identifiers. The same split
        // applies to the normal and minimum top paddings assigned just below.
        coui_panel_max_height_tiny_screen = 2131166155;
        coui_panel_max_height = 2131166154;
        coui_panel_default_peek_height_in_gesture = 2131166143;
        coui_panel_default_peek_height = 2131166142;
        coui_panel_normal_padding_top = 2131166158;
        coui_panel_normal_padding_top_tiny_screen = 2131166159;
        coui_panel_min_padding_top_tiny_screen = 2131166157;
        coui_panel_min_padding_top = 2131166156;
        coui_panel_drag_bar_max_offset = 2131166144;
        coui_panel_pull_up_max_offset = 2131166161;
        coui_panel_drag_view_height = 2131166145;
        coui_panel_drag_view_width = 2131166152;
        coui_panel_drag_view_shadow_margin_top = 2131166150;
        coui_panel_drag_view_hide_height = 2131166146;
        coui_panel_bottom_button_vertical_padding = 2131166141;
        coui_panel_bottom_bar_padding_bottom = 2131166139;
        coui_panel_bottom_bar_padding_top = 2131166140;
    }

    private R$dimen() {
    }
}
