// Stand-in for the pre-R vendor OS app-enter record (mirror of com.oplus.app.OplusAppEnterInfo).
package com.color.app;

import com.oplus.app.OplusAppEnterInfo;

public class ColorAppEnterInfo extends OplusAppEnterInfo {
}
