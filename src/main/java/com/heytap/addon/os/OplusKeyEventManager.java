/*
 * Adapts key-event observation to two platform managers. When PlatformUtils.isOplus() is true it
 * calls android.os.OplusKeyEventManager directly. Otherwise it reaches
 * android.os.ColorKeyEventManager by reflection, passing a dynamic proxy that implements that
 * class's observer interface and forwards to the caller's observer. Registering records which
 * platform-side object was given for each caller observer. Unregistering looks up that object, so
 * the platform receives the same instance it saw at registration. getInstance lazily builds one
 * shared wrapper.
 */
package com.heytap.addon.os;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import l6.PlatformUtils;

public class OplusKeyEventManager {
    private static final String TAG = "OplusKeyEventManager";
    private android.os.OplusKeyEventManager mOplusKeyEventManager;
    private Object mColorKeyEventManager;
    /**
     * Maps each caller observer to the platform-side object registered for it. An entry is added
     * only after registration reports success. Registering the same observer again replaces the
     * entry, so only the newer platform object can be found later.
     */
    private final Map<OnKeyEventObserver, Object> mRegisteredObservers = new HashMap<>();

    /**
     * Returns null when callBack has no entry.
     */
    private Object removeRegisteredObserver(OnKeyEventObserver callBack) {
        synchronized (mRegisteredObservers) {
            return mRegisteredObservers.remove(callBack);
        }
    }

    /**
     * Each value is a single bit (2, 4, 128) when PlatformUtils.isOplus() is true. On the reflective path, a
     * failed read leaves every field still unassigned at 0, and the error is only logged.
     */
    public static int LISTEN_VOLUME_UP_KEY_EVENT;
    public static int LISTEN_VOLUME_DOWN_KEY_EVENT;
    public static int LISTEN_CAMERA_KEY_EVENT;
    static {
        if (PlatformUtils.isOplus()) {
            LISTEN_VOLUME_UP_KEY_EVENT = 2;
            LISTEN_VOLUME_DOWN_KEY_EVENT = 4;
            LISTEN_CAMERA_KEY_EVENT = 128;
        } else {
            try {
                // The fields are read in order, so if the third read fails, the first two keep the
                // values already set.
                Class<?> clazz = Class.forName("android.os.ColorKeyEventManager");
                LISTEN_VOLUME_UP_KEY_EVENT = (int) clazz.getField("LISTEN_VOLUME_UP_KEY_EVENT").get(null);
                LISTEN_VOLUME_DOWN_KEY_EVENT = (int) clazz.getField("LISTEN_VOLUME_DOWN_KEY_EVENT").get(null);
                LISTEN_CAMERA_KEY_EVENT = (int) clazz.getField("LISTEN_CAMERA_KEY_EVENT").get(null);
            } catch (Throwable t) {
                Log.e(TAG, t.toString());
            }
        }
    }

    public interface OnKeyEventObserver {
        void onKeyEvent(KeyEvent keyEvent);
    }

