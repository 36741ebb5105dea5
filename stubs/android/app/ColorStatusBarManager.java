// Stand-in for the pre-R vendor OS status-bar manager (mirror of android.app.OplusStatusBarManager).
package android.app;

public class ColorStatusBarManager extends OplusStatusBarManager {
}
