package ai.callback;

/**
 * ErrorCallback
 *
 */
public interface ErrorCallback {
    /**
     * 错误回调
     *
     * @param code code
     * @param message message
     */
    void onError(int code, String message);
}
