/*
 * Runs NetworkTask requests on a shared OkHttp client taken from the registered NetworkConfig.
 * init must run before startTask, since config and client are only set there. For each task,
 * startTask builds the request, optionally rewrites its URL through the config's encrypt and then
 * sign steps, and enqueues it asynchronously; when networking is off it fails the task's callback
 * at once instead.
 */
package cn.renberix.free.anteater.common.net;

import java.io.IOException;

import cn.renberix.free.anteater.common.ComponentManager;
import cn.renberix.free.anteater.common.base.BaseComponent;
import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.net.task.NetworkTask;
import cn.renberix.free.anteater.common.prefs.PrefsManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetworkManager extends BaseComponent {
  private NetworkManager() {
    super();
  }

  public static NetworkManager getInstance() {
    if (instance == null) {
      synchronized (NetworkManager.class) {
        if (instance == null) {
          instance = new NetworkManager();
        }
      }
    }
    return instance;
  }

  public void init() {
    // ComponentManager calls init only when a NetworkConfig is registered, so config is found here
    // on that path.
    config = ComponentManager.getInstance().getComponent(NetworkConfig.class);

    client = config.getClient();

    networkEnabled = config.isNetworkEnabled();
  }

  /**
   * Persists only on an actual change, with apply so the write happens off the calling thread;
   * init takes its starting value from the config, not from this key.
   */
  public void setNetworkEnabled(boolean enabled) {
    Logger.info(TAG, "setNetworkEnabled() " + enabled + " ," + networkEnabled);

    if (networkEnabled != enabled) {
      networkEnabled = enabled;

      PrefsManager.getInstance().getPreferences().edit().putBoolean("network_enabled", enabled).apply();
    }
  }

  public void startTask(NetworkTask task) {
    try {
      if (networkEnabled) {
        Logger.info(TAG, "startTask() " + task.getTag());

        Request request = task.createRequest();

        // A task that cannot build a URL is dropped quietly; its callback is never created or
        // called.
        if (request == null) {
          return;
        }

        Callback callback = task.createCallback();

        String plainText = request.url().toString();
        // Encryption runs first and signing works on its output, so the signature covers the
        // encrypted URL; with both flags false the URL is left unchanged.
        String cipherText = task.isEncrypted() ? config.encrypt(plainText) : plainText;
        String signText = task.isSigned() ? config.sign(cipherText) : cipherText;

        Logger.info(TAG, signText);

        // The resulting string replaces the whole URL, so it must still parse as an http(s) URL or
        // build throws, which the catch below logs.
        Request signedRequest = request.newBuilder().url(signText).build();

        Call call = client.newCall(signedRequest);

        // The callback then runs on an OkHttp worker thread, not the caller's.
        call.enqueue(callback);
      } else {
        Logger.info(TAG, "startTask() Aborted. " + task.getTag() + ". Network is disabled.");

        Callback callback = task.createCallback();

        if (callback != null) {
          // Called synchronously on the caller's thread with a null Call, so callbacks must not
          // rely on the call argument.
          callback.onFailure(null, new IOException("Network is disabled."));
        }
      }
    } catch (Exception ex) {
      // Any failure while building or enqueuing is only logged; the task's callback is not
      // notified.
      Logger.warnWithThrowable(TAG, ex.getMessage(), ex);
    }
  }

  private static final String TAG = "NetworkManager";
  private static volatile NetworkManager instance;

  private NetworkConfig config;

  private OkHttpClient client;

  private boolean networkEnabled;
}
