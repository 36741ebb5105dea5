/*
 * Holds integer identifiers for the panel library's theme and widget attributes, which the arrays
 * in R$styleable group into per-widget lists. Most of them are constants set where they are
 * declared.
 */
package com.support.panel;

public final class R$attr {
    public static final int couiBottomSheetDialogStyle;

    public static final int couiDraggableVerticalLinearLayoutStyle;

    public static final int couiHandleViewHasPressAnim = 2130969207;

    public static final int couiIsHandlePanel = 2130969249;

    public static final int couiPanelLayoutWithShadowTint = 2130969313;

    public static final int couiShowMaxHeight = 2130969435;

    public static final int dragViewIcon = 2130969695;

    public static final int dragViewTintColor = 2130969696;

    public static final int hasShadowNinePatchDrawable = 2130969881;

    public static final int ignoreWindowInsetsBottom = 2130969922;

    public static final int ignoreWindowInsetsLeft = 2130969923;

    public static final int ignoreWindowInsetsRight = 2130969924;

    public static final int ignoreWindowInsetsTop = 2130969925;

    public static final int maxPanelHeight = 2130970220;

    public static final int panelBackground = 2130970332;

    public static final int panelBackgroundTintColor = 2130970333;

    public static final int panelDragViewIcon = 2130970334;

    public static final int panelDragViewTintColor = 2130970335;

    static {
        // Because these two style-reference fields are set in the static block rather than at
        // declaration, they are not compile-time constants. Other classes read them at run time,
        // and they cannot serve as switch case labels.
        couiDraggableVerticalLinearLayoutStyle = 2130969168;
        couiBottomSheetDialogStyle = 2130969013;
    }

    private R$attr() {
    }
}
