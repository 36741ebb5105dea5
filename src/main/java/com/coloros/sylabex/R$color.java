/*
 * Maps each named color entry to a fixed int ID for Android resource lookups. The class only holds
 * constants: nothing is computed, no state changes and no call order applies. Every value shares
 * the 0x7f06 upper half, and values rise strictly in declaration order, so no two names share an
 * ID. An ID here is not a color value itself; it must be resolved through the platform's resource
 * lookup before drawing.
 */
package com.coloros.sylabex;

/**
 * Final with a private constructor, so it can be neither subclassed nor created; all access goes
 * through its static fields.
 */
public final class R$color
{

    /**
     * Private, so the class cannot be created from outside; it exists only to hold the constants.
     */
    private R$color()
    {
    }

    /**
     * Every field is a static final int with a constant initializer, so Java copies its value into
     * each class that reads it at compile time. A changed value therefore reaches only recompiled
     * callers, and distinct values allow these names as switch case labels. For example,
     * 0x7f060098 appears in logs as 2131099800.
     */
    public static final int article_divider_color = 0x7f060098;
    public static final int article_url_text_color = 0x7f060099;
    public static final int auto_list_item_color = 0x7f06009a;
    public static final int auto_list_item_ripple_color = 0x7f06009b;
    public static final int bg_article_summary_stop_button = 0x7f0600a1;
    /**
     * These names sort as text, not by their numeric suffix, and the IDs follow that text order.
     * So black_alpha100 (0x7f0600a3) comes below black_alpha15 (0x7f0600a4), and black_alpha6
     * (0x7f0600ab) lands between black_alpha55 and black_alpha60. Never infer one ID from a
     * suffix.
     */
    public static final int black_alpha10 = 0x7f0600a2;
    public static final int black_alpha100 = 0x7f0600a3;
    public static final int black_alpha15 = 0x7f0600a4;
    public static final int black_alpha20 = 0x7f0600a5;
    public static final int black_alpha30 = 0x7f0600a6;
    public static final int black_alpha35 = 0x7f0600a7;
    public static final int black_alpha40 = 0x7f0600a8;
    public static final int black_alpha50 = 0x7f0600a9;
    public static final int black_alpha55 = 0x7f0600aa;
    public static final int black_alpha6 = 0x7f0600ab;
    public static final int black_alpha60 = 0x7f0600ac;
    public static final int black_alpha66 = 0x7f0600ad;
    public static final int black_alpha70 = 0x7f0600ae;
    public static final int black_alpha85 = 0x7f0600af;
    public static final int blueColorPrimaryText = 0x7f0600b0;
    public static final int blur_light_color = 0x7f0600b2;
    public static final int blur_light_color_dark = 0x7f0600b3;
    public static final int bubble_card_blur_background_color = 0x7f0600bc;
    public static final int bubble_card_blur_border_color = 0x7f0600bd;
    public static final int card_bg = 0x7f0600c1;
    public static final int card_content_color = 0x7f0600c2;
    public static final int card_icon_color = 0x7f0600c3;
    public static final int card_label_color = 0x7f0600c4;
    public static final int card_title_color = 0x7f0600c5;
    /**
     * The hex-like part of names such as color_007BFF is text only; the four IDs 0x7f0600cf to
     * 0x7f0600d2 are consecutive and say nothing about the drawn color.
     */
    public static final int color_000000 = 0x7f0600cf;
    public static final int color_007BFF = 0x7f0600d0;
    public static final int color_2D40E9 = 0x7f0600d1;
    public static final int color_39bf56 = 0x7f0600d2;
    public static final int color_close_article = 0x7f0600d4;
    public static final int color_dialog_context_text = 0x7f0600d5;
    public static final int color_divider_line = 0x7f0600d6;
    public static final int color_indicate = 0x7f0600d7;
    public static final int color_segment_button_text_color = 0x7f0600da;
    public static final int color_segment_button_text_color_disable = 0x7f0600db;
    public static final int color_segment_button_text_color_pressed = 0x7f0600dc;
    public static final int color_tab_divider = 0x7f0600dd;
    public static final int color_text_net_error = 0x7f0600de;
    public static final int color_text_ripple_bg_color = 0x7f0600df;
    public static final int color_tts_inout_bg = 0x7f0600e0;
    public static final int color_white = 0x7f0600e1;
    public static final int common_text_color = 0x7f0600e2;
    public static final int copy_text_bg = 0x7f0600e3;
    /**
     * Each hue and ordinal forms a block of six suffixes: BarDisabledColor, LightNormal,
     * LightPressed, Normal, Pressed and TextHighLight. In this First block the six IDs step by
     * one, from 0x7f0600f3 to 0x7f0600f8.
     */
    public static final int couiBlueFirstBarDisabledColor = 0x7f0600f3;
    public static final int couiBlueFirstLightNormal = 0x7f0600f4;
    public static final int couiBlueFirstLightPressed = 0x7f0600f5;
    public static final int couiBlueFirstNormal = 0x7f0600f6;
    public static final int couiBlueFirstPressed = 0x7f0600f7;
    public static final int couiBlueFirstTextHighLight = 0x7f0600f8;
    /**
     * Ordinals sort as text (First, Fourth, Second, Third), so the Fourth block sits between First
     * and Second. After this BarDisabledColor the IDs jump by four, 0x7f0600f9 to 0x7f0600fd, so
     * arithmetic between members of a block gives wrong IDs.
     */
    public static final int couiBlueFourthBarDisabledColor = 0x7f0600f9;
    public static final int couiBlueFourthLightNormal = 0x7f0600fd;
    public static final int couiBlueFourthLightPressed = 0x7f0600fe;
    public static final int couiBlueFourthNormal = 0x7f0600ff;
    public static final int couiBlueFourthPressed = 0x7f060100;
    public static final int couiBlueFourthTextHighLight = 0x7f060101;
    public static final int couiBlueSecondBarDisabledColor = 0x7f060102;
    public static final int couiBlueSecondLightNormal = 0x7f060106;
    public static final int couiBlueSecondLightPressed = 0x7f060107;
    public static final int couiBlueSecondNormal = 0x7f060108;
    public static final int couiBlueSecondPressed = 0x7f060109;
    public static final int couiBlueSecondTextHighLight = 0x7f06010a;
    public static final int couiBlueThirdBarDisabledColor = 0x7f06010b;
    public static final int couiBlueThirdLightNormal = 0x7f06010f;
    public static final int couiBlueThirdLightPressed = 0x7f060110;
    public static final int couiBlueThirdNormal = 0x7f060111;
    public static final int couiBlueThirdPressed = 0x7f060112;
    public static final int couiBlueThirdTextHighLight = 0x7f060113;
    /**
     * The Green blocks start at 0x7f06013a, well above Blue's last ID 0x7f060113. They repeat the
     * same six suffixes and the same text order of ordinals.
     */
    public static final int couiGreenFirstBarDisabledColor = 0x7f06013a;
    public static final int couiGreenFirstLightNormal = 0x7f06013b;
    public static final int couiGreenFirstLightPressed = 0x7f06013c;
    public static final int couiGreenFirstNormal = 0x7f06013d;
    public static final int couiGreenFirstPressed = 0x7f06013e;
    public static final int couiGreenFirstTextHighLight = 0x7f06013f;
    public static final int couiGreenFourthBarDisabledColor = 0x7f060140;
    public static final int couiGreenFourthLightNormal = 0x7f060144;
    public static final int couiGreenFourthLightPressed = 0x7f060145;
    public static final int couiGreenFourthNormal = 0x7f060146;
    public static final int couiGreenFourthPressed = 0x7f060147;
    public static final int couiGreenFourthTextHighLight = 0x7f060148;
    public static final int couiGreenSecondBarDisabledColor = 0x7f060149;
    public static final int couiGreenSecondLightNormal = 0x7f06014d;
    public static final int couiGreenSecondLightPressed = 0x7f06014e;
    public static final int couiGreenSecondNormal = 0x7f06014f;
    public static final int couiGreenSecondPressed = 0x7f060150;
    public static final int couiGreenSecondTextHighLight = 0x7f060151;
    public static final int couiGreenThirdBarDisabledColor = 0x7f060152;
    public static final int couiGreenThirdLightNormal = 0x7f060156;
    public static final int couiGreenThirdLightPressed = 0x7f060157;
    public static final int couiGreenThirdNormal = 0x7f060158;
    public static final int couiGreenThirdPressed = 0x7f060159;
    public static final int couiGreenThirdTextHighLight = 0x7f06015a;
    /**
     * Of the hue groups here, only Green has a TintControlNormal2 entry. Code that treats hues as
     * interchangeable cannot look up this name for Blue, Orange, Red, SkyBlue or Yellow.
     */
    public static final int couiGreenTintControlNormal2 = 0x7f060160;
    public static final int couiOrangeFirstBarDisabledColor = 0x7f060175;
    public static final int couiOrangeFirstLightNormal = 0x7f060176;
    public static final int couiOrangeFirstLightPressed = 0x7f060177;
    public static final int couiOrangeFirstNormal = 0x7f060178;
    public static final int couiOrangeFirstPressed = 0x7f060179;
    public static final int couiOrangeFirstTextHighLight = 0x7f06017a;
    public static final int couiOrangeFourthBarDisabledColor = 0x7f06017b;
    public static final int couiOrangeFourthLightNormal = 0x7f06017f;
    public static final int couiOrangeFourthLightPressed = 0x7f060180;
    public static final int couiOrangeFourthNormal = 0x7f060181;
    public static final int couiOrangeFourthPressed = 0x7f060182;
    public static final int couiOrangeFourthTextHighLight = 0x7f060183;
    public static final int couiOrangeSecondBarDisabledColor = 0x7f060184;
    public static final int couiOrangeSecondLightNormal = 0x7f060188;
    public static final int couiOrangeSecondLightPressed = 0x7f060189;
    public static final int couiOrangeSecondNormal = 0x7f06018a;
    public static final int couiOrangeSecondPressed = 0x7f06018b;
    public static final int couiOrangeSecondTextHighLight = 0x7f06018c;
    public static final int couiOrangeThirdBarDisabledColor = 0x7f06018d;
    public static final int couiOrangeThirdLightNormal = 0x7f060191;
    public static final int couiOrangeThirdLightPressed = 0x7f060192;
    public static final int couiOrangeThirdNormal = 0x7f060193;
    public static final int couiOrangeThirdPressed = 0x7f060194;
    public static final int couiOrangeThirdTextHighLight = 0x7f060195;
    /**
     * Red follows Orange in both name and ID, from 0x7f0601ad up to 0x7f0601cd, with the same jump
     * of four after each non-First BarDisabledColor.
     */
    public static final int couiRedFirstBarDisabledColor = 0x7f0601ad;
    public static final int couiRedFirstLightNormal = 0x7f0601ae;
    public static final int couiRedFirstLightPressed = 0x7f0601af;
    public static final int couiRedFirstNormal = 0x7f0601b0;
    public static final int couiRedFirstPressed = 0x7f0601b1;
    public static final int couiRedFirstTextHighLight = 0x7f0601b2;
    public static final int couiRedFourthBarDisabledColor = 0x7f0601b3;
    public static final int couiRedFourthLightNormal = 0x7f0601b7;
    public static final int couiRedFourthLightPressed = 0x7f0601b8;
    public static final int couiRedFourthNormal = 0x7f0601b9;
    public static final int couiRedFourthPressed = 0x7f0601ba;
    public static final int couiRedFourthTextHighLight = 0x7f0601bb;
    public static final int couiRedSecondBarDisabledColor = 0x7f0601bc;
    public static final int couiRedSecondLightNormal = 0x7f0601c0;
    public static final int couiRedSecondLightPressed = 0x7f0601c1;
    public static final int couiRedSecondNormal = 0x7f0601c2;
    public static final int couiRedSecondPressed = 0x7f0601c3;
    public static final int couiRedSecondTextHighLight = 0x7f0601c4;
    public static final int couiRedThirdBarDisabledColor = 0x7f0601c5;
    public static final int couiRedThirdLightNormal = 0x7f0601c9;
    public static final int couiRedThirdLightPressed = 0x7f0601ca;
    public static final int couiRedThirdNormal = 0x7f0601cb;
    public static final int couiRedThirdPressed = 0x7f0601cc;
    public static final int couiRedThirdTextHighLight = 0x7f0601cd;
    /**
     * The Single groups have ten ordinals sorted as text: Eighth, Fifth, First, Fourth, Ninth,
     * Second, Seventh, Sixth, Tenth, Third. So Eighth (0x7f0601d7) has a lower ID than First
     * (0x7f0601e9), and Tenth falls just before Third.
     */
    public static final int couiSingleEighthBarDisabledColor = 0x7f0601d7;
    public static final int couiSingleEighthLightNormal = 0x7f0601db;
    public static final int couiSingleEighthLightPressed = 0x7f0601dc;
    public static final int couiSingleEighthNormal = 0x7f0601dd;
    public static final int couiSingleEighthPressed = 0x7f0601de;
    public static final int couiSingleEighthTextHighLight = 0x7f0601df;
    public static final int couiSingleFifthBarDisabledColor = 0x7f0601e0;
    public static final int couiSingleFifthLightNormal = 0x7f0601e4;
    public static final int couiSingleFifthLightPressed = 0x7f0601e5;
    public static final int couiSingleFifthNormal = 0x7f0601e6;
    public static final int couiSingleFifthPressed = 0x7f0601e7;
    public static final int couiSingleFifthTextHighLight = 0x7f0601e8;
    public static final int couiSingleFirstBarDisabledColor = 0x7f0601e9;
    public static final int couiSingleFirstLightNormal = 0x7f0601ed;
    public static final int couiSingleFirstLightPressed = 0x7f0601ee;
    public static final int couiSingleFirstNormal = 0x7f0601ef;
    public static final int couiSingleFirstPressed = 0x7f0601f0;
    public static final int couiSingleFirstTextHighLight = 0x7f0601f1;
    public static final int couiSingleFourthBarDisabledColor = 0x7f0601f2;
    public static final int couiSingleFourthLightNormal = 0x7f0601f6;
    public static final int couiSingleFourthLightPressed = 0x7f0601f7;
    public static final int couiSingleFourthNormal = 0x7f0601f8;
    public static final int couiSingleFourthPressed = 0x7f0601f9;
    public static final int couiSingleFourthTextHighLight = 0x7f0601fa;
    public static final int couiSingleNinthBarDisabledColor = 0x7f0601fb;
    public static final int couiSingleNinthLightNormal = 0x7f0601ff;
    public static final int couiSingleNinthLightPressed = 0x7f060200;
    public static final int couiSingleNinthNormal = 0x7f060201;
    public static final int couiSingleNinthPressed = 0x7f060202;
    public static final int couiSingleNinthTextHighLight = 0x7f060203;
    public static final int couiSingleSecondBarDisabledColor = 0x7f060204;
    public static final int couiSingleSecondLightNormal = 0x7f060208;
    public static final int couiSingleSecondLightPressed = 0x7f060209;
    public static final int couiSingleSecondNormal = 0x7f06020a;
    public static final int couiSingleSecondPressed = 0x7f06020b;
    public static final int couiSingleSecondTextHighLight = 0x7f06020c;
    public static final int couiSingleSeventhBarDisabledColor = 0x7f06020d;
    public static final int couiSingleSeventhLightNormal = 0x7f060211;
    public static final int couiSingleSeventhLightPressed = 0x7f060212;
    public static final int couiSingleSeventhNormal = 0x7f060213;
    public static final int couiSingleSeventhPressed = 0x7f060214;
    public static final int couiSingleSeventhTextHighLight = 0x7f060215;
    public static final int couiSingleSixthBarDisabledColor = 0x7f060216;
    public static final int couiSingleSixthLightNormal = 0x7f06021a;
    public static final int couiSingleSixthLightPressed = 0x7f06021b;
    public static final int couiSingleSixthNormal = 0x7f06021c;
    public static final int couiSingleSixthPressed = 0x7f06021d;
    public static final int couiSingleSixthTextHighLight = 0x7f06021e;
    public static final int couiSingleTenthBarDisabledColor = 0x7f06021f;
    public static final int couiSingleTenthLightNormal = 0x7f060223;
    public static final int couiSingleTenthLightPressed = 0x7f060224;
    public static final int couiSingleTenthNormal = 0x7f060225;
    public static final int couiSingleTenthPressed = 0x7f060226;
    public static final int couiSingleTenthTextHighLight = 0x7f060227;
    public static final int couiSingleThirdBarDisabledColor = 0x7f060228;
    public static final int couiSingleThirdLightNormal = 0x7f06022c;
    public static final int couiSingleThirdLightPressed = 0x7f06022d;
    public static final int couiSingleThirdNormal = 0x7f06022e;
    public static final int couiSingleThirdPressed = 0x7f06022f;
    public static final int couiSingleThirdTextHighLight = 0x7f060230;
    /**
     * SkyBlue sorts after Single because "Sk" follows "Si", so its blocks begin at 0x7f06023d,
     * above Single's last ID 0x7f060230.
     */
    public static final int couiSkyBlueFirstBarDisabledColor = 0x7f06023d;
    public static final int couiSkyBlueFirstLightNormal = 0x7f06023e;
    public static final int couiSkyBlueFirstLightPressed = 0x7f06023f;
    public static final int couiSkyBlueFirstNormal = 0x7f060240;
    public static final int couiSkyBlueFirstPressed = 0x7f060241;
    public static final int couiSkyBlueFirstTextHighLight = 0x7f060242;
    public static final int couiSkyBlueFourthBarDisabledColor = 0x7f060243;
    public static final int couiSkyBlueFourthLightNormal = 0x7f060247;
    public static final int couiSkyBlueFourthLightPressed = 0x7f060248;
    public static final int couiSkyBlueFourthNormal = 0x7f060249;
    public static final int couiSkyBlueFourthPressed = 0x7f06024a;
    public static final int couiSkyBlueFourthTextHighLight = 0x7f06024b;
    public static final int couiSkyBlueSecondBarDisabledColor = 0x7f06024c;
    public static final int couiSkyBlueSecondLightNormal = 0x7f060250;
    public static final int couiSkyBlueSecondLightPressed = 0x7f060251;
    public static final int couiSkyBlueSecondNormal = 0x7f060252;
    public static final int couiSkyBlueSecondPressed = 0x7f060253;
    public static final int couiSkyBlueSecondTextHighLight = 0x7f060254;
    public static final int couiSkyBlueThirdBarDisabledColor = 0x7f060255;
    public static final int couiSkyBlueThirdLightNormal = 0x7f060259;
    public static final int couiSkyBlueThirdLightPressed = 0x7f06025a;
    public static final int couiSkyBlueThirdNormal = 0x7f06025b;
    public static final int couiSkyBlueThirdPressed = 0x7f06025c;
    public static final int couiSkyBlueThirdTextHighLight = 0x7f06025d;
    /**
     * Yellow is the last hue block, from 0x7f06027f to 0x7f06029f, and keeps the six-suffix
     * pattern and the jumps after BarDisabledColor.
     */
    public static final int couiYellowFirstBarDisabledColor = 0x7f06027f;
    public static final int couiYellowFirstLightNormal = 0x7f060280;
    public static final int couiYellowFirstLightPressed = 0x7f060281;
    public static final int couiYellowFirstNormal = 0x7f060282;
    public static final int couiYellowFirstPressed = 0x7f060283;
    public static final int couiYellowFirstTextHighLight = 0x7f060284;
    public static final int couiYellowFourthBarDisabledColor = 0x7f060285;
    public static final int couiYellowFourthLightNormal = 0x7f060289;
    public static final int couiYellowFourthLightPressed = 0x7f06028a;
    public static final int couiYellowFourthNormal = 0x7f06028b;
    public static final int couiYellowFourthPressed = 0x7f06028c;
    public static final int couiYellowFourthTextHighLight = 0x7f06028d;
    public static final int couiYellowSecondBarDisabledColor = 0x7f06028e;
    public static final int couiYellowSecondLightNormal = 0x7f060292;
    public static final int couiYellowSecondLightPressed = 0x7f060293;
    public static final int couiYellowSecondNormal = 0x7f060294;
    public static final int couiYellowSecondPressed = 0x7f060295;
    public static final int couiYellowSecondTextHighLight = 0x7f060296;
    public static final int couiYellowThirdBarDisabledColor = 0x7f060297;
    public static final int couiYellowThirdLightNormal = 0x7f06029b;
    public static final int couiYellowThirdLightPressed = 0x7f06029c;
    public static final int couiYellowThirdNormal = 0x7f06029d;
    public static final int couiYellowThirdPressed = 0x7f06029e;
    public static final int couiYellowThirdTextHighLight = 0x7f06029f;
    /**
     * The dark and light popup text entries are separate IDs, 0x7f060541 and 0x7f060545. Choosing
     * between them is up to the caller; nothing here switches on theme.
     */
    public static final int coui_popup_list_window_text_color_dark = 0x7f060541;
    public static final int coui_popup_list_window_text_color_light = 0x7f060545;
    /**
     * The number in names such as sylabex_black_alpha_40 is part of the name only. It has no
     * effect on the ID 0x7f060627.
     */
    public static final int sylabex_black_alpha_40 = 0x7f060627;
    /**
     * This name breaks the alphabetical flow, coming between coui_ names and disabled, yet its ID
     * still rises by one from the entry above. Declaration order here tracks the ID value, not the
     * name.
     */
    public static final int sylabex_black_alpha_90 = 0x7f060628;
    /**
     * Despite its name, disabled is just another int ID, 0x7f060629, not a flag or state.
     */
    public static final int disabled = 0x7f060629;
    public static final int drag_panel_card_bg_color = 0x7f06062a;
    public static final int general_price = 0x7f06063b;
    public static final int general_result_bg = 0x7f06063c;
    public static final int glide_product_bg = 0x7f06063d;
    public static final int global_activity_background_color = 0x7f06063e;
    public static final int group_background_color = 0x7f06063f;
    public static final int img_border_color = 0x7f060646;
    public static final int indicate_line_begin = 0x7f060647;
    public static final int indicate_text_process = 0x7f060648;
    public static final int intent_pop_bg = 0x7f060649;
    public static final int loading_bg = 0x7f06064a;
    /**
     * Values jump from 0x7f06064a to 0x7f06089f here. Lookups match the exact value, so the size
     * of a jump has no effect.
     */
    public static final int more_panel_divider_color = 0x7f06089f;
    /**
     * The plain and _dark entries are two independent IDs that differ by one; picking the dark one
     * is left to the caller.
     */
    public static final int not_blur_background = 0x7f0608d7;
    public static final int not_blur_background_dark = 0x7f0608d8;
    public static final int ocr_dialog_border_color = 0x7f0608db;
    public static final int ocr_dialog_mask_color = 0x7f0608dc;
    public static final int oplus_inputmethod_switcher_divider_color = 0x7f0608dd;
    /**
     * The disable, normal and pressed selector entries hold consecutive IDs 0x7f0608de to
     * 0x7f0608e0. Each must still be referenced by name.
     */
    public static final int oplus_popup_list_selector_color_disable = 0x7f0608de;
    public static final int oplus_popup_list_selector_color_normal = 0x7f0608df;
    public static final int oplus_popup_list_selector_color_pressed = 0x7f0608e0;
    public static final int oplus_popup_list_window_text_color_disabled = 0x7f0608e1;
    public static final int oplus_popup_list_window_text_color_normal = 0x7f0608e2;
    public static final int oplus_popup_list_window_text_color_selector = 0x7f0608e3;
    public static final int oplus_popup_list_window_text_pressed_color = 0x7f0608e4;
    public static final int oplus_toast_bg_color = 0x7f0608e5;
    public static final int oplus_toast_text_color = 0x7f0608e6;
    public static final int option_item_common_text_color = 0x7f0608e7;
    public static final int option_item_common_text_dark_color = 0x7f0608e8;
    public static final int oval_animation_color = 0x7f0608e9;
    public static final int panel_animal_background_color = 0x7f0608ea;
    public static final int panel_tool_divide_color = 0x7f0608eb;
    public static final int participle_item_bg = 0x7f0608ec;
    public static final int participle_item_selection = 0x7f0608ed;
    public static final int participle_navigation = 0x7f0608ee;
    public static final int place_holder_color = 0x7f0608ef;
    /**
     * From here the IDs keep rising with the names in text order, for example
     * product_price_red_color 0x7f0608fa before read_layer_end_gradient_color 0x7f0608fb.
     */
    public static final int product_price_red_color = 0x7f0608fa;
    public static final int read_layer_end_gradient_color = 0x7f0608fb;
    public static final int read_layer_start_gradient_color = 0x7f0608fc;
    public static final int scv_big_rect_color = 0x7f060902;
    public static final int scv_shadow_color = 0x7f060903;
    public static final int search_activity_divider = 0x7f060904;
    public static final int segment_button_bg_color = 0x7f06090a;
    public static final int segment_button_text_color = 0x7f06090b;
    public static final int segment_divider_line_color = 0x7f06090c;
    public static final int segment_icon_text_color = 0x7f06090d;
    public static final int segment_layer_end_gradient_color = 0x7f06090e;
    public static final int segment_layer_start_gradient_color = 0x7f06090f;
    public static final int segment_panel_background_color = 0x7f060910;
    public static final int segment_text_bg_normal = 0x7f060911;
    public static final int segment_text_bg_pressed = 0x7f060912;
    public static final int segment_text_color = 0x7f060913;
    public static final int segment_text_color_normal = 0x7f060914;
    public static final int segment_text_color_pressed = 0x7f060915;
    /**
     * The selector_ entries are ordinary int IDs like the rest; the class gives them no special
     * type.
     */
    public static final int selector_main_item_text = 0x7f060916;
    public static final int selector_shopping_tab_text_color = 0x7f060917;
    public static final int side_bar_color = 0x7f060918;
    public static final int similar_border_color = 0x7f060919;
    public static final int step_mask_bg = 0x7f06091b;
    public static final int step_title_color = 0x7f06091c;
    public static final int supertext_navigation_bar_color = 0x7f06091d;
    /**
     * text_black sits at 0x7f060943, after supertext_navigation_bar_color at 0x7f06091d. Only the
     * exact value matters to a lookup.
     */
    public static final int text_black = 0x7f060943;
    public static final int text_retry_primary_button = 0x7f060945;
    public static final int text_summary_stop_button = 0x7f060947;
    public static final int translate_board_title_textColor = 0x7f060950;
    public static final int tts_item_focus = 0x7f060951;
    public static final int tts_item_normal = 0x7f060952;
    public static final int tts_style_grey = 0x7f060953;
    public static final int tts_window_bg_color = 0x7f060954;
    public static final int use_skill_panel_background_color = 0x7f060955;
    public static final int use_skill_panel_pressed_background_color = 0x7f060956;
    /**
     * The white_alpha entries take the eight consecutive IDs 0x7f060957 to 0x7f06095e. As with
     * black_alpha, suffix order is text order: white_alpha0 (2131102039 in decimal) is lowest.
     */
    public static final int white_alpha0 = 0x7f060957;
    public static final int white_alpha15 = 0x7f060958;
    public static final int white_alpha20 = 0x7f060959;
    public static final int white_alpha30 = 0x7f06095a;
    public static final int white_alpha40 = 0x7f06095b;
    public static final int white_alpha50 = 0x7f06095c;
    public static final int white_alpha60 = 0x7f06095d;
    /**
     * white_alpha85, 0x7f06095e or 2131102046, is the highest ID declared in this class.
     */
    public static final int white_alpha85 = 0x7f06095e;
}
