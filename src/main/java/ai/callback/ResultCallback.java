package ai.callback;

import android.os.Bundle;

/**
 * Result of an engine API call
 *
 */
public interface ResultCallback {
    /**
     * Reports the result
     *
     * @param code code
     * @param result message
     * @param extras extra data
     */
    void onResult(int code, String result, Bundle extras);
}
