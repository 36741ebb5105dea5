// Stand-in for the vendor OS split-screen manager, answering as a plain phone that is not in split screen: observers
// register and never fire.
package com.oplus.splitscreen;

import android.content.Intent;

import com.oplus.app.IOplusSplitScreenObserver;

import java.util.HashSet;
import java.util.Set;

public class OplusSplitScreenManager {
    /** The state of an app not in split screen (1001 is an app in split screen). */
    private static final int STATE_NOT_SPLIT = 0;

    private static final OplusSplitScreenManager sInstance = new OplusSplitScreenManager();

    private final Set<IOplusSplitScreenObserver> mObservers = new HashSet<>();

    public static OplusSplitScreenManager getInstance() {
        return sInstance;
    }

    public boolean isInSplitScreenMode() {
        return false;
    }

    public int getSplitScreenState(Intent intent) {
        return STATE_NOT_SPLIT;
    }

    public synchronized boolean registerSplitScreenObserver(IOplusSplitScreenObserver observer) {
        return observer != null && mObservers.add(observer);
    }

    public synchronized boolean unregisterSplitScreenObserver(IOplusSplitScreenObserver observer) {
        return mObservers.remove(observer);
    }
}
