package data.dao

import com.coloros.sylabex.repository.db.daos.PrivilegeMarketBean

/**
 * 保存app市场信息数据库操作。
 */
interface PrivilegeMarketDao {

    /**
     * 保存app在市场上的信息
     */
    fun insertPrivilegeMarket(bean: PrivilegeMarketBean)

    /**
     * 获取全部的信息
     */
    fun getAllPrivilegeMarkets(): MutableList<PrivilegeMarketBean>
}
