/*
 * Returns the connection's content length widened to Long, which is -1 when the length is unknown.
 */
package com.oplus.nearx.net

import java.net.HttpURLConnection

internal class ICloudHttpClientCompanionDEFAULTSendRequestClosure1x5(private val connection: HttpURLConnection): () -> Long
{
  override fun invoke(): Long
  {
    return connection.contentLength.toLong()
  }
}
