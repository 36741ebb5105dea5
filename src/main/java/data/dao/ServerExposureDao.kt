package data.dao

import com.coloros.sylabex.repository.db.daos.ServerExposureBean

/**
 * 远程拉取的曝光对于的数据库操作。
 */
interface ServerExposureDao {

    /**
     * 获取id对应的曝光接口。
     */
    fun getExposure(id: Int): ServerExposureBean?

    /**
     * 删除id对应的曝光接口。
     */
    fun deleteExposure(id: Int)

    /**
     * 保存曝光接口。
     */
    fun saveExposure(bean: ServerExposureBean)

    /**
     * 删除id对应的曝光数据。
     */
    fun removeExposure(id: Int)
}
