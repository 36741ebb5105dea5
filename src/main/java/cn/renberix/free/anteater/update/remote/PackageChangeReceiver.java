/*
 * Listens for package added, changed and removed broadcasts. An add or change starts a
 * CheckVersionTask on a new thread unless the same package was handled within the last 30 seconds;
 * a removal forgets the package's last handled time, so a later reinstall is processed at once.
 */
package cn.renberix.free.anteater.update.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.renberix.free.anteater.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>应用更新监听</p>
 */

public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * Window in milliseconds: an event within 30000 ms of the last accepted one for that package
     * is dropped, e.g. accepted at t=0, ignored at t=20000, processed at t=31000.
     */
    private final long ignoreWindowMillis = 30000;
    /**
     * Time of the last accepted event for each package, held in memory by this receiver instance
     * only.
     */
    private Map<String, Long> lastHandledTimes = new HashMap<>();

    private boolean shouldProcess(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        Logger.info("AppBroadcastReceiver", "packageName = " + packageName);
        long currentTime = System.currentTimeMillis();
        Logger.info("AppBroadcastReceiver", "currentTime = " + currentTime);
        // A package seen for the first time passes straight through; the test is inclusive, so an
        // event exactly 30000 ms later is still ignored.
        if (lastHandledTimes.containsKey(packageName)) {
            String dbTime = String.valueOf(lastHandledTimes.get(packageName));
            Logger.info("AppBroadcastReceiver", "dbTime = " + dbTime);

            long deltaTime = currentTime - lastHandledTimes.get(packageName);
            if (deltaTime <= ignoreWindowMillis) {
                return false;
            }
        }

        // Only accepted events update the stamp, so a run of events each under 30 s apart is
        // measured from the last accepted one, not the latest received.
        lastHandledTimes.put(packageName, currentTime);

        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("AppBroadcastReceiver", "onReceive() Action = " + intent.getAction());

        if (intent.getAction() == null || intent.getData() == null) {
            return;
        }

        // For package: URIs the scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_REMOVED:
                if (lastHandledTimes != null) {
                    lastHandledTimes.remove(packageName);
                }
                break;
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_CHANGED:
                if (!shouldProcess(packageName)) {
                    return;
                }

                // A new thread for each accepted event keeps the version check out of onReceive.
                new Thread(new CheckVersionTask(this, packageName)).start();
                break;
            default:
                break;
        }

    }

}
