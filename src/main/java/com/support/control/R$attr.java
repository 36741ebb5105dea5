/*
 * Maps each attribute name to an int identifier through public static final constants with literal
 * values. Each one is therefore a constant variable, so code that reads it has the number copied
 * in when that code is built, and changing a value here does not reach callers built earlier.
 * Names follow code-point order and values rise with them, with gaps, so no code may step from one
 * identifier to the next by adding one. No two constants share a value.
 */
package com.support.control;

/**
 * Final, and its only constructor is private, so it can be neither subclassed nor instantiated and
 * serves purely as a holder of the constants.
 */
public final class R$attr {
   /**
    * beginYear, endYear, minDate and maxDate all bound a range by name, yet they sit far apart
    * because placement follows spelling, not meaning, so look for related entries by name rather
    * than by neighbour.
    */
   public static final int beginYear = 2130968726;
   public static final int calendarSelectedTextColor = 2130968792;
   public static final int calendarTextColor = 2130968793;
   public static final int calendarViewShown = 2130968794;
   /**
    * The six card entries span 2130968795 to 2130968801 but are not consecutive: adding one to
    * cardElevation (2130968797) gives 2130968798, which no constant here holds.
    */
   public static final int cardBackgroundColor = 2130968795;
   public static final int cardCornerRadius = 2130968796;
   public static final int cardElevation = 2130968797;
   public static final int cardMaxElevation = 2130968799;
   public static final int cardPreventCornerOverlap = 2130968800;
   public static final int cardUseCompatPadding = 2130968801;
   /**
    * checkDisabledTextColor comes before the checked names because code-point order puts uppercase
    * D (68) before lowercase e (101), and that same rule sets the order throughout the class.
    */
   public static final int checkDisabledTextColor = 2130968807;
   public static final int checkedBackgroundColor = 2130968812;
   public static final int checkedFontFamily = 2130968815;
   public static final int checkedTextColor = 2130968824;
   public static final int chipAnimationEnable = 2130968831;
   public static final int clipLength = 2130968858;
   /**
    * contentPadding is 2130968964 and contentPaddingBottom 2130968965, but Left is 2130968967 and
    * Top 2130968970, so the side entries do not form an unbroken run.
    */
   public static final int contentPadding = 2130968964;
   public static final int contentPaddingBottom = 2130968965;
   public static final int contentPaddingLeft = 2130968967;
   public static final int contentPaddingRight = 2130968968;
   public static final int contentPaddingTop = 2130968970;
   /**
    * Every name that starts with coui lies between couiCardCornerWeight (2130969031) and
    * couiYearIgnorable (2130969596), so this block splits the unprefixed names into an earlier
    * part and a later part.
    */
   public static final int couiCardCornerWeight = 2130969031;
   public static final int couiChipStyle = 2130969042;
   public static final int couiCircleMaxAlpha = 2130969044;
   public static final int couiCircleNum = 2130969045;
   public static final int couiDatePickerStyle = 2130969158;
   public static final int couiDiameter = 2130969164;
   public static final int couiErrorColor = 2130969195;
   public static final int couiFilledRectangleIconDrawable = 2130969196;
   public static final int couiFocusTextColor = 2130969200;
   public static final int couiIntentSeekBarStyle = 2130969246;
   public static final int couiIsDrawBackground = 2130969248;
   public static final int couiKeyboardBg = 2130969258;
   public static final int couiKeyboardDelete = 2130969259;
   public static final int couiLetterColor = 2130969262;
   public static final int couiLevelSpace = 2130969263;
   public static final int couiLineColor = 2130969265;
   public static final int couiLineWidth = 2130969266;
   public static final int couiLockPatternViewStyle = 2130969280;
   /**
    * couiNOPickerPaddingLeft sorts ahead of couiNormalTextColor because uppercase O comes before
    * lowercase o, and couiOutLinedRectangleIconDrawable precedes couiOuterCircleMaxAlpha on
    * uppercase L against lowercase e.
    */
   public static final int couiNOPickerPaddingLeft = 2130969300;
   public static final int couiNOPickerPaddingRight = 2130969301;
   public static final int couiNormalTextColor = 2130969303;
   public static final int couiNumPressColor = 2130969304;
   public static final int couiNumberBackgroundColor = 2130969305;
   public static final int couiNumberColor = 2130969306;
   public static final int couiNumberPickerStyle = 2130969307;
   public static final int couiNumberTextSize = 2130969308;
   public static final int couiNumericKeyboardStyle = 2130969309;
   public static final int couiOutLinedRectangleIconDrawable = 2130969310;
   public static final int couiOuterCircleMaxAlpha = 2130969311;
   public static final int couiPageIndicatorStyle = 2130969312;
   public static final int couiPathColor = 2130969315;
   /**
    * The nine couiPicker entries, couiPickersMaxWidth included, take the unbroken run 2130969316
    * to 2130969324.
    */
   public static final int couiPickerAdaptiveVibrator = 2130969316;
   public static final int couiPickerAlignPosition = 2130969317;
   public static final int couiPickerBackgroundColor = 2130969318;
   public static final int couiPickerDiffusion = 2130969319;
   public static final int couiPickerRowNumber = 2130969320;
   public static final int couiPickerTouchEffectInterval = 2130969321;
   public static final int couiPickerVerticalFading = 2130969322;
   public static final int couiPickerVisualWidth = 2130969323;
   public static final int couiPickersMaxWidth = 2130969324;
   public static final int couiRectanglePadding = 2130969348;
   public static final int couiRegularColor = 2130969351;
   /**
    * couiSectionSeekBarStyle sorts just before the couiSeekBar run because c precedes e after
    * couiSe, which is why its value 2130969392 sits directly below couiSeekBarAdaptiveVibrator.
    */
   public static final int couiSectionSeekBarStyle = 2130969392;
   /**
    * The 37 couiSeekBar entries run from 2130969393 to 2130969430, and only one value in that
    * span, 2130969408, between couiSeekBarProgressColor and couiSeekBarProgressEnlargeScale, is
    * held by no constant here.
    */
   public static final int couiSeekBarAdaptiveVibrator = 2130969393;
   public static final int couiSeekBarBackGroundEnlargeScale = 2130969394;
   public static final int couiSeekBarBackgroundColor = 2130969395;
   public static final int couiSeekBarBackgroundHeight = 2130969396;
   public static final int couiSeekBarBackgroundHighlightColor = 2130969397;
   public static final int couiSeekBarBackgroundRadius = 2130969398;
   public static final int couiSeekBarBackgroundRoundCornerWeight = 2130969399;
   public static final int couiSeekBarDeformation = 2130969400;
   public static final int couiSeekBarEnableVibrator = 2130969401;
   public static final int couiSeekBarInnerShadowSize = 2130969402;
   public static final int couiSeekBarIsFollowThumb = 2130969403;
   public static final int couiSeekBarMaxWidth = 2130969404;
   public static final int couiSeekBarMinHeight = 2130969405;
   public static final int couiSeekBarPhysicsEnable = 2130969406;
   public static final int couiSeekBarProgressColor = 2130969407;
   public static final int couiSeekBarProgressEnlargeScale = 2130969409;
   public static final int couiSeekBarProgressFull = 2130969410;
   public static final int couiSeekBarProgressHeight = 2130969411;
   public static final int couiSeekBarProgressPaddingHorizontal = 2130969412;
   public static final int couiSeekBarProgressRadius = 2130969413;
   public static final int couiSeekBarProgressRoundCornerWeight = 2130969414;
   public static final int couiSeekBarProgressScaleRadius = 2130969415;
   /**
    * The secondary progress, shadow, inner shadow, thumb shadow, follow-thumb and start-middle
    * names exist only in the couiSeekBar run, and the couiVerticalSeekBar run below has no name
    * matching them.
    */
   public static final int couiSeekBarSecondaryProgressColor = 2130969416;
   public static final int couiSeekBarShadowColor = 2130969417;
   public static final int couiSeekBarShadowSize = 2130969418;
   public static final int couiSeekBarShowProgress = 2130969419;
   public static final int couiSeekBarShowText = 2130969420;
   public static final int couiSeekBarShowThumb = 2130969421;
   public static final int couiSeekBarStartMiddle = 2130969422;
   public static final int couiSeekBarStyle = 2130969423;
   public static final int couiSeekBarText = 2130969424;
   public static final int couiSeekBarTextColor = 2130969425;
   public static final int couiSeekBarTextMarginTop = 2130969426;
   public static final int couiSeekBarThumbColor = 2130969427;
   public static final int couiSeekBarThumbOutRadius = 2130969428;
   public static final int couiSeekBarThumbShadowColor = 2130969429;
   public static final int couiSeekBarThumbShadowSize = 2130969430;
   public static final int couiSetCustomTypeface = 2130969431;
   public static final int couiSideBackgroundColor = 2130969436;
   /**
    * The three couiSimpleLock entries are consecutive, 2130969437 to 2130969439, and sit far from
    * couiLockPatternViewStyle because only spelling sets position.
    */
   public static final int couiSimpleLockFilledRectangleIconColor = 2130969437;
   public static final int couiSimpleLockOutlinedRectangleIconColor = 2130969438;
   public static final int couiSimpleLockStyle = 2130969439;
   public static final int couiSnackBarIcon = 2130969447;
   public static final int couiSuccessColor = 2130969459;
   public static final int couiTimePicker = 2130969526;
   public static final int couiTimePickerStyle = 2130969527;
   /**
    * The 19 couiToolTips entries form the unbroken run 2130969535 to 2130969553, with the four
    * ViewportOffset entries closing it.
    */
   public static final int couiToolTipsArrowDownDrawable = 2130969535;
   public static final int couiToolTipsArrowLeftDrawable = 2130969536;
   public static final int couiToolTipsArrowOverflowOffset = 2130969537;
   public static final int couiToolTipsArrowRightDrawable = 2130969538;
   public static final int couiToolTipsArrowUpDrawable = 2130969539;
   public static final int couiToolTipsBackground = 2130969540;
   public static final int couiToolTipsContainerLayoutGravity = 2130969541;
   public static final int couiToolTipsContainerLayoutMarginBottom = 2130969542;
   public static final int couiToolTipsContainerLayoutMarginEnd = 2130969543;
   public static final int couiToolTipsContainerLayoutMarginStart = 2130969544;
   public static final int couiToolTipsContainerLayoutMarginTop = 2130969545;
   public static final int couiToolTipsContentTextColor = 2130969546;
   public static final int couiToolTipsDetailFloatingStyle = 2130969547;
   public static final int couiToolTipsMinWidth = 2130969548;
   public static final int couiToolTipsStyle = 2130969549;
   public static final int couiToolTipsViewportOffsetBottom = 2130969550;
   public static final int couiToolTipsViewportOffsetEnd = 2130969551;
   public static final int couiToolTipsViewportOffsetStart = 2130969552;
   public static final int couiToolTipsViewportOffsetTop = 2130969553;
   /**
    * The couiVerticalSeekBar run mirrors couiSeekBar with Width and Vertical where that run has
    * Height and Horizontal: BackgroundWidth, ProgressWidth, ProgressPaddingVertical, MaxHeight and
    * MinWidth stand opposite BackgroundHeight, ProgressHeight, ProgressPaddingHorizontal, MaxWidth
    * and MinHeight.
    */
   public static final int couiVerticalSeekBarAdaptiveVibrator = 2130969563;
   public static final int couiVerticalSeekBarBackGroundEnlargeScale = 2130969564;
   public static final int couiVerticalSeekBarBackgroundColor = 2130969565;
   public static final int couiVerticalSeekBarBackgroundHighlightColor = 2130969566;
   public static final int couiVerticalSeekBarBackgroundRadius = 2130969567;
   public static final int couiVerticalSeekBarBackgroundRoundCornerWeight = 2130969568;
   public static final int couiVerticalSeekBarBackgroundWidth = 2130969569;
   public static final int couiVerticalSeekBarDeformation = 2130969570;
   public static final int couiVerticalSeekBarEnableVibrator = 2130969571;
   public static final int couiVerticalSeekBarMaxHeight = 2130969572;
   public static final int couiVerticalSeekBarMinWidth = 2130969573;
   public static final int couiVerticalSeekBarPhysicsEnable = 2130969574;
   public static final int couiVerticalSeekBarProgressColor = 2130969575;
   public static final int couiVerticalSeekBarProgressEnlargeScale = 2130969576;
   public static final int couiVerticalSeekBarProgressFull = 2130969577;
   public static final int couiVerticalSeekBarProgressPaddingVertical = 2130969578;
   public static final int couiVerticalSeekBarProgressRadius = 2130969579;
   public static final int couiVerticalSeekBarProgressRoundCornerWeight = 2130969580;
   public static final int couiVerticalSeekBarProgressScaleRadius = 2130969581;
   public static final int couiVerticalSeekBarProgressWidth = 2130969582;
   public static final int couiVerticalSeekBarShowProgress = 2130969583;
   public static final int couiVerticalSeekBarShowText = 2130969584;
   public static final int couiVerticalSeekBarShowThumb = 2130969585;
   public static final int couiVerticalSeekBarStyle = 2130969586;
   public static final int couiVerticalSeekBarText = 2130969587;
   public static final int couiVerticalSeekBarTextColor = 2130969588;
   public static final int couiVerticalSeekBarTextMarginTop = 2130969589;
   public static final int couiVerticalSeekBarThumbColor = 2130969590;
   public static final int couiVerticalSeekBarThumbOutRadius = 2130969591;
   /**
    * From couiVerticalSeekBarAdaptiveVibrator at 2130969563 through couiYearIgnorable at
    * 2130969596 the values run without a break, 34 entries in all.
    */
   public static final int couiVerticalSpace = 2130969592;
   public static final int couiVibrateLevel = 2130969593;
   public static final int couiWordTextNormalColor = 2130969594;
   public static final int couiWordTextPressColor = 2130969595;
   public static final int couiYearIgnorable = 2130969596;
   /**
    * Names without the coui prefix resume here at 2130969633 and continue to
    * yearListSelectorColor, which holds the largest value in the class, 2130970816.
    */
   public static final int datePickerMode = 2130969633;
   public static final int dayOfWeekBackground = 2130969635;
   public static final int dayOfWeekTextAppearance = 2130969636;
   public static final int defaultSnackBarContentText = 2130969644;
   public static final int disabledTextColor = 2130969666;
   /**
    * The nine dot entries take the unbroken run 2130969683 to 2130969691, while traceDotColor,
    * though its name contains Dot, sits much later because it starts with t.
    */
   public static final int dotClickable = 2130969683;
   public static final int dotColor = 2130969684;
   public static final int dotCornerRadius = 2130969685;
   public static final int dotIsStrokeStyle = 2130969686;
   public static final int dotSize = 2130969687;
   public static final int dotSizeMedium = 2130969688;
   public static final int dotSizeSmall = 2130969689;
   public static final int dotSpacing = 2130969690;
   public static final int dotStrokeWidth = 2130969691;
   public static final int endTextSize = 2130969744;
   public static final int endYear = 2130969745;
   /**
    * The fab entries are not consecutive: fabButtonSize is 2130969789 but fabExpandAnimationEnable
    * is 2130969794, and fabTranslateEnhancementRatio skips 2130969802.
    */
   public static final int fabBackgroundColor = 2130969788;
   public static final int fabButtonSize = 2130969789;
   public static final int fabExpandAnimationEnable = 2130969794;
   public static final int fabLabel = 2130969795;
   public static final int fabLabelBackgroundColor = 2130969796;
   public static final int fabLabelColor = 2130969797;
   public static final int fabLabelNeedVibrate = 2130969798;
   public static final int fabNeedElevation = 2130969799;
   public static final int fabNeedVibrate = 2130969800;
   public static final int fabScaleAnimation = 2130969801;
   public static final int fabTranslateEnhancementRatio = 2130969803;
   public static final int focusTextSize = 2130969849;
   public static final int headerDayOfMonthTextAppearance = 2130969883;
   public static final int headerMonthTextAppearance = 2130969885;
   public static final int headerYearTextAppearance = 2130969886;
   /**
    * The five internal entries, internalLayout through internalMinWidth, are consecutive from
    * 2130969947 to 2130969951.
    */
   public static final int internalLayout = 2130969947;
   public static final int internalMaxHeight = 2130969948;
   public static final int internalMaxWidth = 2130969949;
   public static final int internalMinHeight = 2130969950;
   public static final int internalMinWidth = 2130969951;
   /**
    * isNotificationSnackBar, couiSnackBarIcon, defaultSnackBarContentText and
    * snackBarDisappearTime all contain SnackBar yet are spread across the class by their first
    * letters.
    */
   public static final int isNotificationSnackBar = 2130969969;
   public static final int mainFloatingButtonBackgroundColor = 2130970155;
   public static final int mainFloatingButtonSrc = 2130970156;
   /**
    * maxDate (2130970213) is smaller than minDate (2130970231) only because values follow the
    * order of the names, so comparing two identifiers says nothing about what they name.
    */
   public static final int maxDate = 2130970213;
   public static final int minDate = 2130970231;
   public static final int numberPickerStyle = 2130970299;
   public static final int numberTextSize = 2130970300;
   public static final int offsetHeight = 2130970303;
   public static final int openCheckedTextFontFamily = 2130970310;
   public static final int selectionDivider = 2130970437;
   public static final int selectionDividerHeight = 2130970438;
   public static final int snackBarDisappearTime = 2130970496;
   public static final int solidColor = 2130970500;
   public static final int spinnerShown = 2130970505;
   public static final int srcCompat = 2130970512;
   public static final int startTextSize = 2130970523;
   public static final int traceDotColor = 2130970756;
   /**
    * uncheckedBackgroundColor and uncheckedTextColor sit far from checkedBackgroundColor and
    * checkedTextColor because the un prefix moves them near the end.
    */
   public static final int uncheckedBackgroundColor = 2130970778;
   public static final int uncheckedTextColor = 2130970779;
   public static final int yearListItemTextAppearance = 2130970815;
   public static final int yearListSelectorColor = 2130970816;

   /**
    * Private and empty, since the class holds only static members and needs no instance, and none
    * can be made from outside.
    */
   private R$attr() {
   }
}
