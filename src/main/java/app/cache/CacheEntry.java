/*
 * Holds the metadata and optional inline bytes of one cache record, all set once by the
 * constructor. Status is the only field that changes later; the constructor takes no status value.
 */
package app.cache;

/**
 * 缓存表项对象
 *
 */
public class CacheEntry {
    private String key;
    private String mimeType;
    private long expireTime;
    private long size;
    /**
     * Starts at 0, the int default, and only setStatus writes it.
     */
    private int status;
    private long createTime;
    private boolean encrypted;
    private int version;
    private String path;
    /**
     * Held by reference: the constructor stores the passed array and getData returns that same
     * array, so a write through either is seen by both.
     */
    private byte[] data;

    /**
     * 构造函数
     */
    public CacheEntry(String key, boolean encrypted, int version,
            String path, String mimeType, long size, byte[] data, long createTime, long expireTime) {
        // Parameter order differs from field order, and createTime comes before expireTime; both
        // are long, so passing them swapped compiles without error.
        this.key = key;
        this.encrypted = encrypted;
        this.version = version;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.data = data;
        this.createTime = createTime;
        this.expireTime = expireTime;
    }

    /**
     * Key
     *
     * @return 缓存表项唯一标识
     */
    public String getKey() {
        return key;
    }

    /**
     * ExpireTime
     *
     * @return 缓存表项过期时间
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * MimeType
     *
     * @return 缓存表项mimeType
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Size
     *
     * @return 缓存表项大小
     */
    public long getSize() {
        return size;
    }

    /**
     * Status
     *
     * @return 缓存表项状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * CreateTime
     *
     * @return 缓存表项创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Path
     *
     * @return 缓存表项文件位置
     */
    public String getPath() {
        return path;
    }

    /**
     * Data
     *
     * @return 缓存表项Blob数据
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Version
     *
     * @return 缓存表项version
     */
    public int getVersion() {
        return version;
    }

    /**
     * IsEncrypted
     *
     * @return 缓存表项是否加密
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * SetStatus
     *
     * @param status 缓存表项状态
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
