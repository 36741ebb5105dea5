/*
 * Holds integer identifiers for three boolean resources. The private constructor prevents any
 * instance from being created.
 */
package com.support.panel;

public final class R$bool {
    public static final int is_coui_bottom_sheet_dialog_in_big_screen = 2131034120;

    public static final int is_coui_bottom_sheet_ime_adjust_in_constraint_layout = 2131034121;

    public static final int is_ignore_nav_height_in_panel_ime_adjust = 2131034123;

    private R$bool() {
    }
}
