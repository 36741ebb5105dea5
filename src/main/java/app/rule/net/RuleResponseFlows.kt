/*
 * Turns a flow of RuleHttpResponse into a flow of their data. Each collection collects the
 * upstream again through a fresh RuleResponseCollector.
 */
package app.rule.net

import com.oplus.smartanalysis.rule.http.RuleHttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 净结果 ->  下游流   (基于 Flow API  实现 `response转result`)
fun <T> Flow<RuleHttpResponse<T>>.parseRuleHttpResponse(): Flow<T> =
    object : Flow<T> {
        override suspend fun collect(downstream: FlowCollector<T>) {
            this@parseRuleHttpResponse.collect(RuleResponseCollector(downstream, this))
        }
    }
