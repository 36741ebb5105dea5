/*
 * Mutable value object describing one updatable item by type, name, timestamp and hash; the
 * callbacks match items by type and name and compare timestamps and hashes to decide what to
 * apply.
 */
package cn.renberix.free.anteater.update.remote;

/**
 * <p>更新项</p>
 */

public class UpdateItem {

    private String type;
    private long timestamp;
    private String hash;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Used in log output; null fields print as "null".
     */
    @Override
    public String toString() {
        return this.getType() + " " + this.getName() + " " + getTimestamp() + " " + this.getHash();
    }
}
