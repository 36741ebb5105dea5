package com.oplus.infocollection.utils

/**
 * Log message for a failed system settings lookup that fell back to its default value.
 */
class InvokerFeatureUtilsSystemSettingsGetterGetValueWithClosure2x1(private val key: String, private val def: Any?) :
    () -> String {
  /**
   * Built only when the message is logged, so the key and default are formatted lazily.
   */
  override fun invoke(): String = "ERROR when get value with key $key, use default value $def"
}
