/*
 * Retrofit service with one suspend call that POSTs an NLP request body to the app store proxy and
 * returns a wrapped AppStoreBean.
 */
package app.datasource

import com.coloros.sylabex.repository.datasource.AppStoreBean
import com.coloros.sylabex.repository.datasource.NLPRequestBean
import com.coloros.sylabex.repository.net.ResponseBean

import retrofit2.http.Body
import retrofit2.http.POST

interface AppStoreService {
    @POST("/appStore/proxy")
    suspend fun fetchAppStore(@Body request: NLPRequestBean): ResponseBean<AppStoreBean>
}
