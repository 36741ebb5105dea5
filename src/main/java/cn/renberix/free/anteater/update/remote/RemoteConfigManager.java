/*
 * Keeps the registry of update modules and drives version checks. fetchUpdates gathers every
 * module's items and sends them to the server, and ServerUpdateCallback applies the reply;
 * checkVersion builds a parse rule item and a JavaScript rule item for one package, and
 * ClientCheckCallback applies that reply. Both callbacks read the shared modules list and
 * ruleModule; changes to the list, and the walks over it in collectItems and ServerUpdateCallback,
 * lock on the class object. It also registers the package broadcast receiver that leads to
 * checkVersion.
 */
package cn.renberix.free.anteater.update.remote;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.renberix.free.anteater.common.base.BaseComponent;
import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.common.prefs.PrefsManager;
import cn.renberix.free.anteater.update.model.rule.ParseRule;
import cn.renberix.free.anteater.update.model.javascript.JavascriptRule;
import cn.renberix.free.anteater.update.net.task.CheckUniversalVersionTask;
import cn.renberix.free.anteater.update.service.FeatureConfig;
import cn.renberix.free.anteater.update.service.NlpResultHolder;
import cn.renberix.free.anteater.update.service.UpdateServiceFactory;
import cn.renberix.free.anteater.update.util.AppHashUtil;

/**
 * <p>远程配置管理</p>
 */

public class RemoteConfigManager extends BaseComponent {

    private static volatile RemoteConfigManager instance;

    /**
     * volatile so a change made on one thread is seen by the thread running collectItems.
     */
    private volatile boolean testMode = false;
    /**
     * Package-private so the callbacks can read it; guarded by the RemoteConfigManager.class
     * monitor, the same lock getInstance takes while creating the instance.
     */
    List<UpdateModule> modules = new ArrayList<>();
    /**
     * Set to the most recently added NlpResultHolder module and cleared by clearModules;
     * ClientCheckCallback compares rule item types with its key.
     */
    UpdateModule ruleModule;

    private RemoteConfigManager() {

    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }

        return instance;
    }

    private List<UpdateItem> collectItems() {
        List<UpdateItem> items = new ArrayList<>();
        // Copies under the lock so addModule or clearModules on another thread cannot change the
        // list during the walk; null modules and null item lists are skipped.
        synchronized (RemoteConfigManager.class) {
            for (UpdateModule module : modules) {
                if (module != null && module.getItems() != null) {
                    items.addAll(module.getItems());
                }
            }
        }

        // 测试模式下清零时间戳，强制更新
        if (testMode) {
            // Writes into the item objects the modules returned, e.g. a local item at 1500 becomes
            // 0, so any server timestamp other than 0 counts as a change in ServerUpdateCallback.
            for (UpdateItem item : items) {
                item.setTimestamp(0);
            }
        }

        return items;
    }

    public void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");

        // Each call registers a new receiver, and each receiver keeps its own throttle map.
        getContext().registerReceiver(new PackageChangeReceiver(), intentFilter);
    }

    public void fetchUpdates() {
        try {
            List<UpdateItem> items = collectItems();
            Logger.info("RemoteConfigManager", "Updating = " + Arrays.toString(items.toArray()));

            // With no items there is nothing to ask for, so no task is created and the last check
            // time is not saved.
            if (items.size() == 0) {
                return;
            }

            if (!UpdateServiceFactory.getInstance().isInitialized()) {
                UpdateServiceFactory.getInstance().init();
            }

            CheckUniversalVersionTask task = new CheckUniversalVersionTask(items);
            // The callback gets the same items list and matches server items against it by type
            // plus name.
            task.setListener(new ServerUpdateCallback(this, items));
            task.execute();
        } catch (Exception e) {
            Logger.warnWithThrowable("RemoteConfigManager", e.getMessage(), e);
        }
    }

    /**
     * Stored under "last_update_time" through apply, which writes to disk asynchronously;
     * getPreferences is null unless PrefsManager.initPreferences has run.
     */
    void saveLastCheckTime(long time) {
        Logger.info("RemoteConfigManager", "recordLastCheckTime(): time = " + new Date(time) +
                " [timeMill = " + time + "]");
        SharedPreferences.Editor editor = PrefsManager.getInstance().getPreferences().edit();
        editor.putLong("last_update_time", time);
        editor.apply();
    }

    /**
     * Builds exactly two items for one package, a ParseRule then a JavascriptRule. Each timestamp
     * comes from the stored item, or is 0 when none is stored, e.g. a package with no stored parse
     * rule gets timestamp 0. Only the ParseRule gets a hash.
     */
    private List<UpdateItem> buildItems(String appName) {
        List<UpdateItem> items = new ArrayList<>();

        UpdateItem dbRule = new NlpResultHolder().queryItem(appName);
        Logger.info("RemoteConfigManager", "dbRule = " + dbRule);
        ParseRule parseRule = new ParseRule();
        parseRule.setName(appName);
        long parseTimestamp = dbRule == null ? 0 : dbRule.getTimestamp();
        parseRule.setTimestamp(parseTimestamp);
        parseRule.setHash(AppHashUtil.getHash(appName));
        // Added first because ClientCheckCallback reads index 0 for the local hash and time.
        items.add(parseRule);

        UpdateItem dbscriptRule = new FeatureConfig().queryItem(appName);
        Logger.info("RemoteConfigManager", "dbscriptRule = " + dbscriptRule);

        JavascriptRule javascriptRule = new JavascriptRule();
        javascriptRule.setName(appName);
        long javascriptTimestamp = dbscriptRule == null ? 0 : dbscriptRule.getTimestamp();
        javascriptRule.setTimestamp(javascriptTimestamp);
        items.add(javascriptRule);

        return items;
    }

    public void addModule(UpdateModule module) {
        synchronized (RemoteConfigManager.class) {
            modules.add(module);
        }
        // A later NlpResultHolder replaces an earlier one as ruleModule; this field is written
        // outside the lock.
        if (module instanceof NlpResultHolder) {
            this.ruleModule = module;
        }
    }

    public void clearModules() {
        synchronized (RemoteConfigManager.class) {
            modules.clear();
        }
        this.ruleModule = null;
    }

    /**
     * Runs on the CheckVersionTask thread; errors are logged, not thrown.
     */
    public void checkVersion(String packageName) {
        try {
            List<UpdateItem> items = buildItems(packageName);
            Logger.info("RemoteConfigManager", "Check Version = " + Arrays.toString(items.toArray()));

            if (!UpdateServiceFactory.getInstance().isInitialized()) {
                UpdateServiceFactory.getInstance().init();
            }

            CheckUniversalVersionTask task = new CheckUniversalVersionTask(items);
            task.setListener(new ClientCheckCallback(this, items));
            task.execute();
        } catch (Exception e) {
            Logger.warnWithThrowable("RemoteConfigManager", e.getMessage(), e);
        }
    }

    /**
     * Test mode stays in force for every later collectItems call until it is switched off.
     */
    public void setTestMode(boolean enable) {
        if (testMode != enable) {
            testMode = enable;
        }
    }

}
