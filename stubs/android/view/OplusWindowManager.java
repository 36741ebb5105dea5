// Stand-in for the vendor OS window manager extension. The visible windows are the top activities of the platform's
// running tasks (what the host can tell; no surface is shared with this app), and the long-shot capture layer is a
// plain SurfaceControl that the screen-capture stand-in takes as the whole display.
package android.view;

import android.app.ActivityManager;
import android.app.OplusActivityManager;

import com.oplus.app.OplusWindowInfo;

import java.util.ArrayList;
import java.util.List;

public class OplusWindowManager {
    private static final int WINDOWING_MODE_FULLSCREEN = 1;

    public List<OplusWindowInfo> getAllVisibleWindowInfo() {
        List<OplusWindowInfo> windows = new ArrayList<>();
        for (ActivityManager.RunningTaskInfo task : OplusActivityManager.getFilteredTasks(Integer.MAX_VALUE, true)) {
            if (task.topActivity == null) {
                continue;
            }
            OplusWindowInfo info = new OplusWindowInfo();
            info.componentName = task.topActivity;
            info.packageName = task.topActivity.getPackageName();
            info.windowName = task.topActivity.flattenToShortString();
            info.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            info.windowingMode = WINDOWING_MODE_FULLSCREEN;
            windows.add(info);
        }
        return windows;
    }

    public List<OplusWindowInfo> getVisibleWindowInfo(int displayId) {
        return displayId == Display.DEFAULT_DISPLAY ? getAllVisibleWindowInfo() : new ArrayList<OplusWindowInfo>();
    }

    public SurfaceControl getLongshotWindowByTypeForR(int type) {
        return new SurfaceControl();
    }
}
