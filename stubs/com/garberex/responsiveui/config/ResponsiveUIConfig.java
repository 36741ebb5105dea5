// Stand-in for the vendor responsive-UI library's configuration source, as on a device that does not fold: the
// screen counts as unfolded when its smaller side is at least 600 dp (tablet size), else as folded (phone size).
package com.garberex.responsiveui.config;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ResponsiveUIConfig {
    private static final int UNFOLD_MIN_DP = 600;
    private final MutableLiveData<UIConfig.Status> uiStatus = new MutableLiveData<>();

    private ResponsiveUIConfig() {
    }

    public static ResponsiveUIConfig newInstance(Context context) {
        ResponsiveUIConfig config = new ResponsiveUIConfig();
        config.flush(context);
        return config;
    }

    public void flush(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        uiStatus.setValue(configuration.smallestScreenWidthDp >= UNFOLD_MIN_DP
                ? UIConfig.Status.UNFOLD : UIConfig.Status.FOLD);
    }

    public LiveData<UIConfig.Status> getUiStatus() {
        return uiStatus;
    }
}
