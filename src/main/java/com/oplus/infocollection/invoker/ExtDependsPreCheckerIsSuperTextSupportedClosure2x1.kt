/*
 * Holds one boolean and, only when invoked as a zero-argument lambda, returns it as "true" or
 * "false".
 */
package com.oplus.infocollection.invoker

import dc.StringProvider
import kotlin.jvm.internal.Lambda

internal class ExtDependsPreCheckerIsSuperTextSupportedClosure2x1(private val value: Boolean) :
  Lambda<String>(0),
  StringProvider {
  override fun invoke(): String = "$value"
}
