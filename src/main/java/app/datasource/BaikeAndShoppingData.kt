package app.datasource

import com.coloros.sylabex.repository.recognizeimage.bean.ObjectClassifyResult
import com.coloros.sylabex.repository.recognizeimage.bean.ScannerResult
import com.coloros.sylabex.repository.recognizeimage.bean.ShoppingResult

/**
 * One answer of the recognition server: the classification with its encyclopedia part, the
 * shopping part, or both; either may be null.
 */
data class BaikeAndShoppingData(
    val scannerResult: ScannerResult<ObjectClassifyResult>?,
    val shoppingResult: ShoppingResult?
)
