/*
 * Holds integer identifiers for the panel and menu background drawables, with and without shadow,
 * plus the drag handle and a pressed-state shadow background.
 */
package com.support.panel;

public final class R$drawable {
    public static final int coui_menu_background = 2131231547;

    public static final int coui_panel_bg_with_shadow;

    public static final int coui_panel_bg_without_shadow;

    public static final int coui_panel_drag_view;

    public static final int coui_panel_nine_patch_bg_with_shadow = 2131231569;

    public static final int coui_pannel_press_shadow_bg = 2131231570;

    static {
        // These are assigned here, not at declaration, so they are not compile-time constants.
        coui_panel_drag_view = 2131231566;
        coui_panel_bg_without_shadow = 2131231565;
        coui_panel_bg_with_shadow = 2131231564;
    }

    private R$drawable() {
    }
}
