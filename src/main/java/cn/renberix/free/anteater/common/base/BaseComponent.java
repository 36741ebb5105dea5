/*
 * Gives managers the application Context through the AppContext singleton, read at each call so
 * managers built before init still see it once set.
 */
package cn.renberix.free.anteater.common.base;

import android.content.Context;

public abstract class BaseComponent {
  protected BaseComponent() {
    this.context = AppContext.getInstance();
  }

  public Context getContext() {
    return context.getContext();
  }

  private AppContext context;
}
