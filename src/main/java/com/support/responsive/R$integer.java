/*
 * Holds integer identifiers for the responsive layout integer resources, such as column counts,
 * hierarchy weights and parent widths, one constant per resource name.
 */
package com.support.responsive;

public final class R$integer {
    public static final int inner_responsive_ui_column_12 = 2131361828;
    public static final int inner_responsive_ui_column_2 = 2131361829;
    public static final int inner_responsive_ui_column_4 = 2131361830;
    public static final int inner_responsive_ui_column_8 = 2131361831;
    public static final int inner_responsive_ui_extend_hierarchy_parent_width_300 = 2131361832;
    public static final int inner_responsive_ui_extend_hierarchy_parent_width_360 = 2131361833;
    public static final int layout_grid_column_12 = 2131361835;
    public static final int layout_grid_column_4 = 2131361836;
    public static final int layout_grid_column_8 = 2131361837;
    public static final int responsive_ui_column_count = 2131361906;
    public static final int responsive_ui_extend_hierarchy_child_weight = 2131361907;
    public static final int responsive_ui_extend_hierarchy_parent_weight = 2131361908;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private R$integer() {
    }
}
