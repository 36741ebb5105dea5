/*
 * Base for a source of updatable items: register adds it to RemoteConfigManager, whose checks call
 * getItems for the local items and setUpdateItems with the server items chosen for getKey.
 * initialize wraps performInit with log lines under getTag.
 */
package cn.renberix.free.anteater.update.remote;

import java.util.List;

import cn.renberix.free.anteater.common.log.Logger;

/**
 * <p>更新模块</p>
 */

public abstract class UpdateModule {

    public boolean initialize() {
        Logger.info(getTag(), "init()");

        boolean result = performInit();

        Logger.info(getTag(), "init() Result = " + result);

        return result;
    }

    public void register() {
        RemoteConfigManager.getInstance().addModule(this);
    }

    public abstract String getKey();

    public abstract List<? extends UpdateItem> getItems();

    public abstract void setUpdateItems(List<UpdateItem> list);

    public abstract String getTag();

    public abstract boolean performInit();

}
