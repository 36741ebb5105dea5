/*
 * Builds JSON requests for NetworkManager: subclasses give the URL, query parameters and body, and
 * receive onSuccess or onFailure through TaskCallback. URL encryption and signing are both on,
 * while usesEncryption separately decides whether the body is encrypted on the way out and the
 * response decrypted on the way back.
 */
package cn.renberix.free.anteater.common.net.task;

import com.calrorix.android.contacts.common.AppProfile;
import com.calrorix.android.contacts.common.util.CryptoUtils;

import java.util.Map;

import cn.renberix.free.anteater.common.url.UrlBuilder;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class JsonTask extends NetworkTask {
  /**
   * mode 1 builds a GET, mode 2 a POST; any other value leaves the builder's default GET with no
   * body.
   */
  public JsonTask(int mode) {
    this.mode = mode;
  }

  @Override
  public boolean isEncrypted() {
    return true;
  }

  @Override
  public boolean isSigned() {
    return true;
  }

  @Override
  public Callback createCallback() {
    String tag = getTag();

    TaskCallback callback = new TaskCallback(this, tag);

    return callback;
  }

  @Override
  public Request createRequest() {
    String url = getUrl();

    Map<String, String> params = getParams();

    url = UrlBuilder.appendParams(url, params);

    // A null URL makes NetworkManager skip the task without calling its callback.
    if (url == null) {
      return null;
    }

    Request.Builder builder = new Request.Builder().url(url);

    // mode 1 sends no body, mode 2 sends the body from getBody()
    if (mode == 1) {
      builder = builder.get();
    } else if (mode == 2) {
      String body = getBody();

      // Encrypted bodies are sent as text/plain, plain ones as application/json.
      body = usesEncryption() ? CryptoUtils.encrypt(body, AppProfile.SECRET) : body;

      // A null body skips post, so the request stays a GET.
      if (body != null) {
        builder = builder.post(RequestBody.create(usesEncryption() ? textType : jsonType, body));
      }
    }

    return builder.build();
  }

  /**
   * Override to return false to send JSON in the clear and read responses without decryption;
   * TaskCallback checks this too.
   */
  protected boolean usesEncryption() {
    return true;
  }

  protected abstract String getUrl();

  protected abstract Map<String, String> getParams();

  protected abstract String getBody();

  protected abstract void onSuccess(final String result);

  protected abstract void onFailure();

  private static final MediaType jsonType
      = MediaType.get("application/json; charset=utf-8");

  private static final MediaType textType
      = MediaType.get("text/plain; charset=utf-8");

  private int mode;
}
