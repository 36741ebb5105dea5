/*
 * Holds one integer resource identifier constant for a drawable; the class cannot be instantiated.
 */
package com.oplus.infocollection.invoker;

public final class R$drawable {
  public static final int collection_ic_barcode_scan_lines = 2131231394;

  private R$drawable() {
  }
}
