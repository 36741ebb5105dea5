/*
 * Gives one shared entry point for app-switch observation and forwards it to one of two platform
 * managers chosen by PlatformUtils.isOplus(). For each caller's OnAppSwitchObserver it builds an
 * anonymous platform observer. That wrapper turns each platform enter or exit info into
 * OplusAppEnterInfo or OplusAppExitInfo before calling back. mMap records which wrapper belongs to
 * which caller observer, so registering again reuses the same wrapper and unregistering hands the
 * platform the object it registered. Configs are passed by reaching into the delegate field of
 * OplusAppSwitchConfig that matches the platform. Callers get the object from getInstance.
 */
package com.heytap.addon.app;

import android.content.Context;

import com.color.app.ColorAppEnterInfo;
import com.color.app.ColorAppExitInfo;
import com.color.app.ColorAppSwitchManager;

import java.util.HashMap;
import java.util.Map;

import l6.PlatformUtils;

/**
 * This class defines the interface called to register APP switch observer.
 *
 * @oplus.hide
 */
public class OplusAppSwitchManager {

    /**
     * These values come from the static block below.
     */
    public static int APP_SWITCH_VERSION;
    /**
     * Filled by the static block. Every one of these constants except APP_SWITCH_VERSION gets the
     * same literal on both platforms.
     */
    public static String INTENT_OPLUS_APP_SWITCH;
    public static String OPLUS_APP_SWITCH_SAFE_PERMISSIONS;
    public static String EXTRA_NOTIFY_TYPE;
    public static int NOTIFY_TYPE_APP_ENTER;
    public static int NOTIFY_TYPE_APP_EXIT;
    public static int NOTIFY_TYPE_ACTIVITY_ENTER;
    public static int NOTIFY_TYPE_ACTIVITY_EXIT;
    public static String EXTRA_SWITCH_INFO;

    static {
        // APP_SWITCH_VERSION is the only value read from the platform class, so it matches
        // whichever manager is in use. The remaining assignments are fixed literals.
        if (PlatformUtils.isOplus()) {
            APP_SWITCH_VERSION = com.oplus.app.OplusAppSwitchManager.APP_SWITCH_VERSION;
            INTENT_OPLUS_APP_SWITCH = "oppo.intent.action.APP_SWITCH";
            OPLUS_APP_SWITCH_SAFE_PERMISSIONS = "oppo.permission.OPPO_COMPONENT_SAFE";
            EXTRA_NOTIFY_TYPE = "extra_notify_type";
            NOTIFY_TYPE_APP_ENTER = 1;
            NOTIFY_TYPE_APP_EXIT = 2;
            NOTIFY_TYPE_ACTIVITY_ENTER = 3;
            NOTIFY_TYPE_ACTIVITY_EXIT = 4;
            EXTRA_SWITCH_INFO = "extyra_switch_info";
        } else {
            APP_SWITCH_VERSION = ColorAppSwitchManager.APP_SWITCH_VERSION;
            INTENT_OPLUS_APP_SWITCH = "oppo.intent.action.APP_SWITCH";
            OPLUS_APP_SWITCH_SAFE_PERMISSIONS = "oppo.permission.OPPO_COMPONENT_SAFE";
            EXTRA_NOTIFY_TYPE = "extra_notify_type";
            NOTIFY_TYPE_APP_ENTER = 1;
            NOTIFY_TYPE_APP_EXIT = 2;
            NOTIFY_TYPE_ACTIVITY_ENTER = 3;
            NOTIFY_TYPE_ACTIVITY_EXIT = 4;
            EXTRA_SWITCH_INFO = "extyra_switch_info";
        }
    }

    /**
     * Only one of these is set, by whichever private constructor getInstance uses. Each method
     * picks the field with the same isOplus() check.
     */
    private com.oplus.app.OplusAppSwitchManager mOplusAppSwitchManager;
    private ColorAppSwitchManager mAppSwitchManager;

