package data.dao

import com.coloros.sylabex.repository.db.daos.ServerIgnoreBean

/**
 * 远程拉取的忽略信息的存储数据库操作。
 */
interface ServerIgnoreDao {

    /**
     * 获取id对于的忽略信息。
     */
    fun getIgnore(id: Int): ServerIgnoreBean?

    /**
     * 保存忽略信息。
     */
    fun saveIgnore(bean: ServerIgnoreBean)
}
