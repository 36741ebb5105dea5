// Stand-in for the vendor UI library's layout manager of preference lists in panels (placed in the AndroidX
// package): a vertical LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;

public class COUIPanelPreferenceLinearLayoutManager extends LinearLayoutManager {
    public COUIPanelPreferenceLinearLayoutManager(Context context) {
        super(context);
    }
}
