/*
 * Supplies the SharedPreferences file name that PrefsManager opens in private mode.
 */
package cn.renberix.free.anteater.common.prefs;

import cn.renberix.free.anteater.common.base.Component;

/**
 * <p>偏好设置配置</p>
 */

public interface PrefsConfig extends Component {

    String getPrefsName();

}
