// Stand-in for the vendor OS process white-list manager. A plain device keeps no white list for this caller: the
// lists are empty, and the stage-protect entries the caller adds are kept until removed.
package android.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OplusWhiteListManager {
    private static final Map<String, Long> sStageProtect = new HashMap<>();

    public OplusWhiteListManager(Context context) {
    }

    public void addStageProtectInfo(String packageName, long timeout) {
        synchronized (sStageProtect) {
            sStageProtect.put(packageName, timeout);
        }
    }

    public void removeStageProtectInfo(String packageName) {
        synchronized (sStageProtect) {
            sStageProtect.remove(packageName);
        }
    }

    public ArrayList<String> getStageProtectListFromPkg(String packageName, int type) {
        synchronized (sStageProtect) {
            return new ArrayList<>(sStageProtect.keySet());
        }
    }

    public ArrayList<String> getGlobalProcessWhiteList() {
        return new ArrayList<>();
    }

    public ArrayList<String> getGlobalWhiteList() {
        return new ArrayList<>();
    }

    public ArrayList<String> getGlobalWhiteList(int type) {
        return new ArrayList<>();
    }
}
