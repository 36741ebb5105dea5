/*
 * Wraps one captured string as a zero-argument lambda that builds "find=" plus that value only
 * when invoked.
 */
package com.oplus.infocollection.invoker

import dc.StringProvider
import kotlin.jvm.internal.Lambda

internal class ExtDependsPreCheckerCompanionIsLayoutAnalysisAvailableNoRensaLiaVisionClosure2x1(private val value: String) :
  Lambda<String>(0),
  StringProvider {
  override fun invoke(): String = "find=$value"
}
