// Stand-in for the pre-R vendor OS notification manager (mirror of android.app.OplusNotificationManager).
package android.app;

public class ColorNotificationManager extends OplusNotificationManager {
}
