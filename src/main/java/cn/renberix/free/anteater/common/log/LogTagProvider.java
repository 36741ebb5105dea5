/*
 * Component whose tag ComponentManager.init installs as Logger's global tag when one is
 * registered.
 */
package cn.renberix.free.anteater.common.log;

import cn.renberix.free.anteater.common.base.Component;

public interface LogTagProvider extends Component {
  String getLogTag();
}
