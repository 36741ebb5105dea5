/*
 * Lambda object that creates a new SecureRandom on every call.
 */
package com.oplus.nearx.cloudconfig.stat

import java.security.SecureRandom

internal object TaskStatCompanionSampleRandomClosure2: () -> SecureRandom
{
  override fun invoke(): SecureRandom
  {
    return SecureRandom()
  }
}
