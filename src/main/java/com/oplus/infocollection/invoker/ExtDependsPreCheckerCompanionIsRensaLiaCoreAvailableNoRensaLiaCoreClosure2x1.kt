/*
 * Wraps one captured string as a zero-argument lambda that builds "findCore=" plus that value only
 * when invoked.
 */
package com.oplus.infocollection.invoker

import dc.StringProvider
import kotlin.jvm.internal.Lambda

internal class ExtDependsPreCheckerCompanionIsRensaLiaCoreAvailableNoRensaLiaCoreClosure2x1(private val value: String) :
  Lambda<String>(0),
  StringProvider {
  override fun invoke(): String = "findCore=$value"
}
