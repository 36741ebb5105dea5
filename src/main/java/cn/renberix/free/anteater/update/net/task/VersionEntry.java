/*
 * A read-only update item built from one element of a version-check reply. It overrides the four
 * getters to return the category, key, config_version and extra values given to its constructor.
 * It also keeps a reference to the task that created it.
 */
package cn.renberix.free.anteater.update.net.task;

import cn.renberix.free.anteater.update.remote.UpdateItem;

class VersionEntry extends UpdateItem
{
  final CheckUniversalVersionTask task;
  final String category;
  final String key;
  final long configVersion;
  final String extra;

  VersionEntry(CheckUniversalVersionTask task, String category, String key, long configVersion, String extra)
  {
    this.task = task;
    this.category = category;
    this.key = key;
    this.configVersion = configVersion;
    this.extra = extra;
  }

  /**
   * The getters read the final fields, so anything set through the base class setters does not
   * change what they return.
   */
  @Override
  public String getType()
  {
    return category;
  }

  @Override
  public long getTimestamp()
  {
    return configVersion;
  }

  @Override
  public String getHash()
  {
    return extra;
  }

  @Override
  public String getName()
  {
    return key;
  }
}
