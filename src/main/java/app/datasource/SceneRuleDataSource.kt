package app.datasource

import com.coloros.sylabex.repository.datasource.SortRequest
import com.coloros.sylabex.repository.datasource.SortedResponse
import com.coloros.sylabex.repository.net.ApiServiceFactory
import com.coloros.sylabex.repository.net.ResponseBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's card order for a scene (how the overlay was called, on which app and page). */
class SceneRuleDataSource {

    /** The ordered card ids; an empty list when the server has none or cannot be reached. */
    fun searchScenes(touchType: Int, scene: String, appName: String, activityName: String): Observable<List<SortedResponse>> {
        return ApiServiceFactory.wisdomClient().create(SceneRuleApi::class.java)
            .getSort(SortRequest(touchType, scene, appName, activityName))
            .subscribeOn(Schedulers.io())
            .map { it.data ?: emptyList() }
            .onErrorReturn { emptyList() }
    }

    interface SceneRuleApi {
        @POST("/wisdom/v2/sort")
        fun getSort(@Body request: SortRequest): Observable<ResponseBean<List<SortedResponse>>>
    }
}
