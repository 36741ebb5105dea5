/*
 * Returns a new single-thread executor on each call, so tasks submitted to it run one at a time.
 */
package com.oplus.nearx.database

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object TapDatabaseCompanionSExecutorClosure2: () -> ExecutorService
{
  override fun invoke(): ExecutorService
  {
    return Executors.newSingleThreadExecutor()
  }
}
