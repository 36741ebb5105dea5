package app.cache;

/**
 * 存储接口类
 *
 */
public interface CacheStore {
    /**
     * 添加一个表项到缓存
     *
     * @param entry 缓存表项对象
     */
    void put(CacheEntry entry);

    /**
     * 根据Key获取缓存表项
     *
     * @param keyCrc   Key的Crc32校验值
     * @param realKey  缓存表项对象的Key
     * @param legacyKey  兼容老模块传Key
     * @param throttleKey 根据throttleKey将缓存表项分类
     * @return 缓存表项对象
     */
    CacheEntry get(int keyCrc, String realKey, String legacyKey, String throttleKey);
        }
