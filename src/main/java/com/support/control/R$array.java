/*
 * Holds four int identifiers as compile-time constants, and the private constructor keeps the
 * class from being instantiated.
 */
package com.support.control;

public final class R$array {
   public static final int coui_lunar_month = 2130903041;
   public static final int coui_number_keyboard_letters = 2130903042;
   public static final int coui_solor_mounth = 2130903043;
   public static final int coui_time_picker_ampm = 2130903053;

   private R$array() {
   }
}
