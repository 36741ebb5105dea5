/*
 * Sends each known rule's name as package_name, with its timestamp and hash, to the update_rule
 * endpoint, and rebuilds ParseRule objects from the returned array. Each response ends in one
 * callback: onSuccess with the complete list, or onFinish when parsing fails. A failed request
 * also ends in onFinish.
 */
package cn.renberix.free.anteater.update.net.task;

import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.net.task.JsonTask;
import cn.renberix.free.anteater.update.api.UpdateApi;
import cn.renberix.free.anteater.update.api.UpdateServiceFactory;
import cn.renberix.free.anteater.update.model.rule.ParseRule;
import cn.renberix.free.anteater.update.remote.UpdateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最新的解析规则任务
 */
public class UpdateRuleTask extends JsonTask
{
  private List<UpdateItem> entries;

  public UpdateRuleTask(List<UpdateItem> entries)
  {
    super(2);
    this.entries = entries;
  }

  public void setListener(ParseRuleListener listener)
  {
    this.listener = listener;
  }

  private ParseRuleListener listener;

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
        List<ParseRule> entries = new ArrayList<ParseRule>();
        JSONArray jsonArray = new JSONArray(body);
        for (int i = 0; i < jsonArray.length(); i++)
        {
          JSONObject obj = jsonArray.getJSONObject(i);
          ParseRule entry = new ParseRule();
          entry.setName(obj.getString("package_name"));
          // data, package_name and config_version are all required; if any element lacks one, no
          // rules are delivered.
          entry.setData(obj.getString("data"));
          entry.setTimestamp(obj.getLong("config_version"));
          entries.add(entry);
        }
        listener.onSuccess(entries);
      }
      catch (JSONException e)
      {
        Logger.warnWithThrowable(getTag(), e.getMessage(), e);
        // After a parse error onFinish replaces onSuccess, so the listener never sees a partial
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
    return UpdateServiceFactory.getInstance().create(UpdateApi.class).buildUrl("anteater/update_rule");
  }

  @Override
  public String getTag()
  {
    return "UpdateRuleTask";
  }

  public interface ParseRuleListener
  {
    void onSuccess(List<ParseRule> versions);

    void onFinish();
  }
}
