// Stand-in for the vendor addon SDK's split-screen wrapper (not in the tree): hands on to the OS split-screen manager.
package com.heytap.addon.splitscreen;

public class OplusSplitScreenManager {
    private static final OplusSplitScreenManager sInstance = new OplusSplitScreenManager();

    public static OplusSplitScreenManager getInstance() {
        return sInstance;
    }

    public boolean isInSplitScreenMode() {
        return com.oplus.splitscreen.OplusSplitScreenManager.getInstance().isInSplitScreenMode();
    }
}
