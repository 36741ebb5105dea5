/*
 * Lambda that returns the byte array captured at construction, as the same reference.
 */
package com.oplus.nearx.net

internal class ICloudHttpClientCompanionDEFAULTSendRequestClosure1x4(private val byteArray: ByteArray): () -> ByteArray
{
  override fun invoke(): ByteArray
  {
    return byteArray
  }
}
