/*
 * Holds integer identifiers that name the views in the panel and bottom-sheet layouts. They cover
 * the outer coordinator and containers, the drag bar and drag image, the content areas, the
 * toolbar and the bottom bar.
 */
package com.support.panel;

public final class R$id {
    /**
     * Only five ids are fixed at declaration. The other eighteen are blank finals, and each must
     * get exactly one assignment in the static block.
     */
    public static final int bottom_bar;

    public static final int bottom_sheet_dialog = 2131296391;

    public static final int bottom_sheet_toolbar;

    public static final int container;

    public static final int coordinator;

    public static final int coui_dialog_button_divider_1 = 2131296514;

    public static final int coui_dialog_button_divider_2 = 2131296515;

    public static final int coui_draggable_vertical_linear_layout = 2131296516;

    public static final int coui_panel_content_layout;

    public static final int divider_line;

    public static final int drag_img;

    public static final int drag_layout;

    public static final int first_panel_container;

    public static final int panel_container;

    public static final int panel_content;

    public static final int panel_content_wrapper = 2131296941;

    public static final int panel_drag_bar;

    public static final int panel_outside;

    public static final int select_dialog_listview;

    public static final int title_view_container;

    public static final int toolbar;

    public static final int touch_outside;

    public static final int tv_drag_press_bg;

    static {
        // Values assigned here are read at run time rather than copied in as constants. As a
        // result they cannot appear as switch case labels, and any comparison against them has to
        // use if-else tests.
        first_panel_container = 2131296642;
        drag_layout = 2131296606;
        panel_container = 2131296939;
        panel_drag_bar = 2131296942;
        panel_content = 2131296940;
        panel_outside = 2131296943;
        coui_panel_content_layout = 2131296526;
        drag_img = 2131296605;
        tv_drag_press_bg = 2131297323;
        divider_line = 2131296597;
        select_dialog_listview = 2131297113;
        touch_outside = 2131297281;
        bottom_sheet_toolbar = 2131296392;
        toolbar = 2131297271;
        title_view_container = 2131297267;
        coordinator = 2131296489;
        container = 2131296477;
        bottom_bar = 2131296388;
    }

    private R$id() {
    }
}
