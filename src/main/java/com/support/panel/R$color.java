/*
 * Holds integer identifiers for the panel's colors and color selectors, including light and dark
 * variants for the drag view, the background tint and the navigation bar.
 */
package com.support.panel;

public final class R$color {
    public static final int coui_bottom_alert_dialog_button_text_color_selector = 2131100354;

    public static final int coui_bottom_alert_dialog_summary_text_color_selector = 2131100358;

    public static final int coui_panel_bar_view_color;

    public static final int coui_panel_drag_view_color = 2131100967;

    public static final int coui_panel_drag_view_color_dark = 2131100968;

    public static final int coui_panel_drag_view_color_light = 2131100969;

    public static final int coui_panel_follow_hand_spot_shadow_color;

    public static final int coui_panel_layout_tint_dark = 2131100971;

    public static final int coui_panel_layout_with_shadow_tint = 2131100972;

    public static final int coui_panel_layout_with_shadow_tint_dark = 2131100973;

    public static final int coui_panel_layout_with_shadow_tint_light = 2131100974;

    public static final int coui_panel_navigation_bar_color;

    public static final int coui_panel_navigation_bar_color_dark = 2131100976;

    static {
        // These three are assigned here instead of at declaration, so they are not compile-time
        // constants. Code elsewhere reads them from this class at run time, and they cannot be
        // used as switch labels.
        coui_panel_follow_hand_spot_shadow_color = 2131100970;
        coui_panel_bar_view_color = 2131100966;
        coui_panel_navigation_bar_color = 2131100975;
    }

    private R$color() {
    }
}
