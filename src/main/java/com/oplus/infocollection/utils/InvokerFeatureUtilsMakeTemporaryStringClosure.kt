package com.oplus.infocollection.utils

/**
 * Log message with the record time, uptime and result.
 *
 * @param recordDate The record date will show in log.
 * @param uptime The system uptime will show in log.
 * @param result The result will show in log.
 */
internal class InvokerFeatureUtilsMakeTemporaryStringClosure(private val recordDate: Long, private val uptime: Long, private val result: String) :
    () -> String {
  override fun invoke(): String {
    // Values are printed raw, for example "recordTime=1000, uptime=50, result=ok", with no date
    // formatting.
    return "recordTime=$recordDate, uptime=$uptime, result=$result"
  }
}
