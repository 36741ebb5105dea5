// Stand-in for the vendor addon SDK's platform check: true on the vendor's Android R+ framework (the com.oplus.*
// classes), false on the older com.color.* / com.oppo.* framework. A current device of this OS runs Android R or later.
package l6;

import android.os.Build;

public class PlatformUtils {
    public static boolean isOplus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
