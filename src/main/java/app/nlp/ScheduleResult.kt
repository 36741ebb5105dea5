/*
 * Holds a query with a result list and an entity list, all nullable; toString leaves resultList
 * out.
 */
package app.nlp

class ScheduleResult {
    var query: String? = null
    var resultList: List<ResultItem>? = null

    var entityList: List<Entity>? = null
    override fun toString(): String {
        return "ScheduleResult(entityList: $entityList, query: $query)"
    }
}
