/*
 * Creates view models by finding the initializer registered for the requested class and calling it
 * with the extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // 根据传入的 modelClass 匹配相应的初始化器，并生成 ViewModel
        //1. 遍历 initializers
        //2. 判断 modelClass 和 这个 初始化 的 clazz 是否相同
        //3. 相同，进行初始化
        val viewModel = initializers.fold(null as ViewModel?) { result, item ->
            if (item.clazz == modelClass) {
                item.initializer(extras) as? T
            } else {
                result
            }
        } ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}") as Throwable
        return viewModel as T
    }

}
