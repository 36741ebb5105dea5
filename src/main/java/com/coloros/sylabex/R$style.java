/*
 * Holds int IDs for styles and themes, one per field, in a final class that cannot be
 * instantiated, so callers only read the fields statically. Names run in ASCII order, with
 * capitalised names before lowercase ones, and values rise with that order, leaving gaps where
 * other entries sit between runs. Every field is a compile-time constant, so other classes copy
 * the number in when they compile and keep the old value after a change here until they are
 * recompiled.
 */
package com.coloros.sylabex;

public final class R$style {
    /**
     * The first three theme values are consecutive, 2131886127 to 2131886129; the next entry jumps
     * to 2131886419.
     */
    public static final int AppNoTitleTheme = 2131886127;
    public static final int AppNoTitleTheme_PreferenceFragment = 2131886128;
    public static final int AppTheme = 2131886129;
    public static final int BaseAppTheme = 2131886419;
    public static final int BaseParentTheme = 2131886420;
    public static final int CardPreloadDialogTheme = 2131886581;
    public static final int DirectDefaultBottomSheetDialog = 2131886594;
    public static final int ParticipleRecyclerViewScroll = 2131886634;
    public static final int ReadingBottomSheetDialog = 2131886736;
    public static final int ShoppingBottomSheetDialog = 2131886817;
    public static final int SuperTextToolbarTheme = 2131886818;
    /**
     * These 34 overlay entries take consecutive values from 2131886819 through 2131886852, ordered
     * by name rather than by ordinal word, so Blue_First is 2131886819, Blue_Fourth 2131886820 and
     * Blue_Second 2131886821; code must not step through a colour's values expecting First,
     * Second, Third, Fourth order.
     */
    public static final int SupportOverlay_Theme_Blue_First = 2131886819;
    public static final int SupportOverlay_Theme_Blue_Fourth = 2131886820;
    public static final int SupportOverlay_Theme_Blue_Second = 2131886821;
    public static final int SupportOverlay_Theme_Blue_Third = 2131886822;
    public static final int SupportOverlay_Theme_Green_First = 2131886823;
    public static final int SupportOverlay_Theme_Green_Fourth = 2131886824;
    public static final int SupportOverlay_Theme_Green_Second = 2131886825;
    public static final int SupportOverlay_Theme_Green_Third = 2131886826;
    public static final int SupportOverlay_Theme_Orange_First = 2131886827;
    public static final int SupportOverlay_Theme_Orange_Fourth = 2131886828;
    public static final int SupportOverlay_Theme_Orange_Second = 2131886829;
    public static final int SupportOverlay_Theme_Orange_Third = 2131886830;
    public static final int SupportOverlay_Theme_Red_First = 2131886831;
    public static final int SupportOverlay_Theme_Red_Fourth = 2131886832;
    public static final int SupportOverlay_Theme_Red_Second = 2131886833;
    public static final int SupportOverlay_Theme_Red_Third = 2131886834;
    /**
     * The Single group has ten members, First through Tenth, against four for each colour; by name
     * order Eighth at 2131886835 comes first and Third at 2131886844 last.
     */
    public static final int SupportOverlay_Theme_Single_Eighth = 2131886835;
    public static final int SupportOverlay_Theme_Single_Fifth = 2131886836;
    public static final int SupportOverlay_Theme_Single_First = 2131886837;
    public static final int SupportOverlay_Theme_Single_Fourth = 2131886838;
    public static final int SupportOverlay_Theme_Single_Ninth = 2131886839;
    public static final int SupportOverlay_Theme_Single_Second = 2131886840;
    public static final int SupportOverlay_Theme_Single_Seventh = 2131886841;
    public static final int SupportOverlay_Theme_Single_Sixth = 2131886842;
    public static final int SupportOverlay_Theme_Single_Tenth = 2131886843;
    public static final int SupportOverlay_Theme_Single_Third = 2131886844;
    public static final int SupportOverlay_Theme_SkyBlue_First = 2131886845;
    public static final int SupportOverlay_Theme_SkyBlue_Fourth = 2131886846;
    public static final int SupportOverlay_Theme_SkyBlue_Second = 2131886847;
    public static final int SupportOverlay_Theme_SkyBlue_Third = 2131886848;
    public static final int SupportOverlay_Theme_Yellow_First = 2131886849;
    public static final int SupportOverlay_Theme_Yellow_Fourth = 2131886850;
    public static final int SupportOverlay_Theme_Yellow_Second = 2131886851;
    public static final int SupportOverlay_Theme_Yellow_Third = 2131886852;
    public static final int ThemeDialogAlert = 2131887142;
    public static final int TransparentPreferenceFragment = 2131887259;
    /**
     * Lowercase names start here and follow all capitalised ones, since uppercase letters sort
     * before lowercase; baseScrollBarStyle through card_loading_name_new run without gaps from
     * 2131887771 to 2131887775.
     */
    public static final int baseScrollBarStyle = 2131887771;
    public static final int card_loading = 2131887772;
    public static final int card_loading_icon = 2131887773;
    public static final int card_loading_name = 2131887774;
    public static final int card_loading_name_new = 2131887775;
    public static final int myani = 2131887817;
    public static final int noTransactionAnim = 2131887818;
    public static final int scrollBarStyle = 2131887822;
    public static final int step_title_icon = 2131887823;
    public static final int step_title_text = 2131887824;
    public static final int superTextTooBarTextAppearance = 2131887825;
    public static final int theme_activity_transparent = 2131887828;
    public static final int theme_activity_transparent2 = 2131887829;
    public static final int translate_board_title_text = 2131887830;
    public static final int tts_window_animation_bottom = 2131887831;
    public static final int tts_window_animation_left = 2131887832;
    public static final int tts_window_animation_right = 2131887833;

    /**
     * Private constructor blocks instantiation; the class exists only to carry the static
     * constants.
     */
    private R$style() {
    }
}
