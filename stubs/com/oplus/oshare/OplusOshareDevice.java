// Stand-in for the vendor OS nearby-share (Oshare) device record.
package com.oplus.oshare;

public class OplusOshareDevice {
}
