/*
 * Holds a downloaded HTML template body as an update item; the constructor sets both type and name
 * to html_template, so every instance carries the same type and name.
 */
package cn.renberix.free.anteater.update.model.template;

import cn.renberix.free.anteater.update.remote.UpdateItem;

public class HtmlTemplate extends UpdateItem
{
  /**
   * HTML模板内容
   */
  private String data;

  public HtmlTemplate()
  {
    setType("html_template");
    setName("html_template");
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
