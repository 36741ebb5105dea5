/*
 * Pairs int arrays of attribute values with index constants that name positions in them: each
 * index field's prefix names the array it indexes, and its number is the slot counted from zero,
 * so CropImageView_maskColor, 3, selects CropImageView[3], 2130970161. Within each prefix the
 * indexes follow the alphabetical order of the suffixes and run without gaps up to the array
 * length minus one.
 */
package com.coloros.sylabex;

public final class R$styleable {
    public static final int AutoSizeLinearLayout_auto_maxHeight = 0;
    public static final int AutoSizeLinearLayout_auto_maxWidth = 1;
    public static final int CropImageView_cornerColor = 0;
    public static final int CropImageView_cornerLength = 1;
    public static final int CropImageView_cornerStroke = 2;
    public static final int CropImageView_maskColor = 3;
    public static final int DragImageLayout_isLayoutCenter = 0;
    public static final int OplusMaxLinearLayout_landscapeMaxHeight = 0;
    public static final int OplusMaxLinearLayout_landscapeMaxWidth = 1;
    public static final int OplusMaxLinearLayout_portraitMaxHeight = 2;
    public static final int OplusMaxLinearLayout_portraitMaxWidth = 3;
    public static final int RoundFrameLayout_couiClipType = 0;
    public static final int RoundFrameLayout_couirfRoundCornerWeight = 1;
    public static final int RoundFrameLayout_rfRadius = 2;
    public static final int SegmentView_selected_bg = 0;
    public static final int SlidingUpPanelLayout_slideAnchorPoint = 0;
    public static final int SlidingUpPanelLayout_slideClipPanel = 1;
    public static final int SlidingUpPanelLayout_slideDragView = 2;
    public static final int SlidingUpPanelLayout_slideFadeColor = 3;
    public static final int SlidingUpPanelLayout_slideFlingVelocity = 4;
    public static final int SlidingUpPanelLayout_slideInitialState = 5;
    public static final int SlidingUpPanelLayout_slideOverlay = 6;
    public static final int SlidingUpPanelLayout_slidePanelHeight = 7;
    public static final int SlidingUpPanelLayout_slideParallaxOffset = 8;
    public static final int SlidingUpPanelLayout_slideScrollableView = 9;
    public static final int SlidingUpPanelLayout_slideShadowHeight = 10;
    /**
     * Each array lists its values in ascending order, and its length matches its index group, such
     * as two for AutoSizeLinearLayout and eleven for SlidingUpPanelLayout with indexes 0 through
     * 10; adding a value to an array means renumbering every index constant after it.
     */
    public static final int[] AutoSizeLinearLayout = new int[]{2130968687, 2130968688};
    public static final int[] CropImageView = new int[]{2130968978, 2130968984, 2130968991, 2130970161};
    public static final int[] DragImageLayout = new int[]{2130969963};
    public static final int[] OplusMaxLinearLayout = new int[]{2130970017, 2130970018, 2130970363, 2130970364};
    public static final int[] RoundFrameLayout = new int[]{2130969069, 2130969611, 2130970410};
    public static final int[] SegmentView = new int[]{2130970436};
    public static final int[] SlidingUpPanelLayout = new int[]{2130970483, 2130970484, 2130970485, 2130970486, 2130970487, 2130970488, 2130970489, 2130970490, 2130970491, 2130970492, 2130970493};

    /**
     * Private constructor keeps the class from being instantiated; only its static members are
     * meant for use.
     */
    private R$styleable() {
    }
}
