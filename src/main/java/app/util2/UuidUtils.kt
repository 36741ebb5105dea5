/*
 * Generates ids as random version-4 UUIDs with the four dashes removed, leaving 32 hex characters.
 */
package app.util2

import java.util.UUID

/**
 * Id生成规则
 */
object UuidUtils {

    /**
     * 生成id的统一方式
     *
     * @return 生成的id
     */
    @JvmStatic
    fun newId(): String {
        return newUuidNoDashes()
    }

    /**
     * 生成UUID,不带-分隔符,4的位置始终是4（即Version 4,由随机数生成器产生）
     * 40b0299b2f9e496f98578289e65b519c
     * c844a9b1a4b0492aaf619d1d5a3d4c7c
     */
    @JvmStatic
    private fun newUuidNoDashes(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
