// Stand-in for the vendor OS activity manager extension. Answers from the platform's ActivityManager (its running
// tasks: on this host, what the test or start command set up), so the top activity and top apps are the real ones
// where the host can tell them; the app-control settings stay with the system.
package android.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.oplus.app.IOplusAppStartController;
import com.oplus.app.OplusAppInfo;

import java.util.ArrayList;
import java.util.List;

public class OplusActivityManager {
    private static final int WINDOWING_MODE_FULLSCREEN = 1;

    private static boolean sAppCallRefuseMode;

    static Context context() {
        return ActivityThread.currentApplication();
    }

    @SuppressWarnings("deprecation")
    public static List<ActivityManager.RunningTaskInfo> getFilteredTasks(int maxNum, boolean filterOnlyVisibleRecents) {
        ActivityManager am = context().getSystemService(ActivityManager.class);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(maxNum);
        return tasks == null ? new ArrayList<>() : tasks;
    }

    public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        return getFilteredTasks(maxNum, false);
    }

    public ComponentName getTopActivityComponentName() throws RemoteException {
        List<ActivityManager.RunningTaskInfo> tasks = getFilteredTasks(1, false);
        return tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }

    public List<OplusAppInfo> getAllTopAppInfos() throws RemoteException {
        List<OplusAppInfo> infos = new ArrayList<>();
        PackageManager pm = context().getPackageManager();
        for (ActivityManager.RunningTaskInfo task : getFilteredTasks(Integer.MAX_VALUE, true)) {
            if (task.topActivity == null) {
                continue;
            }
            OplusAppInfo info = new OplusAppInfo();
            try {
                info.appInfo = pm.getApplicationInfo(task.topActivity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                info.appInfo = new ApplicationInfo();
                info.appInfo.packageName = task.topActivity.getPackageName();
            }
            info.windowingMode = WINDOWING_MODE_FULLSCREEN;
            infos.add(info);
        }
        return infos;
    }

    public List<String> getTaskPkgList(int taskId) throws RemoteException {
        List<String> packages = new ArrayList<>();
        for (ActivityManager.RunningTaskInfo task : getFilteredTasks(Integer.MAX_VALUE, false)) {
            if (task.taskId != taskId) {
                continue;
            }
            for (ComponentName name : new ComponentName[] {task.baseActivity, task.topActivity}) {
                if (name != null && !packages.contains(name.getPackageName())) {
                    packages.add(name.getPackageName());
                }
            }
        }
        return packages;
    }

    /** The control center's "clear this app": the platform's background-process kill. */
    @SuppressWarnings("MissingPermission")
    public void handleAppFromControlCenter(String packageName, int uid) throws RemoteException {
        ActivityManager am = context().getSystemService(ActivityManager.class);
        if (am != null && packageName != null) {
            am.killBackgroundProcesses(packageName);
        }
    }

    // The parental-control and background-restriction settings below take effect in the system only; nothing reads
    // them back on this host.
    public void addBackgroundRestrictedInfo(String packageName, List<String> list) throws RemoteException {
    }

    public void addPreventIndulgeList(List<String> list) throws RemoteException {
    }

    public void setAllowLaunchApps(List<String> list) throws RemoteException {
    }

    public void setChildSpaceMode(boolean enabled) throws RemoteException {
    }

    public void setPreventIndulgeController(IOplusAppStartController controller) throws RemoteException {
    }

    public boolean isAppCallRefuseMode() throws RemoteException {
        return sAppCallRefuseMode;
    }

    public void setAppCallRefuseMode(boolean enabled) throws RemoteException {
        sAppCallRefuseMode = enabled;
    }
}
