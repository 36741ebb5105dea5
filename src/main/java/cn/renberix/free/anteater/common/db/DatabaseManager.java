/*
 * Holds one lazily created DatabaseManager and, after initDatabase, a DatabaseHelper built from
 * the DatabaseConfig component found in ComponentManager. initDatabase uses getContext from
 * BaseComponent and expects a DatabaseConfig to have been registered.
 */
package cn.renberix.free.anteater.common.db;

import cn.renberix.free.anteater.common.ComponentManager;
import cn.renberix.free.anteater.common.base.BaseComponent;

/**
 * <p>数据库管理</p>
 */

public class DatabaseManager extends BaseComponent {

    private static volatile DatabaseManager instance;
    private DatabaseHelper helper;

    private DatabaseManager() {

    }

    public static DatabaseManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first test skip the lock
        // once the instance exists, and the second test inside the lock stops two threads from
        // each creating one.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }

        return instance;
    }

    public void initDatabase() {
        DatabaseConfig databaseConfig = ComponentManager.getInstance()
                .getComponent(DatabaseConfig.class);

        // Building the helper does not open the database; onCreate or onUpgrade run only when a
        // database is first obtained through it.
        helper = new DatabaseHelper(getContext(), databaseConfig.getName(),
                databaseConfig.getVersion(), databaseConfig.getTables());
    }

}
