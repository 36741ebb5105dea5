/*
 * Gives each named attribute a fixed int ID for Android resource lookups. It only holds constants,
 * so there is no shared state or call order to keep. Every value shares the 0x7f04 upper half and
 * rises strictly in declaration order, which keeps all IDs distinct. For example, auto_maxHeight's
 * 0x7f04006f prints as 2130968687 in decimal logs.
 */
package com.coloros.sylabex;

public final class R$attr
{

    private R$attr()
    {
    }

    public static final int auto_maxHeight = 0x7f04006f;
    public static final int auto_maxWidth = 0x7f040070;
    public static final int cornerColor = 0x7f040192;
    public static final int cornerLength = 0x7f040198;
    public static final int cornerStroke = 0x7f04019f;
    public static final int isLayoutCenter = 0x7f04056b;
    public static final int landscapeMaxHeight = 0x7f0405a1;
    public static final int landscapeMaxWidth = 0x7f0405a2;
    public static final int maskColor = 0x7f040631;
    public static final int portraitMaxHeight = 0x7f0406fb;
    public static final int portraitMaxWidth = 0x7f0406fc;
    public static final int rfRadius = 0x7f04072a;
    public static final int selected_bg = 0x7f040744;
    /**
     * The eleven slide-prefixed IDs run without a break from 0x7f040773 to 0x7f04077d. Even so,
     * callers should name each constant rather than add offsets to slideAnchorPoint.
     */
    public static final int slideAnchorPoint = 0x7f040773;
    public static final int slideClipPanel = 0x7f040774;
    public static final int slideDragView = 0x7f040775;
    public static final int slideFadeColor = 0x7f040776;
    public static final int slideFlingVelocity = 0x7f040777;
    public static final int slideInitialState = 0x7f040778;
    public static final int slideOverlay = 0x7f040779;
    public static final int slidePanelHeight = 0x7f04077a;
    public static final int slideParallaxOffset = 0x7f04077b;
    public static final int slideScrollableView = 0x7f04077c;
    public static final int slideShadowHeight = 0x7f04077d;
}
