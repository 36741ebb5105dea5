/*
 * Handles the server reply to a check started for one package by RemoteConfigManager.checkVersion.
 * For the rule module's type it applies the server item only when its hash equals the local hash
 * and its timestamp is newer; for the "javascript_rule" type it passes the item to the first
 * module with that key without comparing timestamps. Each applied item goes over in its own
 * one-element list.
 */
package cn.renberix.free.anteater.update.remote;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renberix.free.anteater.common.log.Logger;
import cn.renberix.free.anteater.update.net.task.CheckUniversalVersionTask;

/**
 * <p>检查客户端更新回调</p>
 */

class ClientCheckCallback implements CheckUniversalVersionTask.CheckVersionListener {

    final RemoteConfigManager manager;
    /**
     * The items from buildItems; index 0 is the parse rule, whose hash and timestamp are compared
     * with the server's.
     */
    final List localItems;

    ClientCheckCallback(RemoteConfigManager manager, List localItems) {
        this.manager = manager;
        this.localItems = localItems;
    }

    @Override
    public void onSuccess(List<UpdateItem> updateItemList) {
        Logger.info("RemoteConfigManager", "New Version = " + Arrays.toString(updateItemList.toArray()));

        if (updateItemList.size() > 0) {
            for (UpdateItem item : updateItemList) {
                String type = item.getType();
                // A new list for each item, so each setUpdateItems call receives only that one
                // item.
                List<UpdateItem> items = new ArrayList<>();
                items.add(item);

                // ruleModule is null until an NlpResultHolder has been added through addModule;
                // until then rule items fall through to the javascript_rule test.
                if (manager.ruleModule != null && type.equals(manager.ruleModule.getKey())) {
                    String server = item.getHash();
                    long serverTime = item.getTimestamp();

                    // Relies on buildItems putting the parse rule first.
                    String client = ((UpdateItem) localItems.get(0)).getHash();
                    long clientTime = ((UpdateItem) localItems.get(0)).getTimestamp();

                    Logger.info("RemoteConfigManager", "client = " + client + " " + clientTime);
                    Logger.info("RemoteConfigManager", "server = " + server + " " + serverTime);

                    // An empty hash on either side skips the item and so does a differing hash;
                    // with equal hashes, server time 200 against client time 100 applies the
                    // update, while 100 against 100 does not.
                    if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(client)) {
                        if (!client.equals(server)) {
                            continue;
                        }

                        if (serverTime > clientTime) {
                            manager.ruleModule.setUpdateItems(items);
                        }
                    }
                } else if (type.equals("javascript_rule")) {
                    // Only the first module whose key matches receives the item.
                    for (UpdateModule module : manager.modules) {
                        if (type.equals(module.getKey())) {
                            module.setUpdateItems(items);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFinish() {

    }

}
