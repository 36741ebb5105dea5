/*
 * Turns OkHttp results into an onSuccess or onFailure call on the owning JsonTask. A response
 * counts as success only when HTTP succeeds, a body is present, the body (decrypted when the task
 * uses encryption) parses as a JSON object, and its "code" field equals "0"; its "result" string
 * then goes to onSuccess. Every other path logs the reason and ends in onFailure.
 */
package cn.renberix.free.anteater.common.net.task;

import android.text.TextUtils;

import com.calrorix.android.contacts.common.AppProfile;
import com.calrorix.android.contacts.common.util.CryptoUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.renberix.free.anteater.common.log.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class TaskCallback implements Callback {
  TaskCallback(JsonTask task, String tag) {
    this.task = task;
    this.tag = tag;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    Logger.warn(tag, "onFailure()");
    Logger.warnWithThrowable(tag, e.getMessage(), e);

    task.onFailure();
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    boolean successful = false;

    if (response.isSuccessful()) {
      ResponseBody body = response.body();

      // string() reads and closes the body, so it can be read only once.
      String data = body != null ? body.string() : null;

      if (data != null) {
        data = task.usesEncryption() ? CryptoUtils.decrypt(data, AppProfile.SECRET) : data;

        try {
          JSONObject obj = new JSONObject(data);

          if (obj.has("code")) {
            String code = obj.getString("code");

            // getString turns a numeric code into text, so {"code":0,"result":"x"} gives "0" and
            // succeeds, while "00" or "1" fail.
            if (TextUtils.equals(code, "0")) {
              successful = true;

              // result is null when the field is missing.
              String result = obj.optString("result", null);

              Logger.info(tag, "onSuccess()");

              task.onSuccess(result);
            } else {
              String message = obj.optString("message", null);

              Logger.warn(tag, "onFailure()");
              Logger.warn(tag, "Code = " + code);
              Logger.warn(tag, "Message = " + message);
            }
          } else {
            Logger.warn(tag, "onFailure()");
            Logger.warn(tag, "Message = " + "Response has no field of code");
          }
        } catch (JSONException e) {
          Logger.warn(tag, "onFailure()");
          Logger.warnWithThrowable(tag, e.getMessage(), e);
        }
      } else {
        Logger.warn(tag, "onFailure()");
        Logger.warn(tag, "Message = " + "Response has no body");
      }
    } else {
      Logger.warn(tag, "onFailure()");
      Logger.warn(tag, "Response code = " + response.code());
    }

    // One exit for every failure branch, so onFailure runs at most once per response.
    if (!successful) {
      task.onFailure();
    }
  }

  final JsonTask task;

  final String tag;
}
