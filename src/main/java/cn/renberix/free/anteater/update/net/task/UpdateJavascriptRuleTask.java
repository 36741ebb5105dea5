/*
 * Fetches script rules for a set of packages. getBody lists each known item's name as
 * package_name, along with its timestamp as config_version and its hash as extra. onSuccess builds
 * one JavascriptRule per returned object from package_name, config_version and data. The listener
 * receives either onSuccess with the full list or, after a parse error or failed request, onFinish
 * alone.
 */
package cn.renberix.free.anteater.update.net.task;

import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.net.task.JsonTask;
import cn.renberix.free.anteater.update.api.UpdateApi;
import cn.renberix.free.anteater.update.api.UpdateServiceFactory;
import cn.renberix.free.anteater.update.model.javascript.JavascriptRule;
import cn.renberix.free.anteater.update.remote.UpdateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJavascriptRuleTask extends JsonTask
{
  private List<UpdateItem> entries;

  public UpdateJavascriptRuleTask(List<UpdateItem> entries)
  {
    super(2);
    this.entries = entries;
  }

  public void setListener(JavascriptRuleListener listener)
  {
    this.listener = listener;
  }

  private JavascriptRuleListener listener;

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
        // The item's generic name is sent under the package_name key.
        o.put("package_name", entry.getName());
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
  protected void onSuccess(String body)
  {
    if (listener != null)
    {
      try
      {
        // This local list shadows the entries field, so the list that was sent is left unchanged.
        List<JavascriptRule> entries = new ArrayList<JavascriptRule>();
        JSONArray jsonArray = new JSONArray(body);
        for (int i = 0; i < jsonArray.length(); i++)
        {
          JSONObject obj = jsonArray.getJSONObject(i);
          JavascriptRule entry = new JavascriptRule();
          entry.setName(obj.getString("package_name"));
          entry.setTimestamp(obj.getLong("config_version"));
          // data, package_name and config_version are all required; if any element lacks one, the
          // whole response is discarded.
          entry.setData(obj.getString("data"));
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

  @Override
  protected String getUrl()
  {
    return UpdateServiceFactory.getInstance().create(UpdateApi.class).buildUrl("anteater/update_javascript_rule");
  }

  @Override
  public String getTag()
  {
    return "UpdateJavascriptRuleTask";
  }

  public interface JavascriptRuleListener
  {
    void onSuccess(List<JavascriptRule> versions);

    void onFinish();
  }
}
