/*
 * Holds integer identifiers for the layouts used by bottom-sheet dialogs, list dialogs and panel
 * views. These include a maximum-height dialog variant and a tiny-screen panel view variant.
 */
package com.support.panel;

public final class R$layout {
    public static final int coui_bottom_sheet_dialog;

    public static final int coui_bottom_sheet_dialog_max_height;

    public static final int coui_list_bottom_sheet_dialog_layout;

    public static final int coui_panel_layout;

    public static final int coui_panel_view_layout;

    public static final int coui_panel_view_layout_tiny;

    public static final int design_bottom_sheet_dialog = 2131493074;

    static {
        // All six layouts are assigned in the static block, so none of them is a compile-time
        // constant.
        coui_bottom_sheet_dialog = 2131492922;
        coui_bottom_sheet_dialog_max_height = 2131492923;
        coui_list_bottom_sheet_dialog_layout = 2131492982;
        coui_panel_layout = 2131492995;
        coui_panel_view_layout = 2131492996;
        coui_panel_view_layout_tiny = 2131492997;
    }

    private R$layout() {
    }
}
