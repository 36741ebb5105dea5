/*
 * Retrofit interface for the rule server: one suspending POST that sends a prepared body and
 * decodes the JSON reply as RuleHttpResponse<Rule>.
 */
package app.rule.net

import com.oplus.smartanalysis.rule.db.Rule
import com.oplus.smartanalysis.rule.http.RuleHttpResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RuleServerApi {
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("pageRuleResolve/getPageRuleByPackageNameAndConfigVersion")
    suspend fun getPageRule(@Body requestBody: RequestBody): RuleHttpResponse<Rule>
}
