/*
 * Groups attribute identifiers into four arrays, one per widget or dialog. Each array is paired
 * with index constants that give an attribute's position in it, so a value read by position with
 * one of those constants belongs to the attribute at that position.
 */
package com.support.panel;

public final class R$styleable {
    /**
     * Each index equals its attribute's position in the array below. For example,
     * COUIBottomSheetDialog_couiShowMaxHeight is 2, and the third entry is
     * R$attr.couiShowMaxHeight. Reordering the array without renumbering these constants would
     * pair an index with the wrong attribute.
     */
    public static final int COUIBottomSheetDialog_couiHandleViewHasPressAnim = 0;

    public static final int COUIBottomSheetDialog_couiIsHandlePanel = 1;

    public static final int COUIBottomSheetDialog_couiShowMaxHeight = 2;

    public static final int COUIBottomSheetDialog_panelBackground = 3;

    public static final int COUIBottomSheetDialog_panelBackgroundTintColor = 4;

    public static final int COUIBottomSheetDialog_panelDragViewIcon = 5;

    public static final int COUIBottomSheetDialog_panelDragViewTintColor = 6;

    /**
     * The entries in this array, as in the other three, are listed in ascending order of their
     * identifier values.
     */
    public static final int[] COUIBottomSheetDialog = {
            R$attr.couiHandleViewHasPressAnim, R$attr.couiIsHandlePanel, R$attr.couiShowMaxHeight, R$attr.panelBackground,
            R$attr.panelBackgroundTintColor, R$attr.panelDragViewIcon, R$attr.panelDragViewTintColor
    };

    public static final int COUIDraggableVerticalLinearLayout_dragViewIcon = 0;

    public static final int COUIDraggableVerticalLinearLayout_dragViewTintColor = 1;

    public static final int COUIDraggableVerticalLinearLayout_hasShadowNinePatchDrawable = 2;

    public static final int[] COUIDraggableVerticalLinearLayout = {
            R$attr.dragViewIcon, R$attr.dragViewTintColor, R$attr.hasShadowNinePatchDrawable
    };

    public static final int COUIPanelPercentFrameLayout_maxPanelHeight = 0;

    public static final int[] COUIPanelPercentFrameLayout = {
            R$attr.maxPanelHeight
    };

    public static final int IgnoreWindowInsetsFrameLayout_ignoreWindowInsetsBottom = 0;

    public static final int IgnoreWindowInsetsFrameLayout_ignoreWindowInsetsLeft = 1;

    public static final int IgnoreWindowInsetsFrameLayout_ignoreWindowInsetsRight = 2;

    public static final int IgnoreWindowInsetsFrameLayout_ignoreWindowInsetsTop = 3;

    public static final int[] IgnoreWindowInsetsFrameLayout = {
            R$attr.ignoreWindowInsetsBottom, R$attr.ignoreWindowInsetsLeft, R$attr.ignoreWindowInsetsRight, R$attr.ignoreWindowInsetsTop
    };

    private R$styleable() {
    }
}
