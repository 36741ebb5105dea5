package ai.callback;

/**
 * EngineStatusListener
 *
 */
public interface EngineStatusListener {
    /**
     * 引擎加载结果
     *
     * @param result 加载结果
     * @param code code
     * @param message message
     */
    void onStatus(boolean result, int code, String message);
}
