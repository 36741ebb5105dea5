/*
 * Supplies the fixed tag under which the update module's log output is written.
 */
package cn.renberix.free.anteater.update.log;

import cn.renberix.free.anteater.common.log.LogTagProvider;

public class AppName implements LogTagProvider
{
  @Override
  public String getLogTag()
  {
   return "AnteaterUpdate";
  }
}
