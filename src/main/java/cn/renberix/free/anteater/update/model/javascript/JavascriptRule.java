/*
 * Holds a downloaded script body as an update item whose type the constructor fixes to
 * javascript_rule; the body stays null until setData is called.
 */
package cn.renberix.free.anteater.update.model.javascript;

import cn.renberix.free.anteater.update.remote.UpdateItem;

public class JavascriptRule extends UpdateItem
{
  /**
   * javascript内容
   */
  private String data;

  public JavascriptRule()
  {
    setType("javascript_rule");
  }

  public void setData(String data)
  {
    this.data = data;
  }

  public String getData()
  {
    return data;
  }
}
