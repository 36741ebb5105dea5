// Stand-in for the pre-R vendor OS top-app record (mirror of com.oplus.app.OplusAppInfo).
package com.color.app;

import com.oplus.app.OplusAppInfo;

public class ColorAppInfo extends OplusAppInfo {
}
