// Stand-in for the vendor compat SDK's feature list before Android 14: hands on to the OS feature-list stand-in.
package featurecompat;

import com.oplus.content.OplusFeatureConfigManager;

public class LegacyFeatures {
    public static boolean hasFeature(String name) {
        return OplusFeatureConfigManager.getInstance().hasFeature(name);
    }
}
