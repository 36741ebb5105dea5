/*
 * Supplies the network settings the update requests use. encrypt appends fixed source and
 * sdk_version parameters plus a filtered set of device parameters to a URL. sign adds a timestamp,
 * rebuilds the query in sorted key order and appends a token hashed over that query. getClient
 * builds an OkHttp client backed by the single shared cookie store. The allowed device keys are
 * fixed in the constructor, and loadParams reads them again from the application context on every
 * encrypt call.
 */
package cn.renberix.free.anteater.update.net;

import android.net.Uri;

import cn.renberix.free.anteater.common.base.AppContext;
import cn.renberix.free.anteater.common.net.NetworkConfig;
import cn.renberix.free.anteater.common.url.UrlBuilder;
import cn.renberix.free.anteater.update.net.cookie.CookieStore;

import com.calrorix.android.contacts.common.DeviceParams;
import com.calrorix.android.contacts.common.util.EncodeUtil;
import com.calrorix.android.contacts.common.util.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.OkHttpClient;

public class RequestSigner implements NetworkConfig
{
  /**
   * Keys that loadParams passes through from the collected device data; every other key is
   * dropped.
   */
  private List<String> allowedKeys = new ArrayList<String>();

  public RequestSigner()
  {
    allowedKeys.add("p2");
    allowedKeys.add("p4");
    allowedKeys.add("p5");
    allowedKeys.add("p21");
  }

  @Override
  public boolean isNetworkEnabled()
  {
    return false;
  }

  @Override
  public String encrypt(String url)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put("source", "partner");
    params.put("sdk_version", String.valueOf(2130));
    // Device parameters are put last, so a collected key named source or sdk_version would replace
    // the fixed value; none of the current allowed keys has either name.
    params.putAll(loadParams());
    return UrlBuilder.appendParams(url, params);
  }

  /**
   * Sorts the query parameters by name and appends a token computed over the sorted query.
   */
  @Override
  public String sign(String url)
  {
    Uri rawUri = Uri.parse(url);
    // The timestamp is added before sorting, so it is covered by the token and takes its place in
    // key order with the other parameters.
    rawUri = rawUri.buildUpon().appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis())).build();

    // TreeMap orders keys by natural String order, so a query of timestamp, b, a is rebuilt as a,
    // b, timestamp. A name repeated in the URL keeps only its first value, because
    // getQueryParameter returns the first.
    TreeMap<String, String> params = new TreeMap<String, String>();
    Set<String> paramNames = rawUri.getQueryParameterNames();
    for (String paramName : paramNames)
    {
      params.put(paramName, rawUri.getQueryParameter(paramName));
    }
    // clearQuery drops the original parameter order so the query can be rebuilt entirely from the
    // sorted map.
    Uri.Builder builder = rawUri.buildUpon().clearQuery();
    for (String key : params.keySet())
    {
      builder.appendQueryParameter(key, params.get(key));
    }
    Uri signUri = builder.build();

    // getQuery returns the decoded query, so the hash is taken over decoded values joined in
    // sorted order.
    String query = signUri.getQuery();
    // The fixed suffix is appended to the sorted query before hashing, so changing any parameter
    // or the timestamp changes the token.
    byte[] keyBytes = HashUtil.hash((query + "SIGN_SALT_PLACEHOLDER").getBytes());
    String token = EncodeUtil.encode(keyBytes);

    // The token is appended after hashing, so it is not part of the hashed query.
    Uri signedUri = signUri.buildUpon().appendQueryParameter("token", token).build();
    return signedUri.toString();
  }

  @Override
  public OkHttpClient getClient()
  {
    // A new client is built on each call, but every client uses the same CookieStore instance, so
    // cookies carry over between them.
    return new OkHttpClient.Builder().cookieJar(CookieStore.getInstance()).build();
  }

  private Map<String, String> loadParams()
  {
    Map<String, String> params = new HashMap<String, String>();
    String sourceString = DeviceParams.collect(AppContext.getInstance().getContext()).toString();
    // The collected string is read as key=value pairs separated by |. For example, p2= splits into
    // one element and a=b=c into three, so both are skipped.
    String[] paramArray = sourceString.split("\\|");
    for (String p : paramArray)
    {
      String[] array = p.split("=");
      if (array.length == 2 && isAllowedKey(array[0]))
      {
        if ("p2".equals(array[0]))
        {
          // The p2 value is replaced by its encoded hash, so the raw value is never put into
          // params.
          array[1] = EncodeUtil.encode(HashUtil.hash(array[1].getBytes()));
        }
        params.put(array[0], array[1]);
      }
    }
    return params;
  }

  /**
   * Linear scan comparing with equals; a null testKey matches nothing and returns false.
   */
  private boolean isAllowedKey(String testKey)
  {
    for (String key : allowedKeys)
    {
      if (key.equals(testKey))
      {
        return true;
      }
    }
    return false;
  }
}
