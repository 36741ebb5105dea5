/*
 * Binds to a remote OCR service, lazily creates its OCR, classify, paddle and det engines, and
 * runs caller actions against them, turning engine callbacks into main-thread tasks. init stores
 * the application context and starts a bind. runAction then waits on a one-permit semaphore, so a
 * request made before onServiceConnected can block for up to about 3 seconds while the binding
 * finishes. The published connection, its service and its engine references are shared state
 * guarded by lock, and they are cleared on disconnect, binder death or shutdown. Without init,
 * connectToEngine returns -1 and every action returns its nullResult.
 */
package com.oplus.ocrclient;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IClassifyObserver;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IDetObserver;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IOcrObserver;
import com.coloros.ocrservice.IOcrService;
import com.coloros.ocrservice.IPaddleEngine;
import com.coloros.ocrservice.IPaddleObserver;
import com.oplus.ocrservice.ClassifyLabel;
import com.oplus.ocrservice.DetResult;
import com.oplus.ocrservice.PaddleResult;

import app.util2.Logger;
import ocr.OcrUtils;
import app.supertext.util.ThreadUtil;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class OcrClient {

    private static final String TAG = "OcrClient";

    /**
     * Holder idiom: the shared instance is built the first time getInstance touches this class.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final OcrClient instance = new OcrClient();
    }

    /**
     * Application context set by init; bindService and unbindService go through it, and while it
     * is null connectToEngine returns -1.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Monitor guarding publication and clearing of connection and its engine fields, and semaphore
     * releases from callbacks and shutdown.
     */
    public final Object lock = new Object();

    /**
     * Engine names are passed to the service's generate methods the first time runAction needs
     * each engine.
     */
    public String ocrEngineName = "youtu";

    public String classifyEngineName = "shangtang";

    public String paddleEngineName = "baidu";

    public final String detEngineName = "self-dependent";

    // -1 sets every flag, so all engine types are allowed by default
    public int allowedEngineTypes = -1;

    /**
     * Single permit used as a wait signal: runAction takes it before binding, and
     * onServiceConnected, binderDied or shutdown give it back so a waiting second tryAcquire can
     * return early.
     */
    public final Semaphore semaphore = new Semaphore(1);

    /**
     * Runs when the service process dies. It releases the permit so a runAction waiting on the
     * bind is not held for its full timeout, then unlinks itself and drops the dead service and
     * its engines.
     */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            try {
                Logger.warn(TAG, "before availablePermits: " + semaphore.availablePermits());
                synchronized (OcrClient.this.lock) {
                    releaseSemaphore();
                }
                Logger.warn(TAG, "after availablePermits: " + semaphore.availablePermits());
                // The connection is read once into a local, because clearEngines on another thread
                // may null the field.
                Connection conn = connection;
                if (conn != null) {
                    IOcrService service = conn.service;
                    if (service != null) {
                        Logger.warn(TAG, "unlinkToDeath");
                        service.asBinder().unlinkToDeath(this, 0);
                    }
                    conn.clearEngines();
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    };

    /**
     * Listener that receives OCR results and OCR errors on the main thread; it is read when each
     * dispatch task runs, so null means those callbacks are dropped.
     */
    public ResultListener listener;

    /**
     * Published only by onServiceConnected and cleared by clearEngines; non-null means a service
     * binder was received and has not since been lost.
     */
    public volatile Connection connection;

    /**
     * ServiceConnection for one bind attempt. It holds the service proxy, caches the engines that
     * runAction creates, and owns the observers that engines call back on.
     */
    public final class Connection implements ServiceConnection {
        public volatile IOcrService service;

        /**
         * Engine references are null until runAction generates them and reset to null by
         * clearEngines, so a new binding regenerates them.
         */
        public IOcrEngine ocrEngine;

        public IClassifyEngine classifyEngine;

        public IPaddleEngine paddleEngine;

        public IDetEngine detEngine;

        /**
         * Binder callbacks for OCR requests; each result or error is wrapped in a task and posted
         * to the main thread, where ResultDispatchTask or ErrorDispatchTask calls the listener.
         */
        public final IOcrObserver.Stub ocrObserver = new IOcrObserver.Stub() {
            @Override
            public void onResult(final com.oplus.ocrservice.OcrResult result) {
                ThreadUtil.runOnMainThread(new ResultDispatchTask(OcrClient.this, result));
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                ThreadUtil.runOnMainThread(new ErrorDispatchTask(OcrClient.this, errorCode, errorMsg));
            }
        };

        /**
         * Classify callbacks post ClassifyDispatchTask for labels and ErrorNotifyTask for errors,
         * not the listener-calling ErrorDispatchTask.
         */
        public final IClassifyObserver.Stub classifyObserver = new IClassifyObserver.Stub() {
            @Override
            public void onResult(final ClassifyLabel[] labels) {
                ThreadUtil.runOnMainThread(new ClassifyDispatchTask(OcrClient.this, labels));
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                ThreadUtil.runOnMainThread(new ErrorNotifyTask(OcrClient.this, errorCode, errorMsg));
            }
        };

        /**
         * Paddle and det results are posted to the main thread as dispatch tasks, which only log
         * because no listener accepts them.
         */
        public final IPaddleObserver.Stub paddleObserver = new IPaddleObserver.Stub() {
            @Override
            public void onResult(PaddleResult result) {
                ThreadUtil.runOnMainThread(new PaddleDispatchTask(OcrClient.this, result));
            }
        };

        public final IDetObserver.Stub detObserver = new IDetObserver.Stub() {
            @Override
            public void onResult(DetResult result) {
                ThreadUtil.runOnMainThread(new DetDispatchTask(OcrClient.this, result));
            }
        };

        /**
         * Tears down a binding: it unlinks the death recipient (failures only logged), unbinds
         * when a context exists, then clears the engines. The method is static, so it reaches the
         * enclosing client through outerClient.
         */
        public static void disconnect(Connection connection) {
            try {
                IOcrService service = connection.service;
                if (service != null) {
                    service.asBinder().unlinkToDeath(connection.outerClient().deathRecipient, 0);
                }
            } catch (Exception e) {
                Logger.warn(TAG, "disconnect, unlinkToDeath: " + e.getMessage());
            }
            if (appContext != null) {
                appContext.unbindService(connection);
            }
            connection.clearEngines();
        }

        /**
         * Nulls the service and all engines under lock so runAction cannot see a half-cleared
         * state.
         */
        public final void clearEngines() {
            synchronized (lock) {
                service = null;
                ocrEngine = null;
                classifyEngine = null;
                paddleEngine = null;
                detEngine = null;
                // Only this connection's own publication is cleared, so a callback from an older
                // Connection cannot wipe a newer one that is already published.
                if (connection == this) {
                    connection = null;
                }
            }
        }

        /**
         * Under lock, this wraps the binder, publishes this connection, wakes a waiting runAction,
         * then registers for binder death; if linkToDeath fails, that is only logged and the
         * connection stays published.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder) {
            Logger.info(TAG, "Connect Service Successful! Connected to " + name);
            synchronized (lock) {
                service = IOcrService.Stub.asInterface(ibinder);
                connection = this;
                // Releasing here lets the second tryAcquire in runAction return as soon as the
                // service is bound instead of after 3 seconds.
                releaseSemaphore();
                try {
                    service.asBinder().linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    Logger.warn(TAG, "linkToDeath exception: " + e.getMessage());
                }
            }

        }

        /**
         * Only clears state; no permit is released, so a waiting runAction relies on its timeout.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "Asked to disconnect from " + name);
            clearEngines();
        }

        /**
         * Gives the static disconnect access to the enclosing client's deathRecipient.
         */
        private OcrClient outerClient() {
            return OcrClient.this;
        }
    };

    /**
     * The permit is released only when none is available, so repeated calls from callbacks,
     * shutdown and runAction never raise the count above 1.
     */
    public final void releaseSemaphore() {
        if (semaphore.availablePermits() <= 0) {
            semaphore.release();
            Logger.warn(TAG, "releaseSemaphore, current thread: " + Thread.currentThread().getId());
        }
    }

    public OcrClient() {
    }

    public static OcrClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Flags select which engines runAction creates: 1 for OCR, 2 for classify, 4 for paddle and 8
     * for det.
     */
    public synchronized void setAllowedEngineTypes(int flags) {
        Logger.debug(TAG, "setAllowedEngineTypes flags:" + flags);
        allowedEngineTypes = flags;
    }

    public synchronized int getAllowedEngineTypes() {
        return allowedEngineTypes;
    }

    /**
     * The application context is kept so the static field does not hold an activity; a bind then
     * starts right away, so the first runAction may find the connection ready.
     */
    public void init(Context context) {
        OcrClient.appContext = context.getApplicationContext();
        Logger.debug(TAG, "init(), exe connectToEngine()");
        connectToEngine();
    }

    /**
     * Ocr bitmap; autoCrop is also passed on as the priority flag.
     *
     * @return whether the request was sent to the OCR engine.
     */
    public boolean ocr(Bitmap bitmap, int mode, boolean autoCrop) {
        // autoCrop doubles as priority, so this takes the priority path whenever autoCrop is true
        // and the plain path only when it is false.
        return ocrBitmap(bitmap, mode, autoCrop, autoCrop);
    }

    /**
     * Sends an asynchronous OCR request and returns whether it was sent; the recognized text later
     * arrives through ocrObserver on the main thread. It returns false when the bitmap is null or
     * recycled, the engine is missing, or the connection is gone.
     */
    public boolean ocrBitmap(final Bitmap bitmap, final int mode, final boolean autoCrop, final boolean priority) {
        return runAction(new EngineAction<Boolean>() {
            @Override
            public Boolean execute(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException {
                if (bitmap == null || bitmap.isRecycled()) {
                    Logger.warn(TAG, "ocrBitmap is null or recycle!");
                    return false;
                }
                if (ocrEngine == null) {
                    Logger.warn(TAG, "ocr ocrEngine is null!");
                    return false;
                } else {
                    // The connection is read again because it may have been cleared since
                    // runAction checked it; the observer comes from whichever connection is
                    // current.
                    Connection conn = connection;
                    if (conn == null) {
                        Logger.warn(TAG, "ocr connection is null!");
                        return false;
                    }
                    // Example: autoCrop=false with priority=true still calls ocrWithPriority,
                    // because either flag selects the priority method.
                    if (!autoCrop && !priority) {
                        ocrEngine.ocr(bitmap, mode, autoCrop, conn.ocrObserver);
                    } else {
                        ocrEngine.ocrWithPriority(bitmap, mode, autoCrop, conn.ocrObserver);
                    }
                    return true;
                }
            }
        }, false, "ocr");
    }


    /**
     * Blocks on the paddle engine and returns its result, or null when binding, engine creation or
     * the remote call fails.
     */
    public PaddleResult predictPaddleBlocking(final Bitmap bitmap) {
        return runAction(new PaddlePredictAction(bitmap), null, "predictBlocking");
    }

    /**
     * Blocks on the det engine and returns its result, or null on any binding or engine failure.
     */
    public DetResult predictDetBlocking(final Bitmap bitmap) {
        return runAction(new DetPredictAction(bitmap), null, "predictBlocking");
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unbinds under lock, then releases the permit so a runAction blocked in tryAcquire wakes.
     * clearEngines inside disconnect takes lock again, which the reentrant monitor allows.
     */
    public void shutdown() {
        synchronized (lock) {
            Logger.debug(TAG, "shutdown");
            Connection conn = connection;
            if (conn != null) {
                Connection.disconnect(conn);
            }
            releaseSemaphore();
        }
    }

    /**
     * Returns 1 if already connected, -1 if there is no context or no service intent, and 0 once a
     * bind was requested; only 0 makes runAction wait for the connection.
     */
    public final int connectToEngine() {
        synchronized (lock) {
            if (connection != null) {
                Logger.debug(TAG, "connectToEngine has connected, return");
                return 1;
            }
            if (appContext == null) {
                Logger.error(TAG, "mContext is null, return");
                return -1;
            }

            Intent explicitIntent = OcrUtils.createOcrIntent(appContext);
            if (explicitIntent == null) {
                Logger.debug(TAG, "explicitIntent is null");
                return -1;
            }
            // The new Connection is not stored here; it becomes connection only when
            // onServiceConnected runs.
            Connection connection = new Connection();
            appContext.bindService(explicitIntent, connection, 513);
            return 0;
        }
    }

    /**
     * Ensures a binding, lazily creates each engine whose flag is set, and passes all four engine
     * references to the action. It returns nullResult when there is no connection or service, when
     * a required engine cannot be generated, or when a RemoteException occurs.
     */
    public final <R> R runAction(EngineAction<R> action, R nullResult, String actionName) {
        Logger.debug(TAG, "runAction()");
        Logger.debug(TAG, "connectToEngineSync connecting...");
        try {
            // Permit trace on a first call: 1 permit; this tryAcquire takes it (0);
            // connectToEngine starts a bind and returns 0; the second tryAcquire waits until
            // onServiceConnected releases (1) and takes it again (0); releaseSemaphore below
            // restores 1. The results are only logged, so a timeout still falls through.
            Logger.debug(TAG, "connectToEngineSync start acquire " + semaphore.tryAcquire(3, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            Logger.exception(TAG, "connectToEngineSync mSemaphore.tryAcquire() exception: ", e);
        }
        int ret = connectToEngine();
        // With 1 (already connected) or -1 (cannot bind) there is nothing to wait for, so the
        // second wait is skipped.
        if (ret == 0) {
            try {
                Logger.debug(TAG, "connectToEngineSync end acquire " + semaphore.tryAcquire(3, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                Logger.exception(TAG, "runAction(), mSemaphore.tryAcquire() exception: ", e);
            }
        }
        synchronized (lock) {
            // Returns the permit so the next runAction does not stall for its first 3-second wait.
            releaseSemaphore();
        }
        // start action
        Connection localConnection = connection;
        if (localConnection == null) {
            Logger.warn(TAG, actionName + " failed: not bind to OCR engine");
            return nullResult;
        }

        Logger.debug(TAG, "exe mServiceConnection.runAction()");
        try {
            IOcrService service = localConnection.service;
            if (service == null) {
                Logger.warn(TAG, actionName + " failed: not connected to OCR service");
            } else {
                // Example: with allowedEngineTypes=5 (1|4), only the OCR and paddle engines are
                // generated; classify and det stay null and reach the action as null. With the
                // default -1, every engine must be generated or each call fails.
                if ((localConnection.outerClient().allowedEngineTypes & 1) != 0) {
                    if (localConnection.ocrEngine == null) {
                        localConnection.ocrEngine = service.generateOcrEngine(localConnection.outerClient().ocrEngineName);
                    }
                    if (localConnection.ocrEngine == null) {
                        Logger.warn(TAG, actionName + " failed: not generate to OCR engine:" + localConnection.outerClient().ocrEngineName);
                        return nullResult;
                    }
                }
                if ((localConnection.outerClient().allowedEngineTypes & 2) != 0) {
                    if (localConnection.classifyEngine == null) {
                        localConnection.classifyEngine = service.generateClassifyEngine(localConnection.outerClient().classifyEngineName);
                    }
                    if (localConnection.classifyEngine == null) {
                        Logger.warn(TAG, actionName + " failed: not generate to Classify engine:" + localConnection.outerClient().classifyEngineName);
                        return nullResult;
                    }
                }

                if ((localConnection.outerClient().allowedEngineTypes & 4) != 0) {
                    if (localConnection.paddleEngine == null) {
                        localConnection.paddleEngine = service.generatePaddleEngine(localConnection.outerClient().paddleEngineName);
                    }
                    if (localConnection.paddleEngine == null) {
                        Logger.warn(TAG, actionName + " failed: not generate to Paddle engine:" + localConnection.outerClient().paddleEngineName);
                        return nullResult;
                    }
                }

                if ((localConnection.outerClient().allowedEngineTypes & 8) != 0) {
                    if (localConnection.detEngine == null) {
                        localConnection.detEngine = service.generateDetEnginge(localConnection.outerClient().detEngineName);
                    }
                    if (localConnection.detEngine == null) {
                        Logger.warn(TAG, actionName + " failed: not generate to det engine:" + localConnection.outerClient().detEngineName);
                        return nullResult;
                    }
                }
                // Engines generated above stay cached on the connection, so later calls skip the
                // generate step until clearEngines runs.
                return action.execute(localConnection.ocrEngine, localConnection.classifyEngine, localConnection.paddleEngine, localConnection.detEngine);
            }
        } catch (RemoteException e) {
            // Other exceptions are not caught here and propagate to the caller.
            Logger.exception(TAG, actionName + " failed", e);
        }
        return nullResult;
    }

    /**
     * Work run against the engines; any of the four may be null when its flag is clear in
     * allowedEngineTypes.
     */
    public interface EngineAction<R> {
        R execute(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException;
    }

    /**
     * Receives OCR results and OCR engine errors, always on the main thread through the dispatch
     * tasks.
     */
    public interface ResultListener {
        void onResult(com.oplus.ocrservice.OcrResult result);

        void onError(final int errorCode, final String errorMsg);
    }

}
