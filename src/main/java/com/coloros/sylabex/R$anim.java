/*
 * Gives each named animation a fixed int ID for Android resource lookups. It holds only constants,
 * so it has no state and needs no call order. Every value shares the 0x7f01 upper half, and the
 * values rise strictly in declaration order.
 */
package com.coloros.sylabex;

/**
 * Being final with only a private constructor, the class cannot be subclassed or created, so
 * callers read fields statically.
 */
public final class R$anim
{

    private R$anim()
    {
    }

    /**
     * As a static final int with a constant initializer, each value is copied into reading classes
     * when they compile; 0x7f01000c shows up in logs as 2130771980.
     */
    public static final int alpha_in = 0x7f01000c;
    public static final int alpha_out = 0x7f01000d;
    public static final int bottom_in = 0x7f010013;
    public static final int bottom_in_interpolator = 0x7f010014;
    public static final int bottom_out = 0x7f010015;
    public static final int bottom_out_interpolator = 0x7f010016;
    public static final int left_in = 0x7f01006b;
    public static final int left_out = 0x7f01006c;
    public static final int net_error_text_anim = 0x7f01007c;
    public static final int oplus_curve_opacity_inout = 0x7f01007d;
    public static final int right_in = 0x7f010081;
    public static final int right_out = 0x7f010082;
    public static final int slide_alpha_bottom_in = 0x7f010083;
    public static final int slide_alpha_bottom_out = 0x7f010084;
}
