/*
 * Gives one activity-manager API over two platform backends. The constructor creates either the
 * Oplus or the Oppo manager, based on VersionUtil.isOplus(), and every method repeats that check
 * to call the matching object. Most methods pass their arguments straight through.
 * getAllTopAppInfos converts each returned platform record into this package's OplusAppInfo.
 * setPreventIndulgeController wraps the caller's OStartController in a binder adapter that fits
 * the backend.
 */
package com.heytap.addon.app;

import android.app.ActivityManager;
import android.app.OppoActivityManager;
import android.content.ComponentName;
import android.os.RemoteException;

import com.color.app.ColorAppInfo;

import java.util.ArrayList;
import java.util.List;

import util.VersionUtil;

public class OplusActivityManager {
    /**
     * Only one of the two manager fields is non-null, the one the constructor chose; methods rely
     * on VersionUtil.isOplus() giving the same answer later.
     */
    private OppoActivityManager mManager;
    private android.app.OplusActivityManager mOplusActivityManager;

    public OplusActivityManager() {
        if (VersionUtil.isOplus()) {
            this.mOplusActivityManager = new android.app.OplusActivityManager();
        } else {
            this.mManager = new OppoActivityManager();
        }
    }

    /**
     * The two backends take different arguments: the Oplus call uses i and z and ignores i2 and
     * i3, while the Oppo call uses i, i2 and i3 and ignores z.
     */
    public static List<ActivityManager.RunningTaskInfo> getFilteredTasks(int i, int i2, int i3, boolean z) {
        return VersionUtil.isOplus() ? android.app.OplusActivityManager.getFilteredTasks(i, z) : OppoActivityManager.getFilteredTasks(i, i2, i3);
    }

    public void addBackgroundRestrictedInfo(String str, List<String> list) throws RemoteException {
        if (VersionUtil.isOplus()) {
            this.mOplusActivityManager.addBackgroundRestrictedInfo(str, list);
        } else {
            this.mManager.addBackgroundRestrictedInfo(str, list);
        }
    }

    public void addPreventIndulgeList(List<String> list) throws RemoteException {
        if (VersionUtil.isOplus()) {
            this.mOplusActivityManager.addPreventIndulgeList(list);
        } else {
            this.mManager.addPreventIndulgeList(list);
        }
    }

    public List<OplusAppInfo> getAllTopAppInfos() throws RemoteException {
        if (VersionUtil.isOplus()) {
            // The platform list is raw, so each element is cast to the Oplus record type and
            // copied into a new wrapper list in the same order; an empty result gives an empty
            // list.
            List allTopAppInfos = this.mOplusActivityManager.getAllTopAppInfos();
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < allTopAppInfos.size(); i++) {
                arrayList.add(new OplusAppInfo((com.oplus.app.OplusAppInfo) allTopAppInfos.get(i)));
            }
            return arrayList;
        }
        List allTopAppInfos2 = this.mManager.getAllTopAppInfos();
        ArrayList arrayList2 = new ArrayList();
        // Same conversion for the other backend, casting each element to ColorAppInfo.
        for (int i2 = 0; i2 < allTopAppInfos2.size(); i2++) {
            arrayList2.add(new OplusAppInfo((ColorAppInfo) allTopAppInfos2.get(i2)));
        }
        return arrayList2;
    }

    public List<String> getTaskPkgList(int i) throws RemoteException {
        return VersionUtil.isOplus() ? this.mOplusActivityManager.getTaskPkgList(i) : this.mManager.getTaskPkgList(i);
    }

    public ComponentName getTopActivityComponentName() throws RemoteException {
        return VersionUtil.isOplus() ? this.mOplusActivityManager.getTopActivityComponentName() : this.mManager.getTopActivityComponentName();
    }

    public void handleAppFromControlCenter(String str, int i) throws RemoteException {
        if (VersionUtil.isOplus()) {
            this.mOplusActivityManager.handleAppFromControlCenter(str, i);
        } else {
            this.mManager.handleAppFromControlCenter(str, i);
        }
    }

    public boolean isAppCallRefuseMode() throws RemoteException {
        return VersionUtil.isOplus() ? this.mOplusActivityManager.isAppCallRefuseMode() : this.mManager.isAppCallRefuseMode();
    }

    public void setAllowLaunchApps(List<String> list) throws RemoteException {
        if (VersionUtil.isOplus()) {
            this.mOplusActivityManager.setAllowLaunchApps(list);
        } else {
            this.mManager.setAllowLaunchApps(list);
        }
    }

    public void setAppCallRefuseMode(boolean z) throws RemoteException {
        if (VersionUtil.isOplus()) {
            this.mOplusActivityManager.setAppCallRefuseMode(z);
        } else {
            this.mManager.setAppCallRefuseMode(z);
        }
    }

    public void setChildSpaceMode(boolean z) throws RemoteException {
        if (VersionUtil.isOplus()) {
            this.mOplusActivityManager.setChildSpaceMode(z);
        } else {
            this.mManager.setChildSpaceMode(z);
        }
    }

    /**
     * The controller is not passed directly: it is wrapped in a backend-specific adapter,
     * OplusAppStartController on Oplus and OppoAppStartController otherwise, and the platform
     * holds that adapter.
     */
    public void setPreventIndulgeController(OStartController oStartController) throws RemoteException {
        if (VersionUtil.isOplus()) {
            this.mOplusActivityManager.setPreventIndulgeController(new OplusAppStartController(oStartController));
        } else {
            this.mManager.setPreventIndulgeController(new OppoAppStartController(oStartController));
        }
    }
}
