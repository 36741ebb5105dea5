/*
 * Holds integer identifiers for the responsive layout dimension resources, one constant per named
 * dimension, for looking values up through Android's Resources API. By name they cover layout grid
 * gutters and margins and responsive UI gutters and margins, including half and negative variants.
 * The numbers are identifiers only, not sizes.
 */
package com.support.responsive;

public final class R$dimen {
    public static final int layout_grid_gutter = 2131166871;
    public static final int layout_grid_gutter_expanded = 2131166872;
    public static final int layout_grid_margin_compat_large = 2131166873;
    public static final int layout_grid_margin_compat_small = 2131166874;
    public static final int layout_grid_margin_expanded_large = 2131166875;
    public static final int layout_grid_margin_expanded_small = 2131166876;
    public static final int layout_grid_margin_large = 2131166877;
    public static final int layout_grid_margin_medium_large = 2131166878;
    public static final int layout_grid_margin_medium_small = 2131166879;
    public static final int layout_grid_margin_small = 2131166880;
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
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private R$dimen() {
    }
}
