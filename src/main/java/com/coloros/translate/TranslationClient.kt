/*
 * Binds to the external translation engine service and exposes a lazily built
 * TranslationEngineHandler whose engine comes from the held binder. bindTranslationService starts
 * the bind. onServiceConnected stores the binder, links a death recipient, pushes a fresh engine
 * into the handler when isEngineReady() is true, then notifies the listener. When the remote
 * process dies, the binder is dropped and a rebind is posted after 500 ms.
 * unbindTranslationService unlinks the recipient, unbinds and clears the binder.
 */
package com.coloros.translate

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import app.util2.DelayExecutor as AppThreads
import app.util2.Logger as LogUtil
import com.coloros.translate.engine.ITranslateEngine
import com.coloros.translate.engine.ITranslateServiceBinder
import com.coloros.translate.engine.remote.TranslationEngineHandler

/**
 * 用于绑定翻译服务并获取翻译引擎
 */
class TranslationClient(private val context: Context) {
    /**
     * Non-null only from onServiceConnected until a binder death or an unbind; the bind check and
     * every engine request read it.
     */
    private var serviceBinder: ITranslateServiceBinder? = null
    private var listener: TranslationListener? = null
    private var engineReady = false
    /**
     * Built on the first getEngineHandler call and kept from then on. If no binder is held at that
     * moment the engine is null; otherwise one is created from the binder. setEngineReady(true) is
     * called in both branches.
     */
    private val engineHandlerLazy: Lazy<TranslationEngineHandler> = lazy {
        TranslationEngineHandler().apply {
            setEngine(if (serviceBinder == null) {
                setEngineReady(true)
                null
            } else {
                setEngineReady(true)
                createTranslateEngine()
            })
        }
    }

    private val deathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtil.debug(TAG, "binderDied")
            serviceBinder?.asBinder()?.unlinkToDeath(this, 0)
            // Clearing the binder lets the delayed bindTranslationService pass its null check and
            // bind again.
            serviceBinder = null
            // 延迟重新绑定服务
            AppThreads.postDelayed(500L) {
                bindTranslationService()
            }
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            try {
                LogUtil.debug(TAG, "onServiceConnected")
                serviceBinder = ITranslateServiceBinder.Stub.asInterface(service)
                serviceBinder?.asBinder()?.linkToDeath(deathRecipient, 0)
            } catch (e: RemoteException) {
                // A failed link is reported to the listener, yet onConnected below still runs.
                listener?.run {
                    onError(e.message)
                }
                LogUtil.error(TAG, "onServiceConnected $e")
            } catch (e: Exception) {
                LogUtil.error(TAG, "onServiceConnected $e")
            }
            if (isEngineReady()) {
                getEngineHandler().setEngine(createTranslateEngine())
            }
            // Called after every connection, including one where linking failed, so it does not
            // mean the engine is usable.
            listener?.run {
                onConnected()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtil.debug(TAG, "onServiceDisconnected")
        }
    }

    /**
     * 判断当前是否有可用翻译引擎
     * @return 翻译引擎此刻状态
     */
    fun isEngineReady(): Boolean {
        return engineReady
    }

    /**
     * 获取翻译引擎返回器
     * @return 翻译引擎返回器
     */
    fun getEngineHandler() = engineHandlerLazy.value

    /**
     * 获取可用翻译引擎
     * @return 具体翻译引擎
     */
    fun createTranslateEngine(): ITranslateEngine? {
        return try {
            // Returns null when no binder is held; the engine is requested by the fixed name
            // "ali", and a remote failure also yields null.
            serviceBinder?.generateTranslateEngine("ali")
        } catch (e: RemoteException) {
            LogUtil.error(TAG, "generateTranslateEngine : $e")
            null
        }
    }

    /**
     * 设置是否有可用翻译引擎
     * @param isEngineReady 是否具备可用引擎
     */
    fun setEngineReady(isEngineReady: Boolean) {
        this.engineReady = isEngineReady
    }

    /**
     * 设置服务绑定结果监听器
     * @param listener 监听器
     */
    fun setListener(listener: TranslationListener) {
        this.listener = listener
    }

    /**
     * 绑定翻译服务
     */
    fun bindTranslationService() {
        val isServiceBind = serviceBinder != null
        LogUtil.debug(TAG, "startTranslationService isServiceBind = $isServiceBind")
        // Binds only when no binder is held; the result arrives later through serviceConnection.
        if (!isServiceBind) {
            val intent = Intent("coloros.intent.action.TRANSLATE_SERVICE")
            intent.setPackage("com.coloros.translate.engine")
            try {
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                LogUtil.error(TAG, e.toString())
            }
        }
    }

    /**
     * 解除翻译服务
     */
    fun unbindTranslationService() {
        LogUtil.debug(TAG, "stopTranslationService")
        try {
            // Unlinking first stops a later death of the service from scheduling a rebind after
            // this explicit unbind.
            serviceBinder?.asBinder()?.unlinkToDeath(deathRecipient, 0)
            context.unbindService(serviceConnection)
            serviceBinder = null
        } catch (e: Exception) {
            LogUtil.error(TAG, e.toString())
        }
    }

    /**
     * 服务绑定结果监听器
     */
    interface TranslationListener {
        /**
         * 服务绑定成功
         */
        fun onConnected()

        /**
         * 服务绑定失败
         * @param error 错误信息
         */
        fun onError(error: String?)
    }

    companion object {
        private const val TAG = "TranslationClient"
    }
}
