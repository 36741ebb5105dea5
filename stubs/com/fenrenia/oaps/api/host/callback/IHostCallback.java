// Stand-in for the market app's OAPS SDK base of host callbacks: a Callback that the provider's "invoke" hands to
// callback(context, data).
package com.fenrenia.oaps.api.host.callback;

import android.content.Context;
import android.os.Bundle;

import callback.Callback;

public abstract class IHostCallback implements Callback {

    public abstract void callback(Context context, Bundle data);

    @Override
    public void invoke(Context context, Bundle data) {
        callback(context, data);
    }
}
