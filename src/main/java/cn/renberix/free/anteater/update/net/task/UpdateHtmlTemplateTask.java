/*
 * Fetches the latest HTML template. The current item's timestamp is sent as the config_version
 * parameter to the update_html_template endpoint. The reply's config_version and data fill a new
 * HtmlTemplate that is handed to the listener. onFinish runs only on a parse error or a failed
 * request, not after onSuccess.
 */
package cn.renberix.free.anteater.update.net.task;

import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.net.task.JsonTask;
import cn.renberix.free.anteater.update.api.UpdateApi;
import cn.renberix.free.anteater.update.api.UpdateServiceFactory;
import cn.renberix.free.anteater.update.model.template.HtmlTemplate;
import cn.renberix.free.anteater.update.remote.UpdateItem;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHtmlTemplateTask extends JsonTask
{
  private UpdateItem entry;

  public UpdateHtmlTemplateTask(UpdateItem entry)
  {
    super(1);
    this.entry = entry;
  }

  public void setListener(HtmlTemplateListener listener)
  {
    this.listener = listener;
  }

  private HtmlTemplateListener listener;

  @Override
  protected Map<String, String> getParams()
  {
    // entry must not be null; its timestamp is sent as a decimal string, so 1700 becomes "1700".
    return Collections.singletonMap("config_version", String.valueOf(entry.getTimestamp()));
  }

  @Override
  protected String getBody()
  {
    return null;
  }

  @Override
  protected void onSuccess(String body)
  {
    if (listener != null)
    {
      try
      {
        JSONObject jsonObject = new JSONObject(body);
        // This local shadows the entry field, so the item passed to the constructor is not
        // modified.
        HtmlTemplate entry = new HtmlTemplate();
        entry.setTimestamp(jsonObject.getLong("config_version"));
        entry.setData(jsonObject.getString("data"));
        listener.onSuccess(entry);
      }
      catch (JSONException e)
      {
        Logger.warnWithThrowable(getTag(), e.getMessage(), e);
        // After a parse error the listener gets onFinish instead of onSuccess, so each response
        // produces exactly one callback.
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
    return UpdateServiceFactory.getInstance().create(UpdateApi.class).buildUrl("anteater/update_html_template");
  }

  @Override
  public String getTag()
  {
    return "UpdateHtmlTemplateTask";
  }

  public interface HtmlTemplateListener
  {
    void onSuccess(HtmlTemplate entry);

    void onFinish();
  }
}
