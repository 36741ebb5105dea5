package cn.renberix.free.anteater.common.net.task;

import cn.renberix.free.anteater.common.net.NetworkManager;

import vf.b0_2;
import vf.f_2;

public abstract class NetworkTask implements Taggable {
  public abstract boolean isEncrypted();

  public abstract boolean isSigned();

  public abstract f_2 createCallback();

  public abstract b0_2 createRequest();

  /**
   * Runs through the shared NetworkManager, which must have been initialised.
   */
  public void execute() {
    NetworkManager.getInstance().startTask(this);
  }
}
