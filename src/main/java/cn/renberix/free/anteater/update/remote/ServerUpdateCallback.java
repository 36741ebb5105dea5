/*
 * Applies the server reply to a fetchUpdates request. Local items are indexed by type plus name,
 * each server item is matched against that index, and one whose timestamp differs from the local
 * copy is grouped under its type. Each module whose key has at least one grouped item receives
 * that group, and the check time is then saved.
 */
package cn.renberix.free.anteater.update.remote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.update.net.task.CheckUniversalVersionTask;

/**
 * <p>检查服务器更新回调</p>
 */

class ServerUpdateCallback implements CheckUniversalVersionTask.CheckVersionListener {

    final RemoteConfigManager manager;
    final List localItems;

    ServerUpdateCallback(RemoteConfigManager manager, List localItems) {
        this.manager = manager;
        this.localItems = localItems;
    }

    @Override
    public void onSuccess(List<UpdateItem> updateItemList) {
        Logger.info("RemoteConfigManager", "New Version = " + Arrays.toString(updateItemList.toArray()));

        // The key is type joined to name, e.g. type "rule" and name "abc" give "ruleabc"; a later
        // local item with the same key replaces an earlier one.
        Map<String, UpdateItem> map = new HashMap<>();
        for (Object aLocalItems : localItems) {
            UpdateItem updateItem = (UpdateItem) aLocalItems;
            map.put(updateItem.getType() + updateItem.getName(), updateItem);
        }

        // Starting with one empty list per module key means server items whose type has no module
        // are dropped by the containsKey test below.
        Map<String, List<UpdateItem>> updateItemMap = new HashMap<>();
        synchronized (RemoteConfigManager.class) {
            for (UpdateModule module : manager.modules) {
                updateItemMap.put(module.getKey(), new ArrayList<UpdateItem>());
            }
        }

        for (UpdateItem item : updateItemList) {
            String type = item.getType();
            // A server item with no local match gives a null localItem and is skipped.
            UpdateItem localItem = map.get(item.getType() + item.getName());
            if (localItem == null) {
                continue;
            }

            Logger.info("RemoteConfigManager", "local time = " + localItem.getTimestamp() + ",update time=" + item.getTimestamp());

            // Any difference counts, newer or older, e.g. local 100 and server 90 still queue the
            // server item.
            if (localItem.getTimestamp() != item.getTimestamp() && updateItemMap.containsKey(type)) {
                updateItemMap.get(type).add(item);
            }
        }

        // Modules are read again under the lock; a module added after the lists were created has
        // no entry and gets nothing.
        synchronized (RemoteConfigManager.class) {
            for (UpdateModule module : manager.modules) {
                List<UpdateItem> subUpdateItemList = updateItemMap.get(module.getKey());

                if (subUpdateItemList != null && subUpdateItemList.size() > 0) {
                    Logger.info("RemoteConfigManager", "subUpdateItemList = " + Arrays.toString(subUpdateItemList.toArray()));
                    module.setUpdateItems(subUpdateItemList);
                }
            }
        }

        // Saved after every successful reply, even when no module received items.
        manager.saveLastCheckTime(System.currentTimeMillis());
    }

    @Override
    public void onFinish() {

    }

}
