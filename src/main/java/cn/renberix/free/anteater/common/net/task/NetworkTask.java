/*
 * Base for one network request: subclasses build the request and its callback and choose URL
 * encryption and signing, and execute hands the task to the NetworkManager singleton, which calls
 * createRequest and then createCallback.
 */
package cn.renberix.free.anteater.common.net.task;

import cn.renberix.free.anteater.common.net.NetworkManager;

import okhttp3.Callback;
import okhttp3.Request;

public abstract class NetworkTask implements Taggable {
  public abstract boolean isEncrypted();

  public abstract boolean isSigned();

  public abstract Callback createCallback();

  public abstract Request createRequest();

  public void execute() {
    NetworkManager.getInstance().startTask(this);
  }
}
