/*
 * Holds a downloaded parse rule body as an update item whose type the constructor fixes to
 * parse_rule; the body stays null until setData is called.
 */
package cn.renberix.free.anteater.update.model.rule;

import cn.renberix.free.anteater.update.remote.UpdateItem;

/**
 * 解析规则实体，针对指定包名
 */
public class ParseRule extends UpdateItem
{
  /**
   * 解析规则内容
   */
  private String data;

  public ParseRule()
  {
    setType("parse_rule");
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
