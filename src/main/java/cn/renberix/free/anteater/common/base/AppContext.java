/*
 * Process-wide holder for the application Context; ComponentManager.init sets it, and it stays
 * null until then.
 */
package cn.renberix.free.anteater.common.base;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context that ComponentManager passes in, not an activity.
 */
@SuppressLint("StaticFieldLeak")
public class AppContext {
  private AppContext() {
  }

  public static AppContext getInstance() {
    if (instance == null) {
      synchronized (AppContext.class) {
        if (instance == null) {
          instance = new AppContext();
        }
      }
    }
    return instance;
  }

  private static volatile AppContext instance;

  /**
   * Read on each call by BaseComponent.getContext.
   */
  private Context context;

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }
}
