/*
 * Shares one binding to the travel engine's RoamService across all engine subclasses. The
 * connection state, binder, queued callbacks and listeners live in the companion object. Each
 * engine registers itself when it is constructed. connect either runs its callback at once on a
 * live binder, or queues it and starts a bind. The ServiceConnection later runs or fails the
 * queued callbacks, calls onServiceReady on every registered engine and informs state listeners.
 */
package com.oplus.travelengine.engine

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.oplus.travelengine.IBinderPool
import qc.AppContextManager
import app.util2.Logger as LogUtils
abstract class BaseNotionEngine2 {

	/**
	 * Registering here lets onServiceReady reach this engine, but only on a connection that
	 * happens after construction.
	 */
	init {
		instances.add(this)
		init()
	}

	open fun init() {
	}

	abstract fun onServiceReady()

	/**
	 * The companion lock keeps the state check, queueing and bind start from interleaving with
	 * other connect calls or the connected and binding-died callbacks. For example, two calls made
	 * while the state is CONNECTING both queue, no second bind starts, and both run when
	 * onServiceConnected drains the list.
	 */
	fun connect(context: Context, doConnect: () -> Unit, doFail: () -> Unit) {
		synchronized(BaseNotionEngine2.Companion) {
			try {
				initContext(context)

				// 如果服务连接正常直接调用
				if (binderPool != null && binderPool!!.asBinder().isBinderAlive && binderPool!!.asBinder().pingBinder()
					&& connectionState == CONNECTION_STATE_CONNECTED
				) {
					// With a live, pingable binder, the callback runs at once on the caller's
					// thread while the lock is still held.
					doConnect.invoke()
					return@synchronized
				}

				pendingTasks.add(BindCallback(doConnect, doFail))

				// 如果还未发起连接，直接发起连接服务，连接成功后会依次执行连接建立的回调
				if (connectionState == CONNECTION_STATE_DISCONNECTED) {
					if (!bindRoamService()) {
						// On a failed bind the task stays queued, so doFail can run again
						// later if onBindingDied drains the list.
						doFail.invoke()
					}
				}
			} catch (e: Exception) {
				// Any exception here, including one thrown by doConnect on the direct path, is
				// reported through doFail.
				LogUtils.error("Engine", "check service connect error.", e)
				doFail.invoke()
			}
		}
	}

	@Synchronized
	fun release() {

	}

	/**
	 * Setting CONNECTING before binding makes later connect calls only queue. A false result or an
	 * exception resets the state to DISCONNECTED, so the next connect tries again.
	 */
	private fun bindRoamService(): Boolean {
		try {
			LogUtils.debug("Engine", "start bind service")
			connectionState = CONNECTION_STATE_CONNECTING
			val intent = Intent("android.intent.action.RoamService")
			intent.setPackage("com.oplus.travelengine")
			// BIND_AUTO_CREATE starts the service if it is not running, and setPackage limits the
			// intent to the com.oplus.travelengine package.
			val result = mContext.bindService(
				intent, sConnection,
				Context.BIND_IMPORTANT or Context.BIND_AUTO_CREATE
			)
			LogUtils.debug("Engine", "bind service result： $result")
			if (!result) {
				connectionState = CONNECTION_STATE_DISCONNECTED
				LogUtils.warn("Engine", "Bind service failed.")
			}
			return result
		} catch (e: Exception) {
			connectionState = CONNECTION_STATE_DISCONNECTED
			LogUtils.error("Engine", "bind service failed.", e)
			return false
		}
	}

	/**
	 * Only the application context is kept, so the static field and AppContextManager hold it
	 * rather than the caller's component.
	 */
	private fun initContext(context: Context) {
		AppContextManager.get().setApplicationContext(context.applicationContext)
		mContext = context.applicationContext
	}

	/**
	 * run is called when the service connects, and onFailure when the binding dies; after either,
	 * the queue is cleared.
	 */
	interface ConnectTask : Runnable {
		fun onFailure()
	}

