package com.fenrenia.oaps.api.host.callback;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class BookHostCallback extends IHostCallback {

    /**
     * Sends a delete request for the callback data to the app's own oaps content provider.
     * Any failure is ignored.
     *
     * @param context the calling context
     * @param data the callback data
     */
    private void sendDeleteRequest(Context context, Bundle data) {
        ContentProviderClient contentProviderClient = null;
        if (data != null) {
            try {
                if (!TextUtils.isEmpty(data.getString("ckey"))) {
                    ContentResolver contentResolver = context.getContentResolver();
                    contentProviderClient =
                            contentResolver.acquireUnstableContentProviderClient(Uri.parse(
                                    "content://oaps_"
                                            + context.getPackageName()));
                    // The provider is addressed by this app's own package name, so the delete goes
                    // to the local "oaps_" authority. It is only sent when "ckey" is non-empty.
                    contentProviderClient.call("delete", null, data);
                }
            } catch (Throwable e) {
                // Failures are swallowed, but the client is still closed before returning so it is
                // not leaked.
                if (contentProviderClient != null) {
                    contentProviderClient.close();
                }
                return;
            }
        }
        if (contentProviderClient != null) {
            contentProviderClient.close();
        }
    }

    @Override
    public final void callback(Context context, Bundle data) {
        // Only an int value of exactly 1 under "bcb" counts as booked; a missing key or null data
        // reports false.
        if (data != null && data.getInt("bcb") == 1) {
            onResponse(true);
        } else {
            onResponse(false);
        }
        // The delete runs after onResponse, so the listener sees the result even if cleanup fails.
        sendDeleteRequest(context, data);
    }

    /**
     * Receives the result of the callback.
     *
     * @param isBooked true if the callback data reports the booked state
     */
    public abstract void onResponse(boolean isBooked);
}
