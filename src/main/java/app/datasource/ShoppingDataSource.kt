package app.datasource

import android.graphics.Bitmap
import app.sylabex.CardUIInfo
import app.sylabex.CardUiFactory
import io.reactivex.Observable

/** The card that looks for the products in the screenshot. */
class ShoppingDataSource : BaseDataSource<Bitmap?>() {

    override fun loadData(param: Bitmap?): Observable<CardUIInfo> {
        if (param == null) return getEmptyObservable()
        return Observable.just(CardUiFactory.createCard("buyItemInImage"))
    }
}
