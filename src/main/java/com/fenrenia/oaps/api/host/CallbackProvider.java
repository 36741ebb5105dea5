/*
 * Content provider that stores callback objects under string keys and runs them on request through
 * call(). Every call first requires the caller's package to hold a permission and to be either
 * this app or one of three packages from Constants. Only then are "add", "delete" and "invoke"
 * handled, using the "ckey" string from extras. Callbacks sit behind WeakReferences in a
 * concurrent map, so an entry can yield null once its callback is collected. The query, insert,
 * update, delete and getType methods return null or 0.
 */
package com.fenrenia.oaps.api.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.Callback;
import common.Constants;

public class CallbackProvider extends ContentProvider {
    /**
     * Provider calls arrive on binder threads, possibly several at once, so the map is concurrent.
     */
    private Map<String, WeakReference<Callback>> callbacks = new ConcurrentHashMap();

    public CallbackProvider() {
    }

    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private String getCallerPackage(Context context, long pid, long uid) {
        // pid and uid are not used; the result comes only from getCallingPackage.
        return this.getCallingPackage();
    }

    public Bundle call(String method, String arg, Bundle extras) {
        long pid = (long)Binder.getCallingPid();
        long uid = (long)Binder.getCallingUid();
        String packageName = this.getCallerPackage(this.getContext(), pid, uid);
        // A result of 0 is PERMISSION_GRANTED. A null context or any other result falls through to
        // the final return null.
        if (this.getContext() != null && this.getContext().getPackageManager().checkPermission(Constants.decode("b3Bwby5wZXJtaXNzaW9uLk9QUE9fQ09NUE9ORU5UX1NBRkU="), packageName) == 0) {
            String targetPkg = this.getContext().getPackageName();
            if (targetPkg != null && targetPkg.equals(packageName) || Constants.getPackageOne().equals(packageName) || Constants.getPackageTwo().equals(packageName) || Constants.getPackageThree().equals(packageName)) {
                // Missing or empty extras end the call before the map is touched.
                if (extras == null || extras.isEmpty()) {
                    return null;
                }

                String ckey = extras.getString("ckey");
                Callback cb;
                // Only this app's own package may add. A "cb" value that is not a Callback is
                // ignored without any error.
                if ("add".equals(method) && targetPkg != null && targetPkg.equals(packageName)) {
                    Serializable serializable = extras.getSerializable("cb");
                    if (serializable instanceof Callback) {
                        this.callbacks.put(ckey, new WeakReference((Callback) serializable));
                    }
                } else if ("delete".equals(method)) {
                    this.callbacks.remove(ckey);
                } else if ("invoke".equals(method) && this.callbacks.get(ckey) != null && (cb = (Callback)((WeakReference)this.callbacks.get(ckey)).get()) != null) {
                    cb.invoke(this.getContext(), extras);
                }

                // Every handled method returns null, so results reach the caller only through what
                // the callback does.
                return null;
            }
        }

        return null;
    }
}
