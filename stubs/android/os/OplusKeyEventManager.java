// Stand-in for the vendor OS key-event manager: observers of volume/camera keys register; no such key is pressed on
// this host, so they never fire.
package android.os;

import android.content.Context;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class OplusKeyEventManager {
    private static final OplusKeyEventManager sInstance = new OplusKeyEventManager();

    private final Map<OnKeyEventObserver, Integer> mObservers = new HashMap<>();

    public interface OnKeyEventObserver {
        void onKeyEvent(KeyEvent keyEvent);
    }

    public static OplusKeyEventManager getInstance() {
        return sInstance;
    }

    public synchronized boolean registerKeyEventObserver(Context context, OnKeyEventObserver observer, int keyType) {
        mObservers.put(observer, keyType);
        return true;
    }

    public synchronized boolean unregisterKeyEventObserver(Context context, OnKeyEventObserver observer) {
        return mObservers.remove(observer) != null;
    }
}
