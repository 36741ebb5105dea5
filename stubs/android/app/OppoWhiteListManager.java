// Stand-in for the pre-R vendor OS process white-list manager (mirror of android.app.OplusWhiteListManager).
package android.app;

import android.content.Context;

public class OppoWhiteListManager extends OplusWhiteListManager {
    public OppoWhiteListManager(Context context) {
        super(context);
    }
}
