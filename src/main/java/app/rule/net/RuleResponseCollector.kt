/*
 * Flow collector that unwraps each RuleHttpResponse. A code of 200 forwards its data downstream;
 * any other code ends collection with a RuleException that carries the code and message.
 */
package app.rule.net

import com.oplus.smartanalysis.rule.http.RuleHttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RuleResponseCollector<T>(
    val downstream: FlowCollector<T>,
    val parent: Flow<T>
) : FlowCollector<RuleHttpResponse<T>> {

    override suspend fun emit(value: RuleHttpResponse<T>) {
        //检验返回数据
        if (value.code != 200) {
            throw RuleException("Server error: response.code[${value.code}] --- ${value.msg}")
        } else {
            downstream.emit(value.data)
        }
    }
}
