/*
 * Lambda object whose every call returns zero as a Long.
 */
package com.oplus.nearx.net

internal object ICloudHttpClientCompanionDEFAULTSendRequestClosure1x7: () -> Long
{
  override fun invoke(): Long
  {
    return 0
  }
}
