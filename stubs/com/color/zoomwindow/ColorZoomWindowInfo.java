// Stand-in for the pre-R vendor OS zoom window state (mirror of com.oplus.zoomwindow.OplusZoomWindowInfo).
package com.color.zoomwindow;

import com.oplus.zoomwindow.OplusZoomWindowInfo;

public class ColorZoomWindowInfo extends OplusZoomWindowInfo {
}
