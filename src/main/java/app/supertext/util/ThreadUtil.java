/*
 * Routes Runnables either to the main thread or to one shared background HandlerThread. That
 * thread and its Handler are created lazily, and every work-thread method goes through
 * getWorkHandler so this setup runs first. runOnMainThread and runOnWorkThread run the Runnable
 * inline when the caller is already on the target thread, while execute, post and the delayed
 * methods always queue it.
 */
package app.supertext.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * 多线程工具类
 *
 */
public class ThreadUtil {
    /**
     * Started inside initWorkHandler while holding the class lock.
     */
    private static final HandlerThread WORK_THREAD =
            new HandlerThread("supertext_work_thread", Process.THREAD_PRIORITY_BACKGROUND);

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked first check also sees the
     * fully built Handler.
     */
    private static volatile Handler workHandler;

    private ThreadUtil() {
    }

    public static Handler getWorkHandler() {
        initWorkHandler();
        return workHandler;
    }

    // Double-Check Lock
    private static void initWorkHandler() {
        if (workHandler == null) {
            synchronized (ThreadUtil.class) {
                if (workHandler == null) {
                    WORK_THREAD.start();
                    // getLooper waits until the started thread has created its Looper, so the
                    // Handler is bound to a running loop.
                    Looper workLooper = WORK_THREAD.getLooper();
                    if (workLooper != null) {
                        workHandler = new Handler(workLooper);
                    }
                }
            }
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // When the caller is on the main thread, the runnable runs synchronously before this
        // method returns, not after queued messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * 投递到主线程
     * @param runnable {@code Runnable}
     * @param delayMs 时延, ms
     */
    public static void postToMainThreadDelayed(Runnable runnable, long delayMs) {
        MAIN_HANDLER.postDelayed(runnable, delayMs);
    }

    public static void runOnWorkThread(Runnable runnable) {
        // Called from the work thread, this runs the runnable at once instead of queuing it behind
        // pending work.
        if (Looper.myLooper() == getWorkHandler().getLooper()) {
            runnable.run();
        } else {
            getWorkHandler().post(runnable);
        }
    }

    /** Queues the runnable on the main thread, after the work already queued there. */
    public static void execute(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /** Queues the runnable on the work thread. */
    public static void post(Runnable runnable) {
        getWorkHandler().post(runnable);
    }

    /**
     * Despite the plain name, this queues on the main thread, not the work thread.
     */
    public static void postDelayed(Runnable runnable, long delayMs) {
        postToMainThreadDelayed(runnable, delayMs);
    }

    /**
     * ioThread and mainThread only forward to runOnWorkThread and runOnMainThread.
     */
    public static void ioThread(Runnable runnable) {
        runOnWorkThread(runnable);
    }

    public static void mainThread(Runnable runnable) {
        runOnMainThread(runnable);
    }
}