    /**
     * This interface defines the callback called when APP switch happens.
     *
     * @oplus.hide
     */
    public interface OnAppSwitchObserver {
        /**
         * Called when a new app enters the foreground.
         * 
         * @param info the entered app info.
         *
         * @oplus.hide
         */
        void onAppEnter(OplusAppEnterInfo info);

        /**
         * Called when a certain app exits foreground.
         *
         *
         * @param info the exited app info.
         * @oplus.hide
         */
        void onAppExit(OplusAppExitInfo info);

        /**
         * Called when a new activity enters the foreground.
         *
         * @param info the entered activity info.
         *
         * @oplus.hide
         */
        void onActivityEnter(OplusAppEnterInfo info);

        /**
         * Called when a certain activity exits foreground.
         *
         *
         * @param info the exited activity info.
         * @oplus.hide
         */
        void onActivityExit(OplusAppExitInfo info);
    }

    /**
     * private for implementation
     */
    private static OplusAppSwitchManager sInstance;

    /**
     * Private, so instances come only from getInstance. The two constructors are told apart by the
     * type of their argument.
     */
    private OplusAppSwitchManager(com.oplus.app.OplusAppSwitchManager manager) {
        mOplusAppSwitchManager = manager;
    }

    /**
     * Get the instance of OplusAppSwitchManager object.
     * 
     * @return the instance object of OplusAppSwitchManager
     *
     * @oplus.hide
     */
    public static OplusAppSwitchManager getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (OplusAppSwitchManager.class) {
                if (sInstance == null) {
                    if (PlatformUtils.isOplus()) {
                        // Wraps the platform's own singleton, so every caller of this class shares
                        // one underlying manager.
                        sInstance = new OplusAppSwitchManager(com.oplus.app.OplusAppSwitchManager.getInstance());
                    } else {
                        sInstance = new OplusAppSwitchManager(ColorAppSwitchManager.getInstance());
                    }
                }
            }
        }
        return sInstance;
    }

    private OplusAppSwitchManager(ColorAppSwitchManager manager) {
        mAppSwitchManager = manager;
    }

    /**
     * Maps each caller observer to its wrapper. The value type is Object because it holds either
     * platform's observer interface. The casts below rely on only one platform branch ever running
     * in the process. Keys are matched by the observer's equals and hashCode.
     */
    private Map<OnAppSwitchObserver, Object> mMap = new HashMap<>();

    /**
     * Register the APP switch observer.
     *
     * @param context the current context object.
     * @param observer the APP switch observer.
     * @param config the configs of the info to receive.
     *
     * @return true if register succeed, false otherwise
     *
     * @oplus.hide
     */
    public boolean registerAppSwitchObserver(Context context, final OnAppSwitchObserver observer,
            OplusAppSwitchConfig config) {
        if (PlatformUtils.isOplus()) {
            // A null observer is forwarded as a null wrapper and is never put in mMap. The config
            // is still unwrapped when it is present.
            if (observer == null) {
                if (config == null) {
                    return mOplusAppSwitchManager.registerAppSwitchObserver(context, null, null);
                } else {
                    return mOplusAppSwitchManager.registerAppSwitchObserver(context, null, config.mOplusAppSwitchConfig);
                }
            }
            // Reusing a stored wrapper means that registering observer A twice, for example with
            // two different configs, hands the platform the same wrapper object both times.
            com.oplus.app.OplusAppSwitchManager.OnAppSwitchObserver wrapper = (com.oplus.app.OplusAppSwitchManager.OnAppSwitchObserver) mMap
                    .get(observer);
            if (wrapper == null) {
                // Each callback wraps the platform info in a new OplusAppEnterInfo or
                // OplusAppExitInfo. The activity callbacks reuse the same two info types as the
                // app callbacks.
                wrapper = new com.oplus.app.OplusAppSwitchManager.OnAppSwitchObserver() {
                    @Override
                    public void onActivityEnter(com.oplus.app.OplusAppEnterInfo info) {
                        observer.onActivityEnter(new OplusAppEnterInfo(info));
                    }

                    @Override
                    public void onActivityExit(com.oplus.app.OplusAppExitInfo info) {
                        observer.onActivityExit(new OplusAppExitInfo(info));
                    }

                    @Override
                    public void onAppEnter(com.oplus.app.OplusAppEnterInfo info) {
                        observer.onAppEnter(new OplusAppEnterInfo(info));
                    }

                    @Override
                    public void onAppExit(com.oplus.app.OplusAppExitInfo info) {
                        observer.onAppExit(new OplusAppExitInfo(info));
                    }
                };
                // The wrapper is stored before the platform call, so it stays in mMap even if
                // registration returns false.
                mMap.put(observer, wrapper);
            }
            // A null config is passed as null. Otherwise only the delegate that matches this
            // platform is sent.
            if (config == null) {
                return mOplusAppSwitchManager.registerAppSwitchObserver(context, wrapper, null);
            } else {
                return mOplusAppSwitchManager.registerAppSwitchObserver(context, wrapper,
                        config.mOplusAppSwitchConfig);
            }
        } else {
            // Same flow as the branch above, using the Color manager, the Color observer interface
            // and the config's mAppSwitchConfig.
            if (observer == null) {
                if (config == null) {
                    return mAppSwitchManager.registerAppSwitchObserver(context, null, null);
                } else {
                    return mAppSwitchManager.registerAppSwitchObserver(context, null, config.mAppSwitchConfig);
                }
            }
            ColorAppSwitchManager.OnAppSwitchObserver wrapper = (ColorAppSwitchManager.OnAppSwitchObserver) mMap
                    .get(observer);
            if (wrapper == null) {
                wrapper = new ColorAppSwitchManager.OnAppSwitchObserver() {
                    @Override
                    public void onActivityEnter(ColorAppEnterInfo info) {
                        observer.onActivityEnter(new OplusAppEnterInfo(info));
                    }

                    @Override
                    public void onActivityExit(ColorAppExitInfo info) {
                        observer.onActivityExit(new OplusAppExitInfo(info));
                    }

                    @Override
                    public void onAppEnter(ColorAppEnterInfo info) {
                        observer.onAppEnter(new OplusAppEnterInfo(info));
                    }

                    @Override
                    public void onAppExit(ColorAppExitInfo info) {
                        observer.onAppExit(new OplusAppExitInfo(info));
                    }
                };
                // Stored before registration for the same reason as in the other branch.
                mMap.put(observer, wrapper);
            }
            if (config == null) {
                return mAppSwitchManager.registerAppSwitchObserver(context, wrapper, null);
            } else {
                return mAppSwitchManager.registerAppSwitchObserver(context, wrapper, config.mAppSwitchConfig);
            }
        }
    }

    /**
     * Unregister the APP switch observer.
     *
     * @param context the current context object.
     * @param observer the APP switch observer.
     * @oplus.hide
     */
    public boolean unregisterAppSwitchObserver(Context context, final OnAppSwitchObserver observer) {
        if (PlatformUtils.isOplus()) {
            // The wrapper is looked up before it is removed. For an observer that was never
            // registered, get returns null and that null is what the platform manager receives.
            com.oplus.app.OplusAppSwitchManager.OnAppSwitchObserver wrapper = (com.oplus.app.OplusAppSwitchManager.OnAppSwitchObserver) mMap
                    .get(observer);
            // The entry is removed whatever the platform returns, so a later register builds a new
            // wrapper.
            mMap.remove(observer);
            return mOplusAppSwitchManager.unregisterAppSwitchObserver(context, wrapper);
        } else {
            ColorAppSwitchManager.OnAppSwitchObserver wrapper = (ColorAppSwitchManager.OnAppSwitchObserver) mMap
                    .get(observer);
            mMap.remove(observer);
            return mAppSwitchManager.unregisterAppSwitchObserver(context, wrapper);
        }
    }
}
