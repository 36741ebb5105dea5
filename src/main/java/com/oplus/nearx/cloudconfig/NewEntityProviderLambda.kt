/*
 * A private function object bound to a controller, a type and a module id, and invoked with an Int
 * code.
 */
package com.oplus.nearx.cloudconfig

private class NewEntityProviderLambda(private val ctrl:CloudConfigCtrl
    , private val type:Int, private val moduleId:String): (Int) -> Unit {
    override fun invoke(code: Int) {
        throw NullPointerException()
    }

}
