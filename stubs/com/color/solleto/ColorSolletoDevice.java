// Stand-in for the pre-R vendor OS nearby-share device record (mirror of com.oplus.oshare.OplusOshareDevice).
package com.color.solleto;

public class ColorSolletoDevice {
}
