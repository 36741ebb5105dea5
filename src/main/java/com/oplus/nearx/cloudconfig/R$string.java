/*
 * Holds one integer resource identifier constant for a string; its private constructor blocks
 * instantiation.
 */
package com.oplus.nearx.cloudconfig;

public final class R$string {
  public static final int app_name = 2131820585;

  private R$string() {
  }
}
