/*
 * Holds integer identifiers for the panel styles. The draggable linear layout and the default
 * bottom-sheet dialog each have a base, light and dark entry, alongside fit-content, handle,
 * maximum-height and fragment-container styles.
 */
package com.support.panel;

public final class R$style {
    public static final int COUIDraggableVerticalLinearLayout;

    public static final int COUIDraggableVerticalLinearLayout_Dark;

    public static final int COUIDraggableVerticalLinearLayout_Light = 2131886491;

    public static final int COUIFitContentBottomSheetDialog = 2131886492;

    public static final int COUIHandleBottomSheetDialog = 2131886493;

    public static final int COUIPanelFragmentContainerStyle = 2131886548;

    public static final int DarkBottomSheetDialog = 2131886585;

    public static final int DefaultBottomSheetDialog;

    public static final int DefaultBottomSheetDialog_Dark = 2131886588;

    public static final int DefaultBottomSheetDialog_Light = 2131886589;

    public static final int DefaultBottomSheetDialog_MaxHeight = 2131886590;

    static {
        // These three are set when the class loads, not at declaration, so unlike the other styles
        // they are not compile-time constants.
        DefaultBottomSheetDialog = 2131886587;
        COUIDraggableVerticalLinearLayout = 2131886489;
        COUIDraggableVerticalLinearLayout_Dark = 2131886490;
    }

    private R$style() {
    }
}
