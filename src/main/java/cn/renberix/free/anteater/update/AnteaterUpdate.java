/*
 * Entry point for the update feature: init registers the app name, storage config and request
 * signer components, initialises the component manager with the context, listens for package
 * changes, prepares the update services and starts the scheduler. The other public methods switch
 * logging, network state and test mode, or start an update check through UpdateScheduler.
 */
package cn.renberix.free.anteater.update;

import android.content.Context;

import cn.renberix.free.anteater.common.ComponentManager;
import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.net.NetworkManager;
import cn.renberix.free.anteater.update.log.AppName;
import cn.renberix.free.anteater.update.net.RequestSigner;
import cn.renberix.free.anteater.update.remote.RemoteConfigManager;
import cn.renberix.free.anteater.update.schedule.UpdateScheduler;
import cn.renberix.free.anteater.update.service.UpdateServiceFactory;
import cn.renberix.free.anteater.update.storage.config.StorageConfig;

/**
 * <p>入口类</p>
 */

public class AnteaterUpdate {

    /**
     * Guards init so its registration and startup sequence runs once per process.
     */
    private static boolean initialized = false;

    private volatile static AnteaterUpdate instance;

    /**
     * Double-checked locking on the volatile instance field so only one AnteaterUpdate is created.
     */
    public static AnteaterUpdate getInstance(){
        if (instance == null){
            synchronized (AnteaterUpdate.class){
                if (instance == null){
                    instance = new AnteaterUpdate();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        if (!initialized) {
            Logger.info("AnteaterUpdate", "init()");

            // Components are registered before ComponentManager.init(context);
            // registerPackageReceiver uses getContext from BaseComponent, so it is placed after
            // the component manager has received the context.
            ComponentManager.getInstance().register(new AppName());
            ComponentManager.getInstance().register(new StorageConfig());
            ComponentManager.getInstance().register(new RequestSigner());
            ComponentManager.getInstance().init(context);
            RemoteConfigManager.getInstance().registerPackageReceiver();
            // 初始化更新功能
            UpdateServiceFactory.getInstance().init();
            UpdateScheduler.getInstance().start();

            // Set only once every step has returned, so an exception part way leaves it false and
            // a later init repeats the whole sequence, including registering the components again.
            initialized = true;
        }
    }

    /**
     * 设置日志开关
     */
    public void setLogEnabled(boolean logEnabled) {
        Logger.setVerbose(logEnabled);
    }

    /**
     * 设置网络状态
     * @param enabled           网络状态
     * @param updateImmediately 是否立即更新规则
     */
    public void setNetworkEnabled(boolean enabled, boolean updateImmediately) {
        Logger.info("AnteaterUpdate", "setNetworkEnabled():  [enabled = " + enabled +
                ", updateRuleImmediately = " + updateImmediately + "]");
        NetworkManager.getInstance().setNetworkEnabled(enabled);
        // 如果网络联通，则即时检查更新
        if (enabled && updateImmediately) {
            // A check starts only when the network is being switched on and an immediate update is
            // asked for.
            UpdateScheduler.getInstance().checkUpdate();
        }
    }

    /**
     * 设置是否启动测试模式，如果启动，则强制更新
     */
    public void setTestModeEnabled(boolean enable) {
        // In test mode RemoteConfigManager.collectItems sets every local timestamp to 0, so
        // ServerUpdateCallback treats any nonzero server timestamp as a change and hands that item
        // to its module.
        RemoteConfigManager.getInstance().setTestMode(enable);
    }

    /**
     * 手动更新规则
     */
    public void updateRuleManually() {
        Logger.info("AnteaterUpdate", "updateRuleManually()");
        // Same check as setNetworkEnabled with an immediate update, but network state is left
        // alone.
        UpdateScheduler.getInstance().checkUpdate();
    }

}
