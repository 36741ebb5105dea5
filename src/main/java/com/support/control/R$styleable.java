/*
 * Maps named view attributes to positions inside attribute-id arrays, so that view code can read a
 * styled TypedArray by index. Each int[] near the end of the class lists attribute resource ids in
 * ascending order; each int constant named "Group_attr" gives the position of attr inside the
 * array named Group. A caller passes an array such as COUISeekBar to
 * Context.obtainStyledAttributes and then reads slots with constants such as
 * COUISeekBar_couiSeekBarThumbColor. Because index and array are separate members, an index is
 * meaningful only with the array whose name prefixes it. No state changes at run time.
 */
package com.support.control;

/**
 * Holds only static constants and cannot be instantiated or subclassed, because the class is final
 * and its only constructor is private.
 */
public final class R$styleable {
    /**
     * The COUICalendarPicker indices follow the order of the entries in the COUICalendarPicker
     * array, not the alphabetical order of their names: headerBackground is 0, startYear is 1 and
     * endYear is 2, even though they are declared in a different order here. The sixteen indices 0
     * to 15 each name exactly one slot of that sixteen-entry array. As static final int fields set
     * from literals, these values are compile-time constants and are copied into calling classes,
     * so a changed value reaches a caller only when that caller is recompiled.
     */
    public static final int COUICalendarPicker_android_calendarViewShown = 7;
    public static final int COUICalendarPicker_android_dayOfWeekBackground = 8;
    public static final int COUICalendarPicker_android_dayOfWeekTextAppearance = 9;
    /**
     * datePickerMode takes the last slot, 15, because the last and largest id in the
     * COUICalendarPicker array belongs to it.
     */
    public static final int COUICalendarPicker_android_datePickerMode = 15;
    public static final int COUICalendarPicker_android_endYear = 2;
    public static final int COUICalendarPicker_android_firstDayOfWeek = 3;
    public static final int COUICalendarPicker_android_headerBackground = 0;
    public static final int COUICalendarPicker_android_headerDayOfMonthTextAppearance = 11;
    public static final int COUICalendarPicker_android_headerMonthTextAppearance = 10;
    public static final int COUICalendarPicker_android_headerYearTextAppearance = 12;
    public static final int COUICalendarPicker_android_maxDate = 5;
    public static final int COUICalendarPicker_android_minDate = 4;
    public static final int COUICalendarPicker_android_spinnersShown = 6;
    public static final int COUICalendarPicker_android_startYear = 1;
    public static final int COUICalendarPicker_android_yearListItemTextAppearance = 13;
    public static final int COUICalendarPicker_android_yearListSelectorColor = 14;
    /**
     * COUICalendarView uses the same three ids that appear at positions 3, 4 and 5 of
     * COUICalendarPicker, but here they sit at positions 0, 1 and 2. For example, firstDayOfWeek
     * is 3 in the picker group and 0 here, so an index from one group read against the other
     * group's TypedArray gives a different attribute.
     */
    public static final int COUICalendarView_android_firstDayOfWeek = 0;
    public static final int COUICalendarView_android_maxDate = 2;
    public static final int COUICalendarView_android_minDate = 1;
    /**
     * The two android-prefixed attributes take indices 0 and 1 because their ids are the two
     * smallest in the COUICardView array. The remaining attributes fill indices 2 to 13, and the
     * array has fourteen entries.
     */
    public static final int COUICardView_android_minHeight = 1;
    public static final int COUICardView_android_minWidth = 0;
    public static final int COUICardView_cardBackgroundColor = 2;
    public static final int COUICardView_cardCornerRadius = 3;
    public static final int COUICardView_cardElevation = 4;
    public static final int COUICardView_cardMaxElevation = 5;
    public static final int COUICardView_cardPreventCornerOverlap = 6;
    public static final int COUICardView_cardUseCompatPadding = 7;
    public static final int COUICardView_contentPadding = 8;
    public static final int COUICardView_contentPaddingBottom = 9;
    public static final int COUICardView_contentPaddingLeft = 10;
    public static final int COUICardView_contentPaddingRight = 11;
    public static final int COUICardView_contentPaddingTop = 12;
    public static final int COUICardView_couiCardCornerWeight = 13;
    /**
     * Indices 0 to 8 fill the nine-entry COUIChip array with no gaps and no repeats.
     */
    public static final int COUIChip_checkDisabledTextColor = 0;
    public static final int COUIChip_checkedBackgroundColor = 1;
    public static final int COUIChip_checkedFontFamily = 2;
    public static final int COUIChip_checkedTextColor = 3;
    public static final int COUIChip_chipAnimationEnable = 4;
    public static final int COUIChip_disabledTextColor = 5;
    public static final int COUIChip_openCheckedTextFontFamily = 6;
    public static final int COUIChip_uncheckedBackgroundColor = 7;
    public static final int COUIChip_uncheckedTextColor = 8;
    /**
     * Indices 0 to 17 fill the eighteen-entry COUIDatePicker array. couiYearIgnorable sits at
     * position 4 here, and the same id is the only entry of COUILunarDatePicker.
     */
    public static final int COUIDatePicker_beginYear = 0;
    public static final int COUIDatePicker_calendarSelectedTextColor = 1;
    public static final int COUIDatePicker_calendarTextColor = 2;
    public static final int COUIDatePicker_calendarViewShown = 3;
    public static final int COUIDatePicker_couiYearIgnorable = 4;
    public static final int COUIDatePicker_datePickerMode = 5;
    public static final int COUIDatePicker_dayOfWeekBackground = 6;
    public static final int COUIDatePicker_dayOfWeekTextAppearance = 7;
    public static final int COUIDatePicker_endYear = 8;
    public static final int COUIDatePicker_headerDayOfMonthTextAppearance = 9;
    public static final int COUIDatePicker_headerMonthTextAppearance = 10;
    public static final int COUIDatePicker_headerYearTextAppearance = 11;
    public static final int COUIDatePicker_internalLayout = 12;
    public static final int COUIDatePicker_maxDate = 13;
    public static final int COUIDatePicker_minDate = 14;
    public static final int COUIDatePicker_spinnerShown = 15;
    public static final int COUIDatePicker_yearListItemTextAppearance = 16;
    public static final int COUIDatePicker_yearListSelectorColor = 17;
    /**
     * The label group is declared before COUIFloatingButton, but its array is a separate
     * seven-entry array. android_src is at index 0 because its id is the smallest in that array.
     */
    public static final int COUIFloatingButtonLabel_android_src = 0;
    public static final int COUIFloatingButtonLabel_fabBackgroundColor = 1;
    public static final int COUIFloatingButtonLabel_fabLabel = 2;
    public static final int COUIFloatingButtonLabel_fabLabelBackgroundColor = 3;
    public static final int COUIFloatingButtonLabel_fabLabelColor = 4;
    public static final int COUIFloatingButtonLabel_fabLabelNeedVibrate = 5;
    public static final int COUIFloatingButtonLabel_srcCompat = 6;
    /**
     * android_enabled leads at index 0 for the same reason. Indices 0 to 8 fill the nine-entry
     * COUIFloatingButton array.
     */
    public static final int COUIFloatingButton_android_enabled = 0;
    public static final int COUIFloatingButton_fabButtonSize = 1;
    public static final int COUIFloatingButton_fabExpandAnimationEnable = 2;
    public static final int COUIFloatingButton_fabNeedElevation = 3;
    public static final int COUIFloatingButton_fabNeedVibrate = 4;
    public static final int COUIFloatingButton_fabScaleAnimation = 5;
    public static final int COUIFloatingButton_fabTranslateEnhancementRatio = 6;
    public static final int COUIFloatingButton_mainFloatingButtonBackgroundColor = 7;
    public static final int COUIFloatingButton_mainFloatingButtonSrc = 8;
    /**
     * Neither id in the two-entry COUIIntentSeekBar array appears in the COUISeekBar array. These
     * two attributes can therefore be read only through a TypedArray obtained with
     * COUIIntentSeekBar.
     */
    public static final int COUIIntentSeekBar_couiSeekBarIsFollowThumb = 0;
    public static final int COUIIntentSeekBar_couiSeekBarSecondaryProgressColor = 1;
    /**
     * Five indices, 0 to 4, in the same order as the ids in the COUILockPatternView array.
     */
    public static final int COUILockPatternView_couiErrorColor = 0;
    public static final int COUILockPatternView_couiOuterCircleMaxAlpha = 1;
    public static final int COUILockPatternView_couiPathColor = 2;
    public static final int COUILockPatternView_couiRegularColor = 3;
    public static final int COUILockPatternView_couiSuccessColor = 4;
    /**
     * The id at this single slot is the same one stored at index 4 of COUIDatePicker. The same
     * attribute therefore has index 0 here and index 4 there.
     */
    public static final int COUILunarDatePicker_couiYearIgnorable = 0;
    /**
     * The COUINumberPicker constants are not declared in index order. clipLength, index 0, is
     * listed after index 14, and endTextSize, index 15, is listed after startTextSize, index 25.
     * Together the indices 0 to 25 cover every slot of the twenty-six-entry array exactly once, so
     * checking that set is the way to confirm the group after an edit.
     */
    public static final int COUINumberPicker_couiFocusTextColor = 1;
    public static final int COUINumberPicker_couiIsDrawBackground = 2;
    public static final int COUINumberPicker_couiNOPickerPaddingLeft = 3;
    public static final int COUINumberPicker_couiNOPickerPaddingRight = 4;
    public static final int COUINumberPicker_couiNormalTextColor = 5;
    public static final int COUINumberPicker_couiPickerAdaptiveVibrator = 6;
    public static final int COUINumberPicker_couiPickerAlignPosition = 7;
    public static final int COUINumberPicker_couiPickerBackgroundColor = 8;
    public static final int COUINumberPicker_couiPickerDiffusion = 9;
    public static final int COUINumberPicker_couiPickerRowNumber = 10;
    public static final int COUINumberPicker_couiPickerTouchEffectInterval = 11;
    public static final int COUINumberPicker_couiPickerVerticalFading = 12;
    public static final int COUINumberPicker_couiPickerVisualWidth = 13;
    public static final int COUINumberPicker_couiVibrateLevel = 14;
    /**
     * clipLength is at 0 because its id is the smallest entry in the COUINumberPicker array, which
     * puts it ahead of all the coui-prefixed attributes.
     */
    public static final int COUINumberPicker_clipLength = 0;
    public static final int COUINumberPicker_focusTextSize = 16;
    public static final int COUINumberPicker_internalMaxHeight = 17;
    public static final int COUINumberPicker_internalMaxWidth = 18;
    public static final int COUINumberPicker_internalMinHeight = 19;
    public static final int COUINumberPicker_internalMinWidth = 20;
    public static final int COUINumberPicker_startTextSize = 25;
    /**
     * endTextSize falls between the couiVibrateLevel slot, 14, and the focusTextSize slot, 16, by
     * its id's place in the array, which is why it is 15 even though startTextSize is 25.
     */
    public static final int COUINumberPicker_endTextSize = 15;
    public static final int COUINumberPicker_numberTextSize = 21;
    public static final int COUINumberPicker_offsetHeight = 22;
    public static final int COUINumberPicker_selectionDivider = 23;
    public static final int COUINumberPicker_selectionDividerHeight = 24;
    /**
     * Seventeen indices, 0 to 16, match the seventeen ids of the COUINumericKeyboard array.
     */
    public static final int COUINumericKeyboard_couiCircleMaxAlpha = 0;
    public static final int COUINumericKeyboard_couiDiameter = 1;
    public static final int COUINumericKeyboard_couiKeyboardBg = 2;
    public static final int COUINumericKeyboard_couiKeyboardDelete = 3;
    public static final int COUINumericKeyboard_couiLetterColor = 4;
    public static final int COUINumericKeyboard_couiLevelSpace = 5;
    public static final int COUINumericKeyboard_couiLineColor = 6;
    public static final int COUINumericKeyboard_couiLineWidth = 7;
    public static final int COUINumericKeyboard_couiNumPressColor = 8;
    public static final int COUINumericKeyboard_couiNumberBackgroundColor = 9;
    public static final int COUINumericKeyboard_couiNumberColor = 10;
    public static final int COUINumericKeyboard_couiNumberTextSize = 11;
    public static final int COUINumericKeyboard_couiSetCustomTypeface = 12;
    public static final int COUINumericKeyboard_couiSideBackgroundColor = 13;
    public static final int COUINumericKeyboard_couiVerticalSpace = 14;
    public static final int COUINumericKeyboard_couiWordTextNormalColor = 15;
    public static final int COUINumericKeyboard_couiWordTextPressColor = 16;
    /**
     * COUIPageIndicator2 has the same ten ids in the same order as COUIPageIndicator, and its
     * index constants have the same names and values. An index from either group therefore reads
     * the same attribute from a TypedArray built with either array.
     */
    public static final int COUIPageIndicator2_dotClickable = 0;
    public static final int COUIPageIndicator2_dotColor = 1;
    public static final int COUIPageIndicator2_dotCornerRadius = 2;
    public static final int COUIPageIndicator2_dotIsStrokeStyle = 3;
    public static final int COUIPageIndicator2_dotSize = 4;
    public static final int COUIPageIndicator2_dotSizeMedium = 5;
    public static final int COUIPageIndicator2_dotSizeSmall = 6;
    public static final int COUIPageIndicator2_dotSpacing = 7;
    public static final int COUIPageIndicator2_dotStrokeWidth = 8;
    public static final int COUIPageIndicator2_traceDotColor = 9;
    /**
     * The same ten indices for the COUIPageIndicator array, with dotClickable at 0 and
     * traceDotColor at 9.
     */
    public static final int COUIPageIndicator_dotClickable = 0;
    public static final int COUIPageIndicator_dotColor = 1;
    public static final int COUIPageIndicator_dotCornerRadius = 2;
    public static final int COUIPageIndicator_dotIsStrokeStyle = 3;
    public static final int COUIPageIndicator_dotSize = 4;
    public static final int COUIPageIndicator_dotSizeMedium = 5;
    public static final int COUIPageIndicator_dotSizeSmall = 6;
    public static final int COUIPageIndicator_dotSpacing = 7;
    public static final int COUIPageIndicator_dotStrokeWidth = 8;
    public static final int COUIPageIndicator_traceDotColor = 9;
    /**
     * This is the only index into the one-entry COUIPickersCommonAttrs array.
     */
    public static final int COUIPickersCommonAttrs_couiPickersMaxWidth = 0;
    /**
     * Thirty-four indices, 0 to 33, map onto the thirty-four ids of the COUISeekBar array in
     * ascending id order.
     */
    public static final int COUISeekBar_couiSeekBarAdaptiveVibrator = 0;
    public static final int COUISeekBar_couiSeekBarBackGroundEnlargeScale = 1;
    public static final int COUISeekBar_couiSeekBarBackgroundColor = 2;
    public static final int COUISeekBar_couiSeekBarBackgroundHeight = 3;
    public static final int COUISeekBar_couiSeekBarBackgroundHighlightColor = 4;
    public static final int COUISeekBar_couiSeekBarBackgroundRadius = 5;
    public static final int COUISeekBar_couiSeekBarBackgroundRoundCornerWeight = 6;
    public static final int COUISeekBar_couiSeekBarDeformation = 7;
    public static final int COUISeekBar_couiSeekBarEnableVibrator = 8;
    public static final int COUISeekBar_couiSeekBarInnerShadowSize = 9;
    public static final int COUISeekBar_couiSeekBarMaxWidth = 10;
    public static final int COUISeekBar_couiSeekBarMinHeight = 11;
    public static final int COUISeekBar_couiSeekBarPhysicsEnable = 12;
    public static final int COUISeekBar_couiSeekBarProgressColor = 13;
    public static final int COUISeekBar_couiSeekBarProgressEnlargeScale = 14;
    public static final int COUISeekBar_couiSeekBarProgressFull = 15;
    public static final int COUISeekBar_couiSeekBarProgressHeight = 16;
    public static final int COUISeekBar_couiSeekBarProgressPaddingHorizontal = 17;
    public static final int COUISeekBar_couiSeekBarProgressRadius = 18;
    public static final int COUISeekBar_couiSeekBarProgressRoundCornerWeight = 19;
    public static final int COUISeekBar_couiSeekBarProgressScaleRadius = 20;
    public static final int COUISeekBar_couiSeekBarShadowColor = 21;
    public static final int COUISeekBar_couiSeekBarShadowSize = 22;
    public static final int COUISeekBar_couiSeekBarShowProgress = 23;
    public static final int COUISeekBar_couiSeekBarShowText = 24;
    public static final int COUISeekBar_couiSeekBarShowThumb = 25;
    public static final int COUISeekBar_couiSeekBarStartMiddle = 26;
    public static final int COUISeekBar_couiSeekBarText = 27;
    public static final int COUISeekBar_couiSeekBarTextColor = 28;
    public static final int COUISeekBar_couiSeekBarTextMarginTop = 29;
    public static final int COUISeekBar_couiSeekBarThumbColor = 30;
    public static final int COUISeekBar_couiSeekBarThumbOutRadius = 31;
    public static final int COUISeekBar_couiSeekBarThumbShadowColor = 32;
    public static final int COUISeekBar_couiSeekBarThumbShadowSize = 33;
    /**
     * Four indices for the four ids of the COUISimpleLock array.
     */
    public static final int COUISimpleLock_couiCircleNum = 0;
    public static final int COUISimpleLock_couiFilledRectangleIconDrawable = 1;
    public static final int COUISimpleLock_couiOutLinedRectangleIconDrawable = 2;
    public static final int COUISimpleLock_couiRectanglePadding = 3;
    /**
     * Four indices for the four ids of the COUISnackBar array.
     */
    public static final int COUISnackBar_couiSnackBarIcon = 0;
    public static final int COUISnackBar_defaultSnackBarContentText = 1;
    public static final int COUISnackBar_isNotificationSnackBar = 2;
    public static final int COUISnackBar_snackBarDisappearTime = 3;
    /**
     * Seventeen indices, 0 to 16, for the COUIToolTips array. The ids in that array are not
     * consecutive, but the indices are, because each index counts entries in the array, not id
     * values.
     */
    public static final int COUIToolTips_couiToolTipsArrowDownDrawable = 0;
    public static final int COUIToolTips_couiToolTipsArrowLeftDrawable = 1;
    public static final int COUIToolTips_couiToolTipsArrowOverflowOffset = 2;
    public static final int COUIToolTips_couiToolTipsArrowRightDrawable = 3;
    public static final int COUIToolTips_couiToolTipsArrowUpDrawable = 4;
    public static final int COUIToolTips_couiToolTipsBackground = 5;
    public static final int COUIToolTips_couiToolTipsContainerLayoutGravity = 6;
    public static final int COUIToolTips_couiToolTipsContainerLayoutMarginBottom = 7;
    public static final int COUIToolTips_couiToolTipsContainerLayoutMarginEnd = 8;
    public static final int COUIToolTips_couiToolTipsContainerLayoutMarginStart = 9;
    public static final int COUIToolTips_couiToolTipsContainerLayoutMarginTop = 10;
    public static final int COUIToolTips_couiToolTipsContentTextColor = 11;
    public static final int COUIToolTips_couiToolTipsMinWidth = 12;
    public static final int COUIToolTips_couiToolTipsViewportOffsetBottom = 13;
    public static final int COUIToolTips_couiToolTipsViewportOffsetEnd = 14;
    public static final int COUIToolTips_couiToolTipsViewportOffsetStart = 15;
    public static final int COUIToolTips_couiToolTipsViewportOffsetTop = 16;
    /**
     * Twenty-eight indices, 0 to 27, cover the twenty-eight entries of COUIVerticalSeekBar. As
     * with COUIToolTips, gaps between id values do not leave gaps in the indices.
     */
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarAdaptiveVibrator = 0;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackGroundEnlargeScale = 1;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundColor = 2;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundHighlightColor = 3;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundRadius = 4;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundRoundCornerWeight = 5;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarBackgroundWidth = 6;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarDeformation = 7;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarEnableVibrator = 8;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarMaxHeight = 9;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarMinWidth = 10;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarPhysicsEnable = 11;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressColor = 12;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressEnlargeScale = 13;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressFull = 14;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressPaddingVertical = 15;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressRadius = 16;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressRoundCornerWeight = 17;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressScaleRadius = 18;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarProgressWidth = 19;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarShowProgress = 20;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarShowText = 21;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarShowThumb = 22;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarText = 23;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarTextColor = 24;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarTextMarginTop = 25;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarThumbColor = 26;
    public static final int COUIVerticalSeekBar_couiVerticalSeekBarThumbOutRadius = 27;
    /**
     * Each of these two groups has a single attribute, so the only valid index into its one-entry
     * array is 0.
     */
    public static final int NumberPicker_solidColor = 0;
    public static final int TimePicker_couiTimePicker = 0;
    /**
     * The ViewDrawableStatesCompat constants are listed alphabetically, but their values follow
     * the ascending ids of the ten-entry array. focused is therefore 0, window_focused is 1 and
     * enabled is 2, while accelerated, listed first, is 6.
     */
    public static final int ViewDrawableStatesCompat_android_state_accelerated = 6;
    public static final int ViewDrawableStatesCompat_android_state_activated = 5;
    public static final int ViewDrawableStatesCompat_android_state_drag_can_accept = 8;
    public static final int ViewDrawableStatesCompat_android_state_drag_hovered = 9;
    public static final int ViewDrawableStatesCompat_android_state_enabled = 2;
    public static final int ViewDrawableStatesCompat_android_state_focused = 0;
    public static final int ViewDrawableStatesCompat_android_state_hovered = 7;
    public static final int ViewDrawableStatesCompat_android_state_pressed = 4;
    public static final int ViewDrawableStatesCompat_android_state_selected = 3;
    public static final int ViewDrawableStatesCompat_android_state_window_focused = 1;
    /**
     * Every array below is in ascending numeric order, and each index constant above is the
     * position of its attribute in that order. For example, COUICalendarPicker_android_endYear is
     * 2, so it reads the third id of this array. Inserting an id anywhere but the end would shift
     * every later index in the group, and the constants would then point at the wrong slots. These
     * arrays are read at run time, unlike the inlined int constants.
     */
    public static final int[] COUICalendarPicker = {16843055, 16843132, 16843133, 16843581, 16843583, 16843584, 16843595, 16843596, 16843924, 16843925, 16843926, 16843927, 16843928, 16843929, 16843930, 16843955};
    /**
     * This array holds only the three ids that also sit at positions 3 to 5 of COUICalendarPicker.
     */
    public static final int[] COUICalendarView = {16843581, 16843583, 16843584};
    /**
     * There are fourteen entries. The two smallest ids back the android-prefixed indices 0 and 1.
     */
    public static final int[] COUICardView = {16843071, 16843072, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800, 2130968801, 2130968964, 2130968965, 2130968967, 2130968968, 2130968970, 2130969031};
    public static final int[] COUIChip = {2130968807, 2130968812, 2130968815, 2130968824, 2130968831, 2130969666, 2130970310, 2130970778, 2130970779};
    /**
     * There are eighteen entries. The fifth entry, at index 4, is the id that COUILunarDatePicker
     * also uses.
     */
    public static final int[] COUIDatePicker = {2130968726, 2130968792, 2130968793, 2130968794, 2130969596, 2130969633, 2130969635, 2130969636, 2130969745, 2130969883, 2130969885, 2130969886, 2130969947, 2130970213, 2130970231, 2130970505, 2130970815, 2130970816};
    public static final int[] COUIFloatingButton = {16842766, 2130969789, 2130969794, 2130969799, 2130969800, 2130969801, 2130969803, 2130970155, 2130970156};
    public static final int[] COUIFloatingButtonLabel = {16843033, 2130969788, 2130969795, 2130969796, 2130969797, 2130969798, 2130970512};
    /**
     * These two ids fall in gaps of the COUISeekBar array's sequence, so they are not found there.
     */
    public static final int[] COUIIntentSeekBar = {2130969403, 2130969416};
    public static final int[] COUILockPatternView = {2130969195, 2130969311, 2130969315, 2130969351, 2130969459};
    /**
     * This one-entry array shares its id with COUIDatePicker.
     */
    public static final int[] COUILunarDatePicker = {2130969596};
    /**
     * There are twenty-six entries, and the index constants above reach all of them, from
     * clipLength at 0 to startTextSize at 25.
     */
    public static final int[] COUINumberPicker = {2130968858, 2130969200, 2130969248, 2130969300, 2130969301, 2130969303, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969593, 2130969744, 2130969849, 2130969948, 2130969949, 2130969950, 2130969951, 2130970300, 2130970303, 2130970437, 2130970438, 2130970523};
    public static final int[] COUINumericKeyboard = {2130969044, 2130969164, 2130969258, 2130969259, 2130969262, 2130969263, 2130969265, 2130969266, 2130969304, 2130969305, 2130969306, 2130969308, 2130969431, 2130969436, 2130969592, 2130969594, 2130969595};
    /**
     * This array is identical, entry for entry, to COUIPageIndicator2 below.
     */
    public static final int[] COUIPageIndicator = {2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130970756};
    public static final int[] COUIPageIndicator2 = {2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130970756};
    public static final int[] COUIPickersCommonAttrs = {2130969324};
    /**
     * This array is empty and no index constant refers into it, so a TypedArray obtained with it
     * has no slot to read by index.
     */
    public static final int[] COUISectionSeekBar = {};
    /**
     * There are thirty-four entries, matching indices 0 to 33 of the COUISeekBar group.
     */
    public static final int[] COUISeekBar = {2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969404, 2130969405, 2130969406, 2130969407, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430};
    public static final int[] COUISimpleLock = {2130969045, 2130969196, 2130969310, 2130969348};
    public static final int[] COUISnackBar = {2130969447, 2130969644, 2130969969, 2130970496};
    public static final int[] COUIToolTips = {2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969548, 2130969550, 2130969551, 2130969552, 2130969553};
    /**
     * There are twenty-eight entries, matching indices 0 to 27 of the COUIVerticalSeekBar group.
     */
    public static final int[] COUIVerticalSeekBar = {2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591};
    public static final int[] NumberPicker = {2130970500};
    public static final int[] TimePicker = {2130969526};
    /**
     * There are ten entries in ascending order. This order, not the alphabetical order of the
     * state names, sets the ViewDrawableStatesCompat indices.
     */
    public static final int[] ViewDrawableStatesCompat = {16842908, 16842909, 16842910, 16842913, 16842919, 16843518, 16843547, 16843623, 16843624, 16843625};

    /**
     * Without this private constructor the compiler would supply a public default one. With it,
     * code outside the class cannot create an instance.
     */
    private R$styleable() {
    }
}
