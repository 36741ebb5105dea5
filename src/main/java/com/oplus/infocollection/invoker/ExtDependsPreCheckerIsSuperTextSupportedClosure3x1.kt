/*
 * Holds one throwable and, only when invoked as a zero-argument lambda, returns "ERROR: " followed
 * by its string form.
 */
package com.oplus.infocollection.invoker

import dc.StringProvider
import kotlin.jvm.internal.Lambda

internal class ExtDependsPreCheckerIsSuperTextSupportedClosure3x1(private val value: Throwable) :
  Lambda<String>(0),
  StringProvider {
  override fun invoke(): String = "ERROR: $value"
}
