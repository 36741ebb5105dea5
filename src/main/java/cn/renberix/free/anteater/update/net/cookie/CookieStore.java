/*
 * Keeps OkHttp cookies in one in-memory list per process. The instance is created lazily through
 * double-checked locking. Incoming cookies replace stored ones that have the same name, domain,
 * path and host-only flag. Loading for a request drops expired cookies and returns the ones that
 * match the URL. Both operations lock the instance, so they never interleave.
 */
package cn.renberix.free.anteater.update.net.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps every cookie received in memory and sends those that match the request URL with each request.
 */
public class CookieStore implements CookieJar
{
  /**
   * volatile lets the unlocked first check in getInstance see a fully constructed instance.
   */
  private static volatile CookieStore instance;

  public static CookieStore getInstance()
  {
    if (instance == null)
    {
      synchronized (CookieStore.class)
      {
        if (instance == null)
        {
          instance = new CookieStore();
        }
      }
    }
    return instance;
  }

  private List<Cookie> cookies = new ArrayList<Cookie>();

  private CookieStore()
  {}

  @Override
  public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies)
  {
    for (Cookie cookie : cookies)
    {
      Iterator<Cookie> it = this.cookies.iterator();
      while (it.hasNext())
      {
        Cookie stored = it.next();
        // A cookie that differs only in value or expiry counts as the same cookie and replaces the
        // stored one.
        if (stored.name().equals(cookie.name()) && stored.domain().equals(cookie.domain())
            && stored.path().equals(cookie.path()) && stored.hostOnly() == cookie.hostOnly())
        {
          it.remove();
        }
      }
      // A cookie is added even when it is already expired; the next loadForRequest removes it
      // before anything is sent.
      this.cookies.add(cookie);
    }
  }

  @Override
  public synchronized List<Cookie> loadForRequest(HttpUrl url)
  {
    List<Cookie> result = new ArrayList<Cookie>();
    long now = System.currentTimeMillis();
    Iterator<Cookie> it = cookies.iterator();
    while (it.hasNext())
    {
      Cookie cookie = it.next();
      // The comparison is strict, so a cookie whose expiry equals the current time is still kept
      // and can be sent.
      if (cookie.expiresAt() < now)
      {
        it.remove();
      }
      else if (cookie.matches(url))
      {
        result.add(cookie);
      }
    }
    return result;
  }
}
