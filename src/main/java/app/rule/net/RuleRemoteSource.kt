/*
 * Fetches the page rule for a package by posting packageName, configVersion and timestamp as a
 * JSON body through the lazily built RuleServerApi.
 */
package app.rule.net

import com.oplus.smartanalysis.rule.db.Rule
import com.oplus.smartanalysis.rule.http.RuleHttpResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class RuleRemoteSource {

    suspend fun fetchRule(
        packageName: String?,
        configVersion: String?,
        timestamp: String?
    ): RuleHttpResponse<Rule> {
        // With org.json, putting a null value removes the key, so null arguments are left out of
        // the body instead of being sent as null.
        val body = JSONObject().apply {
            put("packageName", packageName)
            put("configVersion", configVersion)
            put("timestamp", timestamp)
        }
        val requestBody = body.toString().toRequestBody("application/json".toMediaType())
        return RuleServiceProvider.service.getPageRule(requestBody)
    }
}
