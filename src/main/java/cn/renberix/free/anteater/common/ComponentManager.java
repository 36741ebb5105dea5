/*
 * Collects registered component objects and uses them to drive startup of shared services. Callers
 * register components first and then call init, which stores the application context, starts the
 * contacts helper, and initializes logging, preferences, network and database managers only when a
 * matching component is registered. Managers later fetch their config back through getComponent,
 * so a component registered after init is missed by that startup pass.
 */
package cn.renberix.free.anteater.common;

import android.content.Context;

import cn.renberix.free.anteater.common.base.AppContext;
import cn.renberix.free.anteater.common.base.Component;
import cn.renberix.free.anteater.common.db.DatabaseConfig;
import cn.renberix.free.anteater.common.db.DatabaseManager;
import cn.renberix.free.anteater.common.log.LogTagProvider;
import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.net.NetworkConfig;
import cn.renberix.free.anteater.common.net.NetworkManager;
import cn.renberix.free.anteater.common.prefs.PrefsConfig;
import cn.renberix.free.anteater.common.prefs.PrefsManager;

import com.calrorix.android.contacts.common.ComManager;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager {
  private String tag = ComponentManager.class.getSimpleName();

  /**
   * Registration order matters, because getComponent returns the earliest match.
   */
  private List<Component> components;

  private ComponentManager() {
    components = new ArrayList<>();
  }

  @SuppressWarnings("unchecked")
  public <T extends Component> T getComponent(Class<T> tClass) {
    for (Component component : components) {
      if (tClass.isInstance(component)) {
        return tClass.cast(component);
      }
    }
    return null;
  }

  public static ComponentManager getInstance() {
    // Double-checked locking; the volatile instance field makes the second check see a fully built
    // object.
    if (instance == null) {
      synchronized (ComponentManager.class) {
        if (instance == null) {
          instance = new ComponentManager();
        }
      }
    }
    return instance;
  }

  public void init(Context context) {
    // Stored before any manager starts, since BaseComponent subclasses read their context from
    // AppContext.
    AppContext.getInstance().setContext(context.getApplicationContext());

    try {
      ComManager.init(context.getApplicationContext());
    } catch (UnsatisfiedLinkError error) {
      Logger.error(tag, error.getMessage());
    }

    if (getComponent(LogTagProvider.class) != null) {
      Logger.setTag(getComponent(LogTagProvider.class).getLogTag());
    }

    if (getComponent(PrefsConfig.class) != null) {
      PrefsManager.getInstance().initPreferences();
    }

    if (getComponent(NetworkConfig.class) != null) {
      NetworkManager.getInstance().init();
    }

    if (getComponent(DatabaseConfig.class) != null) {
      DatabaseManager.getInstance().initDatabase();
    }
  }

  public void register(Component component) {
    components.add(component);
  }

  private static volatile ComponentManager instance;
}
