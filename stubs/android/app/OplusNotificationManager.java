// Stand-in for the vendor OS notification manager's drive-mode part. A plain device is not in drive mode and has no
// navigation app enabled for it; the suppression flag is kept per user.
package android.app;

import android.os.RemoteException;
import android.util.SparseBooleanArray;

public class OplusNotificationManager {
    private static final SparseBooleanArray sSuppressed = new SparseBooleanArray();

    public String[] getEnableNavigationApps(int userId) throws RemoteException {
        return new String[0];
    }

    public boolean isDriveNavigationMode(String packageName, int userId) throws RemoteException {
        return false;
    }

    public boolean isSuppressedByDriveMode(int userId) throws RemoteException {
        synchronized (sSuppressed) {
            return sSuppressed.get(userId);
        }
    }

    public void setSuppressedByDriveMode(boolean suppressed, int userId) throws RemoteException {
        synchronized (sSuppressed) {
            sSuppressed.put(userId, suppressed);
        }
    }
}
