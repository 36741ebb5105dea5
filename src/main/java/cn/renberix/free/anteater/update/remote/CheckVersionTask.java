/*
 * Runnable that PackageChangeReceiver starts on a new thread to check one package's items through
 * RemoteConfigManager.checkVersion, keeping that work out of onReceive.
 */
package cn.renberix.free.anteater.update.remote;

/**
 * <p>检查版本线程</p>
 */

class CheckVersionTask implements Runnable {

    final PackageChangeReceiver receiver;
    final String packageName;

    CheckVersionTask(PackageChangeReceiver receiver, String packageName) {
        this.receiver = receiver;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        RemoteConfigManager.getInstance().checkVersion(packageName);
    }
}
