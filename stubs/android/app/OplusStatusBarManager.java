// Stand-in for the vendor OS status-bar manager: holds whether the top window is full screen (not full screen until
// told otherwise).
package android.app;

import android.os.RemoteException;

public class OplusStatusBarManager {
    private static boolean sTopIsFullscreen;

    public boolean getTopIsFullscreen() throws RemoteException {
        return sTopIsFullscreen;
    }

    public void topIsFullscreen(boolean fullscreen) throws RemoteException {
        sTopIsFullscreen = fullscreen;
    }
}
