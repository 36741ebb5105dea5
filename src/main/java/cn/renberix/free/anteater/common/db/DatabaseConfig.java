/*
 * Supplies the database name, schema version and table list that DatabaseManager reads when it
 * builds its DatabaseHelper; it is looked up as a registered component.
 */
package cn.renberix.free.anteater.common.db;

import java.util.List;

import cn.renberix.free.anteater.common.base.Component;
import cn.renberix.free.anteater.common.db.table.DbTable;

/**
 * <p>数据库配置</p>
 */

public interface DatabaseConfig extends Component {

    List<DbTable> getTables();
    String getName();
    int getVersion();

}
