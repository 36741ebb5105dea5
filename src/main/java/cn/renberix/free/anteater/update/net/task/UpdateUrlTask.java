/*
 * Requests updated URL entries. Each known item's name is sent as key, with its timestamp as
 * config_version and its hash as extra. Each returned object becomes a UrlEntry carrying key,
 * config_version and separate debug and release URLs. The listener gets onSuccess with all
 * entries, or onFinish alone after a parse error or failed request.
 */
package cn.renberix.free.anteater.update.net.task;

import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.net.task.JsonTask;
import cn.renberix.free.anteater.update.api.UpdateApi;
import cn.renberix.free.anteater.update.api.UpdateServiceFactory;
import cn.renberix.free.anteater.update.net.url.UrlEntry;
import cn.renberix.free.anteater.update.remote.UpdateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUrlTask extends JsonTask
{
  private List<UpdateItem> entries;

  public UpdateUrlTask(List<UpdateItem> entries)
  {
    super(2);
    this.entries = entries;
  }

  public void setListener(UrlListener listener)
  {
    this.listener = listener;
  }

  private UrlListener listener;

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
      // entries must not be null: the loop has no null guard, and only JSONException is caught.
      for (UpdateItem entry : entries)
      {
        JSONObject o = new JSONObject();
        // The item's generic name is sent under the key field, matching the key read back from the
        // reply.
        o.put("key", entry.getName());
        o.put("config_version", entry.getTimestamp());
        o.put("extra", entry.getHash());
        array.put(o);
      }
      return array.toString();
    }
    catch (JSONException e)
    {
      Logger.warnWithThrowable(getTag(), e.getMessage(), e);
    }
    // After a JSON error the method falls through and the body is null.
    return null;
  }

  @Override
  protected String getUrl()
  {
    return UpdateServiceFactory.getInstance().create(UpdateApi.class).buildUrl("anteater/update_url");
  }

  @Override
  public String getTag()
  {
    return "UpdateUrlTask";
  }

  @Override
  protected void onSuccess(String body)
  {
    if (listener != null)
    {
      try
      {
        // This local list shadows the entries field, so the list that was sent is left unchanged.
        List<UrlEntry> entries = new ArrayList<UrlEntry>();
        JSONArray jsonArray = new JSONArray(body);
        for (int i = 0; i < jsonArray.length(); i++)
        {
          JSONObject obj = jsonArray.getJSONObject(i);
          UrlEntry entry = new UrlEntry();
          entry.setKey(obj.getString("key"));
          entry.setConfigVersion(obj.getLong("config_version"));
          // debug_url and release_url are both required; if either is missing from any element, no
          // entries are delivered.
          entry.setDebugUrl(obj.getString("debug_url"));
          entry.setReleaseUrl(obj.getString("release_url"));
          entries.add(entry);
        }
        listener.onSuccess(entries);
      }
      catch (JSONException e)
      {
        Logger.warnWithThrowable(getTag(), e.getMessage(), e);
        // After a parse error onFinish is the only callback, so onSuccess never receives a partial
        // list.
        listener.onFinish();
      }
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

  public interface UrlListener
  {
    void onSuccess(List<UrlEntry> entries);

    void onFinish();
  }
}
