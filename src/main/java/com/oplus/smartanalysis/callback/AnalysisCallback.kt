/*
 * Receives direct-find results through this callback, turns the result bundle into a PageResult
 * and hands it to the block on the given handler. A call carrying only a package name is treated
 * as the start of analysis and begins a 1.5 s wait; if nothing is delivered in that time, a
 * "Timeout" result is posted instead. The latch is shared by postResult and the wait, so at most
 * one result reaches the block per instance: the first post counts it down, and later posts are
 * only logged.
 */
package com.oplus.smartanalysis.callback

import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.oplus.direct.OplusDirectFindCallback
import com.oplus.direct.OplusDirectFindResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import page.PageResult
import app.utils.schedule2

class AnalysisCallback(
    block: (PageResult) -> Unit,
    private val handler: Handler,
    private val rule_param: String = "",
) : OplusDirectFindCallback() {
    companion object {
        private val TAG: String = AnalysisCallback::class.java.simpleName
        private const val MAX_WAIT_TIME: Long = 1500  // 1.5秒
    }

    /**
     * Count 1 means nothing has been delivered yet. Once it reaches 0, postResult drops further
     * results and the timeout wait returns true.
     */
    private var mCountDown: CountDownLatch = CountDownLatch(1)
    private val mCallback: (PageResult) -> Unit = block

    private fun postResult(pageResult: PageResult) {
        // Locking on the latch makes the check and the count-down one atomic step, so a real
        // result and the timeout racing each other cannot both be posted.
        synchronized(mCountDown) {
            if (mCountDown.count != 0L) {
                // The block runs on the handler's thread. Counting down right after posting
                // releases the pending timeout wait.
                handler.post {
                    mCallback(pageResult)
                }
                mCountDown.countDown()
            } else {
                Log.d(TAG, "already post PageResult")
            }
        }
    }

    private fun printAllBundleItem(bundle: Bundle?) {
        if (bundle == null) return;
        for (key in bundle.keySet()) {
            val value = bundle[key]
            Log.d(TAG, "bundle item -- %s = %s(%s)".format(key, value.toString(), value!!.javaClass.name))
        }
    }

    private fun processHtml(html: String): String {
        val chars = "\\u003C"
        var processHtml = html.replace(chars, "<")
        processHtml = processHtml.replace("\\\"", "\"")
        return processHtml
    }

    override fun onDirectInfoFound(result: OplusDirectFindResult?) {
        val pageResult = PageResult()
        Log.d(TAG, "onDirectInfoFound")

        if (result != null) {
            val packageName = result.bundle.getString("package_name")
            val errorInfo = result.bundle.getString("result_error")
            val resultDataList = result.bundle.getParcelableArrayList<Bundle>("result_data")
            if (!packageName.isNullOrEmpty()) {
                pageResult.packageName = packageName
            }
            // A package name with no error and no data is only a start notice; the real result is
            // expected in a later call.
            if (!packageName.isNullOrEmpty() && errorInfo == null && resultDataList == null) {
                Log.i(TAG, "Core service start to analysis: $packageName")
                schedule2 {
                    // await returns true as soon as another call posts, so the Timeout result is
                    // built only if nothing was delivered within MAX_WAIT_TIME.
                    if (!mCountDown.await(MAX_WAIT_TIME, TimeUnit.MILLISECONDS)) {
                        pageResult.error = "Timeout"
                        postResult(pageResult)
                    }
                }
                return
            }
            if (!errorInfo.isNullOrEmpty()) {
                Log.i(TAG, "Core service fail to analysis: $errorInfo")
                pageResult.error = errorInfo
                postResult(pageResult)
                return
            }
            if (resultDataList != null) {
                // Every item fills the same PageResult. Non-empty values overwrite earlier ones,
                // so the last item wins, while images keep adding up across items.
                for (index in 0 until resultDataList.size) {
                    val resultData = resultDataList[index]
                    if (resultData == null) continue
                    val data_title = resultData.getString("data_title", "")
                    val data_url = resultData.getString("data_url", "")
                    val data_content = resultData.getString("data_content", "")
                    if (!data_title.isNullOrEmpty()) {
                        pageResult.title = data_title
                    }
                    if (!data_url.isNullOrEmpty()) {
                        pageResult.url = data_url
                    }
                    if (!data_content.isNullOrEmpty()) {
                        pageResult.content = data_content
                    }
                    if (rule_param.isNotEmpty()) {
                        // 获取入参中的rule_param的scene
                        val ruleParamJson = org.json.JSONArray(rule_param)
                        if (ruleParamJson.length() > 0) {
                            val sceneJson = ruleParamJson.get(0) as org.json.JSONObject
                            val scene = sceneJson.getString("scene")
                            // find takes the leftmost "collection/" and the lazy group still runs
                            // to the end, e.g. "x/collection/a/b" gives "a/b". With no match the
                            // value is null, and type becomes the text "null".
                            val regex = Regex("collection/(.*?)$")
                            val match = regex.find(scene)
                            val value = match?.groupValues?.get(1)
                            pageResult.type = value.toString()
                        }

                    }

                    // processing data_extra
                    val data_extra = resultData.getString("data_extra", "")
                    if (!data_extra.isNullOrEmpty()) {
                        val data_extra_json = org.json.JSONObject(data_extra)
                        // Known keys fill their own fields. Separately, every key containing
                        // "image" is appended to images, e.g. "image1" and "image2" both land
                        // there.
                        for (key in data_extra_json.keys()) {
                            when (key) {
                                "stamp" -> pageResult.stamp = data_extra_json.getString(key)
                                "cover" -> pageResult.cover = data_extra_json.getString(key)
                                "deep_link" -> pageResult.deeplink = data_extra_json.getString(key)
                                "id" -> pageResult.id = data_extra_json.getString(key)
                                "sub_title" -> pageResult.subTitle = data_extra_json.getString(key)
                                "h5_html" -> pageResult.html = processHtml(data_extra_json.getString(key))
                            }
                            if (key.contains("image")) {
                                pageResult.images.add(data_extra_json.getString(key))
                            }
                        }
                        // When no cover key was present, the first collected image becomes the
                        // cover.
                        if (pageResult.cover.isEmpty() && pageResult.images.isNotEmpty()) {
                            pageResult.cover = pageResult.images[0]
                        }
                    }
                }
                Log.i(TAG, "return pageResult: $pageResult")
                postResult(pageResult)
            } else {
                // This is reached with no error text and no data, e.g. an empty package name, or
                // an error string that is empty but not null.
                pageResult.error = "Analysis bundle null"
                postResult(pageResult)
            }
        } else {
            pageResult.error = "Analysis result null"
            postResult(pageResult)
        }
    }

}
