// Stand-in for the pre-R vendor OS app-exit record (mirror of com.oplus.app.OplusAppExitInfo).
package com.color.app;

import com.oplus.app.OplusAppExitInfo;

public class ColorAppExitInfo extends OplusAppExitInfo {
}
