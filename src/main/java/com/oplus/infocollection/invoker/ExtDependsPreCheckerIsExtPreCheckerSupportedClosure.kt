/*
 * Holds two version numbers and, only when invoked as a zero-argument lambda, formats both into
 * one "checkerVersion=…, preCheckerVersion=…" message.
 */
package com.oplus.infocollection.invoker

import dc.StringProvider
import kotlin.jvm.internal.Lambda

internal class ExtDependsPreCheckerIsExtPreCheckerSupportedClosure(
  private val checkerVersion: Int,
  private val preCheckerVersion: Int,
) : Lambda<String>(0), StringProvider {
  override fun invoke(): String = "checkerVersion=$checkerVersion, preCheckerVersion=$preCheckerVersion"
}
