/*
 * Asks the server which configuration items have newer versions. getBody writes each known item's
 * type, name, timestamp and hash as category, key, config_version and extra in a JSON array body
 * for the check_universal_version endpoint. onSuccess turns each returned object into a
 * VersionEntry and passes the whole list to the listener. When a listener is set, onFinish runs
 * after a successful parse, after a parse error and on failure, so it marks the end of every
 * attempt.
 */
package cn.renberix.free.anteater.update.net.task;

import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.net.task.JsonTask;
import cn.renberix.free.anteater.update.api.UpdateApi;
import cn.renberix.free.anteater.update.api.UpdateServiceFactory;
import cn.renberix.free.anteater.update.remote.UpdateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUniversalVersionTask extends JsonTask
{
  private List<UpdateItem> entries;

  public CheckUniversalVersionTask(List<UpdateItem> entries)
  {
    super(2);
    this.entries = entries;
  }

  public void setListener(CheckVersionListener listener)
  {
    this.listener = listener;
  }

  private CheckVersionListener listener;

  @Override
  protected Map<String, String> getParams()
  {
    return null;
  }

  @Override
  protected String getBody()
  {
    try
    {
      JSONArray array = new JSONArray();
      // A null entry list produces an empty array body instead of throwing.
      if (entries != null)
      {
        for (UpdateItem entry : entries)
        {
          JSONObject o = new JSONObject();
          o.put("category", entry.getType());
          o.put("key", entry.getName());
          o.put("config_version", entry.getTimestamp());
          o.put("extra", entry.getHash());
          array.put(o);
        }
      }
      return array.toString();
    }
    catch (JSONException e)
    {
      // After a JSON error the method falls through and the body is null.
      Logger.warnWithThrowable(getTag(), e.getMessage(), e);
    }
    return null;
  }

  @Override
  protected void onSuccess(String body)
  {
    // Without a listener the response body is not parsed at all.
    if (listener != null)
    {
      try
      {
        // This local list shadows the entries field, so the list that was sent is left unchanged.
        List<UpdateItem> entries = new ArrayList<UpdateItem>();
        JSONArray jsonArray = new JSONArray(body);
        for (int i = 0; i < jsonArray.length(); i++)
        {
          JSONObject obj = jsonArray.getJSONObject(i);
          String category = obj.getString("category");
          String key = obj.getString("key");
          long version = obj.getLong("config_version");
          // optString yields an empty string when extra is absent. category, key and
          // config_version are required, and a missing one throws and abandons the whole list.
          String extra = obj.optString("extra");
          UpdateItem entry = new VersionEntry(this, category, key, version, extra);
          entries.add(entry);
        }
        // This is skipped if any element fails to parse, so the listener never receives a partial
        // list.
        listener.onSuccess(entries);
      }
      catch (JSONException e)
      {
        Logger.warnWithThrowable(getTag(), e.getMessage(), e);
      }
      // Runs whether parsing succeeded or threw.
      listener.onFinish();
    }
  }

  @Override
  protected void onFailure()
  {
    if (listener != null)
    {
      listener.onFinish();
    }
  }

  @Override
  protected String getUrl()
  {
    return UpdateServiceFactory.getInstance().create(UpdateApi.class).buildUrl("anteater/check_universal_version");
  }

  @Override
  public String getTag()
  {
    return "CheckUniversalVersionTask";
  }

  public interface CheckVersionListener
  {
    void onSuccess(List<UpdateItem> versions);

    void onFinish();
  }
}
