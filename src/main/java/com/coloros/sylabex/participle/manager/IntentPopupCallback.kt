package com.coloros.sylabex.participle.manager

import android.view.View
import com.coloros.sylabex.R
import com.coloros.sylabex.participle.data.ParticipleDataBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 意图气泡结果数据
 */
internal class IntentPopupCallback(
    private val list: MutableList<ParticipleDataBean.IntentDataBean>,
    private val result: ParticipleDataBean.WordResult,
    private val manager: ParticipleDialogManager,
    private val view: View
) : (Boolean) -> Unit {

    /**
     * Sending the address to the car is offered only when the flag (a car can take it) is true, and it always sits
     * before copy in the list.
     */
    override fun invoke(boolean: Boolean) {
        if (boolean) {
            list.add(
                ParticipleDataBean.IntentDataBean(
                    R.string.car_address,
                    R.drawable.address_ic_send_to_car,
                    result.text
                )
            )
        }
        list.add(
            ParticipleDataBean.IntentDataBean(
                R.string.copy_text,
                R.drawable.ic_service_copy_text, result.text
            )
        )
        // The popup is shown on the main thread, since this callback may run elsewhere.
        CoroutineScope(Dispatchers.Main).launch {
            manager.showIntentPopup(view, list)
        }
    }
}
