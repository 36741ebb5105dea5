/*
 * Lambda object that supplies a new empty byte array on every call.
 */
package com.oplus.nearx.net

internal object ICloudHttpClientCompanionDEFAULTSendRequestClosure1x6: () -> ByteArray
{
  override fun invoke(): ByteArray
  {
    return ByteArray(0)
  }
}
