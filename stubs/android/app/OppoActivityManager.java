// Stand-in for the pre-R vendor OS activity manager extension (mirror of android.app.OplusActivityManager; the top
// app infos come back as com.color.app.ColorAppInfo).
package android.app;

import android.content.ComponentName;
import android.os.RemoteException;

import com.color.app.ColorAppInfo;
import com.oplus.app.OplusAppInfo;
import com.oppo.app.IOppoAppStartController;

import java.util.ArrayList;
import java.util.List;

public class OppoActivityManager {
    private final OplusActivityManager mManager = new OplusActivityManager();

    public static List<ActivityManager.RunningTaskInfo> getFilteredTasks(int maxNum, int ignoreActivityType,
            int ignoreWindowingMode) {
        return OplusActivityManager.getFilteredTasks(maxNum, false);
    }

    public ComponentName getTopActivityComponentName() throws RemoteException {
        return mManager.getTopActivityComponentName();
    }

    public List<ColorAppInfo> getAllTopAppInfos() throws RemoteException {
        List<ColorAppInfo> infos = new ArrayList<>();
        for (OplusAppInfo info : mManager.getAllTopAppInfos()) {
            ColorAppInfo colorInfo = new ColorAppInfo();
            colorInfo.appInfo = info.appInfo;
            colorInfo.windowingMode = info.windowingMode;
            infos.add(colorInfo);
        }
        return infos;
    }

    public List<String> getTaskPkgList(int taskId) throws RemoteException {
        return mManager.getTaskPkgList(taskId);
    }

    public void handleAppFromControlCenter(String packageName, int uid) throws RemoteException {
        mManager.handleAppFromControlCenter(packageName, uid);
    }

    public void addBackgroundRestrictedInfo(String packageName, List<String> list) throws RemoteException {
    }

    public void addPreventIndulgeList(List<String> list) throws RemoteException {
    }

    public void setAllowLaunchApps(List<String> list) throws RemoteException {
    }

    public void setChildSpaceMode(boolean enabled) throws RemoteException {
    }

    public void setPreventIndulgeController(IOppoAppStartController controller) throws RemoteException {
    }

    public boolean isAppCallRefuseMode() throws RemoteException {
        return mManager.isAppCallRefuseMode();
    }

    public void setAppCallRefuseMode(boolean enabled) throws RemoteException {
        mManager.setAppCallRefuseMode(enabled);
    }
}