    /**
     * java.lang.reflect.Proxy routes every call, including equals, hashCode and toString, through
     * invoke. Only onKeyEvent is handled here; every other method is invoked on the wrapped
     * observer with the same arguments.
     */
    private static class OnKeyEventObserverProxy implements InvocationHandler {
        private final OnKeyEventObserver observer;
        public OnKeyEventObserverProxy(OnKeyEventObserver observer) {
            this.observer = observer;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("onKeyEvent")) {
                observer.onKeyEvent((KeyEvent) args[0]);
                return null;
            }
            return method.invoke(observer, args);
        }
    }

    /**
     * Builds a new proxy on each call, so two proxies for the same observer are different objects.
     */
    private Object createOnKeyEventObserverProxy(OnKeyEventObserver callBack) throws ClassNotFoundException {
        OnKeyEventObserverProxy handle = new OnKeyEventObserverProxy(callBack);
        Class<?>[] interfaces = new Class<?>[]{Class.forName("android.os.ColorKeyEventManager$OnKeyEventObserver")};
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, handle);
    }

    private OplusKeyEventManager(android.os.OplusKeyEventManager instance) {
        mOplusKeyEventManager = instance;
    }

    private OplusKeyEventManager(Object instance) {
        mColorKeyEventManager = instance;
    }

    private static OplusKeyEventManager sInstance = null;
    /**
     * Can return null when PlatformUtils.isOplus() is false and the reflective lookup fails; the error is only
     * logged. sInstance then stays null, so the next call tries again.
     */
    public static OplusKeyEventManager getInstance() {
        // The outer check skips the lock once an instance exists; the inner check stops two
        // threads that both passed it from each building one.
        if (sInstance == null) {
            synchronized (OplusKeyEventManager.class) {
                if (sInstance == null) {
                    if (PlatformUtils.isOplus()) {
                        sInstance = new OplusKeyEventManager(android.os.OplusKeyEventManager.getInstance());
                    } else {
                        try {
                            Class<?> clazz = Class.forName("android.os.ColorKeyEventManager");
                            Method getColorKeyEventManager = clazz.getMethod("getInstance");
                            sInstance = new OplusKeyEventManager(getColorKeyEventManager.invoke(null));
                        } catch (Throwable t) {
                            Log.e(TAG, t.toString());
                        }
                    }
                }
            }
        }

        return sInstance;
    }

    /**
     * Each call wraps callBack in a new platform observer. On the reflective path a new
     * ColorKeyEventManager is made with its no-argument constructor, and any reflection error is
     * logged, leading to false.
     */
    public boolean registerKeyEventObserver(Context context, OnKeyEventObserver callBack, int keyType) {
        if (PlatformUtils.isOplus()) {
            final OnKeyEventObserver callback = callBack;
            android.os.OplusKeyEventManager.OnKeyEventObserver observer = new android.os.OplusKeyEventManager.OnKeyEventObserver() {
                @Override
                public void onKeyEvent(KeyEvent keyEvent) {
                    callback.onKeyEvent(keyEvent);
                }
            };
            boolean registered = android.os.OplusKeyEventManager.getInstance().registerKeyEventObserver(context, observer, keyType);
            if (registered) {
                synchronized (mRegisteredObservers) {
                    mRegisteredObservers.put(callBack, observer);
                }
            }
            return registered;
        } else {
            try {
                Object observerProxy = createOnKeyEventObserverProxy(callBack);
                Class<?> clazz = Class.forName("android.os.ColorKeyEventManager");
                Method registerKeyEventObserver = clazz.getMethod("registerKeyEventObserver", Context.class, Class.forName("android.os.ColorKeyEventManager$OnKeyEventObserver"), int.class);
                Object colorKeyEventManager = clazz.newInstance();
                boolean registered = (boolean) registerKeyEventObserver.invoke(colorKeyEventManager, context, observerProxy, keyType);
                if (registered) {
                    synchronized (mRegisteredObservers) {
                        mRegisteredObservers.put(callBack, observerProxy);
                    }
                }
                return registered;
            } catch (Throwable t) {
                Log.e(TAG, t.toString());
            }
        }

        // Reached only when the reflective path threw.
        return false;
    }

    public boolean unregisterKeyEventObserver(Context context, OnKeyEventObserver callBack) {
        if (PlatformUtils.isOplus()) {
            final OnKeyEventObserver callback = callBack;
            android.os.OplusKeyEventManager.OnKeyEventObserver observer = new android.os.OplusKeyEventManager.OnKeyEventObserver() {
                @Override
                public void onKeyEvent(KeyEvent keyEvent) {
                    callback.onKeyEvent(keyEvent);
                }
            };
            // The entry is removed before the platform call, so it is gone even if unregistering
            // returns false or throws. For an observer that was never registered, the newly built
            // wrapper is passed instead.
            Object registered = removeRegisteredObserver(callBack);
            if (registered instanceof android.os.OplusKeyEventManager.OnKeyEventObserver) {
                observer = (android.os.OplusKeyEventManager.OnKeyEventObserver) registered;
            }
            return android.os.OplusKeyEventManager.getInstance().unregisterKeyEventObserver(context, observer);
        } else {
            try {
                Object observerProxy = createOnKeyEventObserverProxy(callBack);
                Class<?> clazz = Class.forName("android.os.ColorKeyEventManager");
                Method getColorKeyEventManager = clazz.getMethod("unregisterKeyEventObserver", Context.class, Class.forName("android.os.ColorKeyEventManager$OnKeyEventObserver"));
                Object colorKeyEventManager = clazz.newInstance();
                // As on the other path, removal happens first; a missing entry leaves the new
                // proxy from above as the argument.
                Object registered = removeRegisteredObserver(callBack);
                if (registered != null) {
                    observerProxy = registered;
                }
                return (boolean) getColorKeyEventManager.invoke(colorKeyEventManager, context, observerProxy);
            } catch (Throwable t) {
                Log.e(TAG, t.toString());
            }
        }

        return false;
    }
}
