// Stand-in for the pre-R vendor OS app-switch observer config (mirror of com.oplus.app.OplusAppSwitchConfig).
package com.color.app;

import com.oplus.app.OplusAppSwitchConfig;

public class ColorAppSwitchConfig extends OplusAppSwitchConfig {
}