	interface ServiceStateListener {
		fun onServiceConnected2()

		fun onServiceDisconnected2()

		fun onBindingDied2()
	}

	/**
	 * 服务连接，绑定成功监听
	 */
	private class BindCallback(
		private val mConnSuccess: () -> Unit,
		private val mConnFailed: () -> Unit
	) :
		ConnectTask {
		override fun run() {
			mConnSuccess.invoke()
		}

		override fun onFailure() {
			mConnFailed.invoke()
		}
	}

	companion object {
		const val CONNECTION_STATE_DISCONNECTED: Int = 0
		const val CONNECTION_STATE_CONNECTING: Int = 1
		const val CONNECTION_STATE_CONNECTED: Int = 2

		/**
		 * 连接服务的状态
		 */
		private var connectionState: Int = CONNECTION_STATE_DISCONNECTED

		/**
		 * 等待连接的回调
		 */
		private val pendingTasks: MutableList<ConnectTask> = ArrayList()

		lateinit var mContext: Context
		/**
		 * connect uses this binder only when it is alive, answers ping and the state is CONNECTED.
		 */
		var binderPool: IBinderPool? = null
		private var stateListeners: MutableList<ServiceStateListener> = ArrayList()
		private val contextBindStatus: HashMap<Context, Boolean> = HashMap()

		private val sConnection: ServiceConnection = object : ServiceConnection {
			override fun onBindingDied(name: ComponentName) {
				try {
					LogUtils.info("Engine", "onBindingDied, component name is $name")
					// Failing and clearing the queue under the lock removes the old tasks before
					// any new connect can queue or bind.
					synchronized(BaseNotionEngine2.Companion) {
						connectionState = CONNECTION_STATE_DISCONNECTED
						for (task in pendingTasks) {
							task.onFailure()
						}
						pendingTasks.clear()
					}
					// 处理连接断开，将报错延时抛给上层
					Handler(Looper.getMainLooper()).postDelayed({
						// Listeners learn of the death one second later, on the main thread and
						// outside the lock.
						for (serviceStateListener in stateListeners) {
							serviceStateListener.onBindingDied2()
						}
					}, 1000)
				} catch (t: Throwable) {
					LogUtils.exception("Engine", "onBindingDied", t)
				}
			}

			override fun onServiceConnected(name: ComponentName, service: IBinder) {
				try {
					synchronized(BaseNotionEngine2.Companion) {
						LogUtils.debug("Engine", "onServiceConnected, component name is $name")
						connectionState = CONNECTION_STATE_CONNECTED
						// Engines get onServiceReady before binderPool is assigned below, so they
						// cannot read the new binder from within that call.
						notifyServiceConnected()
						contextBindStatus.put(mContext, true)
						binderPool = IBinderPool.Stub.asInterface(service)
						// Queued callbacks run in queue order while the lock is held; the list is
						// then cleared so none runs twice.
						for (task in pendingTasks) {
							task.run()
						}
						pendingTasks.clear()
					}

					for (serviceStateListener in stateListeners) {
						serviceStateListener.onServiceConnected2()
					}
				} catch (t: Throwable) {
					LogUtils.exception("Engine", "onServiceConnected", t)
				}
			}

			override fun onServiceDisconnected(name: ComponentName) {
				try {
					LogUtils.info("Engine", "onServiceDisconnected, component name is $name")
					// 置为空
					binderPool = null
					connectionState = CONNECTION_STATE_DISCONNECTED
					for (serviceStateListener in stateListeners) {
						serviceStateListener.onServiceDisconnected2()
					}
				} catch (t: Throwable) {
					LogUtils.exception("Engine", "onServiceDisconnected", t)
				}
			}
		}

		private val instances: ArrayList<BaseNotionEngine2> =
			ArrayList<BaseNotionEngine2>()

		fun notifyServiceConnected() {
			LogUtils.verbose(
				"Engine", "serviceConnected engineInstance = " + instances.size
			)
			for (engine in instances) {
				engine.onServiceReady()
			}
		}
	}
}
