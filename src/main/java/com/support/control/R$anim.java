/*
 * Holds three int identifiers as compile-time constants in a final class whose private constructor
 * prevents instances.
 */
package com.support.control;

public final class R$anim {
   public static final int coui_calendar_picker_fade_in_material = 2130772013;
   public static final int coui_calendar_picker_fade_out_material = 2130772014;
   public static final int coui_fade_out_interpolator = 2130772032;

   private R$anim() {
   }
}
