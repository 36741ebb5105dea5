/*
 * Holds one int identifier as a compile-time constant, and no instances can exist.
 */
package com.support.control;

public final class R$bool {
   public static final int is_seek_bar_support_progress_highlight = 2131034124;

   private R$bool() {
   }
}
